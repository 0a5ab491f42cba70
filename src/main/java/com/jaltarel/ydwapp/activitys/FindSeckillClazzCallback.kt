/*
 * Handles the reply to the flash-sale lookup for one course. When a sale is running, it switches
 * TeacherCertificationDetailsActivity into sale mode: it stores type 1, the sale id and the
 * remaining time, shows the old and current prices and the sold-share bar, and starts a
 * SeckillCountDownTimer. A successful reply with no result hands over to activity.findUserPacket()
 * instead. The activity's isRedPacket flag is shared with the red-packet path and with both
 * timers, which read it to choose their label.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespLimtedBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import java.net.ConnectException
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 根据课程id查询秒杀课程
 */
class FindSeckillClazzCallback (val activity: TeacherCertificationDetailsActivity): Callback<RespLimtedBean> {

    @SuppressLint("SetTextI18n")
    override fun onResponse(call: Call<RespLimtedBean>?, response: Response<RespLimtedBean>?) {
        // Replies can arrive while the screen is closing, and returning here keeps the callback
        // from touching its views.
        if (activity.isFinishing){
            return
        }
        val respBean = response?.body()
        // Only code 1 counts as success. A null body or any other code leaves the screen
        // unchanged.
        if(respBean != null && respBean.code == 1){
            if(respBean.result != null){

                val endTime = ToolUtils.getTimeMillis(ToolUtils.addTime(respBean.result.endTime))
                val nowTime = ToolUtils.getTimeMillis(respBean.result.nowTime)

                // Remaining sale time in milliseconds is the end time minus the server's now, so
                // the countdown follows server time. A value of zero or less shows nothing.
                activity.timeAll = endTime-nowTime
                if (activity.timeAll > 0){
                    // Sale mode is entered only when TimeCompareToLimited(nowTime, startTime)
                    // returns true. Otherwise nothing changes.
                    if (ToolUtils.TimeCompareToLimited(respBean.result.nowTime,respBean.result.startTime)){

                        activity.type = 1
                        activity.activitySeckillId = respBean.result.id.toString()
                        activity.isRedPacket = false

                        // realPrice is drawn struck through as the old price. For example, 99.5
                        // becomes "¥99.50", and the span covers all six characters.
                        val nowHint = SpannableString("¥"+ DecimalFormat("0.00").format(respBean.result.realPrice))
                        val nowHintImg = StrikethroughSpan()
                        nowHint.setSpan(nowHintImg,0,("¥"+ DecimalFormat("0.00").format(respBean.result.realPrice)).length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        activity.findViewById<TextView>(R.id.oldSaleTv).text = nowHint
                        activity.findViewById<LinearLayout>(R.id.oldLl).visibility = View.VISIBLE

                        activity.price = DecimalFormat("0.00").format(respBean.result.price)
                        activity.findViewById<TextView>(R.id.nowSaleTv).text = "¥"+ activity.price
                        activity.findViewById<TextView>(R.id.tv_price).text = "¥"+activity.price

                        // Sold share is a whole percent capped at 100. For example, joinInit 30 of
                        // totalNum 120 gives 3000/120 = 25. A zero on either side gives 0, which
                        // avoids dividing by zero.
                        val selectPros = if(respBean.result.joinInit == 0 || respBean.result.totalNum == 0){
                            0
                        }else if(respBean.result.joinInit >= respBean.result.totalNum){
                            100
                        }else{
                            (respBean.result.joinInit * 100) / respBean.result.totalNum
                        }

                        activity.findViewById<TextView>(R.id.progressTv).text = "$selectPros%"
                        activity.findViewById<ProgressBar>(R.id.saleProgressBar).progress = selectPros
                        activity.findViewById<LinearLayout>(R.id.progressLl).visibility = View.VISIBLE

                        // The timer ticks every second from timeAll down and resets the screen
                        // when it ends. It is kept on the activity so the activity can reach it.
                        activity.timer = SeckillCountDownTimer(this,activity.timeAll, 1000)
                        activity.timer!!.start()

                        activity.findViewById<LinearLayout>(R.id.limitedLl).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.limitedTimeHintTv).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.limitedTimeTv).visibility = View.VISIBLE

                    }

                }

            }else{

                // No sale result exists for this course, so the red-packet lookup takes over.
                activity.findUserPacket()

            }
        }

    }

    override fun onFailure(call: Call<RespLimtedBean>?, t: Throwable?) {
        if (activity.isFinishing){
            return
        }
        // Only a lost connection is reported to the user. Other failures are dropped.
        if(t is ConnectException){
            ToastUtil.showShort(activity,"网络已断开连接")
        }
    }
}
