/*
 * Calls the backend through HttpUtils against a local server from startServer, with System.out
 * captured so that text the server prints can be read. One test logs in by SMS code and reads the
 * user back with the returned token; the other sets an unknown token and expects a 401 body and a
 * LoginOutDialogActivity start.
 */
package com.jaltarel.ydwapp.utils.httpUtils

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.activitys.LoginOutDialogActivity
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The app's calls to its backend through HttpUtils and CommonInterceptor, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {
    private lateinit var server: StandInServer
    private val log = ByteArrayOutputStream()
    private val out = System.out

    @Before
    fun start() {
        // Autoflush sends each printed line to the buffer at once, and the login test reads the
        // SMS code from there.
        System.setOut(PrintStream(log, true, "UTF-8"))
        server = startServer()
    }

    @After
    fun stop() {
        server.stop()
        System.setOut(out)
        endProcess()
    }

    @Test
    fun smsCodeLogsInAndTheTokenReadsTheUser() {
        val api = HttpUtils.getApiManager()
        assertEquals(1, api.sendMssage(mapOf("phone" to "13900000011", "sourceType" to "5")).execute().body()!!.code)
        // The code is printed, not sent; if that line is missing, find returns null and the !!
        // fails the test.
        val code = Regex("SMS to 13900000011: (\\d+)").find(log.toString("UTF-8"))!!.groupValues[1]
        val login = api.loginCode(HttpUtils.getBody(mapOf("phone" to "13900000011", "code" to code))).execute().body()!!
        assertEquals(1, login.code)
        // getUesr takes no token argument, so the token must come from the userInfo set here.
        App.instance.userInfo = login
        val user = api.getUesr().execute().body()!!
        assertEquals(login.user.id, user.user.id)
        assertEquals("13900000011", user.user.phone)
    }

    @Test
    fun aWrongTokenSendsTheUserToLogIn() {
        App.instance.userInfo = RespUserInfo().apply { token = "no-such-token" }
        assertEquals(401, HttpUtils.getApiManager().getUesr().execute().body()!!.code)
        // Robolectric records each started activity: the 401 should have opened
        // LoginOutDialogActivity with code 401 in its extras.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginOutDialogActivity::class.java.name, next.component!!.className)
        assertTrue(next.getIntExtra("code", 0) == 401)
    }
}
