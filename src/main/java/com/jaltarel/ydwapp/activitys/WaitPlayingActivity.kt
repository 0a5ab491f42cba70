/*
 * A countdown screen shown before a live class begins: initData reads the title, class type,
 * course id and start time from the launching Intent, works out the seconds left and either starts
 * a one-second tick or goes straight to playback. The runnable built in initView lowers leftTime
 * on each tick, redraws the clock and enables the play button within the last ten minutes. At zero
 * it sends message 1 to handlerStop, which stops the ticking and calls IntentToPlay. IntentToPlay
 * opens one of three player screens chosen by classType, then closes this one.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.view.View
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import kotlinx.android.synthetic.main.activity_wait_play.*
import java.text.SimpleDateFormat
import java.util.Date

class WaitPlayingActivity : BaseActivity(),View.OnClickListener {

    private var runnable:Runnable?=null
    var handler=Handler()
    /**
     * Receives what == 1 from the runnable once the countdown is over; it drops any pending tick,
     * shows a zero clock, repaints the button from its current enabled state, then leaves the
     * screen.
     */
    var handlerStop=object :Handler(){
        override fun handleMessage(msg: Message?) {
            if (msg!=null&&msg.what==1){
                leftTime=0
                handler.removeCallbacks(runnable)
                tv_time.text="00：00：00"
                if (tv_play.isEnabled){
                    tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                }else{
                    tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_5dp)
                }
                IntentToPlay()
            }
            super.handleMessage(msg)

        }
    }
    /**
     * Read and written by the runnable, handlerStop, initData and onDestroy.
     */
    var leftTime:Long=0//剩余的秒

    var startTime:Long=0

    private  var titleStr=""
    private var classType=""
    private  var courseId=0
    override fun getContentView(): Int =R.layout.activity_wait_play

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("直播")
        isVisibleBack(true,R.drawable.icon_back2)
        GlideImageLoader().displayImageViewAsGif(this,R.drawable.icon_wait_logo,iv_wait)
        val typeface=Typeface.createFromAsset(assets,"fonts/digifacewide.ttf")
        tv_time.typeface=typeface

        runnable= object :Runnable {
            override fun run() {
                // The value is lowered before the check, so at leftTime 1 the tick goes to the
                // stop branch instead of redrawing the clock.
                leftTime--
                if (leftTime>0){
                    runOnUiThread(object :Runnable{
                        override fun run() {
                            val timeStr=formatLongToTimeStr(leftTime)
                            // 600 seconds is ten minutes, so the button becomes clickable once the
                            // clock reads 00：10：00 or less.
                            tv_play.isEnabled=leftTime<=600
                            tv_time.text=timeStr
                            if (tv_play.isEnabled){
                                tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                            }else{
                                tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_5dp)
                            }
                        }
                    })
                    // The runnable posts itself again, so ticks repeat until leftTime reaches 0 or
                    // onDestroy removes the callback.
                    handler.postDelayed(runnable,1000)
                }else{
                    val msg=Message()
                    msg.what=1
                    handlerStop.sendMessage(msg)
                }
            }
        }
    }

    override fun initListener() {
        tv_play.setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("title")){
            titleStr=intent.getStringExtra("title")
        }
        if (intent.hasExtra("classType")){
            classType=intent.getStringExtra("classType")
        }
        if (intent.hasExtra("courseId")){
            courseId=intent.getIntExtra("courseId",courseId)
        }
        if (intent.hasExtra("startTime")){
            startTime=intent.getLongExtra("startTime",0)
            val sdf=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val curDate=Date(System.currentTimeMillis())
            // Formatting and then parsing the current time drops its milliseconds: 12:00:00.750
            // becomes 12:00:00.000.
            val nowTime=sdf.format(curDate)
            val now=sdf.parse(nowTime)

            // Integer division drops the remainder: a start 90,500 ms after now gives 90 seconds.
            leftTime=(startTime-now.time)/1000
            tv_play.isEnabled=leftTime<=600
            tv_time.text=formatLongToTimeStr(leftTime)
            if (tv_play.isEnabled){
                tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
            }else{
                tv_play.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_5dp)
            }
            // Zero or a negative value means the start time has passed, so no tick is scheduled.
            if (leftTime>0){
                handler.postDelayed(runnable,1000)
            }else{
                tv_time.text="00：00：00"
                IntentToPlay()
            }

        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_play ->{
                IntentToPlay()
            }
        }
    }

    /**
     * Only "0", "1" and "2" open a player; any other classType opens nothing, but the screen still
     * finishes.
     */
    private fun IntentToPlay(){
        when(classType){
            "0" ->{
                startActivity(Intent(this, StudentActivity::class.java).putExtra("courseId",courseId))
            }"1"->{
                startActivity(Intent(this, LivePlayDocActivity::class.java).putExtra("courseId",courseId))
            }"2"->{
                startActivity(Intent(this, PlayerOnLineActivityEx::class.java).putExtra("title",titleStr).putExtra("courseId",courseId))
            }
        }
        finish()
    }


    // Formats a number of seconds as HH：MM：SS
     fun formatLongToTimeStr(l1:Long):String{
        var hour=0
        var minute=0
        var second=0
        // Example: 3725 gives 62 minutes and 5 seconds here, then 1 hour and 2 minutes below,
        // giving "01：02：05".
        var temp=l1.toInt()
        if (temp>60){
            minute=temp/60
            second=temp%60
        }else{
            // The branch above requires more than 60, so exactly 60 is set here to 1 minute and 0
            // seconds.
            if (temp==60){
                minute=1
                second=0
            }else{
                second=temp
            }

        }
        // Hours have no upper limit, so 100 hours or more prints three digits.
        if (minute>=60){
            hour=minute/60
            minute=minute%60
        }
        val sb=StringBuffer()
        var sb1=StringBuffer()
        var sb2=StringBuffer()
        if (hour<10){
            sb.append("0")
            sb.append(hour)
        }else{
            sb.append(hour)
        }
        if (minute<10){
            sb1.append("0")
            sb1.append(minute)
        }else{
            sb1.append(minute)
        }
        if (second<10){
            sb2.append("0")
            sb2.append(second)
        }else{
            sb2.append(second)
        }
        // Full-width colons are used here, the same as in the fixed zero strings elsewhere in this
        // class.
        return "$sb：$sb1：$sb2"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Zeroing leftTime and removing the posted runnable stops further ticks from updating
        // views after the activity is destroyed.
        leftTime=0
        handler.removeCallbacks(runnable)
    }
}
