/*
 * Supplies an AdapterView with settings rows that each show only a MenuData title. getView reuses
 * a recycled row when one is offered. Otherwise it inflates row_setting, finds its TextView once
 * and keeps it in a Holder set as the row's tag. setData then writes the title for the requested
 * position.
 */
package com.zallaRo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaRo.R;
import com.zallaRo.model.MenuData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so edits to the caller's list appear only after the adapter is told the
     * data changed.
     */
    ArrayList<MenuData> list;
    ImageLoader imageLoader;

    public SettingAdapter(Context context, ArrayList<MenuData> list) {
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
        // The row index doubles as the item id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View vi = convertView;

        // No recycled row is available, so a fresh one is inflated and tagged with its Holder.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            vi = inflater.inflate(R.layout.row_setting, null);

            setView(vi, holder);
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        // Runs for new and recycled rows, so a reused row always shows the current item's title.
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
