package com.rs.basedemo.ui.train

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jxbpxh.edu.R
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityTrainRecordBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.view.empty.RecyclerEmptyHelper
import com.rs.basedemo.view.paging.PagingHelper
import com.scwang.smartrefresh.layout.a.RefreshLayout

/**
 * <pre>
 *     desc   : 学习记录
 * </pre>
 */
class TrainRecordActivity : BaseBindingActivity<ActivityTrainRecordBinding>() {

    /**
     * Created lazily on first use in onCreate and scoped to this activity, so results of
     * getHistory arrive through its historyLiveData.
     */
    private val viewModel: TrainVm by lazy {
        ViewModelProvider(this).get(TrainVm::class.java)
    }

    private val historyAdapter by lazy {
        HistoryAdapter()
    }

    /**
     * Assigned only in setupViews; onCreate and onHistoryLoaded use it afterwards, so setupViews
     * must run first or access throws.
     */
    private lateinit var refreshHelper: PagingHelper<RSMap>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // The observer is registered before getHistory is called, so the first result is not
        // missed; every load, initial or refreshed, ends in onHistoryLoaded.
        viewModel.getHistoryLiveData().observe(this,{
            onHistoryLoaded(it)
        })
        refreshHelper.stateController?.showLoading()
        viewModel.getHistory()
    }

    private fun setupViews() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        historyAdapter.bindToRecyclerView(binding.rv)
        historyAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (ClickUtils.isFastClick()) return@setOnItemChildClickListener
            when (view?.id) {
                R.id.tv_tag -> {
                    // Only taps on the tv_tag child are handled; a null item or a null result from
                    // with() does nothing.
                    historyAdapter.getItem(position)?.with()?.let { map ->
                        val referenceTime = if (TextUtils.isEmpty(map.getString("currentTime"))) {
                            System.currentTimeMillis()
                        } else {
                            DateUtils.stringToMillis(
                                map.getString("currentTime"),
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                        // Only a resultStatus of 1 counts as passed.
                        val passed = map.getInt("resultStatus") == 1
                        // the plan counts as finished once more than a day has passed since its end date
                        if (!TextUtils.isEmpty(map.getString("planEndTime")) && referenceTime - DateUtils.stringToMillis(
                                map.getString("planEndTime"), "yyyy-MM-dd"
                            ) > 86400000L
                        ) {
                            // Example: the end date parses to midnight, and a reference time 36
                            // hours later gives 129600000 ms, which exceeds 86400000 and lands
                            // here; exactly 24 hours later falls to the not-finished toast.
                            if (passed) {
                                // The certificate screen is opened with the item's planId.
                                TrainCertificateActivity.start(
                                    this@TrainRecordActivity,
                                    map.getString("planId")
                                )
                            } else {
                                ToastUtils.show(App.getInstance(), "培训未通过")
                            }
                        } else {
                            // This toast is also shown when planEndTime is empty.
                            ToastUtils.show(App.getInstance(), "培训未结束")
                        }
                    }
                }
            }
        }
        val emptyHelper = RecyclerEmptyHelper.Builder(this, binding.rv)
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setNoDataText("暂无数据")
            .build()
        // Loaded or failed results reach the adapter and the empty view through this helper.
        refreshHelper = PagingHelper(binding.refreshLayout, historyAdapter, emptyHelper)

        // The callback passed here routes to onRefresh.
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
    }

    /**
     * The argument is unused; every refresh calls getHistory again with no arguments.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getHistory()
    }

    companion object {
        /**
         * Starts the screen with no extras; onCreate then requests the list.
         */
        fun start(context: Context) {
            context.startActivity(
                android.content.Intent(
                    context,
                    TrainRecordActivity::class.java
                )
            )
        }
    }

    private fun onHistoryLoaded(result: LiveResult<List<RSMap>>) {
        // On success, the list of RSMap (an empty one when the server sent no result) is handed
        // to refreshHelper; otherwise a fixed message goes to onLoadFailed.
        if (result.isSuc()) {
            refreshHelper.onDataLoaded(true, result.data ?: ArrayList(),false)
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            refreshHelper.onLoadFailed(true, "获取培训记录失败")
        }
    }
}
