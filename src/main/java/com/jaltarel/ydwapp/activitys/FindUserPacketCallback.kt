/*
 * Handles the reply to the user red-packet lookup. When a packet is live, it puts
 * TeacherCertificationDetailsActivity in red-packet mode (type 2, isRedPacket true), stores the
 * packet's ids and price texts, and starts a UserPacketCountDownTimer toward the expiry time. If
 * the packet has expired, or its creation time is not before the server's now, the red-packet row
 * is hidden instead.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespRedPacketBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import java.net.ConnectException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 查询用户红包
 */
class FindUserPacketCallback(val activity: TeacherCertificationDetailsActivity) : Callback<RespRedPacketBean> {

    @SuppressLint("SetTextI18n")
    override fun onResponse(call: Call<RespRedPacketBean>?, response: Response<RespRedPacketBean>?) {
        // Replies can arrive while the screen is closing, so returning here avoids touching its
        // views.
        if (activity.isFinishing){
            return
        }
        val respBean = response?.body()

        if(respBean != null && respBean.code == 1){

            if(respBean.result != null){

                // Time left until the packet expires is measured against the server's now, not the
                // device clock.
                activity.timeAll =  ToolUtils.getTimeMillis(respBean.result.expireTime) - ToolUtils.getTimeMillis(respBean.result.nowTime)

                // Both ends are checked: expiry must lie ahead, and creation must lie strictly
                // before now.
                if(activity.timeAll > 0 && ToolUtils.getTimeMillis(respBean.result.nowTime) > ToolUtils.getTimeMillis(respBean.result.createTime)){

                    activity.type = 2

                    // The sale labels are hidden here, and while isRedPacket is true the timer
                    // writes the remaining time to redLimitedTimeTv.
                    activity.findViewById<TextView>(R.id.limitedTimeHintTv).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.limitedTimeTv).visibility = View.GONE

                    activity.itemgroupId = respBean.result.itemgroupId.toString()
                    activity.salesId = respBean.result.salesId.toString()

                    val redHint = SpannableString("本页课程红包可抵扣${respBean.result.rmbVoucherAmount}元")
                    // Only the amount is coloured. The span starts after the 9-character prefix
                    // and stops before the trailing 元. With an amount of 20, the string is 12
                    // characters and the span covers indices 9 to 11.
                    redHint.setSpan(ForegroundColorSpan(Color.parseColor("#ff4e00")),9,("本页课程红包可抵扣${respBean.result.rmbVoucherAmount}元").length-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    activity.findViewById<TextView>(R.id.redPacketTv).text = redHint

                    activity.limtedPrice = respBean.result.rmbVoucherAmount.toString()
                    activity.limtedTitle = "红包¥${respBean.result.rmbAmount}已经翻倍至¥${respBean.result.rmbVoucherAmount}"

                    // Both timer classes read this flag to decide which countdown label to update.
                    activity.isRedPacket = true


                    activity.timer = UserPacketCountDownTimer(this,activity.timeAll, 1000)
                    activity.timer!!.start()

                    activity.findViewById<LinearLayout>(R.id.redLl).visibility = View.VISIBLE
                }else{
                    activity.findViewById<LinearLayout>(R.id.redLl).visibility = View.GONE
                }
            }
        }
    }

    override fun onFailure(call: Call<RespRedPacketBean>?, t: Throwable?) {
        if (activity.isFinishing){
            return
        }
        // Only a lost connection is reported to the user.
        if(t is ConnectException){
            ToastUtil.showShort(activity,"" +
                    "网络已断开连接")
        }
    }
}
