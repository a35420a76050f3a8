/*
 * Collects invoice details for one order and submits an invoice request through InvoiceVm.
 * createIntent packs the order number and amount as extras, which initViews and submitInvoice read
 * back from the intent. The radio choice in initViews decides which form fields are shown and sets
 * invoiceType, and validateInput and submitInvoice both read invoiceType to choose which fields to
 * check and send. The confirm button validates, asks for confirmation and then submits; the reply
 * arrives on detailLiveData, which opens the result screen and closes this one.
 */
package com.rs.basedemo.ui.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityWriteInvoiceBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.dialog.TipDialog
import java.math.BigDecimal

class WriteInvoiceActivity : BaseBindingActivity<ActivityWriteInvoiceBinding>() {
    private val viewModel: InvoiceVm by lazy {
        ViewModelProvider(this).get(InvoiceVm::class.java)
    }
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Defaults to "N", matching radio index 0, the company option. Only "N" selects the company
     * name and taxpayer number; any other value is handled as the personal case.
     */
    private var invoiceType: String = "N"//开票类型，Y：个人；N ：公司

    companion object InvoiceIntents {
        fun createIntent(context: Context, orderNo: String, money: String): Intent {
            val intent = Intent(context, WriteInvoiceActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("money", money)
            return intent
        }
    }

    private fun initViews() {
        val topTypeForm = binding.rsFormGroup.findForm("topType")
        val userNameForm = binding.rsFormGroup.findForm("userName")
        val topNameForm = binding.rsFormGroup.findForm("companyName")
        val topNumberForm = binding.rsFormGroup.findForm("companyNum")
        // A missing extra becomes "0". The amount is rounded to two places, then trailing zeros
        // are stripped: "12.345" gives "12.35元" and "10.00" gives "10元". toPlainString keeps "100"
        // from printing as "1E+2".
        val money = BigDecimal(intent.getStringExtra("money") ?: "0").setScale(
            2,
            BigDecimal.ROUND_HALF_UP
        ).stripTrailingZeros().toPlainString() + "元"
        binding.rsFormGroup.findForm("money").content = money
        topTypeForm.addRadioOptions(15, "企业单位", "个人/非企业单位");
        // Index 0 is the first option added, the company option, and every other index switches to
        // the personal fields. Keeping invoiceType in step here lets validation and submission
        // read only the fields that are visible.
        topTypeForm.setRadioCheckListener(0) { _, i ->
            if (i == 0) {
                userNameForm.visibility = View.GONE
                topNameForm.visibility = View.VISIBLE
                topNumberForm.visibility = View.VISIBLE
                invoiceType = "N"
            } else {
                userNameForm.visibility = View.VISIBLE
                topNameForm.visibility = View.GONE
                topNumberForm.visibility = View.GONE
                invoiceType = "Y"
            }
        }
    }

    private fun submitInvoice() {
        val userNameForm = binding.rsFormGroup.findForm("userName")
        val topNameForm = binding.rsFormGroup.findForm("companyName")
        val topNumberForm = binding.rsFormGroup.findForm("companyNum")
        val orderNo = intent.getStringExtra("orderNo") ?: ""
        // In the personal case the name is sent as the title with an empty taxpayer number. In the
        // company case both values are replaced from the company fields.
        var invoiceTitle = userNameForm.content;
        var taxpayerNum = "";
        if (invoiceType == "N") {
            invoiceTitle = topNameForm.content;
            taxpayerNum = topNumberForm.content;
        }
        // The loading dialog stays up until the detailLiveData observer dismisses it.
        loadingDialog.showLoading()
        viewModel.requestBill(orderNo, invoiceTitle, taxpayerNum, invoiceType);
    }

    private fun validateInput(): Boolean {
        val userNameForm = binding.rsFormGroup.findForm("userName")
        val topNameForm = binding.rsFormGroup.findForm("companyName")
        val topNumberForm = binding.rsFormGroup.findForm("companyNum")
        // Only the fields for the current invoiceType are checked, so hidden fields are ignored.
        // Checking stops at the first empty field and shows one toast.
        if (invoiceType == "N") {
            if (TextUtils.isEmpty(topNameForm.content)) {
                ToastUtils.showError(App.getInstance(), "请输入公司名称")
                return false
            } else if (TextUtils.isEmpty(topNumberForm.content)) {
                ToastUtils.showError(App.getInstance(), "请填写纳税人识别号")
                return false
            }
        } else {
            if (TextUtils.isEmpty(userNameForm.content)) {
                ToastUtils.showError(App.getInstance(), "请输入姓名")
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Success needs both a successful LiveResult and a status of true in the data map. msg is
        // passed on even on failure and defaults to empty. The activity finishes in every case,
        // and RESULT_OK is set only on success.
        viewModel.getDetailLiveData().observe(this) { it: LiveResult<RSMap> ->
            loadingDialog.dismissDelayed()
            val msg = it.data?.with()?.getString("msg")
            val isSuc = if (it.isSuc()) {
                it.data?.with()?.getBoolean("status") == true
            } else {
                false
            }
            InvoiceResultActivity.start(this, isSuc,msg?:"")
            if (isSuc) {
                setResult(RESULT_OK)
            }
            finish()
        }

        binding.tvYes.setOnClickListener {
            // Fast repeated taps are dropped before validation, so only one confirmation dialog
            // opens.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (validateInput()) {
                TipDialog.TipDialogBuilder(this, "确认开票吗")
                    .setRightListener { dialog, _ ->
                        dialog.dismiss()
                        submitInvoice()
                    }
                    .create()
                    .showDialog()
            }
        }



        initViews()
    }
}
