/*
 * The app's start from the manifest's launcher: SplashActivity waits out its delay, then opens the
 * login screen, or the main screen when a login is saved.
 */
package com.rs.basedemo

import android.content.Intent
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.ui.SplashActivity
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    /**
     * Resolves the launch intent from the manifest and checks that it names SplashActivity, then
     * builds the splash from that intent, as a launcher would.
     */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    @Test
    fun withoutSavedLoginTheSplashOpensLogin() {
        val splash = launch()
        idleFor(1000)
        // No intent after 1000 ms, and one after a further 600 ms, places the splash's delay
        // between those two times.
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(600)
        follow(splash, LoginActivity::class.java)
    }

    @Test
    fun withSavedLoginTheSplashOpensMain() {
        // A saved login for the student, with role and logged-in flag, set before launch.
        UserSession.getInstance().run {
            saveLoginData("bearer", "token", "refresh", 3600, "1001", STUDENT)
            setRoleId("1427547742621605892")
            setLoggedIn(true)
        }
        val splash = launch()
        idleFor(1600)
        // After the delay the splash opens the main screen instead of the login screen.
        follow(splash, MainActivity::class.java)
    }
}
