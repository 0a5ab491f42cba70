package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.google.gson.Gson
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.CourseRemindBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.ReplayActivity
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.server.StandInServer
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** CC live classes and replays, run from the rows and popups that open them, through the CC stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CcLiveJobsTest {
    private lateinit var server: StandInServer
    /**
     * The default zone is captured before setup changes it, so teardown can put it back;
     * TimeZone.setDefault is JVM-wide and would otherwise carry into later tests.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // The device's clock at 21 o'clock, inside the seed's CC live lesson (today from 20:00).
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // The offset makes the UTC hour plus the offset equal 45, which is 21 modulo 24. At 10 UTC
        // it is (45 - 10) % 24 = 11, giving GMT+11 and 21:xx local time. At 23 UTC it is 22,
        // giving 21:xx on the next local day. Minutes are untouched, so local time falls between
        // 21:00 and 21:59.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (45 - hour) % 24))
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        endProcess()
        // Reset to false so the next test starts with the static flag as a fresh process would
        // have it.
        Constant.isPlaying = false
        TimeZone.setDefault(zone)
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * A RecyclerView contributes its direct children without descending further, any other
     * ViewGroup is searched recursively, and plain views add nothing. Every RecyclerView under v
     * therefore adds its rows.
     */
    private fun rows(v: View): List<View> = when (v) {
        is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }
        is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list row under [v] that shows [text], once it is there. */
    private fun row(v: View, text: String): View {
        // The text is awaited first because the row search below does not retry.
        assertTrue(idleUntil { texts(v).contains(text) })
        // first throws if the text appears under v but in no list row, for example in a view
        // outside any RecyclerView.
        return rows(v).first { texts(it).contains(text) }
    }

    private fun started(): Intent {
        // peek leaves the Intent queued; the nextStartedActivity read below then removes it, so a
        // later call sees only newer starts.
        assertTrue(idleUntil { shadowOf(app()).peekNextStartedActivity() != null })
        return shadowOf(app()).nextStartedActivity
    }

    /**
     * The cast selects putExtra's Parcelable overload and stores the bean under "data"; the
     * activity is fully set up before it is returned.
     */
    private fun reminder(data: CourseRemindBean) =
        Robolectric.buildActivity(CourseRemindActivity::class.java, Intent().putExtra("data", data as Parcelable)).setup().get()

    private fun classDetails(): CourseDetailsActivity {
        // Posted sticky, so the event is still held when the details screen is built on the next
        // line; the download test posts the same class id and title.
        EventBus.getDefault().postSticky(MyCourseIdEvent().apply { classId = "1"; title = "教师资格证笔试精讲班" })
        return Robolectric.buildActivity(CourseDetailsActivity::class.java).setup().get()
    }

    @Test
    fun theLessonReminderEntersALiveCcLessonsRoom() {
        // Fetches today's reminder data with the signed-in user's token, so the popup gets the
        // bean the server serves; body()!! fails the test on an empty body.
        val today = HttpUtils.getApiManager().getClassCourseLesVo(mapOf("token" to App.instance.userInfo!!.token)).execute().body()!!
        val screen = reminder(today)
        row(screen.findViewById(R.id.courseRv), "教育法律法规直播课").findViewById<View>(R.id.goTv).performClick()
        val room = started()
        assertEquals(LivePlayDocActivity::class.java.name, room.component!!.className)
        // The clicked row passes lesson id 3 to the room, the same number as in the served file
        // name registered next.
        assertEquals(3, room.getIntExtra("courseId", 0))
        // The room plays its stream, which the stand-in server serves.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:${server.port()}/files/room-3.mp4"), ShadowMediaPlayer.MediaInfo(5400000, 0))
        val live = Robolectric.buildActivity(LivePlayDocActivity::class.java, room).setup().get()
        // A currentPosition of at least 1000 ms means the player has advanced one full second of
        // playback.
        assertTrue(idleUntil { live.player!!.currentPosition >= 1000 })
    }

    @Test
    fun theClassDetailsOpenACcReplay() {
        row(classDetails().findViewById(R.id.rv_liveLesson1), "教育基础知识回放").performClick()
        val replay = started()
        assertEquals(ReplayPlayDocActivity::class.java.name, replay.component!!.className)
        assertEquals(4, replay.getIntExtra("courseId", 0))
        // The record's video (the lesson's served file) plays, pauses and seeks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:${server.port()}/files/replay-4.mp4"), ShadowMediaPlayer.MediaInfo(3600000, 0))
        val screen = Robolectric.buildActivity(ReplayPlayDocActivity::class.java, replay).setup().get()
        val time = screen.findViewById<TextView>(R.id.replay_current_time)
        // Comparing HH:mm:ss strings works because they are fixed-width and zero-padded. As text,
        // "00:00:02" >= "00:00:01" just as in time, while "00:00:00" is not.
        assertTrue(idleUntil { time.text.toString() >= "00:00:01" })
        screen.findViewById<View>(R.id.replay_play_icon).performClick()
        // The clock is read right after the pausing tap; the five seconds of looper time that
        // follow must leave it unchanged.
        val paused = time.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(paused, time.text.toString())
        val bar = screen.findViewById<SeekBar>(R.id.replay_progressbar)
        // Reproduces a drag through the bar's own listener: start tracking, set progress to
        // 1,800,000, stop tracking. Against the 3,600,000 ms file this is the 30-minute mark, so
        // once play resumes the clock must pass 00:30:01.
        shadowOf(bar).onSeekBarChangeListener.apply { onStartTrackingTouch(bar); bar.progress = 1800000; onStopTrackingTouch(bar) }
        screen.findViewById<View>(R.id.replay_play_icon).performClick()
        assertTrue(idleUntil { time.text.toString() >= "00:30:01" })
    }

    @Test
    fun aDownloadedCcReplayIsUnzippedAndPlays() {
        EventBus.getDefault().postSticky(MyCourseIdEvent().apply { classId = "1"; title = "教师资格证笔试精讲班" })
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(CourseDownloadActivity::class.java).setup().get()
        val pages = screen.findViewById<ViewPager>(R.id.vp_courseDetial)
        // Switches to the third page, index 2, whose rows the next line searches.
        pages.currentItem = 2
        row(pages, "教育基础知识回放").performClick()
        screen.findViewById<View>(R.id.tv_down).performClick()
        val url = "http://localhost:${server.port()}/files/replay-4.zip"
        // Passes once the download database holds, for class "1", an entry with the served zip URL
        // and status 46. After that, the archive's video is expected at the path below.
        assertTrue(idleUntil { DbHolder.getInstance(screen).getClassList("1").any { it.downloadUrl == url && it.downloadStatus == 46 } })

        val mine = Robolectric.buildActivity(MyDownLoadActivity::class.java).setup().get()
        row(mine.findViewById(R.id.rv_downloadCourse), "教师资格证笔试精讲班").performClick()
        val hours = Robolectric.buildActivity(DownLoadClassHourActivity::class.java, started()).setup().get()
        // The video is registered by its absolute local path, because the downloaded replay is
        // played from this file and not from the server URL.
        val video = File(screen.getExternalFilesDir(null), "download/1/replay-4/replay-4.mp4")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.absolutePath), ShadowMediaPlayer.MediaInfo(3600000, 0))
        row(hours.findViewById(R.id.rv_classHour), "教育基础知识回放").performClick()
        val replay = Robolectric.buildActivity(ReplayActivity::class.java, started()).setup().get()
        // File.length() is 0 for a missing file, so this also proves the archive was unpacked.
        assertTrue(video.length() > 0)
        assertTrue(idleUntil { replay.findViewById<TextView>(R.id.replay_current_time).text.toString() >= "00:00:01" })
        // The 3,600,000 ms duration from the registered MediaInfo is shown as 01:00:00.
        assertEquals("01:00:00", replay.findViewById<TextView>(R.id.replay_duration).text.toString())
    }

    @Test
    fun theLessonReminderShowsItsWaitDialogForAClassroomLesson() {
        // Builds a one-lesson reminder locally instead of fetching one: type "20", a start time of
        // now and an invalid date one hour later. The map is turned into JSON and parsed back, so
        // Gson fills CourseRemindBean as it would from a response.
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val lesson = mapOf("id" to 3, "type" to "20", "title" to "互动课堂", "roomId" to "r1", "userId" to "u1",
            "startTime" to f.format(Date()), "invalidDate" to f.format(Date(System.currentTimeMillis() + 3600000)),
            "studentJoinUrl" to "http://localhost/class?roomid=r1&userid=u1")
        val data = Gson().fromJson(Gson().toJson(mapOf("code" to "1", "num" to 1, "list" to listOf(mapOf("className" to "互动班", "courseLesperiod" to lesson)))), CourseRemindBean::class.java)
        row(reminder(data).findViewById(R.id.courseRv), "互动课堂").findViewById<View>(R.id.goTv).performClick()
        // The last dialog shown after the click must be a CustomWaitDialog.
        assertTrue(ShadowDialog.getLatestDialog() is CustomWaitDialog)
    }
}
