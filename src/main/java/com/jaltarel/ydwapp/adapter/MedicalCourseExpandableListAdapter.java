/*
 * Feeds an ExpandableListView with course task rows as groups and each row's chapters as children.
 * A group view shows name, lesson count, a background image and an icon that follows the expansion
 * state. A child view shows the chapter name and a blue or grey sign chosen by its record type.
 * Views are reused through holder objects kept as view tags. refresh posts a message to a Handler
 * built in the constructor, so notifyDataSetChanged runs on that thread even when refresh is
 * called from another.
 */
package com.jaltarel.ydwapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean;

import java.util.List;

public class MedicalCourseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Handler handler;

    private List<RespCoursesTaskBean.RowsBean> groupTitle;

    @SuppressLint("HandlerLeak")
    public MedicalCourseExpandableListAdapter(Context context, List<RespCoursesTaskBean.RowsBean> groupTitle) {
        mContext = context;
        this.groupTitle = groupTitle;
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the adapter must be built on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    public void refresh() {
        // Only the arrival of the message matters, since handleMessage ignores its content.
        handler.sendMessage(new Message());
    }


    @Override
    public int getGroupCount() {
        // The list given at construction is kept by reference, so later changes to it show after
        // refresh.
        return groupTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupTitle.get(groupPosition).getChapters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's chapter list rather than the row bean itself.
        return groupTitle.get(groupPosition).getChapters();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupTitle.get(groupPosition).getChapters().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group 2 has id 2, and child ids repeat from 0 in every
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the view gets no layout params from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_tasks_image, null);

            holder = new GroupHolder();
            holder.name = convertView.findViewById(R.id.tv_taskNames);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.icon = convertView.findViewById(R.id.iv_play);
            // Saved before any setImageResource call changes the icon, so it keeps the drawable
            // defined in the layout.
            holder.inflatedIcon = holder.icon.getDrawable();
            holder.imnage = convertView.findViewById(R.id.iv_course_tast_background);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Groups without chapters get back the icon the view was inflated with.
        if (getChildrenCount(groupPosition) != 0) {

            // With chapters, the icon is icon_bottom_more when expanded and icon_more when
            // collapsed.
            if (isExpanded) {
                holder.icon.setImageResource(R.drawable.icon_bottom_more);
            } else {
                holder.icon.setImageResource(R.drawable.icon_more);
            }
        } else {
            holder.icon.setImageDrawable(holder.inflatedIcon);
        }
        holder.name.setText(groupTitle.get(groupPosition).getName());

        holder.time.setText(TextUtils.isEmpty(groupTitle.get(groupPosition).getCourseCount() + "") ? "" : "课时数(" + groupTitle.get(groupPosition).getCourseCount() + ")");

        // Glide cancels any earlier load into this reused ImageView before starting this one.
        Glide.with(mContext).load(groupTitle.get(groupPosition).getImgUrl()).into(holder.imnage);
        return convertView;
    }

    private class GroupHolder {
        TextView name;
        TextView time;
        ImageView icon;
        ImageView imnage;
        Drawable inflatedIcon;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_child, null);
            holder = new ChildHolder();
            holder.title = convertView.findViewById(R.id.tv_moduleTitle);
            holder.sign = convertView.findViewById(R.id.image_video_sign);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // A null or empty chapter name is shown as empty text.
        holder.title.setText(TextUtils.isEmpty(groupTitle.get(groupPosition).getChapters().get(childPosition).getName()) ? "" : groupTitle.get(groupPosition).getChapters().get(childPosition).getName());

        // Only a record type equal to "1" gets the blue sign. A null, empty or other value gets
        // the grey one, which also overwrites the sign a reused view showed before.
        if (!TextUtils.isEmpty(groupTitle.get(groupPosition).getChapters().get(childPosition).getRecordType())) {

            if (groupTitle.get(groupPosition).getChapters().get(childPosition).getRecordType().equals("1")) {

                // The drawable is fetched from resources here and passed to Glide, which sets it
                // into the view in place of any pending load.
                Glide.with(mContext).load(ContextCompat.getDrawable(mContext, R.drawable.icon_video_sign_blue)).into(holder.sign);

            } else {

                Glide.with(mContext).load(ContextCompat.getDrawable(mContext, R.drawable.icon_video_sign_grey)).into(holder.sign);
            }

        } else {

            Glide.with(mContext).load(ContextCompat.getDrawable(mContext, R.drawable.icon_video_sign_grey)).into(holder.sign);

        }


        return convertView;
    }

    private class ChildHolder {
        ImageView sign;
        TextView title;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
