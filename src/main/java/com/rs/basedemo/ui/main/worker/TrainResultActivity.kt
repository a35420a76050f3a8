/*
 * Shows the training results of one plan: a summary header with the plan name, term and pass
 * counts, above a paged, searchable list of members with a pass or fail badge. onCreate reads the
 * plan id, initView wires views, adapter, paging and observers, and initData then starts the
 * summary request and the first list page. Results come back through workVm's LiveData into
 * onPlanLoaded and onListLoaded, and refreshHelper turns list results into adapter updates. Every
 * list request carries the current plan id and searchKeyword, so refresh, load-more and retry keep
 * the active search. Each row's expanded state lives on its RSMap item and is flipped by tapping
 * the row.
 */
package com.rs.basedemo.ui.main.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityTrainResultBinding
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.KeyboardUtils
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.form.RSForm
import com.rs.basedemo.view.paging.PagingHelper
import com.rs.basedemo.view.round.RoundTextView
import com.scwang.smartrefresh.layout.a.RefreshLayout

/***
 * 功能描述:培训结果
 */
class TrainResultActivity : BaseBindingActivity<ActivityTrainResultBinding>() {

    companion object {
        /**
         * The extra key "planId" must match the key onCreate reads back.
         */
        fun launch(context: Context, planId: String) {
            Intent(context, TrainResultActivity::class.java).apply {
                putExtra("planId", planId)
            }.also {
                context.startActivity(it)
            }
        }
    }

    //计划id
    private var planId: String? = ""

    //搜索关键词
    private var searchKeyword: String? = null

    /**
     * Search actions show this dialog, and onListLoaded dismisses it after every list result,
     * whether it succeeded or failed.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Scoped to this activity, so the requests made here and the LiveData observed in initView
     * belong to one WorkVm.
     */
    private val workVm: WorkVm by lazy { ViewModelProvider(this).get(WorkVm::class.java) }
    /**
     * Nullable because it is only created in initView, so callbacks reach it through safe calls.
     */
    private var refreshHelper: PagingHelper<RSMap>? = null
    private var adapter: BaseQuickAdapter<RSMap, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing this is null: initData then sends nothing, while later list
        // requests fall back to "" through planId ?: "".
        planId = intent.getStringExtra("planId")
        initView()
        // initView creates refreshHelper and the observers that handle the results of the requests
        // initData starts.
        initData()
    }

    private fun initData() {
        // Both requests are skipped when planId is null; the first page is asked for with an empty
        // username, the same value an emptied search box sends.
        planId?.apply {
            workVm.getPlanResultSimple(this)
            workVm.getPlanResultList(isReFresh = true, planId = this, keyWords = "")
        }
    }

    private fun initView() {

        binding.etSearchInput.addTextChangedListener(object : TextWatcher {
            // Only an emptied box sends a request, which reloads the first page without a
            // username. Non-empty text only updates searchKeyword until tvSearch is tapped.
            override fun afterTextChanged(s: Editable) {
                searchKeyword = s.toString()
                if (searchKeyword.isNullOrEmpty()) {
                    KeyboardUtils.hideKeyboard(binding.tvSearch)
                    workVm.getPlanResultList(isReFresh = true, planId = planId ?: "", keyWords = "")
                    loadingDialog.showWithMessage("努力搜索中...")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.refresh.setEnableLoadMore(true)

        binding.tvSearch.setOnClickListener { onSearchClick(it) }

        binding.rcvTrainResult.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Collapsed rows hide the three detail forms, and expanded rows show them and fill in the
        // id card, company and approved duration. The badge and status text take color_30c617 when
        // resultStatus is 1 and color_f7534f for any other value.
        adapter = object : BaseQuickAdapter<RSMap, BaseViewHolder>(R.layout.item_train_result) {
            override fun convert(helper: BaseViewHolder, item: RSMap) {

                val statusTapTextView = helper.getView<RoundTextView>(R.id.rtv_pass_status)
                val status = item.with().getInt("resultStatus", 0)

                val idCodeForm = helper.getView<RSForm>(R.id.form_id_code)
                val workUnitForm = helper.getView<RSForm>(R.id.form_work_unit)
                val classHourForm = helper.getView<RSForm>(R.id.from_class_hour)


                // Holders are recycled, so both branches must set visibility or a reused row would
                // keep the previous item's expanded state.
                if (!item.isExpanded) {
                    idCodeForm.visibility = View.GONE
                    workUnitForm.visibility = View.GONE
                    classHourForm.visibility = View.GONE
                } else {
                    idCodeForm.visibility = View.VISIBLE
                    workUnitForm.visibility = View.VISIBLE
                    classHourForm.visibility = View.VISIBLE

                    idCodeForm.content = item.with().getString("idcard", "")
                    workUnitForm.content = item.with().getString("company", "")
                    classHourForm.content = item.with().getString("approvedDuration", "")
                }

                // A missing resultStatus reads as the default 0 and so takes the else branch.
                if (1 == status) {
                    statusTapTextView.delegate.backgroundColor = resources.getColor(R.color.color_30c617)
                } else {
                    statusTapTextView.delegate.backgroundColor = resources.getColor(R.color.color_f7534f)
                }

                // Registering cl_result as a child click target is what routes row taps to
                // onItemChildClick.
                helper
                    .setText(R.id.tv_user_name, item.with().getString("userName", "张三"))
                    .setText(R.id.tv_pass_status, item.with().getString("resultStatusStr"))
                    .setTextColor(
                        R.id.tv_pass_status, if (1 == status) {
                            resources.getColor(R.color.color_30c617)
                        } else {
                            resources.getColor(R.color.color_f7534f)
                        }
                    )
                    .setBackgroundRes(
                        R.id.iv_fold_status,
                        if (item.isExpanded) R.drawable.ic_fold_status_open else R.drawable.ic_fold_status_close
                    )
                    .addOnClickListener(R.id.cl_result)
            }
        }

        adapter?.apply {
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(
                    adapter,
                    view,
                    position
                )
            }
        }

        binding.rcvTrainResult.adapter = adapter
        // The retry listener set on the state controller below sends a fresh first-page request
        // through onRetryClick.
        refreshHelper = PagingHelper(binding.refresh, binding.rcvTrainResult, adapter)
        refreshHelper!!.stateController.builder
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setFailureIcon(R.drawable.ic_fail_default)
            .setLoadingText("努力加载中")
            .setNoDataText("暂无培训成员数据")
            .setRetryListener { onRetryClick(it) }
            .build()

        // These callbacks forward to onRefresh and onLoadMore, which differ only in the isRefresh
        // flag.
        binding.refresh.setOnRefreshListener { onRefresh(it) }
        binding.refresh.setOnLoadMoreListener { onLoadMore(it) }

        workVm.resultSimpleData.observe(this) { onPlanLoaded(it) }
        workVm.resultListData.observe(this) { onListLoaded(it) }
    }

    //点击事件
    private fun onSearchClick(view: View) {
        // Reads the box text directly instead of relying on the watcher, then stores it so later
        // refresh, load-more and retry reuse the same filter.
        KeyboardUtils.hideKeyboard(binding.tvSearch)
        searchKeyword = binding.etSearchInput.text.toString()
        workVm.getPlanResultList(isReFresh = true, planId = planId ?: "", keyWords = searchKeyword ?: "")
        loadingDialog.showWithMessage("努力搜索中...")
    }


    /**
     * Toggles the tapped row's expanded flag and rebinds only that row so convert redraws it.
     */
    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (this.adapter as BaseQuickAdapter<RSMap, BaseViewHolder>).getItem(position)?.apply {
            // Comparing with true flips the flag: false becomes true, and true becomes false.
            isExpanded = true != this.isExpanded
        }
        this.adapter?.notifyItemChanged(position)
    }

    private fun onRetryClick(view: View) {
        // Retry always restarts from the first page with the current filter.
        workVm.getPlanResultList(isReFresh = true, planId = planId ?: "", keyWords = searchKeyword ?: "")
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        workVm.getPlanResultList(isReFresh = true, planId = planId ?: "", keyWords = searchKeyword ?: "")
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // isRefresh false asks workVm for the next page rather than the first one.
        workVm.getPlanResultList(isReFresh = false, planId = planId ?: "", keyWords = searchKeyword ?: "")
    }

    /**
     * On failure the header keeps its previous text. Example: planName "A" with planTerm 3 shows
     * "A  (第3期)".
     */
    private fun onPlanLoaded(result: LiveResult<RSMap>) {
        if (result.isSuc) {
            result.data?.with()?.apply {
                binding.tvTrainName.text = getString("planName") + "  (第" + getInt("planTerm") + "期)"
                binding.tvAllNum.text = getInt("userCount").toString()
                binding.tvPassNum.text = getInt("passCount").toString()
                binding.tvUnPassNum.text = getInt("failCount").toString()
            }
        }
    }

    private fun onListLoaded(result: LiveRefreshResult<RSMap>) {
        // Dismissing on every result also covers loads that never showed the dialog. isRefresh is
        // passed on so the helper can tell a first-page failure from a next-page failure.
        loadingDialog.dismissDelayed()
        if (result.isSuc) {
            refreshHelper?.onDataLoaded(result.isRefresh, result.data, result.isEnd)
        } else {
            refreshHelper?.onLoadFailed(result.isRefresh, "暂无培训成员数据")
        }
    }

}
