package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bokecc.sskt.CCInteractSession
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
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
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.StandInServer
import java.io.File

/** The CC classroom, joined from its row under today's lessons, against the stand-in server's classroom API. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp") // a phone's screen: today's lessons under the month grid
class ClassroomJobsTest {
    /**
     * A fresh server is started in setup for each test, and its port feeds the system property.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer()
        // Set after the server starts, because only then is the port known, and before sign-in or
        // any room is built.
        System.setProperty("sskt.server", "http://localhost:${server.port()}/")
        signInSeededUser()
        // Granted up front, so the room finds these permissions already held when it is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    @After
    fun stop() {
        server.stop()
        endProcess()
        // A new process has no classroom session and nothing playing.
        CCInteractSession.getInstance().releaseAll()
        // Reset to false so the next test starts with the static flag as a new process would.
        Constant.isPlaying = false
    }

    /** A user's tap: ButterKnife's click guard takes one tap a frame. */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // idle runs every task due on the main looper, so a following tap lands after this click
        // has been handled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the classroom lesson under today's lessons and opens the room it joins. */
    private fun joinFromTodaysLessons(): StudentActivity {
        val today = Robolectric.buildActivity(TodayCourseActivity::class.java).setup().get()
        val rv = today.findViewById<RecyclerView>(R.id.rv_course)
        // The row title is awaited before the children are indexed; the single call below fails if
        // zero or several laid-out rows show it.
        assertTrue(idleUntil { texts(rv).contains("综合素质互动课堂") })
        (0 until rv.childCount).map { rv.getChildAt(it) }.single { texts(it).contains("综合素质互动课堂") }.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var room: Intent? = null
        // Each pass removes the next started Intent and stops at the first non-null one. The class
        // name is checked only afterwards, so a different screen started first fails the test.
        assertTrue(idleUntil { room = app.nextStartedActivity; room != null })
        assertEquals(StudentActivity::class.java.name, room!!.component!!.className)
        // The room is built from that very Intent, so it gets the extras the row put there.
        return Robolectric.buildActivity(StudentActivity::class.java, room).setup().get()
    }

    @Test
    fun theLessonReminderJoinsTheClassroom() {
        // Same reminder data the server returns for today, fetched with the seeded user's token.
        val today = com.jaltarel.ydwapp.utils.httpUtils.HttpUtils.getApiManager()
            .getClassCourseLesVo(mapOf("token" to com.jaltarel.ydwapp.App.instance.userInfo!!.token)).execute().body()!!
        val reminder = Robolectric.buildActivity(CourseRemindActivity::class.java, Intent().putExtra("data", today as android.os.Parcelable)).setup().get()
        val rv = reminder.findViewById<RecyclerView>(R.id.courseRv)
        assertTrue(idleUntil { texts(rv).contains("综合素质互动课堂") })
        (0 until rv.childCount).map { rv.getChildAt(it) }.single { texts(it).contains("综合素质互动课堂") }.findViewById<View>(R.id.goTv).performClick()
        // The popup closes at the tap; the room opens once the join has come back.
        assertTrue(reminder.isFinishing)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each check removes one started Intent; it passes only when a StudentActivity start
        // appears, and any other starts read before it are discarded.
        assertTrue(idleUntil { app.nextStartedActivity?.component?.className == StudentActivity::class.java.name })
    }

    @Test
    fun theClassroomRowJoinsTheRoomWithItsTeacher() {
        val room = joinFromTodaysLessons()
        // Right after joining, the other-participants layout stays GONE.
        assertEquals(View.GONE, room.findViewById<View>(R.id.id_student_other_layout).visibility)
        room.tap(R.id.id_student_class_user_list)
        // The alert dialog opened from the user list must contain exactly one entry.
        assertEquals(listOf("王老师"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })
    }

    @Test
    fun chatPictureHandMicAndFlowersAreSentInTheRoom() {
        val room = joinFromTodaysLessons()
        val chat = room.findViewById<RecyclerView>(R.id.id_student_chat_list)
        room.tap(R.id.id_student_chat)
        room.findViewById<EditText>(R.id.id_student_chat_input).setText("老师好")
        room.tap(R.id.id_student_chat_send)
        // The sent message must appear in the chat list with the sender prefix before its text.
        assertTrue(idleUntil { texts(chat).contains("我：老师好") })

        room.tap(R.id.id_student_chat_open_img)
        // The picker was started for a result; its request Intent is needed to deliver the answer
        // below.
        val picker = shadowOf(room).nextStartedActivityForResult
        val photo = File(room.filesDir, "board.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        // Delivers RESULT_OK with the written file's Uri as the chosen picture; the chat must then
        // show a picture entry.
        shadowOf(room).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(idleUntil { texts(chat).contains("我：[图片]") })

        val hand = room.findViewById<TextView>(R.id.id_student_handup)
        room.tap(R.id.id_student_handup)
        // The hand-up control changes its label on the same tap.
        assertEquals("放下", hand.text.toString())

        val mic = room.findViewById<TextView>(R.id.id_student_lianmaistyle)
        room.tap(R.id.id_student_lianmaistyle)
        // After the mic request, the control must show its waiting label and be disabled;
        // idleUntil waits for both.
        assertTrue(idleUntil { mic.text.toString() == "等待连麦" && !mic.isEnabled })

        room.tap(R.id.id_student_send_flower)
        // The reward view must show the sent-flower text.
        assertTrue(idleUntil { texts(room.findViewById(R.id.id_student_reward)).contains("已向老师送花") })
    }
}
