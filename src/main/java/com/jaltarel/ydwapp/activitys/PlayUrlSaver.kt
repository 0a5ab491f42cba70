/*
 * Stores each replay URL reported by the interactive session under the app_playurl key in SPUtil.
 */
package com.jaltarel.ydwapp.activitys

import com.bokecc.sskt.CCInteractSession
import com.jaltarel.ydwapp.cclive.util.SPUtil

  object PlayUrlSaver : CCInteractSession.OnWarmVideoListener {
        override fun getVideoUrl(playUrl: String) { //获取回看地址
            SPUtil.getIntsance().put("app_playurl", playUrl)
        }
    }
