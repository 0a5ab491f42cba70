package com.jaltarel.ydwapp.views.tabLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab strip above the app's pagers: the support TabLayout, with its modes
 * (0 = scrollable for many tabs, 1 = fixed) and {@code setupWithViewPager}.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
