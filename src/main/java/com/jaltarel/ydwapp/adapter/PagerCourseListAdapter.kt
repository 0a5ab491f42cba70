/*
 * Serves a FragmentPagerAdapter whose pages come from one list and whose tab titles come from a
 * parallel list of course rows. Both lists are read by the same position, so the row at index i
 * titles fragment i.
 */
package com.jaltarel.ydwapp.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.ViewGroup
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean

class PagerCourseListAdapter(fm: FragmentManager, var fragmentList: List<Fragment>?, var tabList: List<RespCourseTaskListBean.RowsBean>?) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragmentList!![position]
    override fun getCount(): Int = fragmentList?.size ?: 0
    override fun getPageTitle(position: Int): CharSequence? {
        if (tabList == null)
            return ""
        // A blank or null row name falls back to the fixed default title.
        return if (TextUtils.isEmpty(tabList!![position].name))
            "全部"
        else
            tabList!![position].name
    }

    // Pages are kept alive; nothing is destroyed here
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    }

}
