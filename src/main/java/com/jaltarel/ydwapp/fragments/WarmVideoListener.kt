/*
 * Saves each warm-up video URL that the CC session reports under the "app_playurl" key in SPUtil.
 */
package com.jaltarel.ydwapp.fragments

import com.bokecc.sskt.CCInteractSession
import com.jaltarel.ydwapp.cclive.util.SPUtil

object WarmVideoListener: CCInteractSession.OnWarmVideoListener {
    override fun getVideoUrl(url: String?) {
        SPUtil.getIntsance().put("app_playurl",url)
    }

}
