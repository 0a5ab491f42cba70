/*
 * Provides a shared base for the app's activities: it fixes the setup order in onCreate, then
 * hands each subclass's layout, views, listeners and data to its abstract hooks. The base also
 * styles the status bar and registers each activity with AppManager for its whole life. It reports
 * resume and pause to Umeng analytics and offers helpers for a common title bar. Teardown in
 * onDestroy releases the resources that onCreate set up.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.AppManager
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils

abstract class BaseActivity : FragmentActivity(),View.OnClickListener{

    private var mUnbinder: Unbinder? = null
    /**
     * Gson类
     */
    protected var gson: Gson? = null
    /**
     * Stays null when isImmersionBarEnabled returns false, so onDestroy's safe call skips
     * destroying it.
     */
    @JvmField protected var mImmersionBar: ImmersionBar? = null
    protected fun getMImmersionBar() = mImmersionBar
    private var imm: InputMethodManager? = null

    protected abstract fun getContentView(): Int
    protected abstract fun initView()
    protected abstract fun initListener()
    protected abstract fun initData()
    /**
     * setContentView must run before ButterKnife.bind so bound views exist, and initView runs
     * before the status bar styling, listeners and data loading; the activity joins AppManager
     * only after all of these.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskRoot()
        setContentView(getContentView())
        gson = Gson()
        mUnbinder = ButterKnife.bind(this@BaseActivity)
        initView()
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        initListener()
        initData()


        AppManager.getInstance().addActivity(this@BaseActivity)
    }
    fun taskRoot() {
        // Only an activity that is not the task root and was started with the LAUNCHER category
        // and MAIN action is finished, e.g. the launcher icon tapped while the app's task already
        // exists; otherwise nothing happens.
        if (!isTaskRoot) { //判断该Activity是不是任务空间的源Activity,“非”也就是说是被系统重新实例化出来

            //如果你就放在launcher Activity中话，这里可以直接return了
            val intent = intent
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action = intent.action
                if (Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
    }

    /**
     * 是否可以使用沉浸式，默认可以使用
     */
    protected open fun isImmersionBarEnabled(): Boolean {
        return true
    }
    protected open fun initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.fitsSystemWindows(true)//使用该属性,必须指定状态栏的颜色
        mImmersionBar?.statusBarDarkFont(true)//状态栏文字使用深色
        mImmersionBar?.statusBarColor(R.color.white)//设置状态栏颜色为白色
        mImmersionBar?.navigationBarWithKitkatEnable(false)//是否使用设置了颜色的导航栏，为true后使用状态栏和导航栏设置的颜色 为false只使用状态栏设置的颜色
        mImmersionBar?.keyboardEnable(true)
        mImmersionBar?.init()

    }

    /**
     * Every close path, including the back helpers below, goes through here, so the keyboard is
     * hidden whenever the activity finishes.
     */
    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }

    fun hideSoftKeyBoard() {
        val localView = currentFocus
        // The InputMethodManager is fetched on first use and cached until onDestroy clears it.
        if (imm == null) {
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // With no focused view there is no window token to hide from, so nothing is done.
        if (localView != null && imm != null)
            imm?.hideSoftInputFromWindow(localView.windowToken, 2)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Reverses the registration made at the end of onCreate, then releases the keyboard
        // manager, status bar and ButterKnife bindings.
        AppManager.getInstance().finishActivity(this@BaseActivity)
        imm = null
        mImmersionBar?.destroy()
        mUnbinder?.unbind()
        mUnbinder = null
    }
    protected fun toast(text: String) {
        // Empty text is ignored rather than showing a blank toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showShort(this@BaseActivity,text)
        }

    }
    /**
     * The layout must contain tv_title, and the text is passed through ToolUtils.fromHtml before
     * display.
     */
    protected fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).setText(ToolUtils.fromHtml(title))
        }
    }
    /**
     * A res of 0 keeps the layout's own back icon; with no listener given, tapping ll_back simply
     * finishes the activity.
     */
    protected fun isVisibleBack(visible: Boolean, res: Int = 0) {
        if (visible) {
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            if (res != 0)
                findViewById<ImageView>(R.id.iv_back).setImageResource(res)
            findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        } else {
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }
    /**
     * Same as above, but the caller's listener replaces the default finish on tap.
     */
    protected fun isVisibleBack(visible: Boolean, res: Int = 0, listener: View.OnClickListener) {
        if (visible) {
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            if (res != 0)
                findViewById<ImageView>(R.id.iv_back).setImageResource(res)
            findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(listener)
        } else {
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }

    /**
     * The layout must contain ll_right and iv_right; hiding sets both to GONE and leaves the
     * earlier listener attached.
     */
    protected fun isVisibleRight(visible: Boolean, res: Int = 0, listener: View.OnClickListener) {
        if (visible) {
            findViewById<LinearLayout>(R.id.ll_right).setOnClickListener(listener)
            findViewById<LinearLayout>(R.id.ll_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            if (res != 0)
                findViewById<ImageView>(R.id.iv_right).setImageResource(res)

        } else {
            findViewById<LinearLayout>(R.id.ll_right).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause so analytics sees every foreground session of each subclass.
        MobclickAgent.onResume(this@BaseActivity)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this@BaseActivity)
    }

    /**
     * The argument is ignored: true is always passed, so the whole task moves back even when this
     * activity is not its root.
     */
    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        return super.moveTaskToBack(true)
    }
}
