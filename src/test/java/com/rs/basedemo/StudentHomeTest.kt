/*
 * The student's home, from the app's start against the back-end stand-in: the training list and its
 * paging, empty and failure states, the training detail with its menu grid and where each menu key
 * leads, the training history and its tag, and the training certificate.
 */
package com.rs.basedemo

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jxbpxh.edu.R
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.ui.invoice.InvoiceListActivity
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.ui.main.student.FaceAcquisitionActivity
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.ui.pay.PayHomeActivity
import com.rs.basedemo.ui.sign.SignActivity
import com.rs.basedemo.ui.train.TrainCertificateActivity
import com.rs.basedemo.ui.train.TrainRecordActivity
import com.rs.basedemo.ui.video.VideoListActivity
import com.rs.basedemo.view.empty.EmptyStateHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs

class StudentHomeTest : AppTest() {

    /**
     * Plan titles by their ids in the server's data; for STUDENT the list shows them in the order
     * 7005, 7001, 7002.
     */
    private val plan7005 = "2025年度建筑施工企业管理人员培训"
    private val plan7001 = "2025年度专业技术人员继续教育培训"
    private val plan7002 = "2023年度安全生产管理人员培训"

    private fun list(screen: Activity): RecyclerView = screen.view(R.id.rv)

    /**
     * The adapter's data, counted even for rows not yet laid out; used to wait for a load to
     * finish.
     */
    private fun data(list: RecyclerView): List<*> = (list.adapter as BaseQuickAdapter<*, *>).data

    private fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

    private fun row(list: RecyclerView, position: Int): View =
        laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads titles only from the laid-out child rows, so it covers the visible part of the list;
     * mapNotNull skips rows without a tv_title.
     */
    private fun titles(list: RecyclerView): List<String> =
        (0 until laidOut(list).childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }

    /** Logs in, waits for the training list and opens the row with the given title. */
    private fun openDetail(user: String, title: String): TrainDetailActivity = openDetail(loginAs(user), title)

    private fun openDetail(main: MainActivity, title: String): TrainDetailActivity {
        waitUntil { titles(list(main)).contains(title) }
        // The index in titles is used as an adapter position, which holds while the list is
        // unscrolled and its first child is position 0.
        row(list(main), titles(list(main)).indexOf(title)).performClick()
        val detail = follow(main, TrainDetailActivity::class.java)
        // The detail counts as open only once its 8 menus are loaded.
        waitUntil { data(list(detail)).size == 8 }
        return detail
    }

    private fun tapMenu(detail: Activity, name: String) {
        idleFor(600)
        val menus = laidOut(list(detail))
        // Each menu row is itself a TextView, so the cast fails on any other row type, and `first`
        // throws when no menu has that name.
        val position = (0 until menus.adapter!!.itemCount).first {
            (row(menus, it) as TextView).text.toString() == name
        }
        row(menus, position).performClick()
    }

    /** A student of the stand-in known only to this test, with [plans] plans of their own; gone afterwards. */
    private fun withOwnStudent(plans: Int, block: (login: String) -> Unit) {
        // Adds a user with the same role id as the tests' students, so the app treats the user as
        // a student.
        server.edit { db ->
            db.getAsJsonArray("users").add(JsonObject().apply {
                addProperty("id", "1099"); addProperty("userName", "student99"); addProperty("password", PASSWORD)
                addProperty("roleId", "1427547742621605892"); addProperty("name", "测试学员")
            })
            // For k from 1 to [plans], plan ids are 79k and planUser ids 89k, with start year
            // 2000+k, so a higher k starts later; plans = 0 adds the user alone.
            for (k in 1..plans) {
                db.getAsJsonArray("plans").add(JsonObject().apply {
                    addProperty("id", "79$k"); addProperty("planName", "分页培训$k"); addProperty("planType", "继续教育")
                    addProperty("planHour", "8"); addProperty("planTerm", 1); addProperty("createUnitName", "测试单位")
                    addProperty("planStartTime", "${2000 + k}-01-01")
                    addProperty("planEndTime", "2099-12-31"); addProperty("beianStatus", "100262")
                })
                db.getAsJsonArray("planUsers").add(JsonObject().apply {
                    addProperty("id", "89$k"); addProperty("planId", "79$k"); addProperty("userId", "1099")
                    addProperty("state", "0"); addProperty("isReport", "1"); addProperty("resultStatus", "0")
                })
            }
        }
        try {
            block("student99")
        } finally {
            server.edit { db ->
                for ((table, field, value) in listOf(Triple("users", "id", "1099"), Triple("plans", "id", "79"), Triple("planUsers", "userId", "1099"))) {
                    val rows = db.getAsJsonArray(table)
                    // The prefix match applies only to the plans table; users and planUsers are
                    // matched exactly.
                    rows.filter { it.asJsonObject.get(field).asString.let { v -> if (value == "79") v.startsWith("79") else v == value } }
                        .forEach { rows.remove(it) }
                }
            }
        }
    }

    /**
     * Changes the live planUser row in place; callers restore the old value themselves, as the
     * history test does in finally.
     */
    private fun planUser(id: String, field: String, value: String) =
        server.edit { db -> db.getAsJsonArray("planUsers").map { it.asJsonObject }.first { it.get("id").asString == id }.addProperty(field, value) }

    @Test
    fun trainingListShowsTheStudentsPlansAndOpensOne() {
        val main = loginAs(STUDENT)
        waitUntil { data(list(main)).size == 3 }
        assertEquals(listOf(plan7005, plan7001, plan7002), titles(list(main)))
        // A row's texts run: title, term, type, hours, date range and creating unit.
        assertEquals(listOf(plan7005, "第2期", "岗位培训", "24学时", "2025-03-01 至 2030-06-30", "江西省职业技能培训中心"),
            texts(row(list(main), 0)))
        row(list(main), 0).performClick()
        val detail = follow(main, TrainDetailActivity::class.java)
        val header = detail.view<View>(R.id.refreshLayout).child<TextView>(R.id.tv_title)
        waitUntil { header.text.isNotEmpty() }
        assertEquals(plan7005, header.text.toString())
    }

    @Test
    fun listPagesUntilTheLastAndRefreshStartsOver() = withOwnStudent(45) { login ->
        val main = loginAs(login)
        val refresh = main.view<SmartRefreshLayout>(R.id.refreshLayout)
        // The first load holds 20 rows, so 45 plans arrive as 20, then 40, then 45.
        waitUntil { data(list(main)).size == 20 }
        // Newest start first, so plan 45, whose start year is the latest, heads the list.
        assertEquals("分页培训45", titles(list(main)).first())
        for (count in listOf(40, 45)) {
            idleFor(2000)
            assertTrue(refresh.autoLoadMore())
            waitUntil { data(list(main)).size == count }
        }
        idleFor(2000)
        // Once all 45 are loaded, autoLoadMore is refused.
        assertFalse("load-more ends after the last page", refresh.autoLoadMore())
        assertEquals("分页培训1", titles(list(main)).last())
        assertTrue(refresh.autoRefresh())
        // Refresh starts over, back to the first 20.
        waitUntil { data(list(main)).size == 20 }
    }

    @Test
    fun emptyListAndFailureShowTheirStatesAndRefreshRetries() = withOwnStudent(0) { login ->
        val main = loginAs(login)
        // With no plans, the empty tip shows.
        waitUntil { main.findViewById<TextView>(R.id.tv_empty_tip)?.text?.toString() == "暂无数据" }

        // a plan the server cannot read makes it answer 500
        server.edit { db ->
            db.getAsJsonArray("plans").add(JsonObject().apply {
                addProperty("id", "7901"); addProperty("planName", "分页培训1"); addProperty("planStartTime", "2026-01-01")
                addProperty("planEndTime", "bad"); addProperty("beianStatus", "100262")
            })
            db.getAsJsonArray("planUsers").add(JsonObject().apply {
                addProperty("id", "8901"); addProperty("planId", "7901"); addProperty("userId", "1099")
            })
        }
        val refresh = main.view<SmartRefreshLayout>(R.id.refreshLayout)
        idleFor(2000)
        assertTrue(refresh.autoRefresh())
        waitUntil { main.findViewById<TextView>(R.id.tv_empty_tip)?.text?.toString() == "获取培训信息失败" }

        // Giving the added plan a valid end date lets the retry load; last() is the plan added
        // above.
        server.edit { db -> db.getAsJsonArray("plans").last().asJsonObject.addProperty("planEndTime", "2099-12-31") }
        idleFor(2000)
        assertTrue(refresh.autoRefresh())
        waitUntil { titles(list(main)) == listOf("分页培训1") }
    }

    @Test
    fun detailShowsThePlanAndStoresItAsCurrent() {
        val main = loginAs(STUDENT)
        val detail = openDetail(main, plan7001)
        assertEquals(listOf("培训缴费", "人脸采集", "在线学习", "学习日志", "报名信息", "培训证明", "培训记录", "发票管理"),
            (0 until 8).map { (row(list(detail), it) as TextView).text.toString() })
        assertEquals(listOf(plan7001, "第3期", "继续教育", "40学时", "2025-01-01 至 2030-12-31", "江西省职业技能培训中心",
            "温馨提示：请于2030-12-31前完成缴费，否则无法完成本期培训"),
            texts(detail.view(R.id.container)).filter { it != "培训缴费" }.take(7))
        // This student's sign-up for 7001 is confirmed, so the detail starts no sign-up.
        assertNull("a confirmed sign-up is not opened again", shadowOf(detail).nextStartedActivity)
        TrainDetailBean.setBean(null)
        // getCurrent must still give plan 7001 and planUser 8001 after setBean(null), so the
        // detail's plan can be read back from where it was stored.
        val stored = TrainDetailBean.getCurrent()!!
        assertEquals("7001", stored.planId)
        assertEquals("8001", stored.trainUserId)

        idleFor(600)
        val paid = openDetail(main, plan7005)
        // For a paid plan the payment tip is hidden and the current bean reads as paid.
        assertEquals(View.GONE, paid.view<View>(R.id.tv_tip).visibility)
        assertTrue(TrainDetailBean.getCurrent()!!.isPay)
    }

    @Test
    fun detailOpensTheSignUpWhileItIsNotConfirmed() {
        val detail = openDetail(NEW_STUDENT, plan7001)
        val sign = shadowOf(detail).nextStartedActivity
        assertEquals(SignActivity::class.java.name, sign.component!!.className)
        // isReview is read with the default true, so only an explicit false extra passes.
        assertEquals(false, sign.getBooleanExtra("isReview", true))
        assertEquals("7001", sign.getStringExtra("planId"))

        // back on the detail without signing, its reload leaves the user there
        backTo(detail)
        // Lets the reload after the restart finish, and no new sign-up intent follows.
        answerRequests()
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    /** The screen shows again once the one it opened is gone: Android stops it meanwhile and restarts it. */
    private fun backTo(screen: Activity) {
        // single throws unless exactly one controller in screens holds this screen, which is then
        // driven through pause, stop, restart and resume.
        screens.single { it.get() === screen }.pause().stop().restart().resume()
    }

    @Test
    fun eachMenuKeyOpensItsScreen() {
        val detail = openDetail(STUDENT, plan7005)
        val expected = listOf(
            "培训缴费" to PayHomeActivity::class.java, "人脸采集" to FaceAcquisitionActivity::class.java,
            "在线学习" to VideoListActivity::class.java, "报名信息" to SignActivity::class.java,
            "培训证明" to TrainCertificateActivity::class.java, "培训记录" to TrainRecordActivity::class.java,
            "发票管理" to InvoiceListActivity::class.java)
        for ((name, screen) in expected) {
            tapMenu(detail, name)
            val intent = shadowOf(detail).nextStartedActivity
            assertEquals(name, screen.name, intent?.component?.className)
            // Extras differ by target: a TrainDetailBean under key_data, or a planId string, or a
            // planId with isReview true; the record and invoice screens get only the class check.
            when (screen) {
                PayHomeActivity::class.java, FaceAcquisitionActivity::class.java ->
                    assertEquals(name, "7005", (intent.getSerializableExtra("key_data") as TrainDetailBean).planId)
                VideoListActivity::class.java, TrainCertificateActivity::class.java ->
                    assertEquals(name, "7005", intent.getStringExtra("planId"))
                SignActivity::class.java -> {
                    assertEquals("7005", intent.getStringExtra("planId"))
                    // isReview is read with the default false, so only an explicit true passes.
                    assertTrue(intent.getBooleanExtra("isReview", false))
                }
            }
        }
        tapMenu(detail, "学习日志")
        // 学习日志 starts no screen.
        assertNull("a key the code does not place opens nothing", shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun historyListsFinishedTrainingsAndItsTagHasThreeOutcomes() {
        val detail = openDetail(STUDENT, plan7005)
        tapMenu(detail, "培训记录")
        val history = follow(detail, TrainRecordActivity::class.java)
        waitUntil { data(list(history)).size == 2 }
        assertEquals(listOf(plan7005, plan7002), titles(list(history)))
        // Row 0, plan 7005, reads 未考核 with its tag hidden; row 1, plan 7002, shows the tag, which
        // opens its certificate.
        assertEquals("未考核", row(list(history), 0).child<TextView>(R.id.rtv_state).text.toString())
        assertEquals(View.GONE, row(list(history), 0).child<View>(R.id.tv_tag).visibility)
        val passed = row(list(history), 1).child<View>(R.id.tv_tag)
        assertEquals(View.VISIBLE, passed.visibility)

        idleFor(600)
        passed.performClick()
        val cert = shadowOf(history).nextStartedActivity
        assertEquals(TrainCertificateActivity::class.java.name, cert.component!!.className)
        assertEquals("7002", cert.getStringExtra("planId"))

        try {
            // The two resultStatus values are swapped to change each row's outcome and are set
            // back in finally.
            planUser("8003", "resultStatus", "1")
            planUser("8002", "resultStatus", "2")
            history.view<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            // After the refresh, row 1 reads 不合格.
            waitUntil { row(list(history), 1).child<TextView>(R.id.rtv_state).text.toString() == "不合格" }
            idleFor(600)
            row(list(history), 0).child<View>(R.id.tv_tag).performClick()
            assertEquals("培训未结束", toast())
            // the tag of a training not passed is hidden; the code's answer to a tap on it
            assertEquals(View.GONE, row(list(history), 1).child<View>(R.id.tv_tag).visibility)
            idleFor(600)
            // performClick runs the handler even on a GONE view, so the message for that state can
            // still be checked.
            row(list(history), 1).child<View>(R.id.tv_tag).performClick()
            assertEquals("培训未通过", toast())
        } finally {
            planUser("8003", "resultStatus", "0")
            planUser("8002", "resultStatus", "1")
        }
    }

    /** Rows are read from the server's JSON through RSMap: a JSON number, a long id in text, lists with a null. */
    @Test
    fun rowValuesReadFromTheServersJson() {
        // Worked cases: the epoch-millis number reads back as a Long; the 19-digit text id is too
        // large for an Int, so getInt gives the default -1; nulls are dropped from both lists, and
        // the text "2" reads as the int 2.
        val row = RSMap.create("""{"gmtCreate":1735689600000,"id":"1427547742621605892","tags":["a",null],"terms":[1,null,"2"]}""").with()
        assertEquals(1735689600000L, row.getLong("gmtCreate"))
        assertEquals(-1, row.getInt("id", -1))
        assertEquals(listOf("a"), row.getStringList("tags"))
        assertEquals(listOf(1, 2), row.getIntList("terms"))
    }

    /** A state view that cannot join its target's parent (here a refresh layout) leaves the target in sight. */
    @Test
    fun aStateViewThatCannotJoinItsTargetsParentLeavesTheTargetShown() {
        val context = RuntimeEnvironment.getApplication()
        val target = View(context)
        SmartRefreshLayout(context).addView(target)
        // The target sits in a SmartRefreshLayout, which is the parent here.
        EmptyStateHelper.Builder(target).build().showEmpty()
        assertEquals(View.VISIBLE, target.visibility)
    }

    @Test
    fun certificateDownloadsThePdfAndCopiesItToDownloads() {
        // INTERNET is granted at install on a device; the host grants nothing by itself
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        // the host has no disk figures until told; Aria asks for the free space where it writes
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().externalCacheDir!!, 100000, 100000, 100000)
        val detail = openDetail(STUDENT, plan7002)
        tapMenu(detail, "培训证明")
        val cert = follow(detail, TrainCertificateActivity::class.java)
        // temp.pdf in the screen's external cache dir is where the downloaded file lands.
        val pdf = java.io.File(cert.externalCacheDir, "temp.pdf")
        // this host cannot render a PDF page: the screen's own failure path
        waitUntil { toast() == "预览失败" }
        assertTrue(texts(cert.window.decorView).contains("加载失败，点击重试"))
        // The downloaded file equals the server's stored cert/8002.pdf byte for byte and starts
        // with the %PDF header.
        assertArrayEquals(server.storedFile("cert/8002.pdf"), pdf.readBytes())
        assertTrue(String(pdf.readBytes(), Charsets.ISO_8859_1).startsWith("%PDF"))

        idleFor(600)
        cert.view<View>(R.id.rtv_download).performClick()
        waitUntil { toast() == "证明已经保存到下载目录" }
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The copy is named 培训证明 followed by a four-digit group and five two-digit groups; single
        // fails on no match or on several.
        val copy = downloads.listFiles()!!.single { it.name.matches(Regex("培训证明\\d{4}(_\\d{2}){5}\\.pdf")) }
        assertArrayEquals(pdf.readBytes(), copy.readBytes())
        // The copy must also be passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.absolutePath))
    }
}
