/*
 * A dialog-styled screen reads classId, orderId and price from its Intent. On confirm it starts
 * PaySuccessAgreementActivity with those values plus fromType "1" and closes itself. Cancel or a
 * tap on the background rl_p just closes it.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltarel.ydwapp.R

class SignDialogActivity : BaseActivity() {
    private var classId: String = ""
    private var orderId: String = ""
    private var price: String = ""

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_7f000000)?.init()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btn_sure).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_p).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_top).setOnClickListener(this)
    }

    override fun initData() {

        // Absent extras leave empty strings, which are passed on unchanged to the next screen.
        if (intent.hasExtra("classId")) classId = intent.getStringExtra("classId")
        if (intent.hasExtra("orderId")) orderId = intent.getStringExtra("orderId")
        if (intent.hasExtra("price")) price = intent.getStringExtra("price")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sure -> {
                startActivity(Intent(this, PaySuccessAgreementActivity::class.java)
                        .putExtra("orderId", orderId)
                        .putExtra("fromType", "1")
                        .putExtra("classId", classId)
                        .putExtra("price", price))
                // Finishing right after the start means returning from the next screen does not
                // show this dialog again.
                finish()
            }
            R.id.btn_cancel -> {
                finish()
            }
            // A tap on the surrounding background dismisses the dialog the same way cancel does.
            R.id.rl_p -> {
                finish()
            }
            // Swallows clicks on the dialog body so they don't reach the dismissing background
            R.id.ll_top -> {
            }

        }
    }


    override fun getContentView(): Int {
        return R.layout.activity_sign_dialog
    }

    override fun initView() {
    }


}
