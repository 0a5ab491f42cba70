/*
 * Saves the warm-up video URL the session reports to SPUtil under the "app_playurl" key, using one
 * shared object instance.
 */
package com.jaltarel.ydwapp.fragments

import com.bokecc.sskt.CCInteractSession
import com.jaltarel.ydwapp.cclive.util.SPUtil

internal object WarmVideoUrlListener : CCInteractSession.OnWarmVideoListener {
    override fun getVideoUrl(s: String?) {
        SPUtil.getIntsance().put("app_playurl", s)
    }
}
