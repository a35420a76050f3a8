/*
 * The README's start command (mvn test -Dtest=StartApp; left out of the normal test run): starts the
 * back-end stand-in, launches the app from the manifest's launcher (the real App, then
 * SplashActivity), lets the splash delay pass, prints the screen reached with its visible texts and
 * saves a screenshot to target/start.png.
 */
package com.rs.basedemo

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        println("back-end stand-in: ${server.baseUrl()}")
        val screen = startApp()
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
