/*
 * Counts down a running flash sale once per second for the activity held by a
 * FindSeckillClazzCallback. Each tick writes the remaining time to the activity and its labels. On
 * expiry it hides every sale and red-packet row and clears the sale state.
 */
package com.jaltarel.ydwapp.activitys

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils

class SeckillCountDownTimer(private val owner: FindSeckillClazzCallback, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval){

    /**
     * timerLimted mirrors the remaining milliseconds so the activity can read the current
     * countdown. The first label depends on isRedPacket, and limitedTimeTv is updated on every
     * tick.
     */
    override fun onTick(millisUntilFinished: Long) {
        owner.activity.timerLimted = millisUntilFinished
        if (owner.activity.isRedPacket){
            owner.activity.findViewById<TextView>(R.id.redLimitedTimeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)
        }else{
            owner.activity.findViewById<TextView>(R.id.timeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)
        }
        owner.activity.findViewById<TextView>(R.id.limitedTimeTv).text = ToolUtils.stringForTimeAll(millisUntilFinished)

    }

    override fun onFinish() {
        ToastUtil.showShort(owner.activity,"活动已结束")
        owner.activity.findViewById<LinearLayout>(R.id.redLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.oldLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.progressLl).visibility = View.GONE
        owner.activity.findViewById<LinearLayout>(R.id.limitedLl).visibility = View.GONE
        owner.activity.findViewById<TextView>(R.id.limitedTimeHintTv).visibility = View.GONE
        owner.activity.findViewById<TextView>(R.id.limitedTimeTv).visibility = View.GONE
        // type 0 and an empty sale id mark that no offer applies any more.
        owner.activity.type = 0
        owner.activity.activitySeckillId = ""
        // In sale mode the shown and stored price fall back to nowPrice. In red-packet mode the
        // price is left as it is.
        if (!owner.activity.isRedPacket){
            owner.activity.findViewById<TextView>(R.id.tv_price).text = "¥"+owner.activity.nowPrice
            owner.activity.price = owner.activity.nowPrice
        }
    }
}
