/*
 * Shows the pending-review tab: a paged list of plans requested with type "0", where tapping a row
 * opens NeedReviewDetailActivity for that row's id. onViewCreated builds the list, the empty view
 * and paging, registers observers on viewLifecycleOwner, shows loading and requests the first
 * page. Results flow from workVm.listData into refreshHelper. Any value posted on the LiveEventBus
 * "review" channel ends in a call on the refresh layout.
 */
package com.rs.basedemo.ui.main.worker

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentUnReviewBinding
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.view.empty.RecyclerEmptyHelper
import com.rs.basedemo.view.paging.PagingHelper
import com.scwang.smartrefresh.layout.a.RefreshLayout

/**
 * 功能描述：待审核tab
 */
class UnReviewFragment : CommonBindingFragment<FragmentUnReviewBinding>() {

    companion object {
        fun newInstance(): UnReviewFragment {
            return UnReviewFragment()
        }
    }

    private val planAdapter: PlaneAdapter by lazy { PlaneAdapter() }
    /**
     * Scoped to this fragment, so each tab instance holds its own WorkVm and listData.
     */
    private val workVm: WorkVm by lazy { ViewModelProvider(this).get(WorkVm::class.java) }

    /**
     * lateinit: initView must assign it before use, which is why onViewCreated calls initView
     * before showLoading.
     */
    private lateinit var refreshHelper: PagingHelper<RSMap>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        workVm.listData.observe(viewLifecycleOwner) { onListLoaded(it) }
        LiveEventBus.get("review", Boolean::class.java).observe(viewLifecycleOwner) {
            onReviewChanged(it)
        }
        // Shows the loading state before the first request; onListLoaded later replaces it with
        // data, the empty view or the failure text.
        refreshHelper.stateController?.showLoading()

        // Every request from this tab passes type "0"; refresh and load-more differ only in
        // isRefresh.
        workVm.loadList(statusType = "0", isReFresh = true)
    }


    private fun initView() {
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        planAdapter.bindToRecyclerView(binding.rv)
        planAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        val emptyView = RecyclerEmptyHelper.Builder(requireContext(), binding.rv)
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setNoDataText("暂无数据")
            .build()

        refreshHelper = PagingHelper(binding.refreshLayout, planAdapter, emptyView)
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row's "id" field is passed to the detail screen as the plan id.
        val planId = (adapter.getItem(position) as RSMap).with().getString("id")
        NeedReviewDetailActivity.start(requireActivity(), planId)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        workVm.loadList(statusType = "0", isReFresh = true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        workVm.loadList(statusType = "0", isReFresh = false)
    }

    private fun onListLoaded(result: LiveRefreshResult<RSMap>) {
        if (result.isSuc) {
            refreshHelper.onDataLoaded(result.isRefresh, result.data, result.isEnd)
        } else {
            refreshHelper.onLoadFailed(result.isRefresh, "获取培训列表失败")
        }
    }

    /**
     * The posted Boolean is ignored; any event on the channel triggers the same call.
     */
    private fun onReviewChanged(approved: Boolean) {
        binding.refreshLayout.autoRefresh()
    }

}
