package com.jaltarel.ydwapp.views.smartRefreshLayout.api;

import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener;

/**
 * What list screens ask of a pull-to-refresh layout: finish a refresh or a load-more, say that no more data exists,
 * turn pull-down refresh and pull-up load-more on or off.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishRefresh(boolean isSuccess);

    void finishLoadMore();

    void finishLoadMore(boolean isSuccess);

    /** Ends the load-more and leaves the footer saying that no more data exists, so pulling up loads no more. */
    void finishLoadMoreWithNoMoreData();

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    boolean isEnableLoadMore();

    /** Whether reaching the end of the list starts a load-more by itself, without pulling. */
    void setEnableAutoLoadMore(boolean enabled);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
