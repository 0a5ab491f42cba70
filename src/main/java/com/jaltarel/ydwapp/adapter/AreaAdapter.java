/*
 * Adapts a list of area beans for a filter grid, with one pill per row whose colours follow the
 * bean's check flag. A tap rewrites the flags on the list so only the tapped bean is set, then
 * redraws. getCheckedId later reads the choice back from the same beans. The adapter holds the
 * caller's list, not a copy, so the caller sees the flags change too.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespCityBean;
import com.jaltarel.ydwapp.utils.ViewHolder;

import java.util.List;

/**
 * Single-choice list of areas for the course filter; a tap checks that area only.
 */
public class AreaAdapter extends BaseAdapter {
    private final Context context;
    private final List<RespCityBean.ListBean> list;

    public AreaAdapter(Context context, List<RespCityBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filtrate, parent, false);
        }
        TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
        RespCityBean.ListBean bean = list.get(position);
        // Both branches set the background and the text colour, so a reused row never keeps the
        // previous row's look.
        if (bean.isCheck()) {
            tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_2dp);
            tv_message.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_f7f7f7_2dp);
            tv_message.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        tv_message.setText(bean.getName());
        // Set on every bind with that row's position. For example, tapping row 2 of 4 leaves the
        // flags false, false, true, false.
        tv_message.setOnClickListener(v -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(i == position);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }

    /**
     * The code of the checked area ("" for "全部"), or "" when none is checked.
     */
    public String getCheckedId() {
        // The first checked bean wins; after a tap, only one is checked.
        for (RespCityBean.ListBean bean : list) {
            if (bean.isCheck()) {
                return bean.getCode();
            }
        }
        return "";
    }
}
