/*
 * Runs the app's launch path under Robolectric. launch() resolves the launcher intent from the
 * manifest, builds that activity, runs the main looper past the splash delay and returns the
 * intent of the next screen. With LazyApplication on, App is created only when getApplication is
 * first called, so the second test can write preferences and start the server before App reads
 * them. Each test ends by stopping any server and resetting process-wide state with endProcess.
 */
package com.jaltarel.ydwapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltarel.ydwapp.activitys.AgrementFirstActivity
import com.jaltarel.ydwapp.fragments.MainFragment
import com.jaltarel.ydwapp.views.galleryBanner.views.BannerViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** The app's start as the manifest joins it: App, then LoadingActivity, then the screen it opens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {
    /**
     * Set only by tests that need the server; null otherwise, so stop() skips it.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
        endProcess()
    }

    /** Starts the launcher activity and returns the screen it opens once its 2 s splash is over. */
    private fun launch(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        // Three seconds of simulated time, one more than the splash's two, so its delayed start of
        // the next screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Pops the oldest started intent; it is null if the splash started nothing, which would
        // make the callers' !! fail.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aFreshInstallOpensTheAgreement() {
        assertEquals(AgrementFirstActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun aStoredUserOpensTheHomeTabWithTheSeededBannersAndClasses() {
        // What an earlier run left in the app's preferences, written before App starts and reads them.
        val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.jaltarel.ydwapp-dataDir").toFile(), "shared_prefs")
        prefs.mkdirs()
        // A SharedPreferences XML file named jswApp, the file the app's other tests read with
        // SPUtils: isFirstUse is false and userInfo holds a JSON user whose quotes are escaped as
        // &quot;.
        File(prefs, "jswApp.xml").writeText("""<?xml version='1.0' encoding='utf-8' standalone='yes' ?>
            <map><boolean name="isFirstUse" value="false" />
            <string name="userInfo">{&quot;code&quot;:1,&quot;token&quot;:&quot;demo-token-1&quot;,&quot;user&quot;:{&quot;id&quot;:1,&quot;name&quot;:&quot;张同学&quot;}}</string></map>""")
        server = startServer()

        val next = launch()
        // The token proves App parsed the stored userInfo during start-up.
        assertEquals("demo-token-1", App.instance.userInfo!!.token)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // single throws unless exactly one fragment is visible, so this also checks that only the
        // home tab shows.
        val home = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(home is MainFragment)

        val banner = home.view!!.findViewById<BannerViewPager>(R.id.banner_gallery)
        // The course title appears only after the server's reply is shown, so the looper is run
        // until it is there.
        assertTrue(idleUntil { texts(home.view!!).contains("教师资格证笔试精讲班") })
        // The banner's first child is a ViewPager; three pages match the banners the server
        // returns.
        assertEquals(3, (banner.getChildAt(0) as android.support.v4.view.ViewPager).adapter!!.count)
    }

    /**
     * Depth-first texts of the visible TextViews; a hidden view hides its whole subtree.
     */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
