/*
 * Shows exam filter names as chips with single selection. Selection lives in the check flag of the
 * list items themselves: the constructor checks the first item and unchecks the rest, and a tap
 * checks only the tapped item and redraws every chip. Checked chips get the
 * shape_ellipse_solid_ff7e00_5dp background with white text, and others a white background with
 * color_666666 text.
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
import com.jaltarel.ydwapp.bean.RespExamBean;

import java.util.List;

public class RankFiltrateAdapter extends RecyclerView.Adapter<RankFiltrateAdapter.FiltrateViewHolder> {

    private List<RespExamBean.ListBean> list;

    private Context context;

    public RankFiltrateAdapter(List<RespExamBean.ListBean> list, Context context) {
        // The loop writes to the caller's item objects, so the caller sees the reset. An empty
        // list leaves no item checked, and a null list throws here.
        for (int i=0;i<list.size();i++) {
            if(i == 0){
                list.get(i).setCheck(true);
            }else{
                list.get(i).setCheck(false);
            }
        }

        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public FiltrateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates from the parent's context rather than the stored one.
        return new FiltrateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filtrate, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull FiltrateViewHolder filtrateViewHolder, final int position) {

        if (list.get(position).isCheck()) {
            filtrateViewHolder.tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_ff7e00_5dp);
            filtrateViewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            filtrateViewHolder.tv_message.setBackgroundResource(R.color.white);
            filtrateViewHolder.tv_message.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        filtrateViewHolder.tv_message.setText(list.get(position).getName());

        filtrateViewHolder.tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking every other item in the same pass keeps exactly one checked. For
                // example, tapping position 2 of 4 leaves items 0, 1 and 3 unchecked.
                // notifyDataSetChanged then rebinds all chips, because both the old and the new
                // choice change.
                for (int i = 0; i < list.size(); i++) {
                    if(position == i){
                        list.get(i).setCheck(true);
                    }else{
                        list.get(i).setCheck(false);
                    }

                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    class FiltrateViewHolder extends RecyclerView.ViewHolder {

        TextView tv_message;

        public FiltrateViewHolder(View itemView) {
            super(itemView);

            tv_message = itemView.findViewById(R.id.tv_message);

        }
    }
}
