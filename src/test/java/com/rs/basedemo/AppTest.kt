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
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    /** A real display lists its modes; Robolectric's lists none until told. */
    @Before
    fun displayModes() {
        ShadowDisplayManager.setSupportedModes(
            Display.DEFAULT_DISPLAY,
            ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build()
        )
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
        assertEquals(expected.name, intent!!.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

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
