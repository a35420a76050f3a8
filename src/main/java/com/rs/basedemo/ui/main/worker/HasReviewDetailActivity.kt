/*
 * Shows the details of one training plan without editing them. start() puts the plan id into the
 * launch intent, and onCreate reads it back. initView binds each display row of the form group by
 * its key and subscribes fillDetail to the view model's detailData. initData then asks for the
 * plan, and fillDetail writes the fields into the rows, or shows a toast and closes the screen.
 * initView runs before initData, so every row field is assigned before any detail can be
 * delivered.
 */
package com.rs.basedemo.ui.main.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityHasReviewDetailBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.form.RSForm
import com.rs.basedemo.view.form.RSFormGroup

/**
 * 培训审核页面
 */
class HasReviewDetailActivity : BaseBindingActivity<ActivityHasReviewDetailBinding>() {

    private var reviewFlag: Boolean? = false
    private var planId: String? = ""
    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so it
     * outlives configuration changes rather than being rebuilt with the activity.
     */
    private val workVm: WorkVm by lazy { ViewModelProvider(this).get(WorkVm::class.java) }


    /**
     * The extra key "planId" must match the key that onCreate reads, or initData will see an empty
     * id and close the screen.
     */
    companion object Launcher {
        fun start(context: Context, planId: String) {
            val intent = Intent(context, HasReviewDetailActivity::class.java)
            intent.putExtra("planId", planId)
            context.startActivity(intent)
        }
    }

    /**
     * Each row stays null until initView looks it up. All later writes use ?., so a row that is
     * still null is skipped instead of throwing.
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
        // getStringExtra gives null when the extra is absent. initData treats null and "" the same
        // way.
        planId = intent.getStringExtra("planId")
        initView()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a non-empty
        // id.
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

        // These keys must match the keys the rows carry in the layout's form group.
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

        // Observing with this activity as the lifecycle owner means fillDetail only runs while the
        // screen is active, and the observer is removed when the activity is destroyed.
        workVm.detailData.observe(this, Observer(this::fillDetail))
    }

    /**
     * 填充数据
     */
    private fun fillDetail(result: LiveResult<RSMap>?) {
        // There are two failure paths, an unsuccessful result and a result whose data is null.
        // Both show the same toast and close the screen.
        if (result!!.isSuc()) {
            val planMap = result.data
            if (null != planMap) {
                // If with() returns null, the whole fill is skipped without a message. Inside
                // apply, getString and getInt read from that returned object. For example,
                // userCount 12 shows "共(12)人", planTerm 3 shows "第3期", and planHour "8" shows
                // "8学时".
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

}
