/*
 * Receives WeChat's callbacks for this app. initView creates the WeChat API object, registers the
 * app and hands it the launching intent, and onNewIntent does the same for any later intent, so
 * each callback reaches onReq or onResp. onResp posts pay results on the default EventBus and then
 * closes the screen.
 */
package com.jaltarel.ydwapp.wxapi

import android.content.Intent
import android.view.View
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.BaseActivity
import com.jaltarel.ydwapp.event.WeChatPayEvent
import org.greenrobot.eventbus.EventBus

/**
 * WeChat answers a payment here (<package>.wxapi.WXPayEntryActivity); its errCode goes to
 * OrderPayActivity as a WeChatPayEvent.
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var iwxapi: IWXAPI? = null

    override fun initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        iwxapi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored as the activity's intent so later getIntent calls see the newest callback, not
        // the first one.
        setIntent(intent)
        iwxapi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // A null resp compares unequal, so nothing is posted for it; inside the branch resp is
        // smart-cast to non-null.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val event = WeChatPayEvent()
            event.code = resp.errCode
            EventBus.getDefault().post(event)
        }
        // Runs for every response, pay or not, so this screen never stays open after WeChat
        // answers.
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_wxentry
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }
}
