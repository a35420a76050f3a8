/*
 * Video study, from the app's start against the back-end stand-in: the course list with its three
 * tabs and both ways of starting a video, and the player driven by the renderer stand-in's clock
 * (resume, seeking, face capture and compare, progress saving up to the learned tab); the branches
 * of a refused camera permission, the hours limit and a failed face compare.
 */
package com.rs.basedemo

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jxbpxh.edu.R
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.ui.video.VideoListActivity
import com.rs.basedemo.ui.video.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Pictures are encoded for real, as the camera frame the player uploads is. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoTest : AppTest() {

    private val plan = "2025年度专业技术人员继续教育培训"

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, lesson: String) = rows(list).first { texts(it).contains(lesson) }

    /** Logs in as the student and opens the course list of the plan from its home menu. */
    private fun openCourses(): VideoListActivity {
        val main = loginAs(STUDENT)
        val plans = main.view<RecyclerView>(R.id.rv)
        waitUntil { plans.adapter!!.itemCount >= 3 }
        row(plans, plan).performClick()
        val home = follow(main, TrainDetailActivity::class.java)
        val menus = home.view<RecyclerView>(R.id.rv)
        waitUntil { menus.adapter!!.itemCount > 0 }
        idleFor(600)
        row(menus, "在线学习").performClick()
        return follow(home, VideoListActivity::class.java)
    }

    /** The list of the tab at [index] (全部, 已学习, 未学习), once loaded. */
    private fun tab(screen: FragmentActivity, index: Int): RecyclerView {
        val list = screen.supportFragmentManager.fragments[index].requireView().findViewById<RecyclerView>(R.id.rcv_video_list)!!
        waitUntil { list.adapter != null }
        return list
    }

    private fun lessons(list: RecyclerView) = rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_video_name)?.text?.toString() }

    private fun start(list: RecyclerView, lesson: String) {
        idleFor(600)
        row(list, lesson).findViewById<View>(R.id.rtv_action)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun log(videoId: String): JsonObject =
        server.row("learnLogs", "videoId", videoId) ?: JsonObject()

    /** The plan's lessons the student has finished, in list order. */
    private fun finishedLessons(): List<String> {
        val out = ArrayList<String>()
        server.edit { db ->
            val done = db.getAsJsonArray("learnLogs").map { it.asJsonObject }
                .filter { it.get("userId").asString == "1001" && it.get("finished").asBoolean }.map { it.get("videoId").asString }
            db.getAsJsonArray("videos").map { it.asJsonObject }
                .filter { it.get("planId").asString == "7001" && it.get("id").asString in done }
                .sortedBy { it.get("videoOrder").asInt }.forEach { out.add(it.get("lessonName").asString) }
        }
        return out
    }

    private fun captures(learnLogId: String): List<JsonObject> {
        val out = ArrayList<JsonObject>()
        server.edit { db -> db.getAsJsonArray("captures").map { it.asJsonObject }.filter { it.get("learnLogId").asString == learnLogId }.forEach { out.add(it.deepCopy()) } }
        return out
    }

    private fun openPlayer(lesson: String): Pair<VideoListActivity, VideoPlayerActivity> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val courses = openCourses()
        val all = tab(courses, 0)
        waitUntil { lessons(all).contains(lesson) }
        start(all, lesson)
        return courses to follow(courses, VideoPlayerActivity::class.java)
    }

    private fun time(player: Activity, id: Int) = player.view<TextView>(id).text.toString()

    @Test
    fun courseTabsListThePlanAndStartAVideoWithOrWithoutARecord() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val courses = openCourses()
        val all = tab(courses, 0)
        waitUntil { lessons(all).size == 4 }
        assertEquals(listOf("职业道德与法律法规", "专业技术前沿", "安全生产管理实务", "案例分析与综合应用"), lessons(all))
        val done = finishedLessons()
        val first = texts(row(all, "职业道德与法律法规"))
        assertTrue(first.containsAll(listOf("第1讲", "00:10:00", "8学时", "黄建国")))
        assertTrue(first.contains(if ("职业道德与法律法规" in done) "回放" else "开始学习"))
        waitUntil { lessons(tab(courses, 1)) == done && lessons(tab(courses, 2)) == lessons(all) - done.toSet() }

        // a video with a study record opens the player at once
        start(all, "职业道德与法律法规")
        val resumed = shadowOf(courses).nextStartedActivity
        assertEquals(log("9001").get("id").asString, resumed.getStringExtra("learnLogId"))

        // one without: the hours check and a new study record come first
        val lesson = lessons(all).first { log(videoIdOf(it)).size() == 0 }
        start(all, lesson)
        val player = follow(courses, VideoPlayerActivity::class.java)
        waitUntil { time(player, R.id.tv_total_time) != "00:00:00" }
        assertEquals(log(videoIdOf(lesson)).get("id").asString, player.intent.getStringExtra("learnLogId"))
        assertEquals(lesson, time(player, R.id.tv_title))

        // coming back from the player reloads the tabs: the video now has a record
        player.finish()
        backTo(courses)
        waitUntil { texts(row(all, lesson)).contains("0%") }
    }

    /** The list screen shows again once the player is gone (Android resumes it). */
    private fun backTo(screen: Activity) =
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)

    private fun videoIdOf(lesson: String) = server.row("videos", "lessonName", lesson)!!.get("id").asString

    @Test
    fun playerResumesCapturesSavesAndFinishesIntoTheLearnedTab() {
        server.edit { db -> db.getAsJsonArray("learnLogs").map { it.asJsonObject }.first { it.get("id").asString == "6001" }
            .apply { addProperty("position", 300); addProperty("finished", false) } }
        val (courses, player) = openPlayer("职业道德与法律法规")
        waitUntil { time(player, R.id.tv_total_time) == "00:10:00" }
        assertEquals("00:05:00", time(player, R.id.tv_play_time))

        // playing moves the time and the bar; seeking forward past what was watched is held back
        idleFor(10_600)
        assertEquals("00:05:10", time(player, R.id.tv_play_time))
        assertEquals(310, player.view<SeekBar>(R.id.sb_play_progress).progress)
        player.view<SeekBar>(R.id.sb_play_progress).apply { progress = 500 }
            .let { bar -> shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar) }
        assertEquals("00:05:10", time(player, R.id.tv_play_time))

        // a minute of play is saved
        idleFor(61_000)
        waitUntil { log("9001").get("position").asInt >= 370 }

        // at the rule's capture time (400 s) the overlay shows and a frame is compared
        val before = captures("6001").size
        idleFor(30_000)
        assertEquals(View.VISIBLE, player.view<View>(R.id.cl_capture).visibility)
        idleFor(2_000)
        waitUntil { player.view<View>(R.id.cl_capture).visibility == View.GONE }
        assertEquals(before + 1, captures("6001").size)
        assertTrue(captures("6001").last().get("match").asBoolean)
        assertEquals(View.GONE, player.view<View>(R.id.tv_error_tips).visibility)

        // played to the end: the video is finished and the learned tab holds it
        idleFor(200_000)
        waitUntil { log("9001").get("finished").asBoolean }
        player.view<View>(R.id.iv_back).performClick()
        assertTrue(player.isFinishing)
        backTo(courses)
        val learned = tab(courses, 1)
        waitUntil { lessons(learned).contains("职业道德与法律法规") }
        assertEquals("回放", row(learned, "职业道德与法律法规").findViewById<TextView>(R.id.rtv_action)!!.text.toString())
        assertFalse(lessons(tab(courses, 2)).contains("职业道德与法律法规"))

        // a replay starts from the beginning and may seek anywhere
        start(learned, "职业道德与法律法规")
        val replay = follow(courses, VideoPlayerActivity::class.java)
        waitUntil { time(replay, R.id.tv_total_time) == "00:10:00" }
        assertEquals("00:00:00", time(replay, R.id.tv_play_time))
        replay.view<SeekBar>(R.id.sb_play_progress).apply { progress = 500 }
            .let { bar -> shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar) }
        assertEquals("00:08:20", time(replay, R.id.tv_play_time))
    }

    @Test
    fun refusedCameraAndTheHoursLimitKeepThePlayerClosed() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val courses = openCourses()
        val all = tab(courses, 0)
        waitUntil { lessons(all).size == 4 }
        start(all, "案例分析与综合应用")
        val asked = shadowOf(courses).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        courses.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleFor(100)
        assertEquals("视频播放抓拍功能需要摄像头权限", toast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        server.edit { it.addProperty("videoHourLimit", 8) }
        try {
            start(all, "案例分析与综合应用")
            dialogWith("选择学习的视频总和不能超过40学时！")
        } finally {
            server.edit { it.addProperty("videoHourLimit", 40) }
        }
        assertTrue(generateSequence { shadowOf(courses).nextStartedActivity }.none { it.component?.className == VideoPlayerActivity::class.java.name })
        assertEquals(0, log(videoIdOf("案例分析与综合应用")).size())
    }

    @Test
    fun aFailedFaceComparePausesWithTheErrorTip() {
        val user = server.row("users", "id", "1001")!!
        server.edit { db -> db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asString == "1001" }.remove("faceKey") }
        try {
            val (_, player) = openPlayer("职业道德与法律法规")
            waitUntil { time(player, R.id.tv_total_time) == "00:10:00" }
            val at = player.view<SeekBar>(R.id.sb_play_progress).progress
            val next = if (at < 200) 200 else 400
            idleFor((next - at) * 1000L + 2_600)
            waitUntil { player.view<View>(R.id.tv_error_tips).visibility == View.VISIBLE }
            assertEquals("人脸比对未通过，请本人正对屏幕后点击播放继续学习", time(player, R.id.tv_error_tips))
            val paused = time(player, R.id.tv_play_time)
            idleFor(5_000)
            assertEquals(paused, time(player, R.id.tv_play_time))
            assertFalse(server.row("captures", "match", "false") == null)
        } finally {
            server.edit { db -> db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asString == "1001" }
                .add("faceKey", user.get("faceKey")) }
        }
    }
}
