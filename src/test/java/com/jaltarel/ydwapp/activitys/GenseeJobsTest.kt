/*
 * Runs the Gensee replay and live-class flows under Robolectric against a local server started for
 * each test, with the seeded user signed in and sticky EventBus events cleared after each test.
 * Replays are reached from course rows and played in PlayerActivity. Before that, the platform
 * MediaPlayer shadow is told the file lasts ten minutes, and the shown times are then checked. The
 * download test first saves the replay, then plays it from the saved file. The live test enters
 * the room through PlayerOnLineActivityEx and acts for the teacher through Room.of, sending chat,
 * an answer, an invitation, a roll call and a close, then checks both the screen and what the room
 * received.
 */
package com.jaltarel.ydwapp.activitys

import android.app.AlertDialog
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gensee.player.Room
import com.google.gson.Gson
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.server.StandInServer
import vellador.zhixing.com.vellador.utils.SPUtils
import java.io.File
import java.time.Duration

/** The Gensee replay and live class, run from the rows that open them, through the Gensee stand-ins. */
@RunWith(RobolectricTestRunner::class)
class GenseeJobsTest {
    private lateinit var server: StandInServer
    /**
     * A getter, so each use reads the current application rather than one captured before the test
     * runner set it up.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        // Cleared here so a sticky event posted by one test is not delivered to activities built
        // in later tests.
        EventBus.getDefault().removeAllStickyEvents()
        endProcess()
    }

    private fun next() = shadowOf(app).nextStartedActivity

    /** Taps the row of [rv] that shows [text], once it shows. */
    private fun tapRow(rv: RecyclerView, text: String) {
        // After the wait, only the children currently laid out are searched, and the first one
        // showing the text is clicked, so the row must be on screen.
        assertTrue(idleUntil { texts(rv).contains(text) })
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    /** The platform player knows the served or saved file as a 10-minute video. */
    private fun tenMinutes(pathOrUrl: String) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pathOrUrl), ShadowMediaPlayer.MediaInfo(600000, 0))

    /**
     * 00:10:00 reflects the length given by tenMinutes; waiting for 00:00:03 requires the shown
     * position to move past the start.
     */
    private fun playsTenMinutes(player: PlayerActivity) {
        assertTrue(idleUntil { player.findViewById<TextView>(R.id.tv_endTime).text.toString() == "00:10:00" })
        assertTrue(idleUntil { player.findViewById<TextView>(R.id.tv_startTime).text.toString() == "00:00:03" })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's screen: the replays list below the class's live lessons
    fun aReplayOfTheClassPlays() {
        // The length is registered for the served URL before the player opens it, because the
        // shadow player needs media info for a source before that source is used.
        tenMinutes("http://localhost:${server.port()}/files/gs-vod-11.mp4")
        val mine = Robolectric.buildActivity(MyCourseActivity::class.java).setup().get()
        tapRow(mine.findViewById(R.id.rv_my_course), "小学综合素质免费课")
        // The course row's Intent opens the course details, whose replay row in turn starts the
        // player.
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java, next()).setup().get()
        tapRow(details.findViewById(R.id.rv_liveLesson1), "综合素质答疑回放")
        playsTenMinutes(Robolectric.buildActivity(PlayerActivity::class.java, next()).setup().get())
    }

    @Test
    fun aDownloadedReplayPlaysFromMyDownloads() {
        // Signed in as the login screens leave it: the user stored, the replay downloader started.
        SPUtils.setStringPreferences(app, "jswApp", "userInfo", Gson().toJson(App.instance.userInfo))
        App.instance.initDownloader()
        // Storage permissions are granted so the download can write its file.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The download screen reads its class from this sticky event, so the event is posted
        // before the screen is built.
        EventBus.getDefault().postSticky(MyCourseIdEvent().apply { classId = "4"; title = "小学综合素质免费课" })
        val screen = Robolectric.buildActivity(CourseDownloadActivity::class.java).setup().get()
        // Page 2 holds the replays fragment; single fails unless exactly one is attached.
        screen.findViewById<ViewPager>(R.id.vp_courseDetial).currentItem = 2
        val replays = screen.supportFragmentManager.fragments.filterIsInstance<com.jaltarel.ydwapp.fragments.CourseDownloadThreeFragment>().single()
        assertTrue(idleUntil { replays.view != null })
        tapRow(replays.view!!.findViewById(R.id.rv_liveLesson), "综合素质答疑回放")
        // tv_down starts downloading the row picked above.
        screen.findViewById<View>(R.id.tv_down).performClick()
        val db = DbHolder.getInstance(app)
        // Polls the download records of class list "1" until the gs-vod-11 entry reports
        // downloadStatus 46.
        assertTrue(idleUntil { db.getClassList("1").any { it.content == "gs-vod-11" && it.downloadStatus == 46 } })
        val file = File(ToolUtils.getDir(app, "1"), "gs-vod-11.mp4")
        // Expects 64 * 1024 = 65536 bytes in the file under the directory ToolUtils gives for "1".
        assertEquals(64 * 1024L, file.length())
        // The saved path is registered as well, since playing from downloads uses the file and not
        // the URL.
        tenMinutes(file.absolutePath)

        val downloads = Robolectric.buildActivity(MyDownLoadActivity::class.java).setup().get()
        tapRow(downloads.findViewById(R.id.rv_downloadCourse), "小学综合素质免费课")
        val hours = Robolectric.buildActivity(DownLoadClassHourActivity::class.java, next()).setup().get()
        tapRow(hours.findViewById(R.id.rv_classHour), "综合素质答疑回放")
        val player = Robolectric.buildActivity(PlayerActivity::class.java, next()).setup().get()
        playsTenMinutes(player)

        // Played to the end, the replay starts over from the saved file on the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        // After ten minutes of main-looper time the player has reached the end, and its position
        // reads 00:00:00.
        assertEquals("00:00:00", player.findViewById<TextView>(R.id.tv_startTime).text.toString())
        player.findViewById<View>(R.id.iv_play).performClick()
        playsTenMinutes(player)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's screen: room for the chat and Q&A lists under the video
    fun todaysLiveClassTakesChatQuestionsAnInvitationAndARollCall() {
        val today = Robolectric.buildActivity(TodayCourseActivity::class.java).setup().get()
        tapRow(today.findViewById(R.id.rv_course), "综合素质直播答疑")
        // Waits for the start, because the live Intent is only started once the row's click has
        // been handled.
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val live = Robolectric.buildActivity(PlayerOnLineActivityEx::class.java, next()).setup().get()
        assertTrue(idleUntil { texts(live.window.decorView).contains("已进入直播间") })
        // The handle through which the test acts as the teacher and reads what the room received.
        val room = Room.of("gs-live-12")

        val chat = live.mChatFragment!!.view!!
        chat.findViewById<EditText>(R.id.edittalking).setText("老师好")
        chat.findViewById<View>(R.id.tv_send).performClick()
        room.chat("王老师", "同学们好")
        // Both lines must show, the user's own and the teacher's, each prefixed with its sender's
        // name.
        assertTrue(idleUntil { texts(chat).containsAll(listOf("张同学：老师好", "王老师：同学们好")) })

        val qa = live.mQaFragment!!.view!!
        qa.findViewById<EditText>(R.id.edittalking).setText("什么是素质教育？")
        qa.findViewById<View>(R.id.tv_send).performClick()
        // The question sent from the screen is checked on the room side, as the only question
        // there.
        assertTrue(idleUntil { room.questions.map { it.question } == listOf("什么是素质教育？") })
        room.answer("王老师", "面向全体学生的教育")
        assertTrue(idleUntil { texts(qa).contains("面向全体学生的教育") })

        // A camera invitation accepted shows the user's own preview, which its close button hides.
        room.invite(2, true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting the invitation dialog should make the local video group visible.
        val own = live.findViewById<View>(R.id.locVideoGroup)
        assertTrue(idleUntil { own.visibility == View.VISIBLE })
        own.findViewById<View>(R.id.btnCloseLocalVideo).performClick()
        // The close button hides the group at once, without idling.
        assertEquals(View.GONE, own.visibility)

        room.rollCall(30)
        // isShowing matters because the latest dialog may still be the invitation's, which is
        // already dismissed.
        assertTrue(idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "本次签到成功" })

        // The teacher closes the class: a message sent after that is not taken.
        room.close()
        chat.findViewById<EditText>(R.id.edittalking).setText("下课了吗")
        chat.findViewById<View>(R.id.tv_send).performClick()
        // One idle lets the send be handled before the room is checked for never having taken the
        // message.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(room.chats.none { it.content == "下课了吗" })
    }
}
