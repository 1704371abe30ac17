/*
 * Shows a RecyclerView of layer choices. Every row displays the same base bitmap given to the
 * constructor, with a per-item drawable taken from an EditMenuData entry. onCreateViewHolder
 * inflates row_layer into a Holder that caches two image views and the clickable container.
 * onBindViewHolder fills both images and wires a tap to LayerClickInterface.clickLayerPos with the
 * row index.
 */
package com.zallaRo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallaRo.R;
import com.zallaRo.interfac.LayerClickInterface;
import com.zallaRo.model.EditMenuData;

import java.util.ArrayList;

public class LayerRecycleAdapter
        extends RecyclerView.Adapter<LayerRecycleAdapter.Holder> {
    public ArrayList<EditMenuData> list;
    Context context;
    /**
     * One bitmap is shared by every row; only the layer drawable differs between items.
     */
    Bitmap bitmap;
    LayerClickInterface layerClickInterface;

    public LayerRecycleAdapter(Context context, ArrayList<EditMenuData> list, LayerClickInterface layerClickInterface,Bitmap bitmap) {
        this.list = list;
        this.context = context;
        this.bitmap=bitmap;
        this.layerClickInterface=layerClickInterface;
        initialize();

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_layer, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {
        setData(viewHolder, position);
    }
    /**
     * The base bitmap goes into imgv_main and the item's drawable into imgv_layer. The click
     * listener keeps the position this row was bound with, so a tap reports that index.
     */
    public void setData(Holder holder, final int position) {
        holder.imgv_main.setImageBitmap(bitmap);
        holder.imgv_layer.setImageResource(list.get(position).getImg());
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerClickInterface.clickLayerPos(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private void initialize() {
    }

    /**
     * Caches the two image views and the container that receives taps, found once per inflated
     * row.
     */
    public class Holder extends RecyclerView.ViewHolder{

        ImageView imgv_layer,imgv_main;
        LinearLayout ll_main;

        public Holder(View itemView) {
            super(itemView);
            imgv_layer= itemView.findViewById(R.id.imgv_layer);
            imgv_main= itemView.findViewById(R.id.imgv_main);
            ll_main= itemView.findViewById(R.id.ll_main);
        }
    }
}
