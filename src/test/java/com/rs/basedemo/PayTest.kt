/*
 * Paying for a training, from the app's start against the back-end stand-in: the order to confirm
 * and what the WeChat SDK does with it here, the paid answer WeChat's callback screen brings back,
 * leaving an unpaid payment, the payment record and the result screen's ways on.
 */
package com.rs.basedemo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jxbpxh.edu.R
import com.jxbpxh.edu.wxapi.WXPayEntryActivity
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.ui.pay.PayHomeActivity
import com.rs.basedemo.ui.pay.PayResultActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class PayTest : AppTest() {

    /** Logs in as the student and opens the plan's "payment" menu: list → detail → menu. */
    private fun openPayment(plan: String): PayHomeActivity {
        val main = loginAs(STUDENT)
        val list = main.view<RecyclerView>(R.id.rv)
        waitUntil { list.adapter!!.itemCount >= 3 }
        rowViews(list).first { plan in texts(it) }.performClick()
        val detail = follow(main, TrainDetailActivity::class.java)
        val menus = detail.view<RecyclerView>(R.id.rv)
        waitUntil { menus.adapter!!.itemCount > 0 }
        idleFor(600)
        rowViews(menus).first { texts(it) == listOf("培训缴费") }.performClick()
        return follow(detail, PayHomeActivity::class.java)
    }

    /** WeChat's answer to a PayReq, sent as WeChat sends it: through the SDK's channel to the callback screen. */
    private fun weChatAnswers(errCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            launchMode = 0
            this.bundle = bundle
        })
        val callback = follow(null, WXPayEntryActivity::class.java)
        assertTrue(callback.isFinishing)
    }

    /** Marks the student's newest unpaid order paid, as the payment service would (only a test may). */
    private fun markLatestOrderPaid() = server.edit { db ->
        fun table(name: String) = db.getAsJsonArray(name).map { it.asJsonObject }
        val userId = table("users").first { it["userName"].asString == STUDENT }["id"].asString
        val order = table("orders").last { it["userId"].asString == userId && it["status"].asString == "UNPAID" }
        order.addProperty("status", "PAID")
        order.addProperty("payTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        order.addProperty("tradeNo", "42000" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + order["id"].asString.takeLast(5))
        table("planUsers").first { it["id"].asString == order["planUserId"].asString }.addProperty("state", "1")
    }

    private fun confirm(pay: PayHomeActivity) {
        waitUntil { pay.findViewById<TextView>(R.id.tv_train_name)?.text?.isNotEmpty() == true }
        idleFor(600)
        pay.view<View>(R.id.rtv_confirm).performClick()
    }

    @Test
    fun payingHandsThePayReqToWeChatAndOnlyItsPaidAnswerSucceeds() {
        val pay = openPayment("2025年度专业技术人员继续教育培训")
        waitUntil { pay.findViewById<TextView>(R.id.tv_train_name)?.text?.isNotEmpty() == true }
        assertEquals(listOf("确认支付", "培训名称", "2025年度专业技术人员继续教育培训", "培训期数", "第3期", "培训时间",
            "2025-01-01 至 2030-12-31", "培训单位", "江西省职业技能培训中心", "应付金额", "680元", "微信支付", "确认支付"),
            texts(pay.window.decorView))
        confirm(pay)
        waitUntil { server.row("orders", "planUserId", "8001") != null }
        idleFor(1000)
        // The sign parsed into a PayReq; with no WeChat here the SDK refuses it ("sendReq failed for
        // wechat app signature check failed"), the order stays unpaid and the screen waits.
        assertNotEquals(pay.getString(R.string.parse_error), toast())
        assertEquals("UNPAID", server.row("orders", "planUserId", "8001")!!.get("status").asString)
        assertNull(shadowOf(pay).nextStartedActivity)
        assertFalse(pay.isFinishing)

        markLatestOrderPaid()
        weChatAnswers(0)
        val result = follow(pay, PayResultActivity::class.java)
        assertTrue(pay.isFinishing)
        assertEquals(R.drawable.ic_big_gou, shadowOf(result.view<ImageView>(R.id.imageView).drawable).createdFromResId)
        assertEquals(listOf("支付结果", "支付成功！\n缴费成功，可开始学习培训视频", "查看缴费记录", "完成"), texts(result.window.decorView))
        // "watch" reopens the payment screen, which now shows the record of the order just paid.
        idleFor(600)
        result.view<View>(R.id.rtv_watch).performClick()
        val record = follow(result, PayHomeActivity::class.java)
        val paid = server.row("orders", "planUserId", "8001")!!
        waitUntil { record.findViewById<TextView>(R.id.tv_wx_id)?.text?.isNotEmpty() == true }
        assertEquals(listOf(paid.get("id").asString, "680元", paid.get("tradeNo").asString),
            listOf(R.id.tv_order_id, R.id.tv_money, R.id.tv_wx_id).map { record.view<TextView>(it).text.toString() })
    }

    @Test
    fun leavingAnUnpaidPaymentAsksFirst() {
        val pay = openPayment("2025年度专业技术人员继续教育培训")
        waitUntil { pay.findViewById<TextView>(R.id.tv_train_name)?.text?.isNotEmpty() == true }
        pay.onBackPressed()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(listOf("是否退出支付", "确定退出吗？", "取消", "确定"), texts(ask.window!!.decorView))
        ask.view<View>(R.id.tv_dialog_action_left).performClick()
        assertFalse(pay.isFinishing)
        pay.view<View>(R.id.rl_left).performClick()
        val again = ShadowDialog.getLatestDialog()
        assertFalse(pay.isFinishing)
        again.view<View>(R.id.tv_dialog_action_right).performClick()
        assertTrue(pay.isFinishing)
    }

    @Test
    fun paidStudentSeesThePaymentRecord() {
        val record = openPayment("2025年度建筑施工企业管理人员培训")
        waitUntil { record.findViewById<TextView>(R.id.tv_wx_id)?.text?.isNotEmpty() == true }
        assertEquals(listOf("缴费记录", "缴费记录", "订单编号", "202502100002", "收款单位", "江西省职业技能培训中心", "支付金额",
            "580元", "支付方式", "微信支付", "支付时间", "2025-02-10 09:32:00", "交易单号", "4200002025021000002"),
            texts(record.window.decorView))
        // A paid record is left without asking.
        record.onBackPressed()
        assertTrue(record.isFinishing)
    }

    @Test
    fun aFailedOrderEndsOnTheFailureScreenAndRetryConfirmsAgain() {
        val pay = openPayment("2025年度专业技术人员继续教育培训")
        confirm(pay)
        waitUntil { server.row("orders", "planUserId", "8001") != null }
        // Tapped again after WeChat stayed silent: the pre-order's key is spent, the order fails.
        confirm(pay)
        val result = follow(pay, PayResultActivity::class.java)
        assertEquals("订单已失效，请重新确认", toast())
        assertTrue(pay.isFinishing)
        assertEquals(R.drawable.ic_big_error, shadowOf(result.view<ImageView>(R.id.imageView).drawable).createdFromResId)
        assertEquals(listOf("支付结果", "支付失败\n缴费失败，请重新缴费", "重新支付", "返回"), texts(result.window.decorView))
        idleFor(600)
        result.view<View>(R.id.rtv_retry_pay).performClick()
        val again = follow(result, PayHomeActivity::class.java)
        waitUntil { again.findViewById<TextView>(R.id.tv_train_name)?.text?.isNotEmpty() == true }
        assertEquals("680元", again.view<TextView>(R.id.tv_money).text.toString())
        // WeChat's answer that the user cancelled also ends on the failure screen.
        confirm(again)
        waitUntil { server.row("orders", "planUserId", "8001") != null }
        weChatAnswers(-2)
        follow(again, PayResultActivity::class.java)
        assertTrue(again.isFinishing)
        assertEquals("UNPAID", server.row("orders", "planUserId", "8001")!!.get("status").asString)
    }
}
