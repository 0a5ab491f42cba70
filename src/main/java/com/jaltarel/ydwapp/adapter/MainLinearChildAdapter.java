/*
 * Binds paid course entries to cards showing cover, title, styled price, purchase count and up to
 * three teacher photos. The list is fixed at construction, and getItemCount treats null as empty.
 * A tap reports an analytics event with the course id and then starts the course detail activity
 * with courseType "pay".
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jaltarel.ydwapp.Glide.GlideImageLoader;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity;
import com.jaltarel.ydwapp.bean.RespCourseDetailBean;
import com.jaltarel.ydwapp.bean.TeachersBean;
import com.jaltarel.ydwapp.utils.ButtonUtils;
import com.jaltarel.ydwapp.utils.ToolUtils;
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLinearChildAdapter extends RecyclerView.Adapter<MainLinearChildAdapter.MainViewHolder> {

    private Context context;
    private List<RespCourseDetailBean> list;

    public MainLinearChildAdapter(Context context, List<RespCourseDetailBean> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, final int i) {

        // Unlike the teacher photos, the cover is loaded straight through Glide with no fallback
        // image.
        Glide.with(context).load(list.get(i).getImgUrl()).into(mainViewHolder.iv_src);

        mainViewHolder.tv_item_title.setText(list.get(i).getName() != null ? list.get(i).getName() : "");


       // ToolUtils.changTVsize builds the styled price text, and it is set as a SpannableString so
       // its spans are kept.
       SpannableString string= ToolUtils.changTVsize(list.get(i).getPrice());

        mainViewHolder.tv_price.setText(string);

        // A buy count of 12, for example, shows as "12人购买".
        mainViewHolder.tv_buyPerson.setText(list.get(i).getBuyCount() + "人购买");


        // Clearing the three teacher slots first keeps photos from a previously bound course out
        // of slots this course does not fill.
        Glide.with(context).clear(mainViewHolder.iv_src1);
        Glide.with(context).clear(mainViewHolder.iv_src2);
        Glide.with(context).clear(mainViewHolder.iv_src3);

        // The slots fill in reverse: the first teacher goes into iv_src3, the second into iv_src2
        // and the third into iv_src1, so with one teacher only iv_src3 gets a photo. The casts
        // need these views to be RoundedImageView in the layout, or they throw ClassCastException.
        if (list.get(i).getTeachers() != null && !list.get(i).getTeachers().isEmpty()) {


            if(list.get(i).getTeachers().size() >= 1){
                new GlideImageLoader().displayImage(context,  list.get(i).getTeachers().get(0).getPhoto(),(RoundedImageView) mainViewHolder.iv_src3);
            }
            if(list.get(i).getTeachers().size() >= 2){
                new GlideImageLoader().displayImage(context,   list.get(i).getTeachers().get(1).getPhoto(),(RoundedImageView) mainViewHolder.iv_src2);
            }
            if(list.get(i).getTeachers().size() >= 3){
                new GlideImageLoader().displayImage(context,   list.get(i).getTeachers().get(2).getPhoto(),(RoundedImageView) mainViewHolder.iv_src1);
            }

        }

        mainViewHolder.lCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }

                // The event carries the course id under "courseId" and is sent before the activity
                // is started.
                Map<String, String> map=new HashMap<>();
                map.put("courseId",list.get(i).getId());
                MobclickAgent.onEvent(context,"HomeRecruitClass",map);

                Intent intent=new Intent(context,TeacherCertificationDetailsActivity.class);
                intent.putExtra("courseId",list.get(i).getId());
                // The same detail activity is opened by MainCourseAdapter with "public" instead.
                intent.putExtra("courseType","pay");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_src;
        TextView tv_item_title;

        TextView tv_price;
        ImageView iv_src1;
        ImageView iv_src2;
        ImageView iv_src3;
        TextView tv_buyPerson;
        LinearLayout lCardView;

        public MainViewHolder(View itemView) {
            super(itemView);

            iv_src = itemView.findViewById(R.id.iv_src);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);

            tv_price = itemView.findViewById(R.id.tv_price);
            iv_src1 = itemView.findViewById(R.id.iv_src1);
            iv_src2 = itemView.findViewById(R.id.iv_src2);
            iv_src3 = itemView.findViewById(R.id.iv_src3);
            tv_buyPerson = itemView.findViewById(R.id.tv_buyPerson);
            // The card's click target is the view with id item_tech_main.
            lCardView = itemView.findViewById(R.id.item_tech_main);

        }
    }
}
