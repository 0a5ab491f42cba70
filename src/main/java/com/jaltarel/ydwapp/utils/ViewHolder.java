package com.jaltarel.ydwapp.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目中子控件的缓存
 */
public class ViewHolder {

    /**
     * The child with this id, looked up once per item view and kept in the view's tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
