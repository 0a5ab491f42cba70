/*
 * Prints the screens the app opens on start. dump() starts the launcher activity, runs the main
 * looper for 3 s, prints the visible texts of its window, then repeats for whatever activity it
 * started, stopping when none was started or after five screens. main() first starts a local
 * server on a free port and points the app's and the classroom SDK's server settings at it, then
 * runs dump through JUnit so the Robolectric runner applies.
 */
package com.jaltarel.ydwapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start (not a test: surefire skips the name). `main` starts the stand-in server, points
 * the app at it, starts the launcher activity from the manifest under Robolectric, and follows the
 * screens it opens, printing each one's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenDump {
    @Test
    fun dump() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        // screens++ < 5 tests the count before adding one, so at most five screens are built; a
        // null intent ends the walk early.
        while (intent != null && screens++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Long enough for the 2 s splash delay to fire and for quick server replies to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            println("== ${cls.name}")
            print(activity.window.decorView, 1)
            // Pops the next started intent, or null when this screen started nothing.
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun print(v: View, depth: Int) {
        // Hidden views are skipped with all their children.
        if (v.visibility != View.VISIBLE) return
        // Empty texts are skipped; each depth level adds two spaces of indent.
        if (v is TextView && v.text.isNotEmpty()) println("  ".repeat(depth) + v.javaClass.simpleName + ": " + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Port 0 lets the server pick a free port.
            val server = StandInServer.start(0)
            System.setProperty("ydwapp.baseUrl", "http://localhost:${server.port()}/")
            System.setProperty("sskt.server", "http://localhost:${server.port()}/")
            // runClasses honours @RunWith, so dump runs under Robolectric, in this same JVM as the
            // server.
            val result = JUnitCore.runClasses(ScreenDump::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            // Exit code 0 when the run succeeded, 1 when any failure was printed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
