package com.jaltarel.ydwapp.views.smartRefreshLayout.listener;

import android.support.annotation.NonNull;

import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout;

/** Called when the user pulls a {@link RefreshLayout} down to refresh or up to load more. */
public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
