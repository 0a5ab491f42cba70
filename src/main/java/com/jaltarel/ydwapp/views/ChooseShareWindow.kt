/*
 * Full-screen dimmed popup with four share targets that all report to the one itemsOnClick
 * listener, which tells them apart by view id. Cancel and taps around the panel close it.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.jaltarel.ydwapp.R

/*
分享弹窗：微信好友、朋友圈、QQ好友、新浪微博的点击交给调用者处理；取消或点击空白处关闭
 */
class ChooseShareWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_share, null)
        for (id in intArrayOf(R.id.ll_sendWxFriend, R.id.ll_wxCircleFriends, R.id.ll_QQFriend, R.id.ll_microblog)) {
            // These taps do not close the window; the caller's listener has to call dismiss if it
            // should go.
            view.findViewById<View>(id).setOnClickListener(itemsOnClick)
        }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.ll_pop_outside).setOnClickListener { dismiss() }
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
