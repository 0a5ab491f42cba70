/*
 * Robolectric tests of the learning screens: messages, a class's details and lessons, bookmarks,
 * the live waiting room, the lesson calendar, and downloads and PDFs. In start, each test gets its
 * own server and the seeded user is signed in; stop shuts the server before endProcess. A test
 * drives a screen by clicks, takes the next screen from the Intent the application shadow recorded
 * and builds it with Robolectric. It then checks the outcome either in the views or by asking the
 * server directly through HttpUtils. Every wait here is an idleUntil inside assertTrue, so a
 * condition that never comes true fails the test.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The learning screens' jobs, run from the screens against the stand-in server with the seeded user signed in. */
@RunWith(RobolectricTestRunner::class)
class LearnJobsTest {
    /**
     * Replaced in start for every test; its port builds the file URLs in the download tests.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer()
        // In every test, sign-in follows the server start, so each screen is built with the user
        // signed in.
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        endProcess()
    }

    /**
     * Pops the next Intent the application shadow recorded; with its platform type, a missing
     * Intent comes back as null and fails only where it is used.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The user's messages on the server, unread ones only if [unread]. */
    private fun messages(unread: Boolean) = HttpUtils.getApiManager().listAllInboxMsg(HttpUtils.getBody(
        mapOf("currPage" to "1", "pageSize" to "10") + if (unread) mapOf("readStatus" to "0") else emptyMap()))
        .execute().body()!!.result.list

    /**
     * Waits until the list's texts hold [text], then returns the one attached row whose tv_message
     * matches it exactly; single() fails on no match or on duplicates, and rows not attached to
     * the list are not searched.
     */
    private fun messageRow(screen: MessageActivity, text: String): TextView {
        val rv = screen.findViewById<RecyclerView>(R.id.rv_message)
        assertTrue(idleUntil { texts(rv).contains(text) })
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_message) }.single { it.text.toString() == text }
    }

    @Test
    fun aTapOnAnUnreadMessageMarksItRead() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        // Tapping the row is the whole action; the check is made on the server, not on the screen.
        messageRow(screen, "您报名的教育法律法规直播课今晚20:00开课。").performClick()
        // Passes once the server reports no unread message left.
        assertTrue(idleUntil { messages(true).isEmpty() })
    }

    @Test
    fun allReadMarksEveryMessageAndALongPressDeletesOne() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        messageRow(screen, "您报名的教育法律法规直播课今晚20:00开课。")
        // tv_right marks every message read at once.
        screen.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(idleUntil { messages(true).isEmpty() })

        // The long press opens a popup window, and the delete action clicked next is that popup's
        // content view itself.
        messageRow(screen, "您的订单已支付成功。").performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.performClick()
        // The server must keep exactly the other message, as a one-item list.
        assertTrue(idleUntil { messages(false).map { it.content } == listOf("您报名的教育法律法规直播课今晚20:00开课。") })
        // The deleted row must also leave the screen's list.
        assertTrue(idleUntil { !texts(screen.findViewById(R.id.rv_message)).contains("您的订单已支付成功。") })
    }

    @Test
    fun aClassOpensItsDetailsAChapterItsLessonsAndALessonsEndItsSurvey() {
        val mine = Robolectric.buildActivity(MyCourseActivity::class.java).setup().get()
        val rv = mine.findViewById<RecyclerView>(R.id.rv_my_course)
        assertTrue(idleUntil { texts(rv).contains("教师资格证笔试精讲班") })
        // The first row of the list opens the class.
        rv.getChildAt(0).performClick()
        // Built from the Intent that the row's click recorded.
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java, next()).setup().get()
        assertEquals("教师资格证笔试精讲班", details.findViewById<TextView>(R.id.tv_title).text.toString())
        val pages = details.findViewById<View>(R.id.vp_courseDetial)
        // The pager's pages fill from the server, so the wait covers both lesson titles.
        assertTrue(idleUntil { texts(pages).containsAll(listOf("教育法律法规直播课", "综合素质精讲")) })

        // A chapter of the recorded-lessons tab opens with its lessons.
        val courses = details.findViewById<android.widget.ExpandableListView>(R.id.expand_liveLesson)
        // Once group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, which is the chapter clicked next.
        courses.expandGroup(0)
        courses.performItemClick(null, 1, 0)
        // The chapter screen is built from the Intent that the child click recorded.
        val chapter = Robolectric.buildActivity(CourseLessonsDetailActivity::class.java, next()).setup().get()
        assertTrue(idleUntil { texts(chapter.findViewById(R.id.vp_lessonDetial)).containsAll(listOf("职业理念导学", "学生观与教师观")) })

        // Lesson 1 played to its end in the playlist player asks for its survey.
        val lessons = chapter.findViewById<RecyclerView>(R.id.rv_listLesson)
        (0 until lessons.childCount).map { lessons.getChildAt(it) }.first { texts(it).contains("职业理念导学") }.performClick()
        // The player is built from the Intent recorded by the click on the first lesson's row.
        val player = Robolectric.buildActivity(VideoPlayerListActivity::class.java, next()).setup().get()
        // The player's direct children, searched next for its single VideoView.
        val video = player.findViewById<ViewGroup>(R.id.video_player_lesson).let { v -> (0 until v.childCount).map { v.getChildAt(it) } }
        // Calls the completion listener held by the VideoView's shadow, as the end of playback
        // would, with null for the MediaPlayer argument.
        shadowOf(video.filterIsInstance<VideoView>().single()).onCompletionListener.onCompletion(null)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The survey prompt is a popup window, and the test waits until it shows.
        assertTrue(idleUntil { app.latestPopupWindow?.isShowing == true })
        // btn_toAsk in that popup starts the survey.
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btn_toAsk).performClick()
        val survey = next()
        assertEquals(SurveyActivity::class.java.name, survey.component!!.className)
        // The survey carries the class's id "1" as a string extra.
        assertEquals("1", survey.getStringExtra("courseId"))
    }

    @Test
    fun aBookmarkOpensThePlayerWhereItWasSet() {
        val screen = Robolectric.buildActivity(BookMarkActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.rv_bookmark)
        // Waits until the bookmark's saved position shows as 00:05:00.
        assertTrue(idleUntil { texts(rv).contains("观看至 00:05:00") })
        // The click goes to layout_content_book inside the first row.
        rv.getChildAt(0).findViewById<View>(R.id.layout_content_book).performClick()
        val player = next()
        assertEquals(VideoPlayerListActivity::class.java.name, player.component!!.className)
        // The player gets the lesson's file path on the server.
        assertTrue(player.getStringExtra("play_path")!!.endsWith("/files/lesson-1.mp4"))
        // The saved position in milliseconds: 5 minutes × 60 s × 1000 ms = 300000.
        assertEquals(300000L, player.getLongExtra("record", 0))
    }

    /**
     * Reads the bookmarks back through the tags endpoint, with no name filter, page 1 and up to
     * ten rows, mapped to their names; body()!! throws if the reply has no body.
     */
    private fun tags() = HttpUtils.getApiManager().getListCourseTags(mapOf("tagName" to "", "page" to "1", "rows" to "10")).execute().body()!!.rows.map { it.tagName }

    @Test
    fun thePlayerSetsABookmarkAndTheBookmarkListDeletesOne() {
        val marks = Robolectric.buildActivity(BookMarkActivity::class.java).setup().get()
        val rv = marks.findViewById<RecyclerView>(R.id.rv_bookmark)
        // The seeded bookmark must show before its row is used.
        assertTrue(idleUntil { texts(rv).contains("书签名称：重点：教育观") })
        rv.getChildAt(0).findViewById<View>(R.id.layout_content_book).performClick()
        val player = Robolectric.buildActivity(VideoPlayerListActivity::class.java, next()).setup().get()
        // tv_book_mark opens the popup window in which a name is typed.
        player.findViewById<View>(R.id.tv_book_mark).performClick()
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // A name made only of spaces counts as no name.
        window.findViewById<EditText>(R.id.et_bookmark).setText("  ")
        window.findViewById<View>(R.id.btn_send).performClick()
        // The blank name is refused with a toast.
        assertEquals("请输入书签名称", ShadowToast.getTextOfLatestToast())
        window.findViewById<EditText>(R.id.et_bookmark).setText("复习")
        window.findViewById<View>(R.id.btn_send).performClick()
        // The named bookmark reaches the server.
        assertTrue(idleUntil { tags().contains("复习") })

        // This long press is on the first screen's list; the row pressed is the seeded bookmark,
        // since afterwards only the new one may remain.
        rv.getChildAt(0).findViewById<View>(R.id.layout_content_book).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_sure).performClick()
        // Only the bookmark set in the player may remain.
        assertTrue(idleUntil { tags() == listOf("复习") })
    }

    /**
     * Opens the waiting room for a live lesson starting [minutesAhead] minutes from now; 5 gives a
     * start 5 × 60000 = 300000 ms ahead. courseId is put as an Int, not a String.
     */
    private fun waitingRoom(minutesAhead: Long) = Robolectric.buildActivity(WaitPlayingActivity::class.java, android.content.Intent()
        .putExtra("title", "教育法律法规直播课").putExtra("classType", "1").putExtra("courseId", 1)
        .putExtra("startTime", System.currentTimeMillis() + minutesAhead * 60000)).setup().get()

    @Test
    fun theWaitingRoomLetsTheUserInOnlyInTheLastTenMinutes() {
        // With the start an hour ahead, the play button is disabled.
        assertTrue(!waitingRoom(60).findViewById<View>(R.id.tv_play).isEnabled)

        // Five minutes ahead falls inside the last ten minutes.
        val room = waitingRoom(5)
        room.findViewById<View>(R.id.tv_play).performClick()
        val live = next()
        // Entering starts the live screen.
        assertEquals(com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity::class.java.name, live.component!!.className)
        // Read back as an Int, matching the Int that waitingRoom put in.
        assertEquals(1, live.getIntExtra("courseId", 0))
        // The waiting room finishes itself once the live screen is started.
        assertTrue(room.isFinishing)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a phone's screen: the month grid above the day's lessons
    fun todaysLessonsShowUnderTheCalendarAndAPickedDayShowsItsOwn() {
        val screen = Robolectric.buildActivity(TodayCourseActivity::class.java).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.rv_calendar)
        // This view holds the picked day's lessons, under the grid.
        val status = screen.findViewById<View>(R.id.ll_loadingLayout)
        val todays = listOf("教育法律法规直播课", "综合素质互动课堂", "综合素质直播答疑")
        // A view's top on screen: the y half of getLocationOnScreen.
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        // Cells with no text are left out, so only numbered days count.
        val days = { (0 until grid.childCount).map { grid.getChildAt(it) }.filter { texts(it).isNotEmpty() } }
        // A day has lessons when its calendar_red marker is visible.
        val marked = { cell: View -> cell.findViewById<View>(R.id.calendar_red).visibility == View.VISIBLE }
        // Taps the first day of the month shown that [pick] takes (its number, whether it has lessons), once lessons are marked.
        val tapDay = { pick: (Int, Boolean) -> Boolean ->
            assertTrue(idleUntil { days().any(marked) })
            days().first { pick(texts(it)[0].toInt(), marked(it)) }.findViewById<View>(R.id.calendar_item_tv_day).performClick()
        }
        // All three of today's lessons must show before the grid is checked.
        assertTrue(idleUntil { texts(status).containsAll(todays) })
        // Every day of the month on the screen, above the list.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days().size)
        // In a 30-day month getActualMaximum gives 30, so the check above needs exactly 30 cells
        // with text; here the grid must end above the lesson list's top, and the list must end
        // within the window's height.
        assertTrue(top(grid) + grid.height <= top(status) && top(status) + status.height <= screen.window.decorView.height)

        // Yesterday (in last month's grid on the 1st) lists its replay; a day without lessons says so under the grid.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Adding -1 day wraps the month: on the 1st of a month that follows a 31-day one,
        // yesterday is 31.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.get(Calendar.DAY_OF_MONTH)
        // On the 1st, yesterday sits in last month's grid, so the grid is turned back first.
        if (today == 1) screen.findViewById<View>(R.id.iv_lastMonth).performClick()
        // tapDay reads each cell's first text as its day number and taps its calendar_item_tv_day;
        // here it picks yesterday, which must be marked with lessons.
        tapDay { n, lessons -> n == yesterday && lessons }
        // The replay shows and today's first lesson is gone, so the list has changed to the picked
        // day.
        assertTrue(idleUntil { texts(status).contains("综合素质答疑回放") && !texts(status).contains(todays[0]) })
        // Picks the first day in the grid that has no marker.
        tapDay { _, lessons -> !lessons }
        assertTrue(idleUntil { texts(status).contains("今日暂无课程") })
        // On the 1st, the grid returns to this month before today is tapped.
        if (today == 1) screen.findViewById<View>(R.id.iv_nextMonth).performClick()
        tapDay { n, _ -> n == today }
        // Today's lessons come back and the empty-day text is gone.
        assertTrue(idleUntil { texts(status).containsAll(todays) && !texts(status).contains("今日暂无课程") })
    }

    @Test
    fun checkedMaterialsDownloadAndShowUnderMyDownloads() {
        // A sticky event stays with EventBus after it is posted, so the screen built below can
        // still receive class "1" when it registers.
        EventBus.getDefault().postSticky(MyCourseIdEvent().apply { classId = "1"; title = "教师资格证笔试精讲班" })
        // Both storage permissions are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(CourseDownloadActivity::class.java).setup().get()
        assertTrue(idleUntil { texts(screen.findViewById(R.id.vp_courseDetial)).contains("第一章 职业理念") })
        screen.findViewById<View>(R.id.tv_right).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_delete).performClick()
        screen.findViewById<View>(R.id.tv_down).performClick()

        // The download table, read through the screen's context.
        val db = DbHolder.getInstance(screen)
        val url = "http://localhost:${server.port()}/files/material-1.pdf"
        // The downloaded material is expected under download/1 of the app's external files
        // directory.
        val dir = File(screen.getExternalFilesDir(null), "download/1")
        // Passes once the row is stored, the pending download list for "1" is empty and the file
        // has bytes.
        assertTrue(idleUntil { db.has("1", url) && db.getDownLoadList("1").isEmpty() && File(dir, "material-1.pdf").length() > 0 })

        val mine = Robolectric.buildActivity(MyDownLoadActivity::class.java).setup().get()
        // My downloads must list the class the material belongs to.
        assertTrue(idleUntil { texts(mine.window.decorView).contains("教师资格证笔试精讲班") })
    }

    @Test
    fun aRemotePdfIsFetchedIntoTheUsersFolderBeforeItShows() {
        // url_path points at a PDF on the server, and title is the screen's title.
        val screen = Robolectric.buildActivity(PdfActivity::class.java, android.content.Intent()
            .putExtra("url_path", "http://localhost:${server.port()}/files/material-2.pdf").putExtra("title", "教育法律法规讲义")).setup().get()
        // A fetched PDF is expected under download/1 of the external files directory.
        val file = File(screen.getExternalFilesDir(null), "download/1/material-2.pdf")
        // The latest dialog must have been dismissed; getLatestDialog gives null if no dialog was
        // shown, which would fail here.
        assertTrue(idleUntil { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing })
        // The stored file begins with the PDF header.
        assertTrue(file.readText().startsWith("%PDF"))
        // The title extra is shown in the screen's title view.
        assertEquals("教育法律法规讲义", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // A host that refuses the download: the wait ends all the same.
        Robolectric.buildActivity(PdfActivity::class.java, android.content.Intent()
            .putExtra("url_path", "http://localhost:1/files/material-3.pdf").putExtra("title", "讲义")).setup()
        // The refusing host is localhost on port 1.
        assertTrue(idleUntil { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing })
    }

    @Test
    fun theDownloadManagerDeletesTheCheckedDownloads() {
        val app = RuntimeEnvironment.getApplication()
        val db = DbHolder.getInstance(app)
        val url = "http://localhost:${server.port()}/files/material-3.pdf"
        // An unfinished download, as the download tabs store it.
        db.saveFile(com.jaltarel.ydwapp.utils.download.FileInfo("1", url, File(app.filesDir, "material-3.pdf").path, 0, 0,
            "结构化面试题本", "", 1, 42, "2", "", "教师资格证面试班", "", "1", "0"))
        // The manager is built only once the row is stored.
        assertTrue(idleUntil { db.has("1", url) })
        val screen = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().get()
        // The unfinished download is listed.
        assertTrue(texts(screen.findViewById(R.id.rv_manager)).contains("结构化面试题本"))
        // tv_right, tv_confirm and tv_cancel are clicked in that order, and the row must be
        // deleted afterwards.
        for (id in listOf(R.id.tv_right, R.id.tv_confirm, R.id.tv_cancel)) screen.findViewById<View>(id).performClick()
        // The row must be gone from both the table and the screen's list.
        assertTrue(idleUntil { !db.has("1", url) && !texts(screen.findViewById(R.id.rv_manager)).contains("结构化面试题本") })
    }
}
