/*
 * Supplies tag views for a list-style widget from an internal list that starts empty and is filled
 * through onlyAddAll or clearAndAddAll, both ending with notifyDataSetChanged so the widget
 * redraws. Each row inflates the tag_item layout and shows the item's text only when the item is a
 * String.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.views.tag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;

    public SearchTagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, with no parent; convertView is not used.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
        final T item = mDataList.get(position);
        // Items of any other type leave the tag text as the layout defines it.
        if (item instanceof String) {
            tvTag.setText((String) item);
        }
        return rootView;
    }

    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears first and then reuses onlyAddAll, so a single change notification covers both steps.
     */
    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        onlyAddAll(list);
    }

    /**
     * Even positions report as selected and odd ones do not; for position 3, 3 % 2 = 1, so false.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        return position % 2 == 0;
    }
}
