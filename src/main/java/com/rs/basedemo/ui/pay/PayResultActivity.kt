/*
 * Shows the result of a payment from a boolean extra, switching between a success layout and a
 * failure layout. A success also marks the shared TrainDetailBean.current as paid, so a
 * PayHomeActivity opened from here loads the history rather than the confirmation. Every button
 * closes this screen, and two of them first reopen PayHomeActivity without a bean.
 */
package com.rs.basedemo.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityPayResultBinding
import com.rs.basedemo.model.bean.TrainDetailBean

class PayResultActivity : BaseBindingActivity<ActivityPayResultBinding>(), View.OnClickListener {
    companion object {
        fun start(context: Context, success: Boolean) {
            with(Intent(context, PayResultActivity::class.java)) {
                putExtra("isSuc", success)
                context.startActivity(this)
            }
        }
    }

    private val isSuccess by lazy {
        // A missing extra counts as false and shows the failure layout.
        intent.getBooleanExtra("isSuc", false)
    }

    override fun onClick(view: View?) {
        if (view == binding.rtvOver) {
            finish()
        } else if (view == binding.rtvBack) {
            finish()
        } else if (view == binding.rtvWatch) {
            // No bean is passed, so PayHomeActivity reads TrainDetailBean.current, which is
            // already marked paid after a success and so leads to the history.
            PayHomeActivity.start(this)
            finish()
        } else if (view == binding.rtvRetryPay) {
            // After a failure isPay is left unchanged, so PayHomeActivity shows the confirmation
            // again.
            PayHomeActivity.start(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.rtvOver.setOnClickListener(this)
        binding.rtvWatch.setOnClickListener(this)
        binding.rtvRetryPay.setOnClickListener(this)
        binding.rtvBack.setOnClickListener(this)
        if (isSuccess) {
            binding.layoutSuccess.visibility = View.VISIBLE
            binding.layoutFail.visibility = View.GONE
            binding.imageView.setImageResource(R.drawable.ic_big_gou)
            binding.tvTip.setText("支付成功！\n缴费成功，可开始学习培训视频")
            // Changes the shared bean other screens read; when current is null, no flag is set.
            TrainDetailBean.current?.isPay = true
        } else {
            binding.layoutSuccess.visibility = View.GONE
            binding.layoutFail.visibility = View.VISIBLE
            binding.imageView.setImageResource(R.drawable.ic_big_error)
            binding.tvTip.setText("支付失败\n缴费失败，请重新缴费")
        }
    }

}
