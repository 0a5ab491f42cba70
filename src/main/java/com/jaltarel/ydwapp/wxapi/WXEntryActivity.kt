/*
 * Receives the WeChat open SDK's callbacks after a login authorisation or a share, turns each
 * result into an EventBus message or a toast, then closes itself. initView creates and registers
 * the API object and hands it the launching intent, and onNewIntent does the same for an intent
 * delivered to a running instance. The SDK then calls back onResp, where every result is routed;
 * onReq does nothing.
 */
package com.jaltarel.ydwapp.wxapi

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.BaseActivity
import com.jaltarel.ydwapp.event.MessageEvent
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Null until initView runs, so the safe calls in onNewIntent skip handling if an intent
     * arrives before that.
     */
    private var iwxapi: IWXAPI? = null


    override fun initView() {
        iwxapi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true)
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        // handleIntent reads the SDK result from the intent and calls onReq or onResp on this
        // handler.
        iwxapi?.handleIntent(intent,this@WXEntryActivity)

    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 先让当前 Activity 持有新的 Intent，再处理它
        setIntent(intent)
        iwxapi?.handleIntent(this.intent,this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            //根据错误信息给出错误提示
            when (resp.type){
                //微信登录授权的回复
                ConstantsAPI.COMMAND_SENDAUTH->{
                    // Only the three listed codes post an event; any other errCode posts nothing,
                    // so subscribers get no reply for it.
                    when(resp.errCode){
                        BaseResp.ErrCode.ERR_OK -> {
                            // The cast holds because this branch is entered only for
                            // COMMAND_SENDAUTH; subscribers receive this code under 201.
                            val code = (resp as SendAuth.Resp).code
                            EventBus.getDefault().post(MessageEvent(200,201,code))
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            EventBus.getDefault().post(MessageEvent(200,203,getString(R.string.wx_cancel)))
                        }
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> {

                            EventBus.getDefault().post(MessageEvent(200,202,getString(R.string.wx_denied)))
                        }
                    }
                }
                //分享到微信的回复
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX->{
                    when(resp.errCode){
                        BaseResp.ErrCode.ERR_OK -> {
                            Toast.makeText(this@WXEntryActivity, "分享成功", Toast.LENGTH_LONG).show()
                        }
                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            Toast.makeText(this@WXEntryActivity, "分享取消", Toast.LENGTH_LONG).show()
                        }
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                            Toast.makeText(this@WXEntryActivity, "分享拒绝", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
        // Runs even for a null or unmatched response, so the activity never stays open after a
        // callback.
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
