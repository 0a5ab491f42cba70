package com.jaltarel.ydwapp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment base, as BaseActivity: the layout from getContentView, then initView,
 * initImmersionBar, initListener and initData once, when the view first exists.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    protected abstract fun getContentView(): Int
    protected abstract fun initView()
    protected abstract fun initImmersionBar()
    protected abstract fun initListener()
    abstract fun initData()

    /**
     * The fragment's view; throws when asked for before onCreateView or after onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    /** The page's view, kept when a pager takes it down, so a page is set up once. */
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        root ?: inflater.inflate(getContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (root == null) {
            root = view
            onLoad()
        }
    }

    /**
     * Sets up the views and loads the data; BaseLazyLoadFragment defers it.
     */
    protected open fun onLoad() {
        initView()
        initImmersionBar()
        initListener()
        initData()
    }
}
