/*
 * Drives the class-details, paper, lesson and player screens under Robolectric, each test signed
 * in as the seeded user against a local HTTP server that start creates. Every test builds an
 * activity from an Intent, waits with idleUntil until server replies fill its views, taps a view,
 * and follows navigation by reading the intent the tap started from the application shadow. That
 * intent is then replayed as the next activity, so extras flow from screen to screen as in the
 * app. State shared across tests is reset in stop: sticky EventBus events, the server and
 * endProcess.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import cn.jzvd.JZMediaManager
import cn.jzvd.JZMediaSystem
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.fragments.BottomDialogNewFragment
import com.jaltarel.ydwapp.fragments.CourseDescriptionFragment
import com.jaltarel.ydwapp.fragments.CourseTasksFragment
import com.jaltarel.ydwapp.fragments.LiveLessonFourFragment
import com.jaltarel.ydwapp.fragments.ModuleItemFragment
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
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
import java.time.Duration

/** Class details, papers and the players, run from their screens against the stand-in server with the seeded user signed in. */
@RunWith(RobolectricTestRunner::class)
class AppFaultsATest {
    /**
     * Set in start before every test; the player tests read its port to build lesson URLs.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        // EventBus.getDefault is a process-wide singleton, so without this the sticky class id
        // posted by classDetails would still be delivered to screens in later tests.
        EventBus.getDefault().removeAllStickyEvents()
        server.stop()
        endProcess()
    }

    /**
     * Pre-order walk of the tree: a layout holding two TextViews gives [layout, first, second].
     * Leaves give a one-item list.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Removes and returns the oldest recorded started intent, or null when nothing was started, so
     * callers' component!! fails if a tap opened no screen.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The class details, as My courses opens them for class 1. */
    private fun classDetails(): CourseDetailsActivity {
        // Posted sticky before the activity is built, so the event is already waiting whenever the
        // activity registers during setup.
        EventBus.getDefault().postSticky(MyCourseIdEvent().apply { classId = "1"; title = "教师资格证笔试精讲班" })
        return Robolectric.buildActivity(CourseDetailsActivity::class.java).setup().get()
    }

    @Test
    fun theClassDetailsDownloadIconOpensTheDownloads() {
        classDetails().findViewById<View>(R.id.ll_right).performClick()
        assertEquals(CourseDownloadActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun anInClassExerciseBankListsItsPapers() {
        val details = classDetails()
        // Index 2 is the third tab, the page that LiveLessonFourFragment fills.
        details.findViewById<ViewPager>(R.id.vp_courseDetial).currentItem = 2
        // A lambda so the fragment and list are found again on each call rather than captured
        // once; single() fails if there is not exactly one such fragment.
        val banks = { details.supportFragmentManager.fragments.filterIsInstance<LiveLessonFourFragment>().single().view!!.findViewById<RecyclerView>(R.id.rv_liveLesson) }
        assertTrue(idleUntil { texts(banks()).contains("综合素质题库") })
        banks().getChildAt(0).performClick()
        val bank = next()
        assertEquals(JobListActivity::class.java.name, bank.component!!.className)
        // The recorded intent is replayed unchanged, so the bank row's extras are what
        // JobListActivity loads its papers from.
        val papers = Robolectric.buildActivity(JobListActivity::class.java, bank).setup().get()
        assertTrue(idleUntil { texts(papers.findViewById(R.id.rv_moduleConnectionDetails)).contains("职业理念课后作业") })
    }

    @Test
    fun theAnswerCardJumpsBackToAQuestionWhosePageWasTakenDown() {
        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, Intent()
                .putExtra("examPaperId", "1").putExtra("optStatus", "1")).setup().get()
        val pager = details.findViewById<ViewPager>(R.id.vp_module)
        // Three questions must be paged in before the test can move to the last one.
        assertTrue(idleUntil { pager.adapter?.count == 3 })
        pager.setCurrentItem(2, false) // swiped to the last question: the first one's page is taken down
        details.findViewById<View>(R.id.ll_right).performClick()
        // Records both the intent and its request code; receiveResult later matches on this same
        // intent to deliver the answer card's result.
        val card = shadowOf(details).nextStartedActivityForResult
        val jump = Robolectric.buildActivity(AnswerCardActivity::class.java, card.intent).setup().get()
        val cells = jump.findViewById<RecyclerView>(R.id.rv_card)
        assertTrue(idleUntil { cells.findViewHolderForAdapterPosition(0) != null })
        cells.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Hands the card's result code and intent back to the details screen, as the system would
        // when the card finishes.
        shadowOf(details).receiveResult(card.intent, shadowOf(jump).resultCode, shadowOf(jump).resultIntent)
        // Selects the page for question 0 by its "pos" argument; view is null until the pager has
        // rebuilt that page, hence the safe calls.
        val options = { details.supportFragmentManager.fragments.filterIsInstance<ModuleItemFragment>()
                .single { it.arguments!!.getInt("pos") == 0 }.view?.findViewById<RecyclerView>(R.id.rv_answer) }
        assertTrue(idleUntil { options()?.findViewHolderForAdapterPosition(3) != null })
        // Position 3 is the fourth option row.
        options()!!.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // D: a single choice moves on
        // Moving on to item 1 shows both that the jump landed on question 0 and that the rebuilt
        // page's tap handling reaches the pager.
        assertTrue(idleUntil { pager.currentItem == 1 })
    }

    @Test
    fun theIntroductionShowsWhenTheClassArrivesBeforeThePages() {
        // Only create() is run, so the class reply can fill the title before start, postCreate and
        // resume bring up the description page.
        val screen = Robolectric.buildActivity(TeacherCertificationDetailsActivity::class.java,
                Intent().putExtra("courseId", 1).putExtra("courseType", "pay")).create()
        assertTrue(idleUntil { screen.get().findViewById<TextView>(R.id.tv_course_title).text.toString() == "教师资格证笔试精讲班" })
        screen.start().postCreate(null).resume().visible()
        // lastLoadDataWithBaseURL records the most recent loadDataWithBaseURL call on this
        // WebView, showing the description reached the page even though the reply came first.
        val web = screen.get().supportFragmentManager.fragments.filterIsInstance<CourseDescriptionFragment>().single().view!!.findViewById<WebView>(R.id.web_description)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("覆盖综合素质与教育教学知识与能力"))
    }

    /** The speeds each label of the player's "更多" panel sets, from 2x down. */
    private fun speeds(player: Activity): List<Float> {
        // Falls back to the second view id so the same helper serves both player activities.
        val view = player.findViewById<AliyunVodPlayerView>(R.id.video_player_view) ?: player.findViewById(R.id.video_player_lesson)
        // Each label reopens the panel by tapping the expand control, then picks the label in the
        // newest dialog and reads currentSpeed; the label order yields [2, 1.5, 1.25, 1].
        return listOf("2倍", "1.5倍", "1.25倍", "正常").map { label ->
            views(view).filterIsInstance<TextView>().single { it.text.toString() == "更多" }.performClick()
            // getLatestDialog is the most recently shown dialog, so the panel must be shown as a
            // Dialog; single() fails if the label appears zero or several times.
            views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().single { it.text.toString() == label }.performClick()
            view.currentSpeed
        }
    }

    @Test
    fun thePlayersSpeedButtonsSetTheSpeedTheyName() {
        val lesson = Intent().putExtra("play_path", "http://localhost:${server.port()}/files/lesson-1.mp4").putExtra("title", "职业理念导学")
        assertEquals(listOf(2f, 1.5f, 1.25f, 1f), speeds(Robolectric.buildActivity(AliPlayerMovieActivity::class.java, lesson).setup().get()))
        assertEquals(listOf(2f, 1.5f, 1.25f, 1f), speeds(Robolectric.buildActivity(VideoPlayerListActivity::class.java, lesson).setup().get()))
    }

    @Test
    fun aRecordedLessonReopensWhereItStopped() {
        // An earlier visit stopped lesson 7 at 5 minutes; the player saves seconds.
        HttpUtils.getApiManager().saveLesperiodRecord(mapOf("token" to App.instance.userInfo!!.token, "lesperiodId" to "7", "record" to "300")).execute()
        // Class 4, whose lessons include lesson 7 recorded above.
        val details = Robolectric.buildActivity(TeacherCertificationDetailsActivity::class.java,
                Intent().putExtra("courseId", 4).putExtra("courseType", "pay")).setup().get()
        // Waits until the buy button shows the label whose tap switches to the lessons tab.
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.tv_buy).text.toString() == "去学习" })
        details.findViewById<View>(R.id.tv_buy).performClick() // to the lessons tab
        val tasks = details.supportFragmentManager.fragments.filterIsInstance<CourseTasksFragment>().single()
        val courses = tasks.view!!.findViewById<RecyclerView>(R.id.rv_courseTasks)
        assertTrue(idleUntil { texts(courses).contains("综合素质入门") })
        courses.getChildAt(0).performClick()
        // Each safe call yields null until the sheet fragment, its dialog and its window exist.
        val sheet = { (tasks.childFragmentManager.findFragmentByTag("fragmentCourseTask") as BottomDialogNewFragment?)?.dialog?.window?.decorView }
        assertTrue(idleUntil { sheet()?.let { texts(it).contains("综合素质怎么学") } == true })
        Thread.sleep(1000) // the double-tap guard
        // Climbs parents from the lesson title until reaching the view whose parent is a
        // RecyclerView, that is the row; first() throws if no such ancestor exists.
        val row = generateSequence(views(sheet()!!).filterIsInstance<TextView>().single { it.text.toString() == "综合素质怎么学" } as View) { it.parent as? View }
                .first { (it.parent as? View) is RecyclerView }
        row.performClick()
        val player = Robolectric.buildActivity(AliPlayerMovieActivity::class.java, next()).setup().get()
        // The record of 300 seconds becomes a position of 300 × 1000 = 300000 milliseconds.
        assertEquals(300000, player.findViewById<AliyunVodPlayerView>(R.id.video_player_view).currentPosition)
    }

    @Test
    fun theEndOfALessonAsksForTheSurvey() {
        val url = "http://localhost:${server.port()}/files/lesson-1.mp4"
        // MediaInfo(3000, 0) gives this URL a 3000 ms duration and no preparation delay, so the
        // lesson reaches its end quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        Robolectric.buildActivity(PlayMovieActivity::class.java, Intent().putExtra("play_path", url).putExtra("title", "职业理念导学")
                .putExtra("courseId", 1).putExtra("classId", "1").putExtra("type", 1)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the player starts
        // The player's surface, as a device's TextureView reports it: the engine then prepares on its own thread.
        JZMediaManager.savedSurfaceTexture = null
        JZMediaManager.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        val engine = JZMediaManager.instance().jzMediaInterface as JZMediaSystem
        // Polls at most 500 × 10 ms = 5 s for the engine's own thread to create its MediaPlayer;
        // the loop does not fail if it never appears.
        for (i in 0 until 500) if (engine.mediaPlayer == null) Thread.sleep(10)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The survey popup appears once playback of the 3-second lesson ends.
        assertTrue(idleUntil { app.latestPopupWindow?.isShowing == true })
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btn_toAsk).performClick()
        assertEquals(SurveyActivity::class.java.name, next().component!!.className)
    }
}
