/*
 * Shows a list of strings as filter labels in a RecyclerView, drawing row 0 highlighted and every
 * other row plain. The highlight depends only on position, not on any selection state, and the
 * adapter has no click handling.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;

import java.util.List;

public class FiltrateAdapter extends RecyclerView.Adapter<FiltrateAdapter.FiltrateViewHolder> {

    private List<String> list;
    private Context context;


    public FiltrateAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public FiltrateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_filtrate, viewGroup, false);
        FiltrateViewHolder pvh = new FiltrateViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull FiltrateViewHolder filtrateViewHolder, final int i) {
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the other row's style.
        if (i==0){
            filtrateViewHolder.tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_ff7e00_5dp);
            filtrateViewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            filtrateViewHolder.tv_message.setBackgroundResource(R.color.white);
            filtrateViewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        filtrateViewHolder.tv_message.setText(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class FiltrateViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message;

        public FiltrateViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }
}
