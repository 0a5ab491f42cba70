package com.jaltarel.ydwapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bokecc.sskt.CCInteractSDK
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/**
 * Robolectric makes a new App for every test in one JVM, where a device makes one a process:
 * forget the classroom SDK the last test's App set up, since its init() refuses a second call,
 * the last click time, so the next test's first tap isn't taken for a double click, and the event bus,
 * whose subscribers (screens left open by the last test) would still answer the next test's events.
 */
fun endProcess() {
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    CCInteractSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    ButtonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
}

/** The stand-in server on a free port, with the app's base URL setting pointed at it. */
fun startServer(): StandInServer {
    val server = StandInServer.start(0)
    System.setProperty("ydwapp.baseUrl", "http://localhost:${server.port()}/")
    return server
}

/** The seeded user signed in, as the login screens leave App: its user info with a fresh token. */
fun signInSeededUser() {
    App.instance.userInfo = HttpUtils.getApiManager().login(mapOf("phone" to "13800000001", "password" to "123456")).execute().body()
}

/** Runs the main looper until [done] holds, while replies from the server arrive (at most about 15 s). */
fun idleUntil(done: () -> Boolean): Boolean {
    for (i in 0 until 300) {
        if (done()) return true
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
    }
    return done()
}

/** The visible views under [v], [v] first, depth first. */
fun views(v: View): List<View> =
    if (v.visibility != View.VISIBLE) emptyList() else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** The texts [v] shows: its visible TextViews', in order. */
fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
