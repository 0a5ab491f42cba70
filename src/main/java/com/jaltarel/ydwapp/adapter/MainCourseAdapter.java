/*
 * Binds public course entries to RecyclerView rows. Each row shows a cover, title, live or
 * recorded label with start time, lesson count, teacher, price, sign-up count and up to three
 * teacher photos. The list is held by reference and swapped through setList, and getItemCount
 * treats a null list as empty. Each bind rewrites the views it touches, because holders are
 * recycled and would otherwise keep the previous course's text, colours or photos. Tapping a row
 * opens the course detail screen with the course id and the type "public".
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity;
import com.jaltarel.ydwapp.bean.MainCourseBean;
import com.jaltarel.ydwapp.bean.TeachersBean;
import com.jaltarel.ydwapp.utils.ButtonUtils;
import com.jaltarel.ydwapp.views.GridDividerNoButtomDecoration;
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView;
import com.jaltarel.ydwapp.views.LinearDividerDecoration;

import java.util.List;

public class MainCourseAdapter extends RecyclerView.Adapter<MainCourseAdapter.MainViewHolder> {

    private List<MainCourseBean.ListCoursePublicBean> list;

    private Context context;

    private GridDividerNoButtomDecoration gridDividerItemDecoration;

    private LinearDividerDecoration linearDividerDecoration;

    public MainCourseAdapter(List<MainCourseBean.ListCoursePublicBean> list, Context context) {
        this.list = list;
        this.context = context;

        // The context must already allow resource lookup, because the divider colour is resolved
        // here in the constructor.
        gridDividerItemDecoration = new GridDividerNoButtomDecoration(26,
                ContextCompat.getColor(this.context, R.color.qa_list_divider_color));
        linearDividerDecoration = new LinearDividerDecoration(15);


    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params while the RecyclerView adds it itself.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_course, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, final int i) {

        // The error drawable replaces the cover when loading fails. Glide ties the request to the
        // ImageView, so a rebind cancels the earlier load for that view.
        Glide.with(context).load(list.get(i).getImgUrl()).apply(new RequestOptions().error(R.drawable.icon_course_defult)).into(mainViewHolder.iv_src_main);
        mainViewHolder.tv_item_title.setText(list.get(i).getName());

        if (!TextUtils.isEmpty(list.get(i).getType() + "")) {
            // Type 2 is a recorded course: the start time text is cleared and its row hidden. Any
            // other type is shown as live and the start time row is made visible again, which a
            // recycled holder needs if it last showed a recorded course.
            if (list.get(i).getType() == 2) {
                //回放
                mainViewHolder.tv_course_type.setText("录播");
                mainViewHolder.tv_startTime.setText("");
                mainViewHolder.layout_starTime.setVisibility(View.GONE);

            } else {
                //直播
                mainViewHolder.tv_course_type.setText("直播");
                mainViewHolder.layout_starTime.setVisibility(View.VISIBLE);
                // A null start time shows the "to be decided" text instead of the "null" that
                // concatenation would produce.
                if (list.get(i).getStartTime() == null) {
                    mainViewHolder.tv_startTime.setText("开课时间：待定");
                } else {
                    mainViewHolder.tv_startTime.setText("开课时间：" + list.get(i).getStartTime());
                }

            }
        } else {
            if (list.get(i).getStartTime() == null) {
                mainViewHolder.tv_startTime.setText("开课时间：待定");
            } else {
                mainViewHolder.tv_startTime.setText("开课时间：" + list.get(i).getStartTime());
            }

            mainViewHolder.tv_course_type.setVisibility(View.GONE);
        }
        // The count is concatenated as is, so 0 shows as "0课时".
        mainViewHolder.tv_time_title.setText(list.get(i).getCourseCount() + "课时");

        // INVISIBLE rather than GONE keeps the space of the teacher row when no teacher name is
        // given.
        if (list.get(i).getTeacherName() != null) {
            mainViewHolder.layout_teacher.setVisibility(View.VISIBLE);
            mainViewHolder.tv_teacherName.setText(list.get(i).getTeacherName().toString());
        } else {
            mainViewHolder.layout_teacher.setVisibility(View.INVISIBLE);
        }

        // Cost type 1 means free and paints the price green. Any other value restores the colours
        // read from the layout in the holder constructor, so a holder recycled from a free course
        // does not keep green text on a paid price.
        if (list.get(i).getCostType() == 1) {
            mainViewHolder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.color_3BB432));
            mainViewHolder.tv_price.setText("免费");
        } else {
            mainViewHolder.tv_price.setTextColor(mainViewHolder.priceColors);
            // The price is appended to the yuan sign unformatted, in whatever text form getPrice
            // gives.
            mainViewHolder.tv_price.setText("￥" + list.get(i).getPrice());
        }

        mainViewHolder.tv_buyPerson.setText("已有" + list.get(i).getBuyCount() + "人报名");

        // Clearing all three teacher images first means a course with fewer teachers leaves the
        // unused slots empty, instead of showing photos from the course this holder showed before.
        // Only the first three teachers are shown.
        Glide.with(context).clear(mainViewHolder.iv_src1);
        Glide.with(context).clear(mainViewHolder.iv_src2);
        Glide.with(context).clear(mainViewHolder.iv_src3);
        if (!list.get(i).getTeachers().isEmpty()) {

            if (list.get(i).getTeachers().size() >= 1) {
                Glide.with(context).load(list.get(i).getTeachers().get(0).getPhoto()).apply(new RequestOptions().error(R.drawable.icon_user_default)).into(mainViewHolder.iv_src1);
            }

            if (list.get(i).getTeachers().size() >= 2) {
                Glide.with(context).load(list.get(i).getTeachers().get(1).getPhoto()).apply(new RequestOptions().error(R.drawable.icon_user_default)).into(mainViewHolder.iv_src2);
            }
            if (list.get(i).getTeachers().size() >= 3) {
                Glide.with(context).load(list.get(i).getTeachers().get(2).getPhoto()).apply(new RequestOptions().error(R.drawable.icon_user_default)).into(mainViewHolder.iv_src3);
            }

        }

        // The lambda captures the bind position i, so a tap uses the item that was at that
        // position when the row was last bound.
        mainViewHolder.layout_course_click.setOnClickListener(view -> {

            // Taps that ButtonUtils reports as a fast repeat for this view id are dropped, so a
            // double tap does not start the detail screen twice.
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }

            // The id is converted with String.valueOf before it is put, and the request is marked
            // with courseType "public".
            context.startActivity(new Intent(context, TeacherCertificationDetailsActivity.class).
                    putExtra("courseId", String.valueOf(list.get(i).getId())).putExtra("courseType", "public"));

        });


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up every row view once per inflated layout, so binds do not repeat findViewById.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView iv_src_main;
        RoundedImageView iv_src1;
        RoundedImageView iv_src2;
        RoundedImageView iv_src3;

        LinearLayout layout_course_click;
        LinearLayout layout_starTime;

        TextView tv_course_type;
        TextView tv_item_title;
        TextView tv_startTime;
        TextView tv_teacherName;
        TextView tv_price;
        ColorStateList priceColors;
        TextView tv_buyPerson;
        TextView tv_time_title;
        LinearLayout layout_teacher;

        public MainViewHolder(View itemView) {
            super(itemView);

            iv_src_main = itemView.findViewById(R.id.iv_src_main);

            iv_src1 = itemView.findViewById(R.id.iv_src1);
            iv_src2 = itemView.findViewById(R.id.iv_src2);
            iv_src3 = itemView.findViewById(R.id.iv_src3);

            layout_course_click=itemView.findViewById(R.id.layout_course_click);
            layout_starTime = itemView.findViewById(R.id.layout_starTime);

            tv_course_type = itemView.findViewById(R.id.tv_course_type);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_startTime = itemView.findViewById(R.id.tv_startTime);
            tv_time_title = itemView.findViewById(R.id.tv_time_title);
            tv_teacherName = itemView.findViewById(R.id.tv_teacherName);

            tv_price = itemView.findViewById(R.id.tv_price);
            // Read before any bind changes the colour, so this holds the price colours defined in
            // the layout and is reused for paid prices.
            priceColors = tv_price.getTextColors();
            tv_buyPerson = itemView.findViewById(R.id.tv_buyPerson);
            layout_teacher = itemView.findViewById(R.id.layout_teacher);
        }
    }

    /**
     * Replaces the list reference rather than copying items, then redraws all rows.
     */
    public void setList(List<MainCourseBean.ListCoursePublicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
