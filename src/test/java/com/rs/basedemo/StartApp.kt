/*
 * The README's start command (mvn test -Dtest=StartApp; left out of the normal test run): starts the
 * back-end stand-in, launches the app from the manifest's launcher (the real App, then
 * SplashActivity), lets the splash delay pass, prints the screen reached with its visible texts and
 * saves a screenshot to target/start.png.
 */
package com.rs.basedemo

import android.graphics.Bitmap
import android.graphics.Canvas
import com.rs.basedemo.ui.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        println("back-end stand-in: ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        idleFor(1600)
        var intent: android.content.Intent? = null
        waitUntil {
            intent = shadowOf(splash).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            intent != null
        }
        val screen = Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
        val deadline = System.currentTimeMillis() + 3000
        waitUntil { System.currentTimeMillis() > deadline }
        val root = screen.window.decorView
        println("screen: ${screen.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
