/*
 * Shows either the payment confirmation or the payment history for one training item, depending on
 * whether that item is already paid. The item comes from the intent extra, or from the shared
 * TrainDetailBean.current when no bean was passed, and its isPay flag picks which OrderVm fetch
 * submitOrder runs. Each fetch's LiveData observer puts the matching fragment into
 * binding.container, or sets the EmptyStateHelper to its empty or failure state, and retrying from
 * either state calls submitOrder again. Both the title bar's left button and the back key go
 * through confirmExit.
 */
package com.rs.basedemo.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityPayHomeBinding
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.view.dialog.TipDialog
import com.rs.basedemo.view.empty.EmptyStateHelper

class PayHomeActivity : BaseBindingActivity<ActivityPayHomeBinding>() {
    companion object {
        /**
         * bean defaults to null, and then the activity falls back to TrainDetailBean.current.
         */
        fun start(context: Context, bean: TrainDetailBean? = null) {
            with(
                Intent(
                    context,
                    PayHomeActivity::class.java
                )
            ) {
                putExtra("key_data", bean)
                context.startActivity(this)
            }
        }
    }

    /**
     * Created on first use by submitOrder and wraps binding.container; its retry listener reruns
     * submitOrder, so a failed or empty load can be requested again.
     */
    private val emptyHelper by lazy {
        EmptyStateHelper.Builder(binding.container)
            .setEmptyIcon(R.drawable.ic_empty_default)
            .setEmptyText("暂无数据")
            .setBackgroundRes(R.color.white)
            .setRetryListener {
                submitOrder()
            }.build()
    }
    private val orderVm by lazy {
        ViewModelProvider(this)[OrderVm::class.java]
    }
    /**
     * A bean from the intent wins over the shared current bean, and the result is null when
     * neither exists.
     */
    private val trainDetail by lazy {
        intent.getSerializableExtra("key_data") as TrainDetailBean? ?: TrainDetailBean.current
    }
    /**
     * Nullable; a missing detail gives null, which every == true check treats as unpaid.
     */
    private val isPaid by lazy {
        trainDetail?.isPay
    }
    private val userId by lazy {
        trainDetail?.trainUserId
    }

    // Loads the payment history when already paid, otherwise the order to confirm.
    private fun submitOrder() {
        emptyHelper.ensureLoading()
        // Only one of the two observers gets a result per call; a null userId is sent as an empty
        // string.
        if (isPaid == true)
            orderVm.fetchOrderInfo(userId ?: "")
        else
            orderVm.fetchPreOrderInfo(userId ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitleBarLeftListener {
            confirmExit()
        }
        // Worked out once, because the lazy isPaid never changes for this instance.
        binding.titleBar.setTitle(if (isPaid == true) "缴费记录" else "确认支付")
        orderVm.orderInfo.observe(this) {
            if (it.isSuc()) {
                if (it.data == null) emptyHelper.showEmpty() else {
                    emptyHelper.showContent()
                    // replace swaps out any fragment already in the container, so a result after a
                    // retry replaces the earlier screen.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, PayHistoryFragment.newInstance(it.data))
                        .commit()
                }
            } else {
                emptyHelper.showFailure()
            }
        }
        orderVm.preOrderInfo.observe(this) {
            if (it.isSuc()) {
                if (it.data == null) emptyHelper.showEmpty() else {
                    emptyHelper.showContent()
                    // data was just checked for null, so the !! here only restates that check.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.container,
                            ConfirmPayFragment.newInstance(it.data!!)
                        ).commit()
                }
            } else {
                emptyHelper.showFailure()
            }
        }
        submitOrder()
    }

    // Skips the default state saving.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Paid users leave at once; unpaid users see a TipDialog and leave only through its right
     * button.
     */
    private fun confirmExit() {
        if (isPaid == true) finish() else TipDialog.TipDialogBuilder(
            this,
            "确定退出吗？"
        ).setTitle("是否退出支付").setRightListener { dialog, _ ->
            dialog.dismiss()
            finish()
        }.create().show()
    }

    /**
     * Routes the back key through the same exit path as the title bar's left button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

}
