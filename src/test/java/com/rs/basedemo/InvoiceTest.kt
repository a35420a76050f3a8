/*
 * Invoices, from the app's start against the back-end stand-in, as the student with paid orders:
 * the list with each order's invoice state, applying for an invoice and the refused applications,
 * viewing an issued invoice and downloading its PDF.
 */
package com.rs.basedemo

import android.Manifest
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.jxbpxh.edu.R
import com.rs.basedemo.ui.invoice.InvoiceListActivity
import com.rs.basedemo.ui.invoice.InvoicePreviewActivity
import com.rs.basedemo.ui.invoice.InvoiceResultActivity
import com.rs.basedemo.ui.invoice.WriteInvoiceActivity
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.view.form.RSFormGroup
import com.rs.basedemo.view.photo.browse.PhotoBrowseActivity
import com.rs.basedemo.view.photo.browse.PhotoBrowseInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs

/**
 * Drives the invoice screens from login onward through the AppTest helpers, checking the texts
 * shown, the toasts and what the server stored. Each test except the last starts in openInvoices,
 * which logs in as the student, opens the first training and its "发票管理" menu, and waits for
 * exactly two order rows. Row 0 is the order still to be invoiced and row 1 the issued one.
 * tapAction, fill, field and confirm then drive the list and the WriteInvoiceActivity form.
 * Whether an application created an invoice is read from the server's "invoices" rows under
 * planUserId "8003". Every click here comes after an idle of about 600 ms, as the other helpers in
 * this suite do.
 */
class InvoiceTest : AppTest() {

    /** Logs in as the student and opens "invoice" in a training's menu: list → detail → menu. */
    private fun openInvoices(): InvoiceListActivity {
        val main = loginAs(STUDENT)
        val trainings = main.view<RecyclerView>(R.id.rv)
        // The trainings load asynchronously, so clicking before at least three rows exist would
        // find no row 0.
        waitUntil { trainings.adapter!!.itemCount >= 3 }
        rowViews(trainings)[0].performClick()
        val detail = follow(main, TrainDetailActivity::class.java)
        val menus = detail.view<RecyclerView>(R.id.rv)
        waitUntil { menus.adapter!!.itemCount > 0 }
        idleFor(600)
        // The match is on the whole text list, so only a menu row whose sole text is "发票管理" is
        // tapped.
        rowViews(menus).first { texts(it) == listOf("发票管理") }.performClick()
        val invoices = follow(detail, InvoiceListActivity::class.java)
        // Exactly two rows are required because the tests below address rows 0 and 1 by index.
        waitUntil { invoices.view<RecyclerView>(R.id.rv).adapter!!.itemCount == 2 }
        return invoices
    }

    /**
     * The row views are read again on each call, so a list that has reloaded is seen with its new
     * rows.
     */
    private fun rows(invoices: InvoiceListActivity) = rowViews(invoices.view(R.id.rv))

    /** Taps a row's action ("申请开票" or "查看"). */
    private fun tapAction(invoices: InvoiceListActivity, row: Int) {
        idleFor(600)
        // The `!!` makes a row without the tv_operation action view fail at once instead of at a
        // later assertion.
        rows(invoices)[row].findViewById<View>(R.id.tv_operation)!!.performClick()
    }

    /**
     * findForm looks an item up by its tag; the tags used here are companyName, companyNum,
     * topType and userName.
     */
    private fun field(form: WriteInvoiceActivity, tag: String) = form.view<RSFormGroup>(R.id.rsFormGroup).findForm(tag)

    private fun fill(form: WriteInvoiceActivity, tag: String, text: String) =
        (field(form, tag).contentView as EditText).setText(text)

    private fun tapYes(form: WriteInvoiceActivity) {
        idleFor(600)
        form.view<View>(R.id.tv_yes).performClick()
    }

    /** Confirms in the TipDialog and returns the result screen the form opens. */
    private fun confirm(form: WriteInvoiceActivity): InvoiceResultActivity {
        tapYes(form)
        // The confirmation is taken to be the most recently created dialog, and its texts must
        // come in the order title, message, left button, right button.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(listOf("温馨提示", "确认开票吗", "取消", "确定"), texts(ask.window!!.decorView))
        // The right action is "确定", going by the order checked above; the left one, "取消", is used
        // in the cancel step of the second test.
        ask.view<View>(R.id.tv_dialog_action_right).performClick()
        return follow(form, InvoiceResultActivity::class.java)
    }

    @Test
    fun listShowsPaidOrdersWithTheirInvoiceStateAndRefreshesAfterAnApplication() {
        val invoices = openInvoices()
        // Row 0 ends with "申请开票" because it has no invoice yet, and row 1 ends with "查看" because
        // it has one.
        assertEquals(listOf("2025年度建筑施工企业管理人员培训", "第2期", "订单编号", "202502100002", "收款单位", "江西省职业技能培训中心",
            "支付金额", "580元", "支付方式", "微信支付", "支付时间", "2025-02-10 09:32:00", "申请开票"), texts(rows(invoices)[0]))
        assertEquals(listOf("2023年度安全生产管理人员培训", "第1期", "订单编号", "202302100001", "收款单位", "江西省职业技能培训中心",
            "支付金额", "480元", "支付方式", "微信支付", "支付时间", "2023-02-10 09:31:00", "查看"), texts(rows(invoices)[1]))
        tapAction(invoices, 1)
        // The preview is handed "8002", which is an id and not the shown order number: for row 1
        // the shown number is 202302100001.
        assertEquals("8002", follow(invoices, InvoicePreviewActivity::class.java).intent.getStringExtra("orderNo"))

        tapAction(invoices, 0)
        val form = follow(invoices, WriteInvoiceActivity::class.java)
        fill(form, "companyName", "南昌市第一建筑工程有限公司")
        fill(form, "companyNum", "91360102MA38ABCD1X")
        confirm(form)
        // A confirmed application finishes the form before the list is told.
        assertTrue(form.isFinishing)
        // The form's OK result comes back to the list, which loads again.
        shadowOf(invoices).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // After the reload both orders end with "查看", so the order applied for now counts as
        // invoiced.
        waitUntil { rows(invoices).map { texts(it).last() } == listOf("查看", "查看") }
    }

    @Test
    fun applyingChecksTheChosenTitlesFieldsAndTheStandInIssuesTheInvoice() {
        val invoices = openInvoices()
        tapAction(invoices, 0)
        val form = follow(invoices, WriteInvoiceActivity::class.java)
        // The default title type shows the company fields "单位名称" and "纳税人识别号".
        assertEquals(listOf("申请开票", "抬头类型", "企业单位", "个人/非企业单位", "单位名称", "纳税人识别号", "开票金额", "580元", "确认开票"),
            texts(form.window.decorView))
        tapYes(form)
        // The toast is read without waiting, so the empty-name check happens on the form before
        // any request is sent; the name is checked before the tax number.
        assertEquals("请输入公司名称", toast())
        fill(form, "companyName", "南昌市第一建筑工程有限公司")
        tapYes(form)
        assertEquals("请填写纳税人识别号", toast())

        (field(form, "topType").contentView as android.widget.RadioGroup).findViewById<RadioButton>(1)!!.performClick()
        // Choosing the second title type swaps both company fields for a single "姓名" field.
        assertEquals(listOf("申请开票", "抬头类型", "企业单位", "个人/非企业单位", "姓名", "开票金额", "580元", "确认开票"),
            texts(form.window.decorView))
        tapYes(form)
        assertEquals("请输入姓名", toast())
        fill(form, "userName", "李明")
        // "取消" keeps the form as it is.
        tapYes(form)
        // The left action of the same dialog cancels, and the form stays open with its input.
        ShadowDialog.getLatestDialog().view<View>(R.id.tv_dialog_action_left).performClick()
        assertFalse(form.isFinishing)

        val result = confirm(form)
        assertEquals(listOf("开票结果", "开票成功！\n", "返回"), texts(result.window.decorView))
        // createdFromResId tells the success icon ic_big_gou apart from ic_big_error, which the
        // refused test expects.
        assertEquals(R.drawable.ic_big_gou, shadowOf(result.view<ImageView>(R.id.imageView).drawable).createdFromResId)
        val invoice = server.row("invoices", "planUserId", "8003")!!
        // A personal invoice is stored with an empty buyerTaxNum, personFlag "Y" and the amount
        // written as "580.00", while the form shows "580元".
        assertEquals(listOf("李明", "", "Y", "580.00"), listOf("buyerName", "buyerTaxNum", "personFlag", "amount").map { invoice.get(it).asString })
        // ISO_8859_1 maps each byte to one char, so the binary PDF can be searched as text without
        // decoding errors.
        val pdf = String(server.storedFile("invoice/" + invoice.get("invoiceNo").asString + ".pdf")!!, Charsets.ISO_8859_1)
        // The regex counts page objects only: "/Type /Page" followed by "s" is the /Pages tree and
        // is excluded, so exactly one page must exist.
        assertTrue(pdf.startsWith("%PDF") && Regex("/Type\\s*/Page[^s]").findAll(pdf).count() == 1)
        assertNotNull(server.storedFile("invoice/" + invoice.get("invoiceNo").asString + ".png"))
        idleFor(600)
        result.view<View>(R.id.rtv_back).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun aRefusedApplicationShowsTheServersReasonAndLeavesTheListAsItIs() {
        val invoices = openInvoices()
        tapAction(invoices, 0)
        val form = follow(invoices, WriteInvoiceActivity::class.java)
        fill(form, "companyName", "南昌市第一建筑工程有限公司")
        fill(form, "companyNum", "123")
        val result = confirm(form)
        // The result text carries the server's reason for the refusal after a newline, here for
        // the tax number "123".
        assertEquals(listOf("开票结果", "开票失败\n纳税人识别号格式不正确", "返回"), texts(result.window.decorView))
        assertEquals(R.drawable.ic_big_error, shadowOf(result.view<ImageView>(R.id.imageView).drawable).createdFromResId)
        assertTrue(form.isFinishing)
        // With RESULT_CANCELED the list is given no OK result, so it has no reason to load again.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(form).resultCode)
        // No invoice row exists for planUserId "8003" after the refusal.
        assertNull(server.row("invoices", "planUserId", "8003"))
    }

    @Test
    fun anIssuedInvoiceShowsItsImageAndDownloadsItsPdf() {
        val invoices = openInvoices()
        tapAction(invoices, 1)
        val preview = follow(invoices, InvoicePreviewActivity::class.java)
        val image = preview.view<ImageView>(R.id.imageView)
        // The click only counts once the image has loaded and the view is really shown.
        waitUntil { image.drawable != null && image.isShown }
        idleFor(600)
        image.performClick()
        val photo = follow(preview, PhotoBrowseActivity::class.java)
        // The photo browser receives exactly one URL, the invoice's PNG under the server's files
        // path.
        assertEquals(listOf(server.baseUrl() + "files/invoice/23360000000000000001.png"),
            photo.intent.getParcelableExtra<PhotoBrowseInfo>("photo_browse_info")!!.photoUrls)

        // INTERNET is granted at install on a device; the storage permissions as the user answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The host has no disk figures until told; Aria checks the free space where it writes.
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 100000, 100000, 100000)
        val button = preview.view<TextView>(R.id.rtv_download)
        val shown = ArrayList<String>()
        // Each progress text is recorded as it changes, since only the restored label is left by
        // the time the download ends.
        button.doAfterTextChanged { shown.add(it.toString()) }
        idleFor(600)
        button.performClick()
        // Waiting for either toast lets a failed download show up in the assertion below instead
        // of as a wait timeout.
        waitUntil { toast() == "发票已经保存到下载目录" || toast() == "下载失败" }
        assertEquals("发票已经保存到下载目录", toast())
        // At least one progress text such as "下载42%" must have been shown.
        assertTrue(shown.any { it.matches(Regex("下载\\d+%")) })
        assertEquals("点击下载电子发票pdf文件", button.text.toString())
        // The saved name must be "发票", then four digits, then five groups of an underscore and two
        // digits, then ".pdf"; single() requires exactly one such file.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!
            .single { it.name.matches(Regex("发票\\d{4}(_\\d{2}){5}\\.pdf")) }
        // The downloaded bytes must equal the PDF the server stores for that invoice number.
        assertArrayEquals(server.storedFile("invoice/23360000000000000001.pdf"), saved.readBytes())
        // The saved path must have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.absolutePath))
    }

    @Test
    fun anInvoiceNotYetIssuedShowsWhy() {
        val main = loginAs(STUDENT)
        // The preview is opened directly for "8003", the id the apply tests look up, which has no
        // invoice before an application.
        InvoicePreviewActivity.start(main, "8003")
        val preview = follow(main, InvoicePreviewActivity::class.java)
        waitUntil { toast() == "该订单尚未开具发票" }
        // Only the title and the reason are shown, with no image or download button text.
        assertEquals(listOf("电子发票", "该订单尚未开具发票"), texts(preview.window.decorView))
    }
}
