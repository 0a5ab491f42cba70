/*
 * Lists the direct coursewares of one top-level RowsBean, chosen by onePosition, as checkable rows
 * nested inside a DownLevelOneAdapter row. Tapping a row flips that courseware's flag. It then
 * recomputes the parent's flag as "all checked" across the parent's coursewares and its category
 * list. Finally it refreshes both this adapter and the owning DownLevelOneAdapter. The list is the
 * same object the outer adapter holds, so flags changed here are read there without copying.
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

public class DownLevelFourAdapter extends RecyclerView.Adapter<DownLevelFourAdapter.MainViewHolder> {

    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Index of the parent row in list; every read goes through list.get(onePosition), so it must
     * stay within the list's bounds.
     */
    private int onePosition = 0;
    private DownLevelOneAdapter levelOneAdapter;


    public DownLevelFourAdapter(List<CourseDownInfo.RowsBean> list, Context context,int onePosition,DownLevelOneAdapter oneAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.levelOneAdapter = oneAdapter;

    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MainViewHolder holder = new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_data_lesson_three,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        // Each row here is the courseware at this position under the parent row, not an entry of
        // list itself.
        holder.tv_title.setText(list.get(onePosition).getCoursewares().get(position).getName());

        if(list.get(onePosition).getCoursewares().get(position).isCheck()){
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        }else{
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }

        
        // Flipping a child can check or uncheck the parent, but it never pushes a flag down to
        // siblings or categories.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点击的该条数据
                list.get(onePosition).getCoursewares().get(position).setCheck(!list.get(onePosition).getCoursewares().get(position).isCheck());
                //判断同级和二级是否全部选中
                boolean isAllCheck = true;
                // The parent counts as checked only when every courseware and every category entry
                // is checked. With three coursewares of which two are checked, isAllCheck ends
                // false whatever the categories hold. Only a category's own flag is read, not its
                // coursewares.
                for (int i = 0;i<list.get(onePosition).getCoursewares().size();i++){
                    if (!list.get(onePosition).getCoursewares().get(i).isCheck()){
                        isAllCheck = false;
                    }
                }
                // A null or empty category list adds no condition, so the coursewares alone decide
                // the parent flag.
                if (list.get(onePosition).getCoursewareCategroyVoList() != null && !list.get(onePosition).getCoursewareCategroyVoList().isEmpty()){
                    for (int j = 0;j<list.get(onePosition).getCoursewareCategroyVoList().size();j++){
                        if (!list.get(onePosition).getCoursewareCategroyVoList().get(j).isCheck()){
                            isAllCheck = false;
                        }
                    }
                }
                list.get(onePosition).setCheck(isAllCheck);
                // The outer refresh rebinds the parent row, which builds a new
                // DownLevelFourAdapter for it, so the parent checkbox and this list both show the
                // new flags.
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        
    }

    @Override
    public int getItemCount() {
        // Counts the parent's coursewares and gives zero when that list is null; list itself is
        // read without a null check.
        return list.get(onePosition).getCoursewares() != null?list.get(onePosition).getCoursewares().size():0;
    }

    /**
     * Only the list is replaced; onePosition stays the same, so it must still point at a valid row
     * in the new list.
     */
    public void setList(List<CourseDownInfo.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{

        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_name);
            iv_check = itemView.findViewById(R.id.iv_check);
            ll_all = itemView.findViewById(R.id.ll_all);
        }

        TextView tv_title;
        ImageView iv_check;
        LinearLayout ll_all;
    }
}
