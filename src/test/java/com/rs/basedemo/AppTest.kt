/*
 * Ground shared by the tests: one back-end stand-in per test JVM, the app pointed at it through the
 * api.base.url setting, and helpers that drive the app from its launcher the way a user would: wait
 * for the server's answers, follow the screen each step opens, log in.
 */
package com.rs.basedemo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.ActivityStack
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.repository.http.RetrofitClient
import com.rs.basedemo.ui.SplashActivity
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.util.ClickUtils
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: StandInServer by lazy {
            StandInServer.start(0).also { System.setProperty("api.base.url", it.baseUrl()) }
        }
        const val STUDENT = "360102199003071236"
        const val NEW_STUDENT = "360103198805122340"
        const val REVIEWER = "13900000002"
        const val OTHER_ROLE = "admin01"
        const val PASSWORD = "123456"
    }

    init {
        server
    }

    protected val screens = ArrayList<ActivityController<out Activity>>()

    /**
     * Each test is a fresh start of the app's process: singletons from an earlier test go, and the
     * display lists its modes as a real one does (Robolectric's lists none until told).
     */
    @Before
    fun freshProcess() {
        for (type in listOf(UserSession::class.java, ActivityStack::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, 0L)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ShadowDisplayManager.setSupportedModes(
            Display.DEFAULT_DISPLAY,
            ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build()
        )
    }

    private var serverState: JsonObject? = null

    /** Tests change the one shared stand-in; each leaves it as it found it. */
    @Before
    fun keepServerState() = server.edit { serverState = it.deepCopy() }

    /** First every request of this test is answered, so that no answer reaches the next test's start. */
    @After
    fun restoreServerState() {
        answerRequests()
        server.edit { db -> serverState!!.entrySet().forEach { (k, v) -> db.add(k, v) } }
    }

    /** The process ends (its screens are destroyed) and the app is started anew from its launcher. */
    fun restart(): Activity {
        answerRequests()
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
        freshProcess()
        return startApp()
    }

    /** Launches the app from the manifest's launcher and returns the screen the splash opens. */
    fun startApp(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().also { screens.add(it) }.get()
        idleFor(1600)
        return follow(splash, Activity::class.java)
    }

    /** Fills the login form as a user would, reading the captcha's code off the stand-in. */
    fun fillLogin(login: LoginActivity, user: String, password: String = PASSWORD, agree: Boolean = true) {
        var key: String? = null
        waitUntil {
            key = LoginActivity::class.java.getDeclaredField("captchaKey").apply { isAccessible = true }.get(login) as String?
            key != null
        }
        login.view<EditText>(R.id.username).setText(user)
        login.view<EditText>(R.id.password).setText(password)
        login.view<EditText>(R.id.code).setText(server.captchaCode(key))
        login.view<CheckBox>(R.id.cb).isChecked = agree
    }

    /** Starts the app and logs in through the login screen; returns the main screen. */
    fun loginAs(user: String, password: String = PASSWORD): MainActivity {
        val login = startApp() as LoginActivity
        fillLogin(login, user, password)
        login.view<View>(R.id.login).performClick()
        return follow(login, MainActivity::class.java)
    }

    /** Runs the main looper, letting network threads answer, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /**
     * Lets every request in flight be answered and its answer run on the main thread, as the end of
     * a real process does: after it, no answer to them reaches a later step.
     */
    fun answerRequests() {
        val calls = (RetrofitClient.getInstance().retrofit.callFactory() as OkHttpClient).dispatcher
        waitUntil { calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** Moves the main looper's clock on, as a user waiting would. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** Starts the screen that [from] (or the application) asked for last, as Android would. */
    fun <T : Activity> follow(from: Activity?, expected: Class<T>): T {
        var intent: Intent? = null
        waitUntil {
            intent = from?.let { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        if (expected != Activity::class.java) assertEquals(expected.name, type.name)
        return expected.cast(Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get())!!
    }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!
    fun <T : View> android.app.Dialog.view(id: Int): T = findViewById<T>(id)!!

    /** Lays a list out on a tall phone-sized screen, so that its rows exist as views. */
    fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list
    }

    fun rowViews(list: RecyclerView): List<View> = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The showing dialog that [match] accepts, once there is one (other screens' dialogs may show after it). */
    fun dialog(match: (android.app.Dialog) -> Boolean): android.app.Dialog {
        var found: android.app.Dialog? = null
        waitUntil {
            found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && match(it) }
            found != null
        }
        return found!!
    }

    fun dialogWith(text: String) = dialog { texts(it.window!!.decorView).contains(text) }

    /** Every visible text of the screen, in layout order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
