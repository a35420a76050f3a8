/*
 * Lists the user's invoice records with pull-to-refresh and an empty view. It loads them through
 * InvoiceVm.loadInvoiceRecords and receives the results through recordLiveData. Tapping a row's
 * action opens the preview for invoiced rows and the invoice form otherwise. The form is started
 * for a result, and an OK result triggers a refresh that reloads the list through the same
 * LiveData path.
 */
package com.rs.basedemo.ui.invoice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityInvoiceListBinding
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.view.empty.RecyclerEmptyHelper
import com.rs.basedemo.view.paging.PagingHelper

/**
 * 申请开票列表
 */
class InvoiceListActivity : BaseBindingActivity<ActivityInvoiceListBinding>() {

    private val viewModel: InvoiceVm by lazy {
        ViewModelProvider(this).get(InvoiceVm::class.java)
    }

    private val adapter: InvoiceAdapter by lazy { InvoiceAdapter() }

    /**
     * Set in initViews, so initViews must run before the observer or the showLoading call touch
     * it.
     */
    private lateinit var refreshHelper: PagingHelper<RSMap>

    private fun initViews() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(binding.rv)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (ClickUtils.isFastClick()) return@setOnItemChildClickListener
            if (null != view && view.id == R.id.tv_operation) {
                adapter.getItem(position)?.with()?.let { record ->
                    val planUserId = record.getString("planUserId")
                    if (record.getInt("billFlag") == 1) {
                        // planUserId is passed as the preview's order number.
                        InvoicePreviewActivity.start(this, planUserId)
                    } else {
                        val intent = WriteInvoiceActivity.createIntent(
                            this,
                            planUserId,
                            record.getString("payAmount")
                        )
                        // 10000 must match the request code checked in onActivityResult, or the
                        // refresh after the form returns never happens.
                        startActivityForResult(intent, 10000)
                    }
                }
            }
        }
        val emptyHelper = RecyclerEmptyHelper.Builder(this, binding.rv)
            .setNoDataIcon(R.drawable.ic_empty_default)
            .setNoDataText("暂无发票数据")
            .build()
        refreshHelper = PagingHelper(binding.refreshLayout, adapter, emptyHelper)
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadInvoiceRecords()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            // autoRefresh fires the refresh listener set in initViews, which reloads the records.
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        viewModel.getRecordLiveData().observe(this, Observer { result ->
            if (result.isSuc()) {
                refreshHelper.onDataLoaded(true, result.data, false)
                binding.refreshLayout.finishRefresh(true)
            } else {
                // A failed load reports an error through PagingHelper instead of replacing the
                // list.
                refreshHelper.onLoadFailed(true, "获取发票信息失败")
            }
        })
        // The loading state shows until the first result reaches the observer registered above.
        refreshHelper.stateController?.showLoading()
        viewModel.loadInvoiceRecords()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InvoiceListActivity::class.java))
        }
    }

}
