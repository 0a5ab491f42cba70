/*
 * Shows the second level of the checkable tree: the categories under top-level row onePosition of
 * a list shared with the other two adapters. Each row shows a name, a check icon, an expand arrow
 * and a nested list bound to a fresh DownLevelThreeAdapter for that category's coursewares.
 * Tapping the check icon flips the category and copies its new state to all its coursewares, then
 * recomputes the top-level row's flag from its categories and direct coursewares. Tapping
 * elsewhere on the row flips its expanded flag and redraws. Changes are made in place on the
 * shared list, then level one and this adapter are refreshed.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.CourseDownInfo;

import java.util.List;

public class DownLevelTwoAdapter extends RecyclerView.Adapter<DownLevelTwoAdapter.MainViewHolder> {

    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Overwritten on every bind, so it only refers to the child adapter of the most recently bound
     * row.
     */
    private DownLevelThreeAdapter levelThreeAdapter;
    private int onePosition;
    private DownLevelOneAdapter levelOneAdapter;

    public DownLevelTwoAdapter(List<CourseDownInfo.RowsBean> list, Context context, int onePosition,DownLevelOneAdapter levelOneAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.levelOneAdapter=levelOneAdapter;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        MainViewHolder viewHolder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_data_lesson_two, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, final int i) {
        mainViewHolder.tv_title.setText(list.get(onePosition).getCoursewareCategroyVoList().get(i).getName());
        if (list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck()) {
            mainViewHolder.iv_check.setImageResource(R.drawable.icon_check_select);
        } else {
            mainViewHolder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }
        // The spread flag decides both the arrow icon and whether the nested courseware list is
        // visible.
        if (list.get(onePosition).getCoursewareCategroyVoList().get(i).isSpread()) {
            mainViewHolder.iv_back.setImageResource(R.drawable.icon_bottom_more);
            mainViewHolder.rv_child.setVisibility(View.VISIBLE);
        } else {
            mainViewHolder.iv_back.setImageResource(R.drawable.icon_more);
            mainViewHolder.rv_child.setVisibility(View.GONE);
        }
        // A new child adapter is built on each bind, passing this as its level-two parent so a
        // courseware toggle can refresh this list.
        levelThreeAdapter = new DownLevelThreeAdapter(list, context, onePosition, i,levelOneAdapter,this);
        mainViewHolder.rv_child.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mainViewHolder.rv_child.setAdapter(levelThreeAdapter);
        mainViewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the clicked category; isSelect then starts true and can only be cleared
                // below.
                list.get(onePosition).getCoursewareCategroyVoList().get(i).setCheck(!list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck());
                boolean isSelect = true;
                // Apply the category's check state to all of its coursewares
                if (list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().isEmpty()) {
                    // Every courseware takes the category's new state; a null or empty list is
                    // skipped.
                    for (int n = 0; n < list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().size(); n++) {
                        list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().get(n).setCheck(list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck());
                    }
                }
                // The top-level row is checked only when every category and direct courseware is checked
                for (int n = 0; n < list.get(onePosition).getCoursewareCategroyVoList().size(); n++) {
                    // Only category flags are read here, not the coursewares inside them.
                    if (!list.get(onePosition).getCoursewareCategroyVoList().get(n).isCheck()) {
                        isSelect = false;
                    }
                }
                if (list.get(onePosition).getCoursewares() != null && !list.get(onePosition).getCoursewares().isEmpty()) {
                    for (int m = 0; m < list.get(onePosition).getCoursewares().size(); m++) {
                        if (!list.get(onePosition).getCoursewares().get(m).isCheck()) {
                            isSelect = false;
                        }
                    }
                }
                // Example: two categories with one checked and no direct coursewares leave the
                // top-level row unchecked.
                list.get(onePosition).setCheck(isSelect);
                // Rebinding this adapter creates fresh child adapters, so the coursewares just set
                // redraw with their new icons.
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        mainViewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the expanded flag changes, so only this adapter needs redrawing.
                list.get(onePosition).getCoursewareCategroyVoList().get(i).setSpread(!list.get(onePosition).getCoursewareCategroyVoList().get(i).isSpread());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null category list gives 0 rows, but onePosition must still be a valid index.
        return list.get(onePosition).getCoursewareCategroyVoList() == null ? 0 : list.get(onePosition).getCoursewareCategroyVoList().size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout ll_all;
        ImageView iv_check, iv_back;
        RecyclerView rv_child;

        public MainViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_name);
            // This id is taken from another package's R class, unlike the other lookups.
            iv_back = view.findViewById(com.sobot.chat.R.id.iv_back);
            iv_check = view.findViewById(R.id.iv_check);
            rv_child = view.findViewById(R.id.rv_two);
            ll_all = view.findViewById(R.id.ll_all);
        }
    }

    /**
     * Keeps onePosition, so the new list must still have that index.
     */
    public void setList(List<CourseDownInfo.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
