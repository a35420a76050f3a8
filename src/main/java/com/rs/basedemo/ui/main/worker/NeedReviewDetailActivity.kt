/*
 * Shows a training plan's details, loaded the same way as the read-only screen, and lets the user
 * approve or reject it. A button press reaches onClick, which opens a confirmation dialog and
 * records the chosen decision code in reviewCode. Confirming the dialog sends planId, that code
 * and a reason to reviewPlan. onReviewResult, which observes reviewData, picks its message from
 * reviewCode rather than from the result. On success it posts a Boolean on the LiveEventBus
 * "review" channel and finishes. reviewCode must be written before the request, because it is read
 * again when the answer arrives.
 */
package com.rs.basedemo.ui.main.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityNeedReviewDetailBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.BaseDialog
import com.rs.basedemo.view.dialog.TipDialog
import com.rs.basedemo.view.form.RSForm
import com.rs.basedemo.view.form.RSFormGroup

/**
 * 培训审核页面
 */
class NeedReviewDetailActivity : BaseBindingActivity<ActivityNeedReviewDetailBinding>(), View.OnClickListener {

    private val workVm: WorkVm by lazy { ViewModelProvider(this).get(WorkVm::class.java) }
    private var planId: String? = ""
    /**
     * Stays null until a button is pressed. "100262" is written by showApproveDialog and "100264"
     * by showRejectDialog. onReviewResult does nothing for any other value, including null.
     */
    private var reviewCode: String? = null


    /**
     * The trainId argument is stored under the "planId" key, which is the key onCreate reads.
     */
    companion object Launcher {
        fun start(context: Context, trainId: String) {
            val intent = Intent(context, NeedReviewDetailActivity::class.java)
            intent.putExtra("planId", trainId)
            context.startActivity(intent)
        }
    }

    /**
     * Rows start null and are assigned in initView. Writes go through ?., so a row that is still
     * null is skipped.
     */
    private var planInfoForm: RSForm? = null
    private var orgForm: RSForm? = null
    private var planNameForm: RSForm? = null
    private var typeForm: RSForm? = null
    private var methodForm: RSForm? = null
    private var numberForm: RSForm? = null
    private var advancedAForm: RSForm? = null
    private var advancedBForm: RSForm? = null
    private var intermediateForm: RSForm? = null
    private var lowLevelForm: RSForm? = null
    private var periodsForm: RSForm? = null
    private var classHourForm: RSForm? = null
    private var startDateForm: RSForm? = null
    private var endDateForm: RSForm? = null
    private var contactsForm: RSForm? = null
    private var contactNumberForm: RSForm? = null
    private var locationForm: RSForm? = null
    private var filingPlaceForm: RSForm? = null
    private var formGroup: RSFormGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields null, which initData rejects together with "".
        planId = intent.getStringExtra("planId")
        initView()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // isEmpty covers null and "", so the !! below cannot fail.
        if (!TextUtils.isEmpty(planId)) {
            workVm.getPlanDetail(planId!!)
        } else {
            ToastUtils.showToast(this, "培训Id异常,请稍后重试")
            finish()
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        binding.apply { title.setTitle("详情") }

        // findForm keys must match the row keys in this screen's layout.
        formGroup = binding.rsGroup
        planInfoForm = formGroup?.findForm("trainPlanInfo")
        orgForm = formGroup?.findForm("trainOrg")
        planNameForm = formGroup?.findForm("trainPlanName")
        typeForm = formGroup?.findForm("trainType")
        methodForm = formGroup?.findForm("trainMethod")
        numberForm = formGroup?.findForm("trainNumber")
        advancedAForm = formGroup?.findForm("advancedA")
        advancedBForm = formGroup?.findForm("advancedB")
        intermediateForm = formGroup?.findForm("intermediateC")
        lowLevelForm = formGroup?.findForm("lowLevelD")
        periodsForm = formGroup?.findForm("periods")
        classHourForm = formGroup?.findForm("classHour")
        startDateForm = formGroup?.findForm("startDate")
        endDateForm = formGroup?.findForm("endDate")
        contactsForm = formGroup?.findForm("contacts")
        contactNumberForm = formGroup?.findForm("contactNumber")
        locationForm = formGroup?.findForm("trainLocation")
        filingPlaceForm = formGroup?.findForm("placeOfFiling")

        // Both buttons share the activity as their listener, and onClick tells them apart by
        // comparing the view it receives.
        binding.apply {
            tvUnPass.setOnClickListener(this@NeedReviewDetailActivity)
            tvPass.setOnClickListener(this@NeedReviewDetailActivity)
        }
        //监听加载详情数据
        workVm.detailData.observe(this, Observer(this::fillDetail))
        //监听审核结果
        workVm.reviewData.observe(this, Observer(this::onReviewResult))
    }

    /**
     * 填充数据
     */
    private fun fillDetail(result: LiveResult<RSMap>?) {
        // An unsuccessful result and null data both end in the same toast and finish().
        if (result!!.isSuc()) {
            val planMap = result.data
            if (null != planMap) {
                // If with() returns null, nothing is filled and no message is shown. For example,
                // highOne 2 displays "2人" and planTerm 5 displays "第5期".
                planMap.with()?.apply {
                    orgForm?.setContent(getString("createUnitName"))//创建单位
                    planNameForm?.setContent(getString("planName"))//培训名称
                    typeForm?.setContent(getString("planType"))//培训类型
                    methodForm?.setContent(getString("planMethod"))//线上线下
                    numberForm?.setContent("共(${getInt("userCount")})人")//人数
                    advancedAForm?.setContent(getInt("highOne").toString() + "人")
                    advancedBForm?.setContent(getInt("highTwo").toString() + "人")
                    intermediateForm?.setContent(getInt("middle").toString() + "人")
                    lowLevelForm?.setContent(getInt("lower").toString() + "人")
                    periodsForm?.setContent("第" + getInt("planTerm") + "期")//第几期
                    classHourForm?.setContent(getString("planHour") + "学时")//学时
                    startDateForm?.setContent(getString("planStartTime"))//开始时间
                    endDateForm?.setContent(getString("planEndTime"))//结束时间
                    contactsForm?.setContent(getString("touchName"))//联系人
                    contactNumberForm?.setContent(getString("touchPhone"))//联系电话
                    locationForm?.setContent(getString("planAddress"))//培训地址
                    filingPlaceForm?.setContent(getString("beianAddressName"))//备案地点
                }
            } else {
                ToastUtils.showToast(this, "获取培训详情失败,请稍后重试")
                finish()
            }
        } else {
            ToastUtils.showToast(this, "获取培训详情失败,请稍后重试")
            finish()
        }
    }

    /**
     * The branch comes from reviewCode, the last decision the user chose, not from the result
     * itself. A failed request only shows a toast and keeps the screen open, so the user can press
     * a button again. A successful request posts false for a rejection or true for an approval to
     * "review" subscribers, then closes the screen.
     */
    private fun onReviewResult(result: LiveResult<Boolean>?) {
        if ("100264" == reviewCode) {
            if (result!!.isSuc()) {
                ToastUtils.showToast(this, "审核不通过")
                LiveEventBus.get<Boolean>("review").post(false)
                finish()
            } else {
                ToastUtils.showToast(this, "审核不通过失败,请稍后重试")
            }
        } else if ("100262" == reviewCode) {
            if (result!!.isSuc()) {
                ToastUtils.showToast(this, "审核通过")
                LiveEventBus.get<Boolean>("review").post(true)
                finish()
            } else {
                ToastUtils.showToast(this, "审核通过失败,请稍后重试")
            }
        }
    }

    private fun showApproveDialog() {
        // Set before the dialog is built, so the code is already in place when onApproveConfirm
        // sends it and when onReviewResult reads it.
        reviewCode = "100262"
        // The right-hand action calls onApproveConfirm with the dialog and the clicked view.
        TipDialog.TipDialogBuilder(this, "确定审核通过吗?")
                .setTitle("提示")
                .setRightListener(this::onApproveConfirm)
                .create()
                .show()
    }

    private fun onApproveConfirm(dialog: BaseDialog, v: View?) {
        // An approval sends an empty reason. reviewCode was just set to "100262" by
        // showApproveDialog. The answer comes back through reviewData to onReviewResult.
        workVm.reviewPlan(planId!!, reviewCode!!, "")
        dialog.dismiss()
    }

    private fun showRejectDialog() {
        // This decision code is what onReviewResult matches to choose the rejection messages and
        // post false.
        reviewCode = "100264"
        // The inflated view has no parent and is handed to the dialog builder as its content.
        val contentView = layoutInflater.inflate(R.layout.dialog_input_confirm, null)
        val inputEt = contentView.findViewById<TextView>(R.id.et_info_input)!!
        val leftTv = contentView.findViewById<TextView>(R.id.tv_dialog_action_left)!!
        val rightTv = contentView.findViewById<TextView>(R.id.tv_dialog_action_right)!!
        val inputDialog = BaseDialog.BaseDialogBuilder(this)
                .setGravity(Gravity.CENTER)
                .setTheme(R.style.center_dialog_animation)
                .setFullWidth(false)
                .setContentView(contentView)
                .create()
        // A touch outside the dialog does not close it, so only the visible action button can
        // dismiss it.
        inputDialog.setCanceledOnTouchOutside(false)
        // The left action is hidden and the right one kept, leaving a single confirm action.
        leftTv.visibility = View.GONE
        rightTv.visibility = View.VISIBLE
        // 点击时读取输入的不通过理由
        rightTv.setOnClickListener { view -> onRejectConfirm(inputEt.text.toString(), inputDialog, view) }
        inputDialog.show()
    }

    /**
     * unPassReason is the input text read at the moment of the click. When it is empty, only a
     * toast is shown and no request is sent.
     */
    private fun onRejectConfirm(unPassReason: String, dialog: BaseDialog, view: View) {
        if (!TextUtils.isEmpty(unPassReason)) {
            workVm.reviewPlan(planId!!, reviewCode!!, unPassReason)
        } else {
            ToastUtils.showToast(this, "不通过理由不能为空")
        }
        // The dialog closes in both branches. After an empty reason, the user has to press the
        // reject button again to retry.
        dialog.dismiss()
    }

    /**
     * Views are matched by identity against the two bound buttons. Any other view is ignored.
     */
    override fun onClick(v: View) {
        if (v == binding.tvUnPass) {
            showRejectDialog()
        } else if (v == binding.tvPass) {
            showApproveDialog()
        }
    }

}
