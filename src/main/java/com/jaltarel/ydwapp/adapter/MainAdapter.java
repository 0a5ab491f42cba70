/*
 * Builds a list of course categories, where each row shows the category name and a nested
 * two-column grid RecyclerView of its courses. The first section's grid uses MainChildAdapter
 * capped at four courses, and later sections use MainLinearChildAdapter capped at three. Tapping a
 * section row opens TeacherCertificationActivity with the section's name, its IndexNavId and
 * moreType "1", unless ButtonUtils reports a fast double click. setList swaps in a new list and
 * rebinds every section.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.TeacherCertificationActivity;
import com.jaltarel.ydwapp.bean.RespHomeBean;
import com.jaltarel.ydwapp.utils.ButtonUtils;
import com.jaltarel.ydwapp.views.GridDividerNoButtomDecoration;
import com.jaltarel.ydwapp.views.LinearDividerDecoration;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {

    private List<RespHomeBean.ListClassBean> list;
    private Context context;
    /**
     * One instance is created per adapter and added to every child RecyclerView it binds.
     */
    private GridDividerNoButtomDecoration gridDividerItemDecoration;
    private LinearDividerDecoration linearDividerDecoration;

    public MainAdapter(List<RespHomeBean.ListClassBean> list, Context context) {
        this.list = list;
        this.context = context;
        gridDividerItemDecoration = new GridDividerNoButtomDecoration(26,
                ContextCompat.getColor(context, R.color.qa_list_divider_color));
        linearDividerDecoration = new LinearDividerDecoration(15);
    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        holder.tv_qualificationCertificate.setText((list.get(position).getName() != null ? list.get(position).getName() : ""));

        // A new GridLayoutManager is built on every bind because a layout manager can be attached
        // to only one RecyclerView; setLayoutManager replaces the child's previous one.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        if (position == 0) {
            // Removing before adding keeps a recycled child from collecting the same decoration
            // twice over repeated binds.
            holder.rv_child.removeItemDecoration(gridDividerItemDecoration);
            holder.rv_child.addItemDecoration(gridDividerItemDecoration);
            holder.rv_child.setLayoutManager(manager);
            // subList is a view of the first four courses, e.g. six courses show indices 0 to 3;
            // four or fewer are passed whole.
            if (list.get(position).getList().size() > 4)
                holder.rv_child.setAdapter(new MainChildAdapter(context, list.get(position).getList().subList(0, 4)));
            else
                holder.rv_child.setAdapter(new MainChildAdapter(context, list.get(position).getList()));
        } else {
            holder.rv_child.removeItemDecoration(gridDividerItemDecoration);
            holder.rv_child.addItemDecoration(gridDividerItemDecoration);
            holder.rv_child.setLayoutManager(manager);
            // Later sections show at most three, e.g. five courses show indices 0 to 2.
            if (list.get(position).getList().size() > 3)
                holder.rv_child.setAdapter(new MainLinearChildAdapter(context, list.get(position).getList().subList(0, 3)));
            else
                holder.rv_child.setAdapter(new MainLinearChildAdapter(context, list.get(position).getList()));
        }
        holder.rl_item.setOnClickListener(view -> {
            //防双击
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            Intent intent = new Intent(context, TeacherCertificationActivity.class);
            Bundle bundle = new Bundle();
            // The section name and id travel in a Bundle under nameTitle and IndexNavId; moreType
            // is always "1" from this screen.
            bundle.putString("nameTitle", list.get(position).getName());
            bundle.putString("IndexNavId", list.get(position).getIndexNavId());
            bundle.putString("moreType", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the given reference rather than a copy, and the full redraw rebuilds every child
     * adapter.
     */
    public void setList(List<RespHomeBean.ListClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qualificationCertificate;
        RelativeLayout rl_item;
        RecyclerView rv_child;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_qualificationCertificate = itemView.findViewById(R.id.tv_qualificationCertificate);
            rl_item = itemView.findViewById(R.id.rl_item);
            rv_child = itemView.findViewById(R.id.rv_child);
        }
    }
}
