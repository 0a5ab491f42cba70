/*
 * Wraps an item view for RecyclerView lists, routing whole-row clicks to an
 * AdapterView.OnItemClickListener and offering chainable helpers that look up a child by id and
 * set its text, image, color, background, visibility or listeners. A row without a background gets
 * the theme's selectable background so presses show feedback. Click positions come from the
 * adapter, with a position stored through setPosition as the fallback.
 */
package com.jaltarel.ydwapp.adapter.baseAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 功能介绍：简单的viewholder的封装，使用简单的部分设置
 * 使用中对其viewholder进行继承，通过其holder更快的进行数据设置即可
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;
    /**
     * -1 means no fallback position has been stored.
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
        if (itemView.getBackground() == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is read before the background is set and restored after, since setting a
            // background drawable can replace the view's padding with the drawable's own.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();
            // If the theme lacks the attribute, no background is set, but the padding is still
            // reapplied.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // getAdapterPosition is negative while the holder has no current adapter position;
            // then the value from setPosition is used, and if neither is valid the click is
            // dropped.
            int position = getAdapterPosition();
            if (position >= 0) {
                // There is no AdapterView here, so the parent argument is passed as null.
                mListener.onItemClick(null, view, position, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, view, mPosition, getItemId());
            }
        }
    }

    /**
     * 得到对应的view
     */
    public View findViewById(int id) {
        // Id 0 returns the row itself, so helpers can target the whole item; an id not found under
        // the row gives null.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    /**
     * 得到对应的view，类型由调用处给出（Kotlin: findViewById<T>(id)）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(Integer id) {
        // Boxed Integer arguments select this overload; it unboxes and delegates, so a null id
        // throws, and a view of the wrong type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id.intValue());
    }

    /**
     * 设置文字
     */
    public SmartViewHolder text(int id, CharSequence charSequence) {
        // Like the other text and image helpers, this skips silently when the id is not found or
        // the view has another type.
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(charSequence);
        }
        return this;
    }

    /**
     * 设置背景
     */
    public SmartViewHolder textBackgroundRes(int id, int backgroundId) {
        View v = findViewById(id);
        // No type or null check here: the id must resolve to a view, as also for the click,
        // long-click and visibility helpers.
        v.setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * 设置点击事件监听
     *
     * @param id       控件id
     * @param listener 监听器
     */
    public SmartViewHolder setClick(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        v.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置长按事件监听
     *
     * @param id       控件id
     * @param listener 监听器
     */
    public SmartViewHolder setLongClick(int id, View.OnLongClickListener listener) {
        View v = findViewById(id);
        v.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置图片
     */
    public SmartViewHolder image(Context context, int id, String string) {
        View v = findViewById(id);
        if (v instanceof ImageView) {
            // Glide loads the string as an image source asynchronously and sets the result on the
            // ImageView.
            Glide.with(context)
                    .load(string)
                    .into((ImageView) v);
        }
        return this;
    }

    /**
     * 设置背景
     */
    public SmartViewHolder backgroundResource(int id, int backgroundId) {
        View v = findViewById(id);
        // Any view that is found passes this check, so only an id that is not found is skipped.
        if (v instanceof View) {
            ((View) v).setBackgroundResource(backgroundId);
        }
        return this;
    }


    /**
     * 设置文字 着重字体
     */
    public SmartViewHolder textfromHtml(int id, String html) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(Html.fromHtml(html));
        }
        return this;
    }

    /**
     * 设置文字
     */
    public SmartViewHolder text(int id, @StringRes int strId) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(strId);
        }
        return this;
    }

    /**
     * 设置显示
     */
    public SmartViewHolder visibility(int id, @StringRes int visibility) {
        View v = findViewById(id);
        // The value is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
        // GONE.
        v.setVisibility(visibility);
        return this;
    }

    /**
     * 设置文字的颜色
     */
    public SmartViewHolder textColorId(int id, int colorId) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), colorId));
        }
        return this;
    }


    /**
     * 设置图片
     */
    public SmartViewHolder image(int id, int resId) {
        View v = findViewById(id);
        // resId is a drawable resource id; views that are not ImageViews are skipped.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
        return this;
    }

}
