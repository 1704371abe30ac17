/*
 * Supplies an AdapterView with one text row per FontData entry, showing that entry's title.
 * getView reuses a row the widget hands back when it can. Otherwise it inflates row_font_list,
 * caches the row's TextView in a Holder and stores the Holder as the view's tag. In both cases it
 * then writes the title for the requested position.
 */
package com.zallaRo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaRo.R;
import com.zallaRo.model.FontData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held by reference, so changes to it only show after
     * notifyDataSetChanged.
     */
    ArrayList<FontData> list;
    ImageLoader imageLoader;
    public FontListAdapter(Context context, ArrayList<FontData> list) {
        this.context = context;
        this.list=list;
        initialize();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so an item's id shifts when entries before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View vi = convertView;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // view looked up once.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            vi = inflater.inflate(R.layout.row_font_list, null);

            setView(vi, holder);
            vi.setTag(holder);
        } else {
            // A recycled row always carries the Holder set as its tag when it was first inflated.
            holder = (Holder) vi.getTag();
        }

        // This runs on both paths, so a recycled row's old title is overwritten.
        setData(holder, position);

        return vi;
    }

    private void setView(View vi, Holder holder) {
        holder.txt_title = vi.findViewById(R.id.txt_title);
    }

    private void setData(Holder holder, int position) {
        holder.txt_title.setText(list.get(position).getTitle());
    }

    private void initialize() {
        imageLoader = ImageLoader.getInstance();
    }

    private class Holder {
        TextView txt_title;
    }
}
