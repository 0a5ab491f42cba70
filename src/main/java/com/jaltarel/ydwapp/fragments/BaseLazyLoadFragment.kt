package com.jaltarel.ydwapp.fragments

/**
 * A BaseFragment for ViewPager pages that sets up its views and loads its data only when the
 * page is first shown.
 */
abstract class BaseLazyLoadFragment : BaseFragment() {

    private var loaded = false

    override fun onLoad() {
        if (userVisibleHint && !loaded) {
            loaded = true
            super.onLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (view != null) {
            onLoad()
        }
    }
}
