/*
 * Feeds a ViewPager with the given fragments, one page each, and titles each page with the name of
 * the category at the same index.
 */
package vellador.zhixing.com.vellador.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltarel.ydwapp.bean.RespExamBean;

import java.util.List;

/**
 * 课程分类的 Fragment 页，标签为各分类的名称
 */
public class PagerCourseFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<RespExamBean.ListBean> categories;

    public PagerCourseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<RespExamBean.ListBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from fragments alone, so categories needs an entry at every
        // fragment index or this lookup throws.
        return categories.get(position).getName();
    }
}
