/*
 * The reviewer's jobs, from the app's start against the back-end stand-in: the home screen's two
 * tabs, the pending list with its paging, approving and rejecting a plan (and the refused empty
 * reason), the read-only detail of a reviewed plan and a plan's training results.
 */
package com.rs.basedemo

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.jxbpxh.edu.R
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.ui.main.worker.HasReviewDetailActivity
import com.rs.basedemo.ui.main.worker.NeedReviewDetailActivity
import com.rs.basedemo.ui.main.worker.ReviewedFragment
import com.rs.basedemo.ui.main.worker.TrainResultActivity
import com.rs.basedemo.ui.main.worker.UnReviewFragment
import com.rs.basedemo.ui.main.worker.WorkerFragment
import com.rs.basedemo.view.form.RSForm
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ReviewerTest : AppTest() {

    /** Rows this test class added to the stand-in (ids start with "t9-"); removed after each test. */
    @After
    fun dropAddedRows() = server.edit { db ->
        for (table in listOf("plans", "planUsers")) db.getAsJsonArray(table).removeAll { it.asJsonObject["id"].asString.startsWith("t9-") }
    }

    /** Adds a plan copied from seed plan 7003 (pending) under a new id, name, creation time and state. */
    private fun addPlan(id: String, name: String, createTime: String, status: String = "100261") = server.edit { db ->
        val plan = db.getAsJsonArray("plans").map { it.asJsonObject }.first { it["id"].asString == "7003" }.deepCopy()
        plan.addProperty("id", id)
        plan.addProperty("planName", name)
        plan.addProperty("createTime", createTime)
        // The default "100261" is the pending state: the tests below expect an approved plan to
        // become "100262", a rejected one "100264", and a plan with a refused rejection to stay
        // "100261".
        plan.addProperty("beianStatus", status)
        // Appending does not fix the plan's place in the list; the paging test shows the pending
        // list ordered newest createTime first.
        db.getAsJsonArray("plans").add(plan)
    }

    /** Logs in as the reviewer; returns the home's two tab pages once both lists have loaded. */
    private fun reviewerHome(): Pair<UnReviewFragment, ReviewedFragment> {
        val main = loginAs(REVIEWER)
        val worker = main.supportFragmentManager.findFragmentById(R.id.container) as WorkerFragment
        lateinit var pages: List<Fragment>
        // pages is assigned inside the polled lambda, so it holds the fragment list from the poll
        // that passed. The condition needs both tabs to have a view and at least one plan loaded.
        waitUntil {
            pages = worker.childFragmentManager.fragments
            pages.size == 2 && pages.all { it.view != null && planNames(it).isNotEmpty() }
        }
        // single() throws unless there is exactly one page of each type.
        return pages.filterIsInstance<UnReviewFragment>().single() to pages.filterIsInstance<ReviewedFragment>().single()
    }

    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.rv)!!
    /**
     * Reads the adapter's data rather than the bound views, so rows scrolled off screen or not yet
     * laid out are still counted.
     */
    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as RSMap }
    private fun planNames(page: Fragment) = rows(list(page)).map { it.with().getString("planName") }

    /** Taps the list row showing [text], scrolling to it first as a user would. */
    private fun tapRow(list: RecyclerView, text: String, childId: Int = 0) {
        // Matching on planName or userName lets the same helper serve the plan lists and the
        // training result list, whose rows carry userName.
        val position = rows(list).indexOfFirst { it.with().getString("planName") == text || it.with().getString("userName") == text }
        list.scrollToPosition(position)
        // A view holder exists only after the scroll has been laid out, so the tap waits for it.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == 0) row else row.findViewById<View>(childId)!!).performClick()
    }

    private fun rowTexts(list: RecyclerView, text: String): List<String> {
        val position = rows(list).indexOfFirst { it.with().getString("planName") == text || it.with().getString("userName") == text }
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * Maps each RSForm's formTag to its content, with null content read as "". The LinkedHashMap
     * keeps the order of the view tree, and a repeated tag keeps the last value found.
     */
    private fun forms(screen: android.app.Activity): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        fun walk(v: View) {
            if (v is RSForm && v.formTag != null) out[v.formTag] = v.content ?: ""
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(screen.window.decorView)
        return out
    }

    @Test
    fun reviewerHomeShowsPendingAndReviewedTabs() {
        val (pending, reviewed) = reviewerHome()
        // The pager belongs to the parent WorkerFragment, not to either tab page.
        val pager = pending.requireParentFragment().requireView().findViewById<ViewPager>(R.id.viewPager)!!
        assertEquals(listOf("待审核", "已审核"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(listOf("2031年度会计人员继续教育培训", "2031年度特种作业人员复审培训"), planNames(pending))
        assertEquals(
            listOf("2025年度建筑施工企业管理人员培训", "2025年度专业技术人员继续教育培训", "2023年度安全生产管理人员培训"),
            planNames(reviewed)
        )
        assertEquals(
            listOf("2031年度会计人员继续教育培训", "第2期", "待审核"),
            rowTexts(list(pending), "2031年度会计人员继续教育培训").let { listOf(it[0], it[1], it.last()) }
        )
        assertTrue(rowTexts(list(reviewed), "2023年度安全生产管理人员培训").containsAll(listOf("已结束", "培训结果")))
        assertFalse(rowTexts(list(reviewed), "2025年度专业技术人员继续教育培训").contains("培训结果"))
    }

    @Test
    fun pendingListPagesRefreshesAndOpensAPlan() {
        // This adds 21 plans dated 2020-01-10 to 2020-01-30, so the list holds the 2 seed plans
        // plus 21, which is 23 in all. The first page shows 20, and loading more brings 23, with
        // the oldest, plan 10, last.
        for (k in 10..30) addPlan("t9-$k", "待审核计划$k", "2020-01-$k 09:00:00")
        val (pending, _) = reviewerHome()
        val list = list(pending)
        assertEquals(20, rows(list).size)
        // Scrolling far past the end triggers the list's load-more request for the next page.
        list.scrollBy(0, 100000)
        waitUntil { rows(list).size == 23 }
        assertEquals("待审核计划10", planNames(pending).last())
        list.scrollToPosition(23)
        waitUntil { texts(list).contains("没有更多了") }
        // With all 23 rows loaded and "no more" shown, autoLoadMore does not start another load.
        assertFalse(pending.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoLoadMore())

        addPlan("t9-new", "新提交的计划", "2026-01-01 09:00:00")
        // A refresh starts again at the first page. Now 24 plans are pending, and the newest,
        // added here, comes first, while the list goes back to 20 rows.
        pending.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        waitUntil { planNames(pending).first() == "新提交的计划" }
        assertEquals(20, rows(list).size)
        tapRow(list, "新提交的计划")
        val detail = follow(pending.requireActivity(), NeedReviewDetailActivity::class.java)
        // The detail screen receives the tapped plan's id as the "planId" extra.
        assertEquals("t9-new", detail.intent.getStringExtra("planId"))
    }

    @Test
    fun approvingAndRejectingMovePlansOutOfThePendingList() {
        addPlan("t9-pass", "待通过的计划", "2026-01-01 09:00:00")
        addPlan("t9-fail", "待驳回的计划", "2026-01-02 09:00:00")
        val (pending, reviewed) = reviewerHome()

        tapRow(list(pending), "待通过的计划")
        var detail = follow(pending.requireActivity(), NeedReviewDetailActivity::class.java)
        // The detail screen fills its forms after a request, so the test waits for the name before
        // reading the other fields.
        waitUntil { forms(detail)["trainPlanName"] == "待通过的计划" }
        assertEquals("南昌市安全生产培训学校", forms(detail)["trainOrg"])
        assertEquals("共(0)人", forms(detail)["trainNumber"])
        assertEquals("20人", forms(detail)["lowLevelD"])
        assertEquals("第1期", forms(detail)["periods"])
        assertEquals("16学时", forms(detail)["classHour"])
        detail.view<View>(R.id.tv_pass).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("确定审核通过吗?"))
        // The right button of the confirmation dialog confirms the approval; the screen then
        // finishes with a toast.
        dialog.view<View>(R.id.tv_dialog_action_right).performClick()
        waitUntil { detail.isFinishing }
        assertEquals("审核通过", toast())
        assertEquals("100262", server.row("plans", "id", "t9-pass")["beianStatus"].asString)
        // After the detail screen finishes, both tabs reload: the plan leaves the pending tab and
        // shows up in the reviewed tab.
        waitUntil { "待通过的计划" !in planNames(pending) && "待通过的计划" in planNames(reviewed) }
        assertTrue(rowTexts(list(reviewed), "待通过的计划").contains("已备案"))

        idleFor(600)
        tapRow(list(pending), "待驳回的计划")
        detail = follow(pending.requireActivity(), NeedReviewDetailActivity::class.java)
        waitUntil { forms(detail)["trainPlanName"] == "待驳回的计划" }
        detail.view<View>(R.id.tv_un_pass).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The text typed into the dialog's input is stored as the plan's reason next to the
        // rejected state.
        dialog.view<EditText>(R.id.et_info_input).setText("学时不足")
        dialog.view<View>(R.id.tv_dialog_action_right).performClick()
        waitUntil { detail.isFinishing }
        assertEquals("审核不通过", toast())
        val plan = server.row("plans", "id", "t9-fail")
        assertEquals("100264" to "学时不足", plan["beianStatus"].asString to plan["reason"].asString)
        waitUntil { "待驳回的计划" !in planNames(pending) }
    }

    @Test
    fun anEmptyRejectReasonIsRefused() {
        addPlan("t9-keep", "待审核的计划", "2026-01-01 09:00:00")
        val (pending, _) = reviewerHome()
        tapRow(list(pending), "待审核的计划")
        val detail = follow(pending.requireActivity(), NeedReviewDetailActivity::class.java)
        waitUntil { forms(detail)["trainPlanName"] == "待审核的计划" }
        detail.view<View>(R.id.tv_un_pass).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Confirming with the input still empty is refused with a toast, and the screen stays
        // open.
        dialog.view<View>(R.id.tv_dialog_action_right).performClick()
        idleFor(1000)
        assertEquals("不通过理由不能为空", toast())
        assertFalse(detail.isFinishing)
        // The refused rejection sends nothing that changes the plan, which stays pending.
        assertEquals("100261", server.row("plans", "id", "t9-keep")["beianStatus"].asString)
    }

    @Test
    fun aReviewedPlanShowsItsDetailReadOnly() {
        val (_, reviewed) = reviewerHome()
        tapRow(list(reviewed), "2025年度专业技术人员继续教育培训")
        val detail = follow(reviewed.requireActivity(), HasReviewDetailActivity::class.java)
        waitUntil { forms(detail)["trainPlanName"] == "2025年度专业技术人员继续教育培训" }
        val shown = forms(detail)
        // Fields are picked by formTag, so the order of the check does not depend on the screen's
        // layout.
        assertEquals(listOf("江西省职业技能培训中心", "继续教育", "线上学习", "2人", "第3期", "40学时", "2025-01-01", "2030-12-31", "王芳", "线上", "江西省南昌市"),
            listOf("trainOrg", "trainType", "trainMethod", "advancedA", "periods", "classHour", "startDate", "endDate", "contacts", "trainLocation", "placeOfFiling").map { shown[it] })
        // A reviewed plan's layout has neither the approve nor the reject button.
        assertNull(detail.findViewById<View>(R.id.tv_pass))
        assertNull(detail.findViewById<View>(R.id.tv_un_pass))
    }

    @Test
    fun trainingResultsCountPageSearchAndExpand() {
        // This adds 20 members, all with resultStatus "0", to plan 7002, which is the plan tapped
        // below.
        server.edit { db ->
            for (k in 10..29) db.getAsJsonArray("planUsers").add(JsonObject().apply {
                addProperty("id", "t9-u$k"); addProperty("planId", "7002"); addProperty("userId", "t9-$k"); addProperty("name", "学员$k")
                addProperty("resultStatus", "0"); addProperty("idcard", ""); addProperty("company", ""); addProperty("approvedDuration", "0")
            })
        }
        val (_, reviewed) = reviewerHome()
        tapRow(list(reviewed), "2023年度安全生产管理人员培训", R.id.layout_result)
        val results = follow(reviewed.requireActivity(), TrainResultActivity::class.java)
        val list = results.view<RecyclerView>(R.id.rcv_train_result)
        // The total of 23 is the 3 seed members plus the 20 added; the first page loads 20 rows.
        waitUntil { results.view<TextView>(R.id.tv_all_num).text == "23" && rows(list).size == 20 }
        assertEquals("2023年度安全生产管理人员培训  (第1期)", results.view<TextView>(R.id.tv_train_name).text.toString())
        // Of the 3 seed members 2 pass, so the counts read 2 passing and 20 + 1 = 21 not passing.
        assertEquals("2" to "21", results.view<TextView>(R.id.tv_pass_num).text.toString() to results.view<TextView>(R.id.tv_un_pass_num).text.toString())
        list.scrollBy(0, 100000)
        waitUntil { rows(list).size == 23 }

        results.view<EditText>(R.id.et_search_input).setText("刘")
        results.view<View>(R.id.tv_search).performClick()
        // The search shows a loading dialog while the filtered list is requested.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("努力搜索中..."))
        waitUntil { rows(list).map { it.with().getString("userName") } == listOf("刘洋") }
        assertEquals(listOf("刘洋", "合格"), rowTexts(list, "刘洋"))
        // Tapping the row's result area expands it, so its bound texts grow beyond the name and
        // the result.
        tapRow(list, "刘洋", R.id.cl_result)
        waitUntil { rowTexts(list, "刘洋").size > 2 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("360402199208153450", "九江港务集团有限公司", "24"),
            listOf(R.id.form_id_code, R.id.form_work_unit, R.id.from_class_hour).map { row.findViewById<RSForm>(it)!!.content })

        // Clearing the input reloads the unfiltered first page of 20 without a tap on search.
        results.view<EditText>(R.id.et_search_input).setText("")
        waitUntil { rows(list).size == 20 }
    }

    @Test
    fun aFailedResultListIsLoadedAgainFromItsFailureView() {
        val (_, reviewed) = reviewerHome()
        fun reviewerRole(roleId: String) = server.edit { db -> db.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == "2001" }.addProperty("roleId", roleId) }
        reviewerRole("none")
        tapRow(list(reviewed), "2023年度安全生产管理人员培训", R.id.layout_result)
        val results = follow(reviewed.requireActivity(), TrainResultActivity::class.java)
        val list = results.view<RecyclerView>(R.id.rcv_train_result)
        waitUntil { texts(laidOut(list)).contains("暂无培训成员数据") }
        // The failure view fills the list's only row, and tapping its first child loads the list
        // again.
        val failure = (rowViews(list).single() as android.view.ViewGroup).getChildAt(0)
        assertTrue(failure.isClickable)
        reviewerRole("1427547742621605891")
        failure.performClick()
        idleFor(1000)
        // After the reload the list holds only the 3 seed members, since this test added none.
        waitUntil { rows(list).size == 3 }
    }
}
