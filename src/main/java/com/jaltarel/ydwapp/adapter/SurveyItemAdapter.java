/*
 * Lists the options of one survey question with a check icon per row, in single-choice mode when
 * type is 0 and multiple-choice mode for any other value. The checked state is read from and
 * written to each option bean's check flag, and every click ends with notifyDataSetChanged so all
 * rows are rebound with their new icons and colors. Because the flags live on the beans,
 * selections outlast this adapter instance.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespSurveyBean;

import java.util.List;

public class SurveyItemAdapter extends RecyclerView.Adapter<SurveyItemAdapter.MainViewHolder> {
    private List<RespSurveyBean.ResultBean.SurveyQuestionsBean.SurveyQuestionOptionsBean> list;
    private Context context;
    private int type;

    public SurveyItemAdapter(List<RespSurveyBean.ResultBean.SurveyQuestionsBean.SurveyQuestionOptionsBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_survey_main_child,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder mainViewHolder, final int i) {
        // Checked rows get the mode's checked icon, the accent color and title focus; unchecked
        // rows get the mode's unchecked icon and the grey color.
        if (list.get(i).isCheck()){
            if (type==0){
                mainViewHolder.img_check.setImageResource(R.drawable.icon_caurse_down_check);
            }else {
                mainViewHolder.img_check.setImageResource(R.drawable.icon_surey_check);
            }
            mainViewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.color_ff7992fc));
                // Focus is requested while binding, so with several checked rows the one bound
                // last ends up holding it.
                mainViewHolder.tv_title.setFocusable(true);
                mainViewHolder.tv_title.setFocusableInTouchMode(true);
                mainViewHolder.tv_title.requestFocus();
        }else {
            if (type==0){
                mainViewHolder.img_check.setImageResource(R.drawable.icon_caurse_down_uncheck);
            }else {
                mainViewHolder.img_check.setImageResource(R.drawable.icon_surey_uncheck);
            }
            mainViewHolder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.color_666666));
        }
        mainViewHolder.tv_title.setText(list.get(i).getDescription());
        // The listener captures the bind position i; the rebind triggered by notifyDataSetChanged
        // installs a fresh one.
        mainViewHolder.ll_main_child.setOnClickListener(view -> {
            if (type==0){
                // Single-choice: every option is cleared before the toggle, so the clicked one
                // always ends checked; with option 1 checked, clicking option 1 clears it and
                // flips it back to true, while clicking option 2 leaves only option 2 checked.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(false);
                }
                list.get(i).setCheck(!list.get(i).isCheck());
            }else {
                // Multiple-choice: only the clicked option flips, so other selections stay as they
                // were.
                list.get(i).setCheck(!list.get(i).isCheck());
            }

            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list!=null?list.size():0;
    }
    /**
     * Replaces the option list and rebinds every row from it.
     */
    public void setList(List<RespSurveyBean.ResultBean.SurveyQuestionsBean.SurveyQuestionOptionsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        LinearLayout ll_main_child;
        ImageView img_check;
        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_survey_title);
            ll_main_child = itemView.findViewById(R.id.ll_main_child);
            img_check = itemView.findViewById(R.id.img_check);
        }
    }
}
