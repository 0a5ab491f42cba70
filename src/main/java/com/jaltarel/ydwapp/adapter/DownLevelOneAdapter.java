/*
 * Renders the top rows of an expandable, checkable tree. Each RowsBean row shows a name, a check
 * icon and an arrow. When spread, the row reveals two nested lists: its category list through
 * DownLevelTwoAdapter and its direct coursewares through DownLevelFourAdapter. Every adapter is
 * given the same list, and this one and DownLevelFourAdapter change its check flags in place.
 * DownLevelFourAdapter refreshes this adapter after recomputing a parent flag. Tapping the check
 * icon pushes the row's new flag down to all its descendants, and tapping the row toggles whether
 * it is spread.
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

public class DownLevelOneAdapter extends RecyclerView.Adapter<DownLevelOneAdapter.MainViewHolder> {

    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * These fields hold only the child adapters built by the latest bind; every bind overwrites
     * them, so they are not tied to any one row.
     */
    private DownLevelTwoAdapter levelTwoAdapter;
    private DownLevelFourAdapter levelFourAdapter;

    public DownLevelOneAdapter(List<CourseDownInfo.RowsBean> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainViewHolder holder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_down_lesson_one,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        holder.tv_title.setText(list.get(position).getName());

        if(list.get(position).isCheck()){
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        }else{
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }

        // Both nested lists follow the spread flag together, and the arrow icon shows which state
        // the row is in.
        if (list.get(position).isSpread()){
            holder.iv_back.setImageResource(R.drawable.icon_bottom_more);
            holder.rv_child.setVisibility(View.VISIBLE);
            holder.rv_four.setVisibility(View.VISIBLE);
        }else {
            holder.iv_back.setImageResource(R.drawable.icon_more);
            holder.rv_child.setVisibility(View.GONE);
            holder.rv_four.setVisibility(View.GONE);
        }

        // Child adapters are rebuilt with this row's index on every bind. When a level has no
        // data, its adapter is set to null, so a recycled holder never shows a previous row's
        // children.
        if(list.get(position).getCoursewareCategroyVoList() != null && !list.get(position).getCoursewareCategroyVoList().isEmpty()){
            levelTwoAdapter = new DownLevelTwoAdapter(list,context,position,DownLevelOneAdapter.this);
            holder.rv_child.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            holder.rv_child.setAdapter(levelTwoAdapter);

        }else{
            holder.rv_child.setAdapter(null);
        }
        if(list.get(position).getCoursewares() != null && !list.get(position).getCoursewares().isEmpty()){
            levelFourAdapter = new DownLevelFourAdapter(list,context,position,DownLevelOneAdapter.this);
            holder.rv_four.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            holder.rv_four.setAdapter(levelFourAdapter);

        }else {
            holder.rv_four.setAdapter(null);
        }

        
        //选中
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点击的该条数据
                list.get(position).setCheck(!list.get(position).isCheck());
                //设置二级和二级的子数据
                if(list.get(position).getCoursewareCategroyVoList() != null && !list.get(position).getCoursewareCategroyVoList().isEmpty()){
                    // Reads the row's flag after the toggle and copies it to every category and to
                    // each category's coursewares. With two categories of three coursewares each,
                    // eight flags are set.
                    for (int i = 0;i<list.get(position).getCoursewareCategroyVoList().size();i++){
                        list.get(position).getCoursewareCategroyVoList().get(i).setCheck(list.get(position).isCheck());
                           if (list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList() != null && !list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().isEmpty()){
                               for(int j = 0;j<list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().size();j++)
                                   list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().get(j).setCheck(list.get(position).isCheck());
                           }

                    }

                }
                //设置下面的课件
                if(list.get(position).getCoursewares() != null && !list.get(position).getCoursewares().isEmpty()){
                    // The row's direct coursewares get the same flag. With four of them added to
                    // the example above, 2 + 6 + 4 = 12 child flags change in one tap.
                    for (int i = 0;i<list.get(position).getCoursewares().size();i++){
                        list.get(position).getCoursewares().get(i).setCheck(list.get(position).isCheck());
                    }
                }
             // One full refresh rebinds every row, which rebuilds both child adapters, so the
             // copied flags show at all levels.
             notifyDataSetChanged();
            }
        });
        //打开关闭
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only expansion changes here; check flags are untouched, and the refresh rebinds
                // the row to show or hide its nested lists.
                list.get(position).setSpread(!list.get(position).isSpread());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null?list.size():0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder{

        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_name);
            iv_back = itemView.findViewById(R.id.iv_back);
            iv_check = itemView.findViewById(R.id.iv_check);
            rv_child = itemView.findViewById(R.id.rv_two);
            rv_four = itemView.findViewById(R.id.rv_four);
            ll_all = itemView.findViewById(R.id.ll_all);
        }

        TextView tv_title;
        ImageView iv_back,iv_check;
        RecyclerView rv_child,rv_four;
        LinearLayout ll_all;
    }
}
