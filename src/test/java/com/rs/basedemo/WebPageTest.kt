/*
 * The web page screen from the settings' agreement row, against the back-end stand-in: the page
 * it loads with the token (a page of another server gets none), its progress line, going back, the
 * offline page, a drag inside a nested-scrolling parent, and the JS bridge as a page calls it
 * (Robolectric's WebView runs no script, so the test calls the registered bridge object's method,
 * as the page's script would).
 */
package com.rs.basedemo

import android.content.Context
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.AgreementUrls
import com.rs.basedemo.ui.h5.H5Activity
import com.rs.basedemo.ui.main.student.FaceAcquisitionActivity
import com.rs.basedemo.ui.setting.SettingActivity
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.SpUtils
import com.rs.basedemo.view.photo.browse.PhotoBrowseActivity
import com.rs.basedemo.view.webview.JsBridge
import com.rs.basedemo.view.webview.RSWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.Date

/**
 * Each test reads the WebView through its Robolectric shadow: the last loaded URL, history entries
 * pushed by hand and the count of goBack calls. History must therefore be pushed before any back
 * step is checked, or the page has nothing to go back to.
 */
class WebPageTest : AppTest() {

    /**
     * Read after login, because the expected URLs carry the token as stored then.
     */
    private fun token() = SpUtils.getString(App.getApp(), "access_token")

    /** Logs in as the student (today's update prompts used up) and opens the agreement from the settings. */
    private fun agreementPage(): H5Activity {
        SpUtils.put(App.getApp(), "remindDayMark", DateUtils.formatDate(Date(), "yyyy-MM-dd"))
        SpUtils.put(App.getApp(), "remindTimes", 100)
        val main = loginAs(STUDENT)
        main.view<View>(R.id.rl_right).performClick()
        val settings = follow(main, SettingActivity::class.java)
        // Lets the settings screen's queued main-looper work run for 600 ms before its agreement
        // row is clicked.
        idleFor(600)
        settings.view<View>(R.id.tv_protocol1).performClick()
        return follow(settings, H5Activity::class.java)
    }

    /**
     * The page's RSWebView; the shadow calls below take it, not the activity.
     */
    private fun H5Activity.web() = view<RSWebView>(R.id.webView)

    /** What the page's script does: window.JXRSBridge.invoke(action, json, callId). */
    private fun H5Activity.js(action: String, json: String = "{}") {
        (shadowOf(web()).getJavascriptInterface("JXRSBridge") as JsBridge).invoke(action, json, "1")
        // Runs what the bridge posted to the main looper, so the checks after js() already see its
        // effect.
        idleFor(0)
    }

    /**
     * Sends view.goto to the bridge and returns the H5Activity it starts from this page; follow
     * fails if no such activity was started.
     */
    private fun H5Activity.opens(url: String): H5Activity {
        js("view.goto", """{"url":"$url"}""")
        return follow(this, H5Activity::class.java)
    }

    @Test
    fun agreementLoadsWithTheTokenShowsProgressGoesBackAndShowsTheOfflinePage() {
        val page = agreementPage()
        assertEquals("《用户协议和隐私政策》", page.view<TextView>(R.id.tv_title).text.toString())
        // Mixed content is never allowed, so an https page loads no plain-http parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.web().settings.mixedContentMode)
        val loaded = shadowOf(page.web()).lastLoadedUrl
        assertEquals(AgreementUrls.privacyPolicy() + "?token=" + token(), loaded)
        assertTrue(URL(loaded).readText().contains("用户协议"))

        val progress = page.view<ProgressBar>(R.id.pb_progress)
        val chrome = shadowOf(page.web()).webChromeClient
        // Below 100 the bar is shown with the value (40 here); at 100 it is hidden.
        chrome.onProgressChanged(page.web(), 40)
        assertEquals(40, progress.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        chrome.onProgressChanged(page.web(), 100)
        assertEquals(View.GONE, progress.visibility)

        // Two entries make canGoBack() true, so the title's left button calls goBack once and the
        // screen stays open.
        shadowOf(page.web()).pushEntryToHistory(loaded)
        shadowOf(page.web()).pushEntryToHistory(server.baseUrl() + "h5/privacy.html")
        page.view<View>(R.id.rl_left).performClick()
        assertEquals(1, shadowOf(page.web()).goBackInvocations)
        assertFalse(page.isFinishing)

        val client = shadowOf(page.web()).webViewClient
        // With the network still up, an error leaves the last loaded URL at the agreement.
        client.onReceivedError(page.web(), null, null)
        assertEquals(loaded, shadowOf(page.web()).lastLoadedUrl)
        shadowOf(page.web()).pushEntryToHistory(server.baseUrl() + "h5/privacy.html")
        val connectivity = App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline: the next error loads the bundled 404 asset, which
        // must exist and not be empty.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        client.onReceivedError(page.web(), null, null)
        assertEquals("file:///android_asset/404.html", shadowOf(page.web()).lastLoadedUrl)
        assertTrue(page.assets.open("404.html").readBytes().isNotEmpty())
        // Back from the offline page does not call goBack again (the count stays 1) but closes the
        // screen, although an entry was pushed before it.
        page.onBackPressed()
        assertEquals(1, shadowOf(page.web()).goBackInvocations)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPageLoadedAfterTheOfflinePageGoesBackAgain() {
        val page = agreementPage()
        val web = shadowOf(page.web())
        val loaded = web.lastLoadedUrl
        web.pushEntryToHistory(loaded)
        val connectivity = App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        web.webViewClient.onReceivedError(page.web(), null, null)
        // Once the offline page starts loading, canGoBack() is false, even though entries were
        // pushed.
        web.pushEntryToHistory("file:///android_asset/404.html")
        web.webViewClient.onPageStarted(page.web(), "file:///android_asset/404.html", null)
        assertFalse(page.web().canGoBack())

        // Back online, a real page started after the offline one makes back call goBack again
        // instead of closing.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        web.pushEntryToHistory(loaded)
        web.webViewClient.onPageStarted(page.web(), loaded, null)
        page.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
    }

    @Test
    fun aDragInANestedScrollingParentPassesOnEachMoveOnce() {
        val moves = ArrayList<Int>()
        val web = RSWebView(App.getApp())
        // A parent never attached to a window that accepts every nested scroll and records only
        // the unconsumed vertical part.
        object : FrameLayout(App.getApp()) {
            override fun onStartNestedScroll(child: View, target: View, axes: Int) = true
            override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
                moves += dyUnconsumed
            }
        }.addView(web)
        // Down at y 100, then moves to 90, 80 and 70: each move is 10 px, so three moves must give
        // exactly [10, 10, 10], with no move passed on twice or dropped.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 90f,
                MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_MOVE to 70f, MotionEvent.ACTION_UP to 70f)) {
            web.onTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        }
        assertEquals(listOf(10, 10, 10), moves)
    }

    @Test
    fun theBridgeOpensPagesAndGoesBackOrCloses() {
        val page = agreementPage()
        // A page on the back-end's server opens without the title bar and gets the token; a page
        // of another host loads with its URL unchanged.
        val privacy = server.baseUrl() + "h5/privacy.html"
        val next = page.opens(privacy)
        assertEquals(View.GONE, next.view<View>(R.id.titleBar).visibility)
        assertEquals("$privacy?token=${token()}", shadowOf(next.web()).lastLoadedUrl)
        assertTrue(URL(shadowOf(next.web()).lastLoadedUrl).readText().contains("隐私政策"))
        val elsewhere = "https://elsewhere.example/page.html"
        assertEquals(elsewhere, shadowOf(page.opens(elsewhere).web()).lastLoadedUrl)

        shadowOf(next.web()).pushEntryToHistory(privacy)
        shadowOf(next.web()).pushEntryToHistory(privacy + "#2")
        next.js("view.goto", """{"url":"native://previous"}""")
        assertEquals(1, shadowOf(next.web()).goBackInvocations)
        assertFalse(next.isFinishing)
        next.js("view.goto", """{"url":"native://previous"}""")
        assertTrue(next.isFinishing)

        // Both actions close a freshly opened page; the action name is the failure message.
        for (close in listOf("view.back", "view.close")) {
            val other = page.opens(privacy)
            other.js(close)
            assertTrue(close, other.isFinishing)
        }
        page.js("view.goto", """{"url":"native://back"}""")
        assertTrue(page.isFinishing)
    }

    @Test
    fun theBridgeRecollectsTheFaceSetsTheStatusBarAndShowsImages() {
        val page = agreementPage()
        // The collectId in the query becomes collect_id, and the face screen is asked to update
        // the stored face.
        page.js("view.goto", """{"url":"native://faceRecollect","query":{"collectId":"6001"}}""")
        val face = shadowOf(page).nextStartedActivity
        assertEquals(FaceAcquisitionActivity::class.java.name, face.component!!.className)
        assertTrue(face.getBooleanExtra("need_update_face", false))
        assertEquals("6001", face.getStringExtra("collect_id"))

        // A dark status bar sets the light-status-bar flag (dark icons on a light bar); the light
        // one clears it.
        val decor = page.window.decorView
        page.js("app.setDarkStatusBar")
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        page.js("app.setLightStatusBar")
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0)

        val img = server.baseUrl() + "files/"
        // Index 1 of three images gives the title 2/3 and pager item 1.
        page.js("image.preview", """{"imgs":[{"path":"${img}a.png"},{"path":"${img}b.png"},{"path":"${img}c.png"}],"index":1}""")
        val photos = follow(page, PhotoBrowseActivity::class.java)
        assertEquals("2/3", photos.view<TextView>(R.id.tv_bar_title).text.toString())
        assertEquals(1, photos.view<ViewPager>(R.id.photo_viewpager).currentItem)
        // These actions take plain URL strings and currentIndex; index 1 of two gives 2/2.
        for (action in listOf("app.news.openImgViewer", "app.education.openImgViewer")) {
            page.js(action, """{"imgs":["${img}a.png","${img}b.png"],"currentIndex":1}""")
            assertEquals(action, "2/2", follow(page, PhotoBrowseActivity::class.java).view<TextView>(R.id.tv_bar_title).text.toString())
        }
    }
}
