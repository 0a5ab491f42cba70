/*
 * Runs a one-second countdown on the code button, starting a second after initData. A MyHandler
 * reposts the runnable after each tick until the count is done, and onDestroy removes the pending
 * runnable so no tick touches a destroyed view.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.views.MyHandler

import kotlinx.android.synthetic.main.activity_binding_phone.*

class BindingPhoneActivity : BaseActivity() {
    private var handler: MyHandler?=null
    private var runnable:Runnable?=null
    private var  second=60
    override fun getContentView(): Int {
        return R.layout.activity_binding_phone
    }

    override fun initView() {
        handler= MyHandler(this)
        runnable= Runnable {
            // Starting from 60, the ticks show 59 down to 1; the tick after that resets the text,
            // re-enables the button and does not repost.
            if (second>1){
                second--
                tv_getCode.text=second.toString()
                tv_getCode.isEnabled=false
                handler?.postDelayed(runnable,1000)
            }else{
                tv_getCode.text="获取验证码"
                tv_getCode.isEnabled=true
            }
        }
    }

    override fun initData() {
        handler?.postDelayed(runnable,1000)
    }

    override fun initListener() {
    }

    override fun onDestroy() {
        runnable?.let { handler?.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
    }

}
