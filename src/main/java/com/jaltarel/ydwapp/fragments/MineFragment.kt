/*
 * Fills the profile tab from the app's stored user and sends taps on its rows to the matching
 * screens. initListener gives each row the fragment itself as click listener, and onClick maps the
 * view id to an activity class. The user display is refreshed on first load, on each resume and
 * each time the tab is shown again.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.*
import com.jaltarel.ydwapp.bean.LevelBean
import kotlinx.android.synthetic.main.fragment_mine.*
import vellador.zhixing.com.vellador.utils.SPUtils

/**
 * MainActivity's third tab: the user's head image, nickname and identity, and the way into the
 * user's own screens. MainActivity shows it only with a stored user.
 */
class MineFragment : BaseFragment() {
    override fun getContentView(): Int {
        return R.layout.fragment_mine
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
    }

    override fun initListener() {
        // Each listed view shares the one onClick below, so a new row needs both an entry here and
        // a branch there.
        for (v in arrayOf(rl_head, tv_order, tv_coupon, tv_download, tv_mistakes, tv_today_course,
                tv_partner, tv_invitation, tv_message, tv_bookmark, tv_setting)) {
            v.setOnClickListener(this)
        }
    }

    override fun initData() {
        showUser()
    }

    override fun onResume() {
        super.onResume()
        showUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showUser()
    }

    /** The name, head image and identity may change on the profile screens: read them each time the tab shows. */
    private fun showUser() {
        // With no user in App nothing is shown, and text set earlier is not cleared.
        val user = App.instance.userInfo?.user ?: return
        // Synthetic view lookups return null while the fragment has no view, so this stops before
        // any view is touched.
        if (tv_name == null) return
        tv_name.text = user.name
        GlideImageLoader().displayImageView(activity, user.photo, iv_head)
        // The identity is stored as a JSON string in the jswApp preferences; when it is missing
        // the empty default skips the parse.
        val identity = SPUtils.getStringPreference(activity!!, "jswApp", "identity", "")
        if (!TextUtils.isEmpty(identity)) {
            // Only level1 of the parsed LevelBean is shown. With no stored identity, the label
            // keeps its earlier text.
            tv_identity.text = Gson().fromJson(identity, LevelBean::class.java).level1
        }
    }

    override fun onClick(view: View) {
        // Ids without a branch return early, so no intent is built for unknown views.
        val target = when (view.id) {
            R.id.rl_head -> PersonalActivity::class.java
            R.id.tv_order -> OrderActivity::class.java
            R.id.tv_coupon -> MyDiscountCouponActivity::class.java
            R.id.tv_download -> MyDownLoadActivity::class.java
            R.id.tv_mistakes -> MistakesActivity::class.java
            R.id.tv_today_course -> TodayCourseActivity::class.java
            R.id.tv_partner -> PartnerActivity::class.java
            R.id.tv_invitation -> InvitationActivity::class.java
            R.id.tv_message -> MessageActivity::class.java
            R.id.tv_bookmark -> BookMarkActivity::class.java
            R.id.tv_setting -> SettingActivity::class.java
            else -> return
        }
        startActivity(Intent(activity, target))
    }
}
