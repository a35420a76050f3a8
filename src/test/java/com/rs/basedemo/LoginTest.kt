/*
 * Logging in and staying logged in, from the app's start against the back-end stand-in: the login
 * form and its refusals, the role check, the saved session, the token refresh and the forced
 * re-login.
 */
package com.rs.basedemo

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonPrimitive
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.repository.http.RetrofitClient
import com.rs.basedemo.ui.h5.H5Activity
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.util.SpUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Runs login and session handling through the real app against the test server. It covers the
 * form's own refusals, the server's refusals, the role lookup after a login, the session restored
 * on restart, and the token refresh and forced re-login done in the HTTP layer. Tests change the
 * server's tokens or data (expireAccessTokens, revokeTokens, expireRefreshTokens, edit) and the
 * saved "expiresTimes", then restart the app so the next session meets the change. captcha returns
 * the bitmap now shown, and tests compare it by identity to know that a new captcha was loaded.
 * childAreas goes through the app's own OkHttpClient, so its interceptors handle the token. settle
 * lets the first session's requests answer before the server is changed.
 */
class LoginTest : AppTest() {

    private fun captcha(login: LoginActivity) =
        (login.view<ImageView>(R.id.verifyCode).drawable as BitmapDrawable?)?.bitmap

    private fun tapLogin(login: LoginActivity) {
        idleFor(600)
        login.view<View>(R.id.login).performClick()
    }

    @Test
    fun studentAndReviewerReachTheMainScreen() {
        loginAs(STUDENT)
        assertEquals("登录成功", toast())
        // The two roles are told apart by roleId, and each of the two logins must store its own
        // id.
        assertEquals("1427547742621605892", UserSession.getInstance().roleId)
        // Logging out clears the session, so the second loginAs signs in as the reviewer.
        UserSession.getInstance().logout()
        loginAs(REVIEWER)
        assertEquals("1427547742621605891", UserSession.getInstance().roleId)
    }

    @Test
    fun captchaServicePhoneAndAgreementShow() {
        val login = startApp() as LoginActivity
        // The captcha and the service phone both load asynchronously, so both are awaited before
        // either is read.
        waitUntil { captcha(login) != null && login.view<TextView>(R.id.tv_kf_phone).text.isNotEmpty() }
        assertEquals("0791-86000000", login.view<TextView>(R.id.tv_kf_phone).text.toString())
        val first = captcha(login)
        idleFor(600)
        login.view<View>(R.id.verifyCode).performClick()
        // Identity (!==) is used, so any newly decoded bitmap counts as a reload, even one that
        // looks the same.
        waitUntil { captcha(login) !== first }
        idleFor(600)
        login.view<View>(R.id.tv_protocol).performClick()
        val page = follow(login, H5Activity::class.java)
        assertTrue(page.url.startsWith(server.baseUrl() + "h5/agreement.html"))
    }

    @Test
    fun refusedInputsShowWhyAndReloadTheCaptcha() {
        val login = startApp() as LoginActivity
        // With everything empty the account is checked first; the toast is read at once, so no
        // request is involved.
        tapLogin(login)
        assertEquals("请输入账号", toast())
        // Leaving the agreement unticked is refused locally as well.
        fillLogin(login, STUDENT, agree = false)
        tapLogin(login)
        assertEquals("您还未阅读并同意《用户协议和隐私政策》", toast())

        fillLogin(login, STUDENT, password = "wrong1")
        val before = captcha(login)
        tapLogin(login)
        // A refused login loads a new captcha; waiting for it ensures the server's answer, and its
        // toast, have arrived.
        waitUntil { captcha(login) !== before }
        assertEquals("用户名或密码错误", toast())

        fillLogin(login, STUDENT)
        // A wrong captcha with the right password gets its own message.
        login.view<TextView>(R.id.code).text = "0000"
        val again = captcha(login)
        tapLogin(login)
        waitUntil { captcha(login) !== again }
        assertEquals("验证码错误", toast())
        // None of these attempts leaves a logged-in session.
        assertFalse(UserSession.getInstance().isLoggedIn)
    }

    @Test
    fun anotherRoleIsRefusedAndItsLoginCleared() {
        val login = startApp() as LoginActivity
        fillLogin(login, OTHER_ROLE)
        val spent = captcha(login)
        tapLogin(login)
        waitUntil { toast() == "您的角色不支持登录app" }
        // The token saved by the accepted login is cleared to an empty string when the role is
        // refused.
        assertEquals("", SpUtils.getString(App.getApp(), "access_token"))
        assertFalse(UserSession.getInstance().isLoggedIn)
        // No screen is started for the refused role.
        assertTrue(shadowOf(login).nextStartedActivity == null)

        // the refused login spent the captcha; a new one lets the next user in
        waitUntil { captcha(login) !== spent }
        fillLogin(login, STUDENT)
        tapLogin(login)
        // Reaching MainActivity shows that the new captcha lets the student in.
        follow(login, MainActivity::class.java)
    }

    @Test
    fun aFailedRoleRequestClearsTheLoginAndReloadsTheCaptcha() {
        val login = startApp() as LoginActivity
        fillLogin(login, STUDENT)
        val spent = captcha(login)
        server.edit { it.add("roles", JsonPrimitive("unreadable")) } // the role request answers 500
        tapLogin(login)
        waitUntil { captcha(login) !== spent }
        // The failed role request is shown with the generic bad_network message.
        assertEquals(App.getApp().getString(R.string.bad_network), toast())
        assertEquals("", SpUtils.getString(App.getApp(), "access_token"))
        assertFalse(UserSession.getInstance().isLoggedIn)
        assertTrue(shadowOf(login).nextStartedActivity == null)
    }

    @Test
    fun aSavedLoginStartsOnTheMainScreenAndAnExpiredTokenIsRefreshed() {
        loginAs(STUDENT)
        val old = SpUtils.getString(App.getApp(), "access_token")
        server.expireAccessTokens(STUDENT)
        // expiresTimes is in seconds since the epoch; one second before now makes the saved token
        // count as expired.
        SpUtils.put(App.getApp(), "expiresTimes", System.currentTimeMillis() / 1000 - 1)
        Thread.sleep(1600) // the interceptor refreshes at most once in 1.5 s of requests
        // The restarted app opens with the saved session, and its first requests meet the expired
        // token.
        restart()
        // A changed token shows that the refresh happened without a new login.
        waitUntil { SpUtils.getString(App.getApp(), "access_token") != old }
        assertNotEquals("", SpUtils.getString(App.getApp(), "access_token"))
        assertTrue(UserSession.getInstance().isLoggedIn)
    }

    /** Asks the stand-in for an area's children through the app's own HTTP client; returns the code and the answer. */
    private fun childAreas(areaId: String, type: String = "application/json"): Pair<Int, String> {
        // The client is taken from the app's Retrofit instance, so the request passes through the
        // same interceptors as the app's own calls.
        val client = RetrofitClient.getInstance().retrofit.callFactory() as OkHttpClient
        val body = """{"areaId":"$areaId"}""".toRequestBody(type.toMediaType())
        val request = Request.Builder().url(server.baseUrl() + "mb/uc/api/user/me-user/queryArea").post(body).build()
        // use closes the response after the code and body have been read.
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    @Test
    fun anExpiredTokenIsRefreshedWhileRequestsKeepComing() {
        loginAs(STUDENT)
        settle()
        val old = SpUtils.getString(App.getApp(), "access_token")
        // One request is made before the token expires, and three more follow 500 ms apart, so
        // requests keep arriving across the 1.5 s limit quoted above.
        childAreas("0")
        server.expireAccessTokens(STUDENT)
        SpUtils.put(App.getApp(), "expiresTimes", System.currentTimeMillis() / 1000 - 1)
        repeat(3) {
            Thread.sleep(500)
            childAreas("0")
        }
        assertNotEquals(old, SpUtils.getString(App.getApp(), "access_token"))
        // After the refresh, a request with the new token is answered with 200.
        assertEquals(200, childAreas("0").first)
    }

    @Test
    fun aJsonBodyWithACharsetReachesTheServer() {
        loginAs(STUDENT)
        settle()
        val (code, answer) = childAreas("360000000000", "application/json; charset=utf-8")
        assertEquals(200, code)
        // The children of 360000000000 include "南昌市" and not "北京市", so the server parsed areaId
        // even with a charset in the content type.
        assertTrue(answer.contains("南昌市") && !answer.contains("北京市"))
    }

    /** Lets the first session's own requests (list, update check) answer before the server changes. */
    private fun settle() {
        idleFor(1500)
        answerRequests()
    }

    private fun reloginFromDialog(main: MainActivity, message: String) {
        // the one the restarted screen shows (a late answer to the earlier session may show one too)
        val dialog = dialog { (it.context as ContextWrapper).baseContext === main && texts(it.window!!.decorView).contains(message) }
        val button = texts(dialog.window!!.decorView).indexOf("重新登录")
        // The dialog must offer "重新登录"; it is then answered through its left action.
        assertTrue(button >= 0)
        dialog.view<View>(R.id.tv_dialog_action_left).performClick()
        // The login screen is followed with no starting screen given.
        follow(null, LoginActivity::class.java)
        assertFalse(UserSession.getInstance().isLoggedIn)
        // The screen that showed the dialog is finished as well.
        assertTrue(main.isFinishing)
    }

    @Test
    fun anUnauthorizedAnswerAsksToLogInAgain() {
        loginAs(STUDENT)
        settle()
        // Revoked tokens make the restarted app's requests come back unauthorized, which shows
        // other_login.
        server.revokeTokens(STUDENT)
        val main = restart() as MainActivity
        reloginFromDialog(main, App.getApp().getString(R.string.other_login))
    }

    @Test
    fun aRefusedRefreshAsksToLogInAgain() {
        loginAs(STUDENT)
        settle()
        // With the refresh token expired as well, the refresh is refused and login_expire is
        // shown.
        server.expireRefreshTokens(STUDENT)
        SpUtils.put(App.getApp(), "expiresTimes", System.currentTimeMillis() / 1000 - 1)
        Thread.sleep(1600) // the interceptor refreshes at most once in 1.5 s of requests
        val main = restart() as MainActivity
        reloginFromDialog(main, App.getApp().getString(R.string.login_expire))
    }

    @Test
    fun anUnauthorizedAnswerAfterTheUserLeftAsksToLogInAgainOnReturn() {
        loginAs(STUDENT)
        settle()
        server.revokeTokens(STUDENT)
        // the stand-in answers the restarted app only once the user has left it
        lateinit var main: MainActivity
        server.edit {
            main = restart() as MainActivity
            main.onBackPressed()
            // Two back presses in a row leave the main screen, the same as the exit check in the
            // settings tests.
            main.onBackPressed()
        }
        answerRequests()
        destroyed(main)
        // The session is still saved, so the app starts on the main screen again and the dialog
        // appears there.
        reloginFromDialog(startApp() as MainActivity, App.getApp().getString(R.string.other_login))
    }

    /** Android destroys a finished screen soon after; the host leaves that to the test. */
    private fun destroyed(screen: Activity) {
        // screens holds weak references to the started screens; the lifecycle is driven in its own
        // order, pause, stop, destroy.
        screens.single { it.get() === screen }.pause().stop().destroy()
    }
}
