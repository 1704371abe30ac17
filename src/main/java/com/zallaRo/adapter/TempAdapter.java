/*
 * Supplies an AdapterView with rows inflated from row_menu and binds only each MenuData title.
 * getView recycles rows when the widget offers one. Otherwise it inflates a new row and caches its
 * title view in a Holder set as the row's tag. setData then writes the title for the requested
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

public class TempAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty list is replaced in the constructor, so the caller's list is the one displayed.
     */
    ArrayList<MenuData> list=new ArrayList<>();
    ImageLoader imageLoader;
    public TempAdapter(Context context, ArrayList<MenuData> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View vi = convertView;

        // A fresh row is inflated and tagged only when the widget has none to recycle.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            // row_menu also contains imgv_icon, but this adapter never binds it, so the icon keeps
            // whatever the layout itself defines.
            vi = inflater.inflate(R.layout.row_menu, null);

            setView(vi, holder);
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        setData(holder, position);

        return vi;
    }

    private void setView(View vi, Holder holder) {
        holder.txt_title = vi.findViewById(R.id.txt_title);
    }

    private void setData(Holder holder, int position) {
        // toString turns the title into the text that is set, and is called on every bind, whether
        // the row is new or recycled.
        holder.txt_title.setText(list.get(position).getTitle().toString());
    }

    private void initialize() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Being static, the Holder keeps no reference to the adapter instance and just caches the
     * title view.
     */
    private static class Holder {
        TextView txt_title;
    }
}
