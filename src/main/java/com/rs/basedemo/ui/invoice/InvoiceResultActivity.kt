/*
 * Shows whether invoicing succeeded, reading the outcome and an optional failure tip from the
 * Intent that start builds. Both the title bar's back action and the back button simply close the
 * screen, with fast repeated taps ignored.
 */
package com.rs.basedemo.ui.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityInvoiceResultBinding
import com.rs.basedemo.util.ClickUtils

/**
 * 开票结果页面
 */
class InvoiceResultActivity : BaseBindingActivity<ActivityInvoiceResultBinding>() {

    private val isSuccess: Boolean by lazy {
        // A missing extra counts as failure.
        intent.getBooleanExtra("isSuc", false)
    }

    private val tip: String by lazy {
        // A missing tip becomes "", so a failure then shows only its heading line.
        intent.getStringExtra("tip") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitleBarLeftListener {
            if (ClickUtils.isFastClick()) return@setTitleBarLeftListener
            finish()
        }
        binding.rtvBack.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            finish()
        }
        // Success ignores tip entirely; failure puts tip on the line after the heading and
        // switches to the error icon.
        if (isSuccess) {
            binding.tvTip.text = "开票成功！\n"
            binding.imageView.setImageResource(R.drawable.ic_big_gou)
        } else {
            binding.tvTip.text = "开票失败\n$tip"
            binding.imageView.setImageResource(R.drawable.ic_big_error)
        }
    }

    companion object {
        fun start(context: Context, isSuc: Boolean, tip: String) {
            context.startActivity(
                Intent(context, InvoiceResultActivity::class.java)
                    .putExtra("isSuc", isSuc)
                    .putExtra("tip", tip)
            )
        }
    }
}
