package com.jaltarel.ydwapp.views.smartRefreshLayout.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshComponent;
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout;

/** Makes the footer of every refresh layout that has none of its own. */
public interface DefaultRefreshFooterCreator {

    @NonNull
    RefreshComponent createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
