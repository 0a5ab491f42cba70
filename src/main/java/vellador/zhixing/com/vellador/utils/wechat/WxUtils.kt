/*
 * Checks whether the WeChat app is installed, and starts a WeChat login request through an IWXAPI
 * supplied by the caller.
 */
package vellador.zhixing.com.vellador.utils.wechat

import android.content.Context
import android.content.pm.PackageManager

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

object WxUtils
{
    // Whether WeChat is installed
    fun isInstallation( context: Context) : Boolean{
        val packageManager: PackageManager = context.packageManager
        // Walks every installed package and returns true at the first one named com.tencent.mm; a
        // null list yields false.
        val packageInfoList = packageManager.getInstalledPackages(Context.MODE_PRIVATE)
        if (packageInfoList != null) {
            for (i in packageInfoList.indices) {
                val packageInfo = packageInfoList[i]
                if (packageInfo.packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    //微信登录获取openid和头像
    fun wxLogin(iwxapi: IWXAPI){
        // Asks for the user-info scope and sends the state string with the request; this method
        // returns nothing from the login.
        val req= SendAuth.Req()
        req.scope="snsapi_userinfo"
        req.state="wechat_sdk_demo_test"
        iwxapi.sendReq(req)
    }
}
