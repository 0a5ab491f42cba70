/*
 * Hosts a three-tab home screen (home, course, mine) and a draggable floating logo that opens
 * customer chat. Tabs switch by hiding every fragment already created, then adding the chosen one
 * on first use or showing it again. Taps, EventBus events and new intents all call resetImgs
 * followed by selectTab, which records the tab in mSelindex. onSaveInstanceState stores that
 * index, and onCreate restores it along with the fragments found by tag. The logo's position is
 * kept in the shared left/top/right/bottom fields and applied through setRelativeViewLocation;
 * each snapped or received position is reposted as a sticky LogoMoveMineCourseEvent.
 */
package com.jaltarel.ydwapp

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import vellador.zhixing.com.vellador.utils.SPUtils

import com.gensee.vod.VodSite
import com.google.gson.Gson
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.jaltarel.ydwapp.activitys.BaseActivity
import com.jaltarel.ydwapp.activitys.SmsLoginActivity
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.LogoMoveEvent
import com.jaltarel.ydwapp.event.LogoMoveMineCourseEvent
import com.jaltarel.ydwapp.event.MainCheckItemEvent
import com.jaltarel.ydwapp.event.MessageEvent
import com.jaltarel.ydwapp.fragments.CourseFragment
import com.jaltarel.ydwapp.fragments.MainFragment
import com.jaltarel.ydwapp.fragments.MineFragment
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private var mHomePageFragment: MainFragment? = null
    private var mCourseFragment: CourseFragment? = null
    private var mMineFragment: MineFragment? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Index of the visible tab (0 home, 1 course, 2 mine), matching FRAGMENT_TAG; it survives
     * activity recreation through the PRV_SELINDEX key.
     */
    private var mSelindex: Int = 0
    /**
     * Created on the first call to either dialog method, so showing and dismissing act on the same
     * dialog instance.
     */
    private val customeDialog by lazy { CustomWaitDialog(this, false) }
    fun showCustomWaitDialog() = customeDialog.show()
    fun dismissCustomWaitDialog() = customeDialog.dismiss()
    /**
     * Tags given to fragments when they are added; onCreate looks fragments up by these tags to
     * reuse ones the system restored instead of adding duplicates.
     */
    private val FRAGMENT_TAG = arrayOf("homePageFragment", "courseFragment", "mineFragment")
    private val PRV_SELINDEX = "PREV_SELINDEX"

    override fun getContentView(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    override fun initListener() {
        ll_home.setOnClickListener(this)
        ll_course.setOnClickListener(this)
        ll_mine.setOnClickListener(this)
        iv_logo.setOnClickListener(this)
        // 悬浮按钮可拖动，松手后吸附到屏幕左右边缘
        iv_logo.setOnTouchListener(View.OnTouchListener { v, event ->
            val ea = event.action
            // The drag is bounded horizontally by the display width and vertically by the measured
            // height of rl_float.
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = rl_float.measuredHeight
            when (ea) {
                MotionEvent.ACTION_DOWN -> {
                    // Each gesture starts as a tap. The snapshot of the view's edges gives
                    // ACTION_UP a position to snap from even when no move follows.
                    hasChange = false
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    left = v.left
                    top = v.top
                    right = v.right
                    bottom = v.bottom
                }
                MotionEvent.ACTION_UP -> {
                    // Picks the nearer edge by comparing the view's centre with the screen's. With
                    // width 1080 and a 120-pixel logo at left 500, the centre 560 exceeds 540, so
                    // the logo moves to left 960.
                    if (left + v.width / 2 > screenWidth / 2) {
                        setRelativeViewLocation(v, screenWidth - v.width, top, screenWidth, bottom)
                        EventBus.getDefault().postSticky(LogoMoveMineCourseEvent(screenWidth - v.width, top, screenWidth, bottom))
                    } else {
                        setRelativeViewLocation(v, 0, top, v.width, bottom)
                        EventBus.getDefault().postSticky(LogoMoveMineCourseEvent(0, top, v.width, bottom))
                    }
                    // Returning true after a drag consumes the up event, so the view's click,
                    // which would open chat, does not fire; after a plain tap, false lets the
                    // click through.
                    return@OnTouchListener hasChange
                }
                MotionEvent.ACTION_MOVE -> {
                    // Deltas are measured from the previous event, not from the gesture start,
                    // because lastX/lastY are updated at the end of every move.
                    var dx = event.rawX.toInt() - lastX
                    var dy = event.rawY.toInt() - lastY
                    // Only a move of more than 10 pixels on either axis counts as a drag. Smaller
                    // jitter still moves the view but keeps the gesture a tap.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        hasChange = true
                    }
                    left = v.left + dx
                    bottom = v.bottom + dy
                    right = v.right + dx
                    top = v.top + dy
                    // Clamping keeps the size fixed: an edge that overshoots is pinned and the
                    // opposite edge is recomputed from the view's width or height.
                    if (left < 0) {
                        left = 0
                        right = left + v.width
                    }
                    if (top < 0) {
                        top = 0
                        bottom = top + v.height
                    }
                    if (right > screenWidth) {
                        right = screenWidth
                        left = right - v.width
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight
                        top = bottom - v.height
                    }
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    setRelativeViewLocation(v, left, top, right, bottom)
                }
            }
            // Down and move return false so the view still receives the events it needs to
            // recognise a click.
            false
        })
    }

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is taken here once. Later code dereferences it with !!, so it must be set
        // before any selectTab call.
        if (mFragmentManager == null) {
            mFragmentManager = supportFragmentManager
        }
        if (savedInstanceState != null) {
            mSelindex = savedInstanceState.getInt(PRV_SELINDEX, mSelindex)
            // After recreation the system has already re-added the fragments under their tags;
            // holding them again lets hideFragments and selectTab manage them instead of adding
            // new copies.
            if (mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[0]) != null) {
                mHomePageFragment = mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[0]) as MainFragment
            }
            if (mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[1]) != null) {
                mCourseFragment = mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[1]) as CourseFragment
            }
            if (mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[2]) != null) {
                mMineFragment = mFragmentManager?.findFragmentByTag(FRAGMENT_TAG[2]) as MineFragment
            }
        }
        // Paired with unregister in onDestroy; the @Subscribe methods below are delivered on the
        // main thread.
        EventBus.getDefault().register(this)
        resetImgs()
        selectTab(mSelindex, mFragmentManager!!)
        //检查权限
        MPermissionUtils.requestPermissionsResult(this, 5, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                object : MPermissionUtils.OnPermissionListener {
                    // The update checker and crash reporting are set up only once all five
                    // requested permissions are granted, and on the UI thread.
                    override fun onPermissionGranted() {
                        runOnUiThread {
                            Beta.autoInit = true
                            Beta.autoCheckUpgrade = true
                            // initDelay is in milliseconds, so the update check is delayed by one
                            // second.
                            Beta.initDelay = 1 * 1000L
                            Beta.showInterruptedStrategy = true
                            Beta.canShowUpgradeActs.add(MainActivity::class.java)
                            Bugly.init(App.instance, "YOUR_BUGLY_APP_ID", false)
                        }
                    }

                    // On denial, a tips dialog names the features that need the permissions.
                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@MainActivity, "开启相机、读写手机存储、获取手机信息")
                    }
                })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the listener registered with request code 5 in onCreate gets
        // called.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClick(v: View?) {
        // Stored login info as JSON; a null parse result is treated as not logged in.
        val userInfo = SPUtils.getStringPreference(this, "jswApp", "userInfo", "")
        val respUserInfo = Gson().fromJson(userInfo, RespUserInfo::class.java)
        when (v?.id) {
            R.id.ll_home -> {
                resetImgs()
                selectTab(0, mFragmentManager!!)
            }
            R.id.ll_course -> {
                // The course and mine tabs need a stored user. Without one, the tap opens SMS
                // login and the current tab stays selected.
                if (respUserInfo == null) {
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(1, mFragmentManager!!)
                }
            }
            R.id.ll_mine -> {
                if (respUserInfo == null) {
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(2, mFragmentManager!!)
                }
            }
            R.id.iv_logo -> {
                val information = Information()
                information.appkey = "YOUR_SOBOT_APP_KEY"
                // Without a logged-in user, the chat opens with only the app key set.
                if (App.instance.userInfo != null) {
                    information.uid = App.instance.userInfo!!.user.id.toString()
                    information.uname = App.instance.userInfo!!.user.name
                    information.tel = App.instance.userInfo!!.user.phone
                    information.face = App.instance.userInfo!!.user.photo
                }
                SobotApi.startSobotChat(this@MainActivity, information)
                // Records an analytics event for each chat launch from the logo.
                MobclickAgent.onEvent(this@MainActivity, "OnlineService")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Types 50, 51 and 52 apply the same status-bar setup: a transparent bar with dark font
        // and no system-window fitting. Other types are ignored.
        when (event.type) {
            50 -> {
                getMImmersionBar()?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.init()
            }
            51 -> {
                getMImmersionBar()?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.init()
            }
            52 -> {
                getMImmersionBar()?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.init()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoMoveEvent(event: LogoMoveEvent) {
        // Only the bottom is clamped. If the logo would extend past rl_float's height, it is
        // pinned to the bottom, keeping its left and right.
        if (event.bottom > rl_float.measuredHeight) {
            setRelativeViewLocation(iv_logo, event.left, rl_float.measuredHeight - iv_logo.height, event.right, rl_float.measuredHeight)
        } else {
            setRelativeViewLocation(iv_logo, event.left, event.top, event.right, event.bottom)
        }
        // Reposts the bounds as received, as a sticky event, so subscribers that register later
        // still get the latest position.
        EventBus.getDefault().postSticky(LogoMoveMineCourseEvent(event.left, event.top, event.right, event.bottom))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainCheckItemEvent(event: MainCheckItemEvent) {
        resetImgs()
        // Lets other screens switch the tab by posting an event with its position.
        selectTab(event.position, mFragmentManager!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API and stops event delivery to this destroyed activity.
        UMShareAPI.get(this).release()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // EXIT_TAG steers this activity from other screens or from itself. SINGLETASK ends the
        // process, LOGIN replaces this screen with SMS login, and REST and COURSE switch tabs;
        // null, empty or other values are ignored.
        val parameter = intent?.getStringExtra("EXIT_TAG")
        if (parameter != null && !TextUtils.isEmpty(parameter)) {
            when (parameter) {
                "SINGLETASK" -> {
                    // VodSite is released and the activity finished before System.exit ends the
                    // process.
                    VodSite.release()
                    finish()
                    System.exit(0)
                }
                "LOGIN" -> {
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                    finish()
                }
                "REST" -> {
                    resetImgs()
                    selectTab(0, mFragmentManager!!)
                }
                "COURSE" -> {
                    resetImgs()
                    selectTab(1, mFragmentManager!!)
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private var firstTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. A press at t followed by one at t+1500 takes
            // the else branch, while one at t+2500 shows the hint again and restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtil.showShort(this@MainActivity, getString(R.string.main_exit))
                firstTime = System.currentTimeMillis()
            } else {
                VodDownloadManager.getIns().release()
                // Exit goes through an intent to this activity carrying SINGLETASK, which
                // onNewIntent handles.
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("EXIT_TAG", "SINGLETASK")
                startActivity(intent)
            }
            // Back-key down is always consumed here, so the default back handling never runs for
            // it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds one transaction that hides every created fragment, then shows or adds the chosen one.
     * Callers run resetImgs first, since this only paints the selected tab's icon and text.
     */
    fun selectTab(position: Int, fragmentManager: FragmentManager) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        //记录当前选中的位置
        mSelindex = position
        when (position) {
            0 -> {
                iv_home.setImageResource(R.drawable.icon_home_select)
                tv_home.setTextColor(resources.getColor(R.color.color_0F47AF))
                // Fragments are created on first selection only, under the tag that onCreate uses
                // to find them after recreation.
                if (mHomePageFragment == null) {
                    mHomePageFragment = MainFragment()
                    fragmentTransaction.add(R.id.ll_main, mHomePageFragment!!, FRAGMENT_TAG[position])
                } else {
                    fragmentTransaction.show(mHomePageFragment!!)
                }
            }
            1 -> {
                iv_course.setImageResource(R.drawable.icon_course2_select)
                tv_course.setTextColor(resources.getColor(R.color.color_0F47AF))
                if (mCourseFragment == null) {
                    mCourseFragment = CourseFragment()
                    fragmentTransaction.add(R.id.ll_main, mCourseFragment!!, FRAGMENT_TAG[position])
                } else {
                    fragmentTransaction.show(mCourseFragment!!)
                }
            }
            2 -> {
                iv_mine.setImageResource(R.drawable.icon_mine_select)
                tv_mine.setTextColor(resources.getColor(R.color.color_0F47AF))
                if (mMineFragment == null) {
                    mMineFragment = MineFragment()
                    fragmentTransaction.add(R.id.ll_main, mMineFragment!!, FRAGMENT_TAG[position])
                } else {
                    fragmentTransaction.show(mMineFragment!!)
                }
            }
        }
        // Allowing state loss keeps the commit from failing when it runs after the state has been
        // saved, for example from an event or onNewIntent.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 重置底部按钮为未选中状态
     */
    fun resetImgs() {
        // Puts all three tabs in the unselected style, so after selectTab only the chosen tab is
        // highlighted.
        iv_home.setImageResource(R.drawable.icon_home)
        iv_course.setImageResource(R.drawable.icon_course2)
        iv_mine.setImageResource(R.drawable.icon_mine)
        tv_home.setTextColor(resources.getColor(R.color.color_BCBCBC))
        tv_course.setTextColor(resources.getColor(R.color.color_BCBCBC))
        tv_mine.setTextColor(resources.getColor(R.color.color_BCBCBC))
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        // Fragments not yet created are skipped, since they have never been added.
        if (mHomePageFragment != null) {
            fragmentTransaction.hide(mHomePageFragment!!)
        }
        if (mCourseFragment != null) {
            fragmentTransaction.hide(mCourseFragment!!)
        }
        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment!!)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Adds keyboard handling on top of the base immersion-bar setup.
        getMImmersionBar()?.keyboardEnable(true)?.init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share API so its share and login callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // The tab index is written before super so it is saved along with the fragment state.
        outState?.putInt(PRV_SELINDEX, mSelindex)
        super.onSaveInstanceState(outState)
    }

    /**
     * Taken from the view's edges on ACTION_DOWN and updated on each move; ACTION_UP snaps
     * using them.
     */
    var left = 0
    var right = 0
    var bottom = 0
    var top = 0
    /**
     * Raw screen coordinates of the previous touch event, used for per-event deltas.
     */
    var lastX: Int = 0
    var lastY: Int = 0
    /**
     * Set by a move of more than 10 pixels and returned on ACTION_UP to decide whether the click
     * is suppressed.
     */
    private var hasChange = false

    private fun setRelativeViewLocation(v: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The view is placed by margins from the parent's top-left corner. For example, (960, 300,
        // 1080, 420) gives a 120×120 view with margins 960 and 300.
        var layoutParams = RelativeLayout.LayoutParams(right - left, bottom - top)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutParams.setMargins(left, top, 0, 0)
        v.layoutParams = layoutParams
    }
}
