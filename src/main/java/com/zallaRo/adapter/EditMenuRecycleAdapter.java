/*
 * Shows a RecyclerView of edit-menu entries as rows, each with an icon and a title taken from an
 * EditMenuData item. RecyclerView calls onCreateViewHolder to inflate row_edit_menu into a Holder
 * that caches its child views. It then calls onBindViewHolder for each visible position, which
 * fills the title and icon, tints the icon grey, and makes a tap on the row report that row's
 * index to the EditClickInterface.
 */
package com.zallaRo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaRo.R;
import com.zallaRo.interfac.EditClickInterface;
import com.zallaRo.model.EditMenuData;

import java.util.ArrayList;

public class EditMenuRecycleAdapter
        extends RecyclerView.Adapter<EditMenuRecycleAdapter.Holder> {
    /**
     * The caller's list is kept by reference, not copied, so after changing it the caller must
     * notify this adapter before the rows update.
     */
    public ArrayList<EditMenuData> list;
    Context context;
    EditClickInterface editClickInterface;

    public EditMenuRecycleAdapter(Context context, ArrayList<EditMenuData> list, EditClickInterface editClickInterface) {
        this.list = list;
        this.context = context;
        this.editClickInterface=editClickInterface;
        initialize();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_edit_menu, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        setData(viewHolder, position);
          // setColor runs after setData so the grey filter lands on the drawable that was just
          // set.
          setColor(viewHolder);

    }
    /**
     * The listener captures the position passed at bind time, so clickPos receives the index this
     * row had when it was last bound.
     */
    public void setData(Holder holder, final int position) {
        holder.txt_title.setText(list.get(position).getTitle());
        holder.imgv_icon.setImageResource(list.get(position).getImg());
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClickInterface.clickPos(position);
            }
        });
    }

    /**
     * This runs on every bind, so a recycled row's icon is tinted again rather than depending on
     * its earlier state.
     */
    public void setColor(Holder holder) {
        holder.imgv_icon.setColorFilter(context.getResources().getColor(R.color.grey_image));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void initialize() {
    }

    /**
     * Child views are looked up once per inflated row, so later rebinds skip findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder{

        ImageView imgv_icon;
        TextView txt_title;
        LinearLayout ll_main;

        public Holder(View itemView) {
            super(itemView);
            imgv_icon= itemView.findViewById(R.id.imgv_icon);
            txt_title= itemView.findViewById(R.id.txt_title);
            ll_main= itemView.findViewById(R.id.ll_main);
        }
    }
}
