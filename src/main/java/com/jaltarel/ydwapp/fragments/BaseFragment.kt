package com.jaltarel.ydwapp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment base, as BaseActivity: the layout from getContentView, then initView,
 * initImmersionBar, initListener and initData once the view exists.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoad()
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
