package com.jaltarel.ydwapp

import com.bokecc.sskt.CCInteractSDK

/**
 * Robolectric makes a new App for every test in one JVM, where a device makes one a process:
 * forget the classroom SDK the last test's App set up, since its init() refuses a second call.
 */
fun endProcess() {
    CCInteractSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
