/*
 * Face collection and update, from the app's start against the back-end stand-in: a photo taken
 * with the camera or picked from the album is shown, deleted, and uploaded through the business id,
 * the bucket upload and the face record; the web page's re-collect link updates the record and
 * reloads the page; a photo that is gone or refused keeps the screen open with the code's message.
 */
package com.rs.basedemo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.jxbpxh.edu.R
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.ui.h5.H5Activity
import com.rs.basedemo.ui.main.student.FaceAcquisitionActivity
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.view.webview.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Pictures are decoded for real (a file that is gone or no picture fails as on a device). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceTest : AppTest() {

    /** A small face-like JPEG, as a camera would write it. */
    private fun photo(): ByteArray {
        val image = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(230, 200, 170); fillRect(0, 0, 480, 640)
            color = Color(90, 60, 40); fillOval(120, 160, 240, 320)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** Logs in, opens the plan with the given title and returns its home. */
    private fun openPlan(title: String): TrainDetailActivity {
        val main = loginAs(STUDENT)
        val list = main.view<RecyclerView>(R.id.rv)
        waitUntil { list.adapter!!.itemCount >= 3 }
        rowViews(list).first { texts(it).contains(title) }.performClick()
        return follow(main, TrainDetailActivity::class.java)
    }

    private fun tapMenu(home: Activity, name: String) {
        val grid = home.view<RecyclerView>(R.id.rv)
        waitUntil { grid.adapter!!.itemCount > 0 }
        idleFor(600)
        rowViews(grid).first { texts(it).contains(name) }.performClick()
    }

    /** With the camera allowed, opens the face screen from the plan's "人脸采集" menu. */
    private fun openFaceCollection(): FaceAcquisitionActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = openPlan("2025年度专业技术人员继续教育培训")
        tapMenu(home, "人脸采集")
        return follow(home, FaceAcquisitionActivity::class.java)
    }

    /** Answers the camera the screen opened by writing [bytes] where the capture intent asks. */
    private fun answerCamera(screen: Activity, bytes: ByteArray) {
        val started = startedFor(screen, MediaStore.ACTION_IMAGE_CAPTURE)
        // the output names a file of the app's cache through its FileProvider (cache-path "cache")
        val output = started.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(screen.cacheDir, output.path!!.removePrefix("/cache/")).writeBytes(bytes)
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null)
    }

    /** The last intent the app started for a result with [action]. */
    private fun startedFor(screen: Activity, action: String): Intent =
        generateSequence { shadowOf(screen).nextStartedActivityForResult?.intent }.last { it.action == action }

    /** Answers the album the screen opened with a file of [bytes]. */
    private fun answerAlbum(screen: Activity, bytes: ByteArray, name: String = "face.jpg") {
        val started = startedFor(screen, Intent.ACTION_GET_CONTENT)
        val file = File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(bytes) }
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun tap(screen: Activity, id: Int) {
        idleFor(600)
        screen.view<View>(id).performClick()
    }

    private fun shown(screen: Activity, id: Int) = screen.view<View>(id).visibility == View.VISIBLE

    /** The compressed copies an upload writes to the cache (named by the time) are gone after it. */
    private fun assertNoCompressedCopies() =
        assertTrue(RuntimeEnvironment.getApplication().cacheDir.listFiles()!!.none { it.name.matches(Regex("\\d+\\..+")) })

    @Test
    fun photoTakenShownDeletedPickedAndUploadedAsTheFace() {
        val face = openFaceCollection()
        assertFalse(shown(face, R.id.btn_upload_confirm))

        tap(face, R.id.btn_take_photo)
        val taken = photo()
        answerCamera(face, taken)
        waitUntil { face.view<ImageView>(R.id.iv_face_acquistion).drawable != null }
        assertTrue(shown(face, R.id.btn_upload_confirm) && shown(face, R.id.iv_face_delete))
        assertFalse(shown(face, R.id.btn_take_photo))

        tap(face, R.id.iv_face_delete)
        assertTrue(shown(face, R.id.btn_take_photo) && shown(face, R.id.btn_local_select))
        assertFalse(shown(face, R.id.btn_upload_confirm))

        tap(face, R.id.btn_local_select)
        answerAlbum(face, taken)
        waitUntil { shown(face, R.id.btn_upload_confirm) }
        tap(face, R.id.btn_upload_confirm)
        waitUntil { face.isFinishing }
        assertEquals("人脸数据采集成功", toast())
        assertTrue(TrainDetailBean.getCurrent()!!.face)
        val collect = server.row("faceCollects", "planId", "7001")!!
        val stored = server.storedFile(collect.get("collectPicKey").asString)!!
        assertTrue(ImageIO.read(stored.inputStream()) != null)
        assertEquals("1", server.row("planUsers", "id", "8001")!!.get("isCollectPic").asString)
        assertNoCompressedCopies()
    }

    @Test
    fun recollectLinkOnTheWebPageUpdatesTheFaceAndReloadsThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val home = openPlan("2025年度建筑施工企业管理人员培训")
        waitUntil { TrainDetailBean.getCurrent()?.planId == "7005" }
        val pageUrl = server.baseUrl() + "h5/face.html"
        H5Activity.start(home, "人脸采集记录", pageUrl)
        val page = follow(home, H5Activity::class.java)
        val web = page.view<android.webkit.WebView>(R.id.webView)
        val bridge = shadowOf(web).getJavascriptInterface("JXRSBridge") as JsBridge
        bridge.invoke("view.goto", """{"url":"native://faceRecollect","query":{"collectId":"4001"}}""", "1")
        val face = follow(page, FaceAcquisitionActivity::class.java)

        tap(face, R.id.btn_take_photo)
        val taken = photo()
        answerCamera(face, taken)
        waitUntil { shown(face, R.id.btn_upload_confirm) }
        web.loadUrl("about:blank")
        tap(face, R.id.btn_upload_confirm)
        waitUntil { face.isFinishing }
        assertEquals("人脸数据更新成功", toast())
        val key = server.row("faceCollects", "id", "4001")!!.get("collectPicKey").asString
        assertTrue(key != "face/seed-1001.png" && server.storedFile(key) != null)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("$pageUrl?token="))
    }

    @Test
    fun aPhotoThatIsGoneOrRefusedKeepsTheScreen() {
        val face = openFaceCollection()

        tap(face, R.id.btn_local_select)
        answerAlbum(face, photo())
        waitUntil { shown(face, R.id.btn_upload_confirm) }
        File(RuntimeEnvironment.getApplication().cacheDir, "photos").listFiles()!!.forEach { it.delete() }
        tap(face, R.id.btn_upload_confirm)
        waitUntil { toast() == "上传文件失败" }
        assertFalse(face.isFinishing)

        tap(face, R.id.iv_face_delete)
        tap(face, R.id.btn_local_select)
        answerAlbum(face, "not a picture".toByteArray(), "face.png")
        waitUntil { shown(face, R.id.btn_upload_confirm) }
        tap(face, R.id.btn_upload_confirm)
        waitUntil { toast() == "人脸照片无法识别，请重新拍摄" }
        idleFor(1000)
        assertFalse(face.isFinishing)
        assertNoCompressedCopies()
    }
}
