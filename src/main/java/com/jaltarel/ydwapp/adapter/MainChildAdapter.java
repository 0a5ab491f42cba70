/*
 * Fills each cell of a course grid with a cover image, the name, a price styled by
 * ToolUtils.changTVsize, a buyer count and up to three teacher photos. Teacher photos go into the
 * slots in reverse order: the first teacher into iv_src3, the second into iv_src2 and the third
 * into iv_src1. Tapping a cell, unless ButtonUtils reports a fast double click, logs a
 * HomeCertificateClass event through MobclickAgent with the course id and type "pay". It then
 * opens TeacherCertificationDetailsActivity with the same two values as extras.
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

public class MainChildAdapter extends RecyclerView.Adapter<MainChildAdapter.MainViewHolder> {

    private List<RespCourseDetailBean> list;
    private Context context;


    public MainChildAdapter(Context context, List<RespCourseDetailBean> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new MainViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_main, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {

        // Glide loads the cover asynchronously, and binding a recycled holder again replaces the
        // pending load for iv_src.
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.iv_src);
        holder.tv_item_title.setText((list.get(position).getName() != null ? list.get(position).getName() : ""));

        SpannableString s = ToolUtils.changTVsize(list.get(position).getPrice());
        holder.tv_price.setText(s);
        holder.tv_buyPerson.setText(list.get(position).getBuyCount()+ "人购买");
        // The null and empty checks guard get(0), and each later slot is filled only when the list
        // is long enough. For example, two teachers fill iv_src3 and iv_src2 and leave iv_src1
        // untouched by this bind.
        if (list.get(position).getTeachers() != null && !list.get(position).getTeachers().isEmpty()) {
            // Elements are cast to TeachersBean and the slot views to RoundedImageView, so the
            // list contents and the item layout must match those types or the casts throw.
            if (list.get(position).getTeachers().size() >= 1)
                new GlideImageLoader().displayImage(context, ((TeachersBean) list.get(position).getTeachers().get(0)).getPhoto(), (RoundedImageView) holder.iv_src3);
            if (list.get(position).getTeachers().size() >= 2)
                new GlideImageLoader().displayImage(context, ((TeachersBean) list.get(position).getTeachers().get(1)).getPhoto(), (RoundedImageView) holder.iv_src2);
            if (list.get(position).getTeachers().size() >= 3)
                new GlideImageLoader().displayImage(context, ((TeachersBean) list.get(position).getTeachers().get(2)).getPhoto(), (RoundedImageView) holder.iv_src1);
        }

        holder.lCardView.setOnClickListener(new View.OnClickListener() {
            //防双击
            @Override
            public void onClick(View view) {
                // Returning early on a fast repeat tap means only one analytics event and one
                // activity start per double tap.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                // The same course id and the constant type "pay" go both into the analytics map
                // and into the Intent extras.
                Map<String,String> map = new HashMap<>();
                map.put("courseId",list.get(position).getId());
                map.put("courseType","pay");
                MobclickAgent.onEvent(context,"HomeCertificateClass",map);
                Intent intent = new Intent(context, TeacherCertificationDetailsActivity.class);
                intent.putExtra("courseId", list.get(position).getId());
                intent.putExtra("courseType", "pay");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_src, iv_src1, iv_src2, iv_src3;
        TextView tv_buyPerson,tv_item_title, tv_price;
        LinearLayout lCardView;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_src = itemView.findViewById(R.id.iv_src);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_src1 = itemView.findViewById(R.id.iv_src1);
            iv_src2 = itemView.findViewById(R.id.iv_src2);
            iv_src3 = itemView.findViewById(R.id.iv_src3);
            tv_buyPerson = itemView.findViewById(R.id.tv_buyPerson);

            // The click target is the view with id item_tech_main, which the layout must supply as
            // a LinearLayout.
            lCardView = itemView.findViewById(R.id.item_tech_main);
        }
    }
}
