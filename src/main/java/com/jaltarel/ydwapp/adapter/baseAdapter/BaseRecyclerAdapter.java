package com.jaltarel.ydwapp.adapter.baseAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用列表适配器：一种条目布局，子类在 onBindViewHolder（或 convert）里填数据。
 * The adapter keeps its own copy of the items: refresh replaces them, loadMore appends.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> mList;
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;
    private RecyclerView mRecyclerView;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        mList = new ArrayList<>(collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        holder.setPosition(position);
        onBindViewHolder(holder, mList.get(position), position);
    }

    /**
     * Fills one item; by default hands it to convert.
     */
    protected void onBindViewHolder(SmartViewHolder holder, T model, int position) {
        convert((RecyclerHolder) holder, model, position,
                mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Fills one item for adapters that don't override onBindViewHolder; isScrolling tells whether
     * the list is moving.
     */
    /**
     * A click that a convert() binding hands on, with the kind of view clicked; nothing by default.
     */
    public void onItemClick(View view, int viewType, int position) {
    }

    protected void convert(RecyclerHolder holder, T model, int position, boolean isScrolling) {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void refresh(Collection<T> collection) {
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
    }

    public void loadMore(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
    }
}
