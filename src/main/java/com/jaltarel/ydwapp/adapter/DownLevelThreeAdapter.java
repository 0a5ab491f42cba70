/*
 * Shows the third level of a three-level checkable tree: the coursewares of one category
 * (twoPosition) under one top-level row (onePosition) of a list shared with DownLevelOneAdapter
 * and DownLevelTwoAdapter. Each row shows a name and a check icon. Tapping a row flips that
 * courseware's flag in place. It then recomputes the category's flag from all of that category's
 * coursewares, and the top-level row's flag from every category, each category's coursewares and
 * the row's direct coursewares. Finally it refreshes all three adapters so every level redraws
 * from the changed shared list.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class DownLevelThreeAdapter extends RecyclerView.Adapter<DownLevelThreeAdapter.MainViewHolder> {

    /**
     * The same list object the parent adapters hold, so flag changes made here are seen by them
     * without copying; it is indexed through onePosition and twoPosition on every bind and count.
     */
    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    private int onePosition;
    private int twoPosition;
    /**
     * The parent adapters are notified after a toggle, because the toggle can change category and
     * top-level flags they draw.
     */
    private DownLevelTwoAdapter levelTwoAdapter;
    private DownLevelOneAdapter levelOneAdapter;

    public DownLevelThreeAdapter(List<CourseDownInfo.RowsBean> list, Context context, int onePosition, int twoPosition, DownLevelOneAdapter levelOneAdapter, DownLevelTwoAdapter levelTwoAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.twoPosition = twoPosition;
        this.levelOneAdapter = levelOneAdapter;
        this.levelTwoAdapter = levelTwoAdapter;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        MainViewHolder viewHolder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_data_lesson_three, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, final int i) {
        // Position i indexes into the courseware list of category twoPosition of row onePosition.
        mainViewHolder.tv_title.setText(list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(i).getName());
        if (list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(i).isCheck()) {
            mainViewHolder.iv_check.setImageResource(R.drawable.icon_check_select);
        } else {
            mainViewHolder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }
        // The listener captures the final i; every toggle calls notifyDataSetChanged, so rows are
        // rebound and their listeners replaced.
        mainViewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(i).setCheck(!list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(i).isCheck());
                // The category is checked only when all of its coursewares are checked
                boolean isSelect = true;
                // If the courseware list were null or empty, isSelect would stay true and the
                // category would become checked.
                if (list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().isEmpty()) {
                    for (int n = 0; n < list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().size(); n++) {
                        if (!list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(n).isCheck()) {
                            isSelect = false;
                        }
                    }
                }
                // Example: a category with three coursewares, two of them checked, gets false
                // here; checking the third makes it true.
                list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).setCheck(isSelect);
                // The top-level row is checked only when every category, courseware and direct courseware is checked
                for (int m = 0; m < list.get(onePosition).getCoursewareCategroyVoList().size(); m++) {
                    // This loop also sees the category set just above, so an unchecked category
                    // here makes the top-level row unchecked.
                    if (!list.get(onePosition).getCoursewareCategroyVoList().get(m).isCheck()) {
                        isSelect = false;
                    }
                    if (list.get(onePosition).getCoursewareCategroyVoList().get(m).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(m).getCoursewareList().isEmpty()) {
                        for (int n = 0; n < list.get(onePosition).getCoursewareCategroyVoList().get(m).getCoursewareList().size(); n++) {
                            if (!list.get(onePosition).getCoursewareCategroyVoList().get(m).getCoursewareList().get(n).isCheck()) {
                                isSelect = false;
                            }
                        }
                    }
                }
                // Coursewares attached directly to the top-level row, outside any category, must
                // also all be checked for the row to be checked.
                if (list.get(onePosition).getCoursewares() != null && !list.get(onePosition).getCoursewares().isEmpty()) {
                    for (int m = 0; m < list.get(onePosition).getCoursewares().size(); m++) {
                        if (!list.get(onePosition).getCoursewares().get(m).isCheck()) {
                            isSelect = false;
                        }
                    }
                }
                // Example: row with two fully checked categories but one unchecked direct
                // courseware stays unchecked.
                list.get(onePosition).setCheck(isSelect);
                // Level two is notified first; its rebinding builds new level-three adapters from
                // the same updated list.
                levelTwoAdapter.notifyDataSetChanged();
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 0 when the courseware list is null, but onePosition and twoPosition must still be
        // in range and the category list non-null, or this throws.
        return list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList() == null ? 0 : list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout ll_all;
        ImageView iv_check;

        public MainViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_name);
            iv_check = view.findViewById(R.id.iv_check);
            ll_all = view.findViewById(R.id.ll_all);
        }
    }

    /**
     * Replaces the list but keeps onePosition and twoPosition, so the new list must still contain
     * those indexes.
     */
    public void setList(List<CourseDownInfo.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
