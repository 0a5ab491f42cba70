/*
 * Wraps SmartViewHolder's text, setClick and backgroundResource calls in methods that return the
 * holder, so convert() can chain several settings on one row.
 */
package com.jaltarel.ydwapp.adapter.baseAdapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * BaseRecyclerAdapter 的 convert 所用的 holder：链式设置文字、点击与背景
 */
public class RecyclerHolder extends SmartViewHolder {

    public RecyclerHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView, listener);
    }

    public RecyclerHolder setText(int id, CharSequence text) {
        text(id, text);
        return this;
    }

    public RecyclerHolder setOnClickListener(int id, View.OnClickListener listener) {
        setClick(id, listener);
        return this;
    }

    public RecyclerHolder setViewBackgroundResource(int id, int backgroundId) {
        backgroundResource(id, backgroundId);
        return this;
    }
}
