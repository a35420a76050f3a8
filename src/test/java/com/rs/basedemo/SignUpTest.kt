/*
 * The sign-up confirmation and its read-only review, from the app's start against the back-end
 * stand-in: the form filled from the student's details, the enum pickers, the area chooser and the
 * date row, the certificate photo picked through the system's picker, the confirm step and its
 * submit with the checks before it, and the review opened from the detail screen's menu.
 */
package com.rs.basedemo

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.model.from.MultiItemResult
import com.rs.basedemo.model.from.AreaBean
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.ui.sign.SignActivity
import com.rs.basedemo.ui.sign.SignPicActivity
import com.rs.basedemo.util.KeyValueCache
import com.rs.basedemo.view.dialog.BpAddressChooseDialog
import com.rs.basedemo.view.form.RSForm
import com.rs.basedemo.view.form.RSFormGroup
import com.rs.basedemo.view.pick.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.util.Calendar
import java.util.Random
import javax.imageio.ImageIO

class SignUpTest : AppTest() {

    /**
     * Looks a form row up by its tag in the screen's form group, and the `!!` makes an unknown tag
     * fail the test at this point instead of at a later read.
     */
    private fun form(sign: Activity, tag: String): RSForm = sign.view<RSFormGroup>(R.id.rsFormGroup).findFormByTag(tag)!!

    /**
     * Finds the adapter position whose laid-out row holds [text] among its texts and clicks that
     * row.
     */
    private fun tapRow(list: RecyclerView, text: String) {
        val rows = laidOut(list)
        // `first` throws NoSuchElementException when no row holds the text, and `!!` throws when a
        // position has no laid-out view holder, so a text on a row out of sight fails here too.
        val position = (list.adapter as BaseQuickAdapter<*, *>).data.indices.first {
            texts(rows.findViewHolderForAdapterPosition(it)!!.itemView).contains(text)
        }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Opens the training detail from the main screen and returns the screen that was started.
     */
    private fun openDetail(main: MainActivity, title: String): TrainDetailActivity {
        val list = main.view<RecyclerView>(R.id.rv)
        // tapRow reads the adapter's data at once, so the list has to be loaded before the tap.
        waitUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        tapRow(list, title)
        return follow(main, TrainDetailActivity::class.java)
    }

    /** The new student logs in and opens the plan; the detail screen opens the sign-up by itself. */
    private fun openSignUp(): SignActivity {
        // For this user and plan the detail screen starts the sign-up without any tap, and follow
        // takes up that started screen.
        val detail = openDetail(loginAs(NEW_STUDENT), "2025年度专业技术人员继续教育培训")
        val sign = follow(detail, SignActivity::class.java)
        // The form fills asynchronously from the user's details, so a non-empty name row marks the
        // load as done and callers can read any row after this.
        waitUntil { form(sign, "studentName").content.isNotEmpty() }
        return sign
    }

    /** The next intent started that [wanted] accepts; the ones before it are passed over. */
    private fun started(from: Activity, wanted: (Intent) -> Boolean): Intent? {
        // Each nextStartedActivity call takes an intent off Robolectric's queue, so the intents
        // passed over are gone for later calls, and null comes back once the queue is empty.
        while (true) {
            val next = shadowOf(from).nextStartedActivity ?: return null
            if (wanted(next)) return next
        }
    }

    /**
     * Matches on the component's class name, so the photo screen's intent is found even when other
     * intents come before it.
     */
    private fun isSignPic(intent: Intent) = intent.component?.className == SignPicActivity::class.java.name

    /** The showing dialog that holds the view [id]. */
    private fun dialogHolding(id: Int) = dialog { it.findViewById<View>(id) != null }

    /** Taps a picker row and chooses the wheel's item at [index]. */
    private fun pick(sign: Activity, tag: String, index: Int) {
        idleFor(600)
        form(sign, tag).performClick()
        val dialog = dialogHolding(R.id.wheelView)
        // The wheel is set directly instead of scrolled, and OK then takes this item, so index 2
        // on the nation wheel gives the third option.
        dialog.view<WheelView>(R.id.wheelView).currentItem = index
        idleFor(600)
        dialog.view<View>(R.id.tv_dialog_ok).performClick()
        // A closed dialog shows that the OK tap was handled.
        assertFalse(dialog.isShowing)
    }

    /** An ID photo made here: a JPEG of some tens of kilobytes. */
    private fun photoFile(): File {
        // A fixed seed gives the same noise on each run, and so the same JPEG bytes.
        val random = Random(7)
        val image = BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 320) {
            // Worked example: at (0,0) the shade is 120 plus 0..23, and at (239,319) it is 120 +
            // 558/8 = 189 plus 0..23, so red stays within 120..212 and never leaves 0..255.
            val shade = 120 + (x + y) / 8 + random.nextInt(24)
            // Packs the pixel as 0xRRGGBB, with red the shade, green the shade minus 20, and blue
            // a fixed 200.
            image.setRGB(x, y, (shade shl 16) or ((shade - 20) shl 8) or 200)
        }
        // The file goes in the app's cache dir under one fixed name, so each call writes over the
        // last photo.
        return File(RuntimeEnvironment.getApplication().cacheDir, "id-photo.jpg").also { ImageIO.write(image, "jpg", it) }
    }

    /** Picks the photo through the system's picker that the screen starts; the test answers it. */
    private fun pickPhoto(pic: SignPicActivity) {
        idleFor(600)
        pic.view<View>(R.id.tv_select_upload).performClick()
        // The screen starts a system chooser rather than a screen of its own, and started skips
        // the intents queued before that chooser.
        val request = started(pic) { it.action == Intent.ACTION_CHOOSER }!!
        // Answers the chooser the way the system would, with RESULT_OK and the file's Uri as the
        // data.
        shadowOf(pic).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photoFile())))
        // The delete icon shows only once a photo is loaded, so its visibility marks the pick as
        // done.
        waitUntil { pic.view<View>(R.id.iv_delete).visibility == View.VISIBLE }
    }

    /** "Next" in edit mode, through the photo screen (a new photo when none is kept), back to the confirm step. */
    private fun toConfirmStep(sign: SignActivity) {
        idleFor(600)
        sign.view<View>(R.id.btn_next_or_commit).performClick()
        // Robolectric does not launch a started activity, so the helper takes the intent and
        // builds the photo screen from it, extras included.
        val request = started(sign, ::isSignPic)!!
        val pic = Robolectric.buildActivity(SignPicActivity::class.java, request).setup().get()
        // A photo kept from an earlier pass already shows the delete icon, so a new one is picked
        // only when none is kept, and the helper can run again after a back step.
        if (pic.view<View>(R.id.iv_delete).visibility != View.VISIBLE) pickPhoto(pic)
        idleFor(600)
        pic.view<View>(R.id.tv_next_step).performClick()
        waitUntil { pic.isFinishing }
        // Hands the photo screen's result back to the sign screen by hand, and that result
        // switches the screen into its confirm step.
        shadowOf(sign).receiveResult(request, shadowOf(pic).resultCode, shadowOf(pic).resultIntent)
        assertEquals("提交", sign.view<Button>(R.id.btn_next_or_commit).text.toString())
    }

    /**
     * In the confirm step the same button submits, and the answer arrives later, so callers wait
     * on the toast.
     */
    private fun submit(sign: SignActivity) {
        idleFor(600)
        sign.view<View>(R.id.btn_next_or_commit).performClick()
    }

    /** Runs [block] and puts the stand-in's row back as it was. */
    private fun restoring(table: String, id: String, block: () -> Unit) {
        // The row is read before block runs, and `!!` fails the test when the row is absent,
        // before anything changes.
        val saved = server.row(table, "id", id)!!
        try {
            block()
        } finally {
            // Runs in finally, so the row is put back even when block fails.
            server.edit { db ->
                val row = db.getAsJsonArray(table).map { it.asJsonObject }.first { it.get("id").asString == id }
                // Every current key is removed and the saved entries are added again, which also
                // drops keys that block added; toList() copies the keys first, because removing
                // while iterating the live key set would throw ConcurrentModificationException.
                row.keySet().toList().forEach { row.remove(it) }
                saved.entrySet().forEach { (k, v) -> row.add(k, v) }
            }
        }
    }

    @Test
    fun signUpFormIsFilledAndItsPickersAddressAndDateRowsChoose() {
        val sign = openSignUp()
        val expected = mapOf("trainName" to "2025年度专业技术人员继续教育培训(第3期)", "trainDate" to "2025-01-01至2030-12-31",
            "signEndDate" to "2030-12-31", "payEndDate" to "2030-12-31", "studentName" to "陈静", "studentSex" to "女",
            "studentNation" to "汉族", "IDCode" to "360103198805122340", "birthday" to "1988-05-12", "studentEducation" to "硕士研究生",
            "major" to "会计学", "technicalTitle" to "初级", "unitPhone" to "0791-86200002", "personalPhone" to "13800138002",
            "jobCategory" to "专业技术人员", "workUnit" to "江西恒信会计师事务所", "unitBelongAddress" to "江西省南昌市西湖区",
            "postalAddress" to "南昌市西湖区孺子路20号")
        // One map comparison reports every row that differs, not only the first one.
        assertEquals(expected, expected.mapValues { form(sign, it.key).content })

        pick(sign, "studentNation", 2)
        pick(sign, "studentEducation", 0)
        pick(sign, "technicalTitle", 1)
        pick(sign, "jobCategory", 3)
        // These are the labels that indices 2, 0, 1 and 3 give on the four wheels.
        assertEquals(listOf("回族", "博士研究生", "副高级", "其他"),
            listOf("studentNation", "studentEducation", "technicalTitle", "jobCategory").map { form(sign, it).content })

        // the area chooser walks province, city and county
        val address = form(sign, "unitBelongAddress")
        idleFor(600)
        // The address row is tapped on its contentView, unlike the picker rows, which are clicked
        // as a whole.
        address.contentView.performClick()
        val chooser = dialogHolding(R.id.recyclerView)
        val areas = chooser.view<RecyclerView>(R.id.recyclerView)
        for (name in listOf("江西省", "南昌市", "东湖区")) {
            // Each level loads after the tap on the level before it, so the wait looks for the
            // next name before tapping.
            waitUntil { (areas.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && texts(laidOut(areas)).contains(name) }
            tapRow(areas, name)
        }
        assertFalse(chooser.isShowing)
        assertEquals("江西省南昌市东湖区", address.content)
        // Choosing the last level closes the chooser and writes both the joined path name and the
        // chosen area's id into the row.
        assertEquals("360102000000", address.addressId)

        val birthday = form(sign, "birthday")
        idleFor(600)
        birthday.performClick()
        val dates = dialogHolding(R.id.year)
        // The index assumes the year wheel starts 100 years before the current year, so it is 1988
        // minus that first year.
        dates.view<WheelView>(R.id.year).currentItem = 1988 - (Calendar.getInstance().get(Calendar.YEAR) - 100)
        dates.view<WheelView>(R.id.month).currentItem = 4
        // Month and day indices count from zero, so 4 and 19 give May 20.
        dates.view<WheelView>(R.id.day).currentItem = 19
        dates.view<View>(R.id.btnSubmit).performClick()
        assertEquals("1988-05-20", birthday.content)

        idleFor(600)
        sign.view<View>(R.id.btn_next_or_commit).performClick()
        // With every row valid, Next starts the photo screen, and only its intent is checked here.
        assertTrue(started(sign, ::isSignPic) != null)
    }

    /** A second area chooser on the same screen, as a form with two address rows has, ends on a level without children. */
    @Test
    fun anotherAreaChooserOfTheScreenLeavesTheAddressRowAndItsChooserAlone() {
        val sign = openSignUp()
        val chosen = ArrayList<List<String?>>()
        // Built by the test directly on the sign screen, not through the address row, so it
        // belongs to no form row.
        BpAddressChooseDialog.Builder(sign).setMinLevel(4).setProvinceOnly(false).build().apply {
            setListener(object : BpAddressChooseDialog.AreaSelectListener {
                override fun onPathNameReady(pathName: String) {}
                override fun onAreasSelected(areas: List<AreaBean?>) { chosen.add(areas.map { it?.areaName }) }
            })
        }.show()
        val other = dialogHolding(R.id.recyclerView)
        val otherAreas = other.view<RecyclerView>(R.id.recyclerView)
        for (name in listOf("江西省", "南昌市", "青山湖区")) {
            waitUntil { texts(laidOut(otherAreas)).contains(name) }
            tapRow(otherAreas, name)
        }
        waitUntil { chosen.isNotEmpty() }
        // The listener is called once, with the three names chosen.
        assertEquals(listOf(listOf("江西省", "南昌市", "青山湖区")), chosen)
        assertFalse(other.isShowing)

        val address = form(sign, "unitBelongAddress")
        // The row keeps its earlier value, so the other chooser's choice did not reach it.
        assertEquals("江西省南昌市西湖区", address.content)
        idleFor(600)
        address.contentView.performClick()
        val areas = dialogHolding(R.id.recyclerView).view<RecyclerView>(R.id.recyclerView)
        // The row's own chooser opens again at the first level, not at the other chooser's last
        // level.
        assertEquals(listOf("江西省", "北京市"), texts(laidOut(areas)))
    }

    @Test
    fun certificatePhotoIsPickedPreviewedResetAndReturned() {
        val sign = openSignUp()
        idleFor(600)
        sign.view<View>(R.id.btn_next_or_commit).performClick()
        val request = started(sign, ::isSignPic)!!
        val pic = Robolectric.buildActivity(SignPicActivity::class.java, request).setup().get()
        // Before a pick, the select button is shown.
        assertEquals(View.VISIBLE, pic.view<View>(R.id.tv_select_upload).visibility)
        pickPhoto(pic)
        assertEquals(View.GONE, pic.view<View>(R.id.tv_select_upload).visibility)
        assertEquals(View.VISIBLE, pic.view<View>(R.id.tv_next_step).visibility)
        idleFor(600)
        // Delete puts the screen back to its no-photo state: select shown, next hidden.
        pic.view<View>(R.id.iv_delete).performClick()
        assertEquals(View.VISIBLE, pic.view<View>(R.id.tv_select_upload).visibility)
        assertEquals(View.GONE, pic.view<View>(R.id.tv_next_step).visibility)

        pickPhoto(pic)
        idleFor(600)
        pic.view<View>(R.id.tv_next_step).performClick()
        waitUntil { pic.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pic).resultCode)
        // The screen leaves the photo in KeyValueCache under certificate_photo as a Base64 string.
        val key = KeyValueCache.getInstance()["certificate_photo"] as String
        val jpeg = android.util.Base64.decode(key, android.util.Base64.DEFAULT)
        // The decoded bytes must begin with 0xFF 0xD8, the JPEG start-of-image marker, and hold at
        // most 500 KiB.
        assertTrue(jpeg.size in 1..500 * 1024 && jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())

        shadowOf(sign).receiveResult(request, shadowOf(pic).resultCode, shadowOf(pic).resultIntent)
        assertEquals(View.VISIBLE, sign.view<View>(R.id.tv_confirm_tip).visibility)
        assertEquals("提交", sign.view<Button>(R.id.btn_next_or_commit).text.toString())
        // After the photo's result the form is read-only: no row is enabled, the tip shows and the
        // button reads 提交.
        assertTrue(sign.view<RSFormGroup>(R.id.rsFormGroup).forms.none { it.isEnabled })
    }

    @Test
    fun submitStoresTheSignUpAndTheDetailNoLongerOpensIt() = restoring("planUsers", "8004") {
        val sign = openSignUp()
        pick(sign, "studentNation", 2)
        toConfirmStep(sign)
        // The key is read before submitting, so the stored planPicKey can be compared with it.
        val key = KeyValueCache.getInstance()["certificate_photo"] as String
        submit(sign)
        waitUntil { toast() == "报名信息确认成功" }
        assertTrue(sign.isFinishing)
        // After success the current plan in TrainDetailBean reads as reported.
        assertTrue(TrainDetailBean.getCurrent()!!.isReport)
        val stored = server.row("planUsers", "id", "8004")!!
        assertEquals("1", stored.get("isReport").asString)
        assertEquals("100143", stored.get("nation").asString)
        assertEquals("100332", stored.get("educational").asString)
        assertEquals("陈静", stored.get("name").asString)
        // The key is compared after trim(), so only whitespace at either end may differ.
        assertEquals(key.trim(), stored.get("planPicKey").asString)

        // The same plan is opened again, from a restarted main screen.
        val detail = openDetail(restart() as MainActivity, "2025年度专业技术人员继续教育培训")
        waitUntil { (detail.view<RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>).data.size == 8 }
        idleFor(1000)
        // The wait for all 8 menus, plus a further second, gives the detail time to start a
        // sign-up; an empty queue shows it started none.
        assertNull("a confirmed sign-up is not opened again", shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun refusedSubmitShowsWhyBackReturnsToEditAndThenAsksToLogOut() = restoring("plans", "7001") {
        val sign = openSignUp()
        toConfirmStep(sign)
        // The plan's report end time moves into the past only after the confirm step, so the
        // earlier steps pass and only the submit is refused.
        server.edit { db -> db.getAsJsonArray("plans").map { it.asJsonObject }.first { it.get("id").asString == "7001" }
            .addProperty("reportEndTime", "2020-01-01") }
        submit(sign)
        waitUntil { toast() == "报名确认失败报名确认已截止" }
        assertFalse(sign.isFinishing)
        // A refused submit leaves the row's isReport at 0.
        assertEquals("0", server.row("planUsers", "id", "8004")!!.get("isReport").asString)

        // The first back leaves the confirm step for edit mode.
        sign.onBackPressed()
        assertEquals("下一步", sign.view<Button>(R.id.btn_next_or_commit).text.toString())
        assertEquals(View.GONE, sign.view<View>(R.id.tv_confirm_tip).visibility)
        assertTrue(form(sign, "studentName").isEnabled)

        // A second back in edit mode asks to log out instead of closing the screen.
        sign.onBackPressed()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(texts(ask.window!!.decorView).contains("确定要退出当前账号?"))
        ask.view<View>(R.id.tv_dialog_action_right).performClick()
        follow(null, LoginActivity::class.java)
        // Confirming goes to the login screen and ends the session.
        assertFalse(UserSession.getInstance().isLoggedIn)
    }

    @Test
    fun checksBeforeNextAndSubmitRefuseWhatIsMissingOrWrong() {
        val sign = openSignUp()
        // An empty name is caught by Next before the photo screen: a toast, and no intent started.
        form(sign, "studentName").setContent("")
        idleFor(600)
        sign.view<View>(R.id.btn_next_or_commit).performClick()
        assertEquals("请输入姓名", toast())
        assertNull(started(sign, ::isSignPic))
        form(sign, "studentName").setContent("陈静")

        // The ID differs from the valid one only in its last character, and the phone number has
        // 10 digits instead of 11.
        for ((tag, value, message) in listOf(Triple("IDCode", "360103198805122341", "身份证号填写不正确"),
                Triple("personalPhone", "1380013800", "个人电话填写不正确"))) {
            val good = form(sign, tag).content
            form(sign, tag).setContent(value)
            // Both bad values pass Next and the photo step and are refused only at submit.
            toConfirmStep(sign)
            submit(sign)
            assertEquals(message, toast())
            // Back returns to edit mode, so the good value can be restored before the next case.
            sign.onBackPressed()
            form(sign, tag).setContent(good)
        }
        // No refused submit changed the stored row.
        assertEquals("0", server.row("planUsers", "id", "8004")!!.get("isReport").asString)
    }

    @Test
    fun reviewShowsTheConfirmedSignUpReadOnlyWithItsPhoto() {
        val detail = openDetail(loginAs(STUDENT), "2025年度专业技术人员继续教育培训")
        val menus = detail.view<RecyclerView>(R.id.rv)
        // Once loaded, the menu grid has 8 entries.
        waitUntil { (menus.adapter as BaseQuickAdapter<*, *>).data.size == 8 }
        idleFor(600)
        tapRow(menus, "报名信息")
        val review = follow(detail, SignActivity::class.java)
        waitUntil { form(review, "studentName").content.isNotEmpty() }
        assertEquals("李明", form(review, "studentName").content)
        assertEquals("360102199003071236", form(review, "IDCode").content)
        assertTrue(review.view<RSFormGroup>(R.id.rsFormGroup).forms.none { it.isEnabled })
        assertEquals(View.GONE, review.view<View>(R.id.btn_next_or_commit).visibility)
        // The review hides the submit button and the sign-up end date row.
        assertEquals(View.GONE, form(review, "signEndDate").visibility)
        val face = review.view<android.widget.ImageView>(R.id.iv_user_face)
        // the stored photo, cropped to the view (the placeholder has other bounds)
        assertEquals(View.VISIBLE, face.visibility)
        // `as?` and `?.let` keep the wait going while there is no drawable or it is not a bitmap.
        waitUntil { (face.drawable as? BitmapDrawable)?.bitmap?.let { it.width == face.layoutParams.width && it.height == face.layoutParams.height } == true }
        review.onBackPressed()
        assertTrue(review.isFinishing)
    }

    /** A row rebuilt from a multiple-choice type to the chip type reads its chips, not the old grid. */
    @Test
    fun aFormSwitchedToChipsReadsItsChips() {
        val form = RSForm(RuntimeEnvironment.getApplication())
        // The row is built at type 20 and given a selected item, then rebuilt at type 22.
        form.setFormType(20)
        form.setMultipleChoiceData(listOf(MultiItemResult(0, 0, "旧选项").apply { isSelect = true }))
        form.setFormType(22)
        // After the switch, the list is empty instead of holding the item selected under the
        // earlier type.
        assertEquals(emptyList<Any>(), form.multipleChoiceData)
    }
}
