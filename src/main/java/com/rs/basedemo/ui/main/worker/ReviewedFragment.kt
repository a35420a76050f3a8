/*
 * Shows the paged list of plans that are filed or ended. It fetches pages from WorkVm with the
 * status filter 100262,100265 and feeds each result into a PagingHelper that drives the refresh
 * layout, the adapter and the empty view. initViews must run before the observers and the first
 * load, because both use the lateinit refreshHelper. Row taps open the plan's detail screen and
 * taps on the result area open its training results, both keyed by the record's id.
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
import com.rs.basedemo.databinding.FragmentReviewedBinding
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.view.empty.RecyclerEmptyHelper
import com.rs.basedemo.view.paging.PagingHelper

class ReviewedFragment : CommonBindingFragment<FragmentReviewedBinding>() {
    private val adapter: PlaneAdapter by lazy { PlaneAdapter() }
    private lateinit var refreshHelper: PagingHelper<RSMap>
    /**
     * Scoped to this fragment, so the list state survives configuration changes.
     */
    private val viewModel: WorkVm by lazy {
        ViewModelProvider(this).get(WorkVm::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        // Each result says whether it was a refresh or an appended page. Success passes the rows
        // and the end flag, and failure shows the fixed error text.
        viewModel.listData.observe(viewLifecycleOwner) { result ->
            if (result.isSuc) {
                refreshHelper.onDataLoaded(result.isRefresh, result.data, result.isEnd)
            } else {
                refreshHelper.onLoadFailed(result.isRefresh, "获取培训列表失败")
            }
        }

        // The Boolean payload is ignored: any post on the review channel while this view is alive
        // triggers the refresh layout call. The observer is removed together with the view.
        LiveEventBus.get("review", Boolean::class.java).observe(viewLifecycleOwner) {
            binding.refreshLayout.autoRefresh()
        }

        refreshHelper.stateController?.showLoading()
        // true marks a first-page load. The filter lists the same two codes the adapter labels 已备案
        // and 已结束.
        viewModel.loadList("100262,100265", true) // 已备案和已结束
    }

    private fun initViews() {
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(binding.rv)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as RSMap
            HasReviewDetailActivity.start(requireActivity(), item.with().getString("id"))
        }
        adapter.onItemChildClickListener =BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            if (view.id == R.id.layout_result) {
                val item = adapter.getItem(position) as RSMap
                TrainResultActivity.launch(requireContext(),item.with().getString("id"))
            }
        }
        val emptyHelper = RecyclerEmptyHelper.Builder(requireContext(), binding.rv)
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setNoDataText("暂无数据")
            .build()
        refreshHelper = PagingHelper(binding.refreshLayout, adapter, emptyHelper)
        // The block passed here reloads from the first page, and the next block passes false to
        // append the following page under the same filter.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadList("100262,100265", true)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadList("100262,100265", false)
        }
    }

    companion object {
        fun newInstance(): ReviewedFragment = ReviewedFragment()
    }
}
