/*
 * Counts down a live red packet once per second, in the same way as SeckillCountDownTimer. Each
 * tick stores the remaining milliseconds in timerLimted and writes them to limitedTimeTv and to
 * the label chosen by isRedPacket. Expiry hides all offer rows and resets type and the sale id.
 */
package com.jaltarel.ydwapp.activitys

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils

class UserPacketCountDownTimer(private val owner: FindUserPacketCallback, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        owner.activity.timerLimted = millisUntilFinished
        if (owner.activity.isRedPacket){
            owner.activity.findViewById<TextView>(R.id.redLimitedTimeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)
        }else{
            owner.activity.findViewById<TextView>(R.id.timeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)
        }

        owner.activity.findViewById<TextView>(R.id.limitedTimeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)
    }

    /**
     * Unlike the sale timer, expiry does not restore the price fields, so price keeps whatever
     * value it already held.
     */
    override fun onFinish() {
        ToastUtil.showShort(owner.activity,"活动已结束")
        owner.activity.findViewById<LinearLayout>(R.id.redLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.oldLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.progressLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.limitedLl).visibility = View.GONE
        owner.activity.findViewById<TextView>(R.id.limitedTimeHintTv).visibility = View.GONE
        owner.activity.findViewById<TextView>(R.id.limitedTimeTv).visibility = View.GONE
        owner.activity.type = 0
        owner.activity.activitySeckillId = ""
    }
}
