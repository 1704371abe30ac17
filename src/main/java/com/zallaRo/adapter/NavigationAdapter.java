/*
 * Supplies an AdapterView with navigation rows that each show a MenuData title and icon. getView
 * reuses a recycled row when one is offered. Otherwise it inflates row_navigation and keeps the
 * title and icon views in a Holder stored as the row's tag. setData then fills both views for the
 * requested position.
 */
package com.zallaRo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaRo.R;
import com.zallaRo.model.MenuData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NavigationAdapter extends BaseAdapter {
    Context context;
    /**
     * This initial empty list is replaced by the constructor argument, so the adapter reads the
     * caller's list directly.
     */
    ArrayList<MenuData> list=new ArrayList<>();
    ImageLoader imageLoader;
    public NavigationAdapter(Context context, ArrayList<MenuData> list) {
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
        // The id is the row index, so it stays the same only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View vi = convertView;

        // A new row is inflated only when the widget has none to recycle; its views are looked up
        // once here.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new Holder();
            vi = inflater.inflate(R.layout.row_navigation, null);

            setView(vi, holder);
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        // Called for new and reused rows alike, so stale content from a recycled row is replaced.
        setData(holder, position);

        return vi;
    }

    private void setView(View vi, Holder holder) {
        holder.txt_title = vi.findViewById(R.id.txt_title);
        holder.imgv_icon = vi.findViewById(R.id.imgv_icon);
    }

    private void setData(Holder holder, int position) {
        holder.txt_title.setText(list.get(position).getTitle());
        // getImage is used as a drawable resource id and set directly, so the icon appears before
        // this call returns.
        holder.imgv_icon.setImageResource(list.get(position).getImage());
    }

    private void initialize() {
        imageLoader = ImageLoader.getInstance();
    }

    private class Holder {
        TextView txt_title;
        ImageView imgv_icon;
    }
}
