/*
 * Shows the signed-in student's trainings as a paged list with pull-to-refresh and load-more.
 * TrainsVm publishes each page result through LiveData, and handleResult passes it to
 * PagingHelper, which owns the list, the empty view and the refresh state. Pull-to-refresh,
 * load-more and the first load all call viewModel.refresh, and the flag says whether to start
 * over. initViews must run before the observer is attached, because handleResult reads the
 * lateinit refreshHelper.
 */
package com.rs.basedemo.ui.main.student.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentStudentTrainsBinding
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.json.TrainBean
import com.rs.basedemo.ui.main.student.detail.TrainDetailActivity
import com.rs.basedemo.view.empty.RecyclerEmptyHelper
import com.rs.basedemo.view.paging.PagingHelper
import com.scwang.smartrefresh.layout.a.RefreshLayout

class StudentTrainsFragment : CommonBindingFragment<FragmentStudentTrainsBinding>() {

    companion object Factory {
        fun create(): StudentTrainsFragment {
            return StudentTrainsFragment()
        }
    }

    private val adapter by lazy { TrainsAdapter() }
    /**
     * Scoped to this fragment, so the same TrainsVm and its LiveData survive configuration
     * changes.
     */
    private val viewModel by lazy { ViewModelProvider(this@StudentTrainsFragment).get(TrainsVm::class.java) }

    private lateinit var refreshHelper: PagingHelper<TrainBean>

    private fun initViews() {
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(binding.rv)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        val emptyHelper = RecyclerEmptyHelper.Builder(requireContext(), binding.rv)
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setNoDataText("暂无数据")
            .setFooterText("")
            .build()
        refreshHelper = PagingHelper(binding.refreshLayout, adapter, emptyHelper)

        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
    }

    private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem can return null for a position outside the data, so the click is then ignored.
        val tranBean = adapter.getItem(position)
        if(tranBean != null){
            TrainDetailActivity.start(requireContext(), tranBean)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout){
        // Turns off the fade-in set in initViews before new rows arrive.
        adapter.closeLoadAnimation()
        viewModel.refresh(true)
    }

    private  fun onLoadMore(refreshLayout: RefreshLayout){
        adapter.closeLoadAnimation()
        viewModel.refresh(false)
    }

    private fun handleResult(result: LiveRefreshResult<TrainBean>){
        // isRefresh and isEnd are passed straight through, so PagingHelper knows which request
        // this result answers.
        if(result.isSuc) refreshHelper.onDataLoaded(result.isRefresh, result.data, result.isEnd)
        else refreshHelper.onLoadFailed(result.isRefresh, "获取培训信息失败")
    }

    private fun reloadData(){
        // If there is no state controller, the loading view is skipped but the request is still
        // sent.
        refreshHelper.stateController?.showLoading()
        viewModel.refresh(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        viewModel.getLiveData().observe(viewLifecycleOwner, { result ->
            handleResult(result)
        })

        // Posting defers the first load to a later pass of the main loop, after the layout and
        // initViews have finished.
        binding.refreshLayout.post {
            reloadData()
        }
    }

}
