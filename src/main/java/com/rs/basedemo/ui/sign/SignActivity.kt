/*
 * Shows a training sign-up form filled from the loaded plan details, and lets the student confirm
 * it in two steps before submitting. onCreate reads the intent extras, binds the forms and
 * observers, then asks SignVm for the details. onPlanLoaded fills every form and keeps the ids
 * that the submit call needs. In edit mode the bottom button validates and opens SignPicActivity,
 * passing and receiving the photo key through KeyValueCache. A successful result switches to a
 * read-only confirm mode, where the same button validates again and calls confirmSign; review
 * mode, set by the start extra, is read-only and hides submission.
 */
package com.rs.basedemo.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivitySignBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.ui.EnumVm
import com.rs.basedemo.util.FormValidator
import com.rs.basedemo.util.ImageUtils
import com.rs.basedemo.util.KeyValueCache
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.dialog.TipDialog
import com.rs.basedemo.view.dialog.WheelPickerDialog
import com.rs.basedemo.view.form.RSForm
import com.rs.basedemo.view.form.RSFormGroup

@Suppress("DEPRECATION", "unused")
class SignActivity : BaseBindingActivity<ActivitySignBinding>() {
    /**
     * Root form container; every lookup by tag below goes through it with safe calls, so those
     * form fields stay null if it is missing.
     */
    private var formGroup: RSFormGroup? = null
    private var trainNameForm: RSForm? = null
    private var trainDateForm: RSForm? = null
    private var signEndDateForm: RSForm? = null
    private var payEndDateForm: RSForm? = null
    private var nameForm: RSForm? = null
    private var sexForm: RSForm? = null
    private var nationForm: RSForm? = null
    private var idCardForm: RSForm? = null
    private var birthdayForm: RSForm? = null
    private var educationForm: RSForm? = null
    private var majorForm: RSForm? = null
    private var titleForm: RSForm? = null
    private var unitPhoneForm: RSForm? = null
    private var personalPhoneForm: RSForm? = null
    private var jobForm: RSForm? = null
    private var workUnitForm: RSForm? = null
    private var unitAddressForm: RSForm? = null
    private var postalAddressForm: RSForm? = null
    private var licenseForm: RSForm? = null
    private var validityForm: RSForm? = null
    private var certificateView: ImageView? = null
    /**
     * Picker lists cached per enum type after their first load; an empty list means it was not
     * fetched yet, so onFormClick requests it instead of showing a picker.
     */
    private var educationList = ArrayList<RSMap>()
    private var nationList = ArrayList<RSMap>()
    private var titleList = ArrayList<RSMap>()
    private var jobList = ArrayList<RSMap>()
    /**
     * Taken from the loaded details and force-unwrapped on submit, so submitting needs a
     * successful onPlanLoaded first.
     */
    private var planUserId: String? = null
    private var planId: String? = null
    /**
     * Area id from the loaded details, sent as the address when the address form has no newly
     * picked addressId.
     */
    private var areaId: String? = null
    /**
     * Ids sent for the picker fields; set from the loaded details and replaced by
     * onPickerItemSelected when the user picks an item.
     */
    private var educationId: String? = null
    /**
     * Photo key, decoded from base64 for display; it is also passed to and read back from
     * SignPicActivity through KeyValueCache.
     */
    private var key: String? = null
    private var sex: String? = null
    private var nationId: String? = null
    private var technologyId: String? = null
    private var workTypeId: String? = null
    private var isReview = false
    private val signVm: SignVm by lazy { ViewModelProvider(this)[SignVm::class.java] }
    private val enumVm: EnumVm by lazy { ViewModelProvider(this)[EnumVm::class.java] }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * True in the first (edit) step, false in the confirm step and in review mode; decides what
     * the bottom button and back navigation do.
     */
    private var editable: Boolean = true

    /**
     * Parent enum id of the picker clicked last; onEnumListLoaded compares it with EnumVm's type
     * ids to know which list the shared result belongs to.
     */
    private var selectedEnumId: Int? = 0

    /**
     * In review mode back closes normally; from the confirm step it returns to edit mode; in edit
     * mode it shows the logout dialog instead of closing.
     */
    override fun onBackPressed() {
        if (isReview) {
            super.onBackPressed()
        } else {
            if (!editable) {
                enterEditMode()
            } else {
                showExitConfirm()
            }
        }
    }

    companion object {
        /**
         * 启动 SignActivity
         *
         * @param isReview 是否仅查看报名信息
         */
        fun start(context: Context, isReview: Boolean?, planId: String) {
            val intent = Intent(context, SignActivity::class.java)
            intent.putExtra("isReview", isReview)
            intent.putExtra("planId", planId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first because it reads planId from the intent, which initData sends
        // with the details request.
        initView()
        initData()
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; results go to onCertificateResult.
     */
    private val certificateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onCertificateResult(result)
    }

    private fun initData() {
        // The result arrives through signDetailResult, observed in initView; a null planId is
        // sent as an empty string.
        signVm.getSignDetail(UserSession.getInstance().userId, planId ?: "")
    }

    private fun initView() {
        isReview = intent.getBooleanExtra("isReview", false)
        planId = intent.getStringExtra("planId")
        if (planId.isNullOrEmpty()) {
            ToastUtils.showWarning(this, "培训Id异常")
            finish()
        }
        formGroup = binding.rsFormGroup
        certificateView = binding.ivUserFace
        binding.title.setTitleBarLeftListener { v -> onTitleBackClick(v) }
        bindForms()
        binding.btnNextOrCommit.setOnClickListener { v -> onSubmitClick(v) }
        // Applied before the data arrives; onPlanLoaded later re-applies the disabled state
        // through setAllEnable(editable).
        if (isReview) {
            enterReviewMode()
        }
        signVm.signResult.observe(this) { result -> onSubmitResult(result) }
        signVm.signDetailResult.observe(this) { result -> onPlanLoaded(result) }
        enumVm.resultLiveData.observe(this) { result -> onEnumListLoaded(result) }
    }

    /**
     * Title bar back arrow; same branching as onBackPressed, except that review mode calls finish
     * directly.
     */
    private fun onTitleBackClick(v: View) {
        if (isReview) {
            finish()
        } else {
            if (!editable) {
                enterEditMode()
            } else {
                showExitConfirm()
            }
        }
    }

    private fun bindForms() {
        trainNameForm = formGroup?.findFormByTag("trainName")
        trainDateForm = formGroup?.findFormByTag("trainDate")
        signEndDateForm = formGroup?.findFormByTag("signEndDate")
        payEndDateForm = formGroup?.findFormByTag("payEndDate")
        nameForm = binding.formStudentName
        sexForm = binding.formStudentSex
        // Radio index 0 is the first option and index 1 the second; onPlanLoaded later picks the
        // index from the loaded sex code.
        sexForm?.addRadioOptions(23, "男", "女")
        sexForm?.setCheckRadio(0)
        nationForm = binding.formStudentNation
        idCardForm = formGroup?.findFormByTag("IDCode")
        birthdayForm = formGroup?.findFormByTag("birthday")
        educationForm = formGroup?.findFormByTag("studentEducation")
        majorForm = formGroup?.findFormByTag("major")
        titleForm = formGroup?.findFormByTag("technicalTitle")
        unitPhoneForm = formGroup?.findFormByTag("unitPhone")
        personalPhoneForm = formGroup?.findFormByTag("personalPhone")
        jobForm = formGroup?.findFormByTag("jobCategory")
        workUnitForm = formGroup?.findFormByTag("workUnit")
        unitAddressForm = formGroup?.findFormByTag("unitBelongAddress")
        postalAddressForm = formGroup?.findFormByTag("postalAddress")
        licenseForm = formGroup?.findFormByTag("licenseNo")
        validityForm = formGroup?.findFormByTag("termOfValidity")
        // Clicks are routed by tag to onFormClick, which handles only the four picker tags.
        formGroup?.setOnFormClickListener { tag, form, view -> onFormClick(tag, form, view) }
    }

    /**
     * Each picker case records its enum type id, then shows the cached list or, if it is empty,
     * asks EnumVm to load it; onEnumListLoaded then caches it and opens the picker. Example: a
     * first tap on studentNation sets selectedEnumId to nationTypeId and loads; a second tap shows
     * nationList directly.
     */
    private fun onFormClick(tag: String?, form: RSForm?, view: View?) {
        when (tag) {
            "studentNation" -> {
                selectedEnumId = enumVm.nationTypeId
                if (nationList.isNotEmpty()) {
                    showPicker(nationList, "studentNation")
                } else {
                    enumVm.loadEnumsByParentId(selectedEnumId!!)
                }
            }
            "studentEducation" -> {
                selectedEnumId = enumVm.educationTypeId
                if (educationList.isNotEmpty()) {
                    showPicker(educationList, "studentEducation")
                }else {
                    enumVm.loadEnumsByParentId(selectedEnumId!!)
                }
            }
            "technicalTitle" -> {
                selectedEnumId = enumVm.titleTypeId
                if (titleList.isNotEmpty()) {
                    showPicker(titleList, "technicalTitle")
                }else {
                    enumVm.loadEnumsByParentId(selectedEnumId!!)
                }
            }
            "jobCategory" -> {
                selectedEnumId = enumVm.jobTypeId
                if (jobList.isNotEmpty()) {
                    showPicker(jobList, "jobCategory")
                } else {
                    enumVm.loadEnumsByParentId(selectedEnumId!!)
                }
            }
        }
    }

    /**
     * Null data returns without change. Otherwise the list is stored in the field for the type
     * matching selectedEnumId and shown; an id matching no type is ignored.
     */
    private fun onEnumListLoaded(result: LiveResult<*>) {
        if (result.data as List<*>? == null) return
        if (selectedEnumId == enumVm.nationTypeId) {
            nationList = result.data as ArrayList<RSMap>
            showPicker(nationList, "studentNation")
        } else if (selectedEnumId == enumVm.educationTypeId) {
            educationList = result.data as ArrayList<RSMap>
            showPicker(educationList, "studentEducation")
        } else if (selectedEnumId == enumVm.titleTypeId) {
            titleList = result.data as ArrayList<RSMap>
            showPicker(titleList, "technicalTitle")
        } else if (selectedEnumId == enumVm.jobTypeId) {
            jobList = result.data as ArrayList<RSMap>
            showPicker(jobList, "jobCategory")
        }
    }

    /**
     * In edit mode, once all forms pass their checks, the current photo key is stored under
     * certificate_photo and SignPicActivity opens; onCertificateResult continues the flow. In
     * confirm mode the forms plus ID card and phone are checked, the loading dialog shows, and
     * every field goes with the kept ids to confirmSign.
     */
    private fun onSubmitClick(v: View) {
        if (editable) {
            if (formGroup!!.checkAllForms()) {
                certificateLauncher.launch(Intent(this, SignPicActivity::class.java).also {
                    KeyValueCache.getInstance().put("certificate_photo", key)
                })
            }
        } else{
            if (formGroup!!.checkAllForms() && validateInput()) {
                loadingDialog.show()
                // 未重新选择地址时沿用原有的地区 Id
                val addressId = unitAddressForm?.addressId
                val address = if (addressId.isNullOrEmpty()) areaId else addressId
                // The result comes back through signResult to onSubmitResult, which dismisses
                // the loading dialog.
                signVm.confirmSign(
                    planUserId!!, planId!!,
                    nameForm?.content, sex, nationId,
                    idCardForm?.content, birthdayForm?.content, educationId, majorForm?.content, technologyId,
                    unitPhoneForm?.content, address, personalPhoneForm?.content,
                    workTypeId, workUnitForm?.content, postalAddressForm?.content, licenseForm?.content, validityForm?.content,
                    key
                )
            }
        }
    }

    /**
     * Reads the ID card and personal phone by tag; the non-short-circuit and runs both
     * FormValidator checks even when the first one fails.
     */
    private fun validateInput(): Boolean {
        val identityCard = formGroup?.findFormByTag("IDCode")?.content
        val personalPhone = formGroup?.findFormByTag("personalPhone")?.content
        return FormValidator.checkIdCard(this, identityCard, true) and
               FormValidator.checkPhone(this, personalPhone, "请输入个人电话", "个人电话填写不正确")
    }

    /**
     * Only data equal to true counts as success: the current TrainDetailBean is marked reported
     * and the activity closes. Null or false shows a toast with the error message appended.
     */
    private fun onSubmitResult(result: LiveResult<*>) {
        loadingDialog.dismissDelayed()
        val success = result.data as Boolean?
        if (success == true) {
            ToastUtils.show(this, "报名信息确认成功")
            TrainDetailBean.getCurrent()?.setReport(true)
            finish()
        } else {
            ToastUtils.show(this, "报名确认失败" + result.errorMessage)
        }
    }

    /**
     * Fills the forms from the nested map returned by with(). A failed result warns, and null data
     * or a null inner map returns silently. Display names go into forms, while the matching ids go
     * into fields for submit.
     */
    private fun onPlanLoaded(result: LiveResult<*>) {
        if (!result.isSuc()) {
            ToastUtils.showWarning(this, "获取报名信息失败")
            return
        }
        val rsMap = result.data as RSMap? ?: return
        val planMap = rsMap.with() ?: return
        planId = planMap.getString("planId")
        planUserId = planMap.getString("planUserId")
        // Example: planName "Safety" and planTerm 3 give "Safety(第3期)"; the date line joins start
        // and end with 至.
        trainNameForm?.content = planMap.getString("planName") + "(第" + planMap.getInt("planTerm") + "期)"
        trainDateForm?.setContent(planMap.getString("planStartTime") + "至" + planMap.getString("planEndTime"))
        signEndDateForm?.setContent(planMap.getString("reportEndTime"))
        payEndDateForm?.setContent(planMap.getString("chargeEndTime"))
        nameForm?.content = planMap.getString("name")
        sex = planMap.getString("sex")
        // Index 0 when sex equals EnumVm's male code, otherwise 1, including when sex is null.
        if (enumVm.maleSexCode == sex) {
            sexForm?.setCheckRadio(0)
        } else {
            sexForm?.setCheckRadio(1)
        }
        sexForm?.content = planMap.getString("sexName")
        nationForm?.content = planMap.getString("nationName")
        idCardForm?.content = planMap.getString("idcard")
        birthdayForm?.content = planMap.getString("birthday")
        educationForm?.content = planMap.getString("educationalName")
        majorForm?.content = planMap.getString("specialtyName")
        titleForm?.content = planMap.getString("tlName")
        unitPhoneForm?.content = planMap.getString("workTelephone")
        personalPhoneForm?.content = planMap.getString("mobile")
        jobForm?.content = planMap.getString("workTypeName")
        workUnitForm?.content = planMap.getString("company")
        unitAddressForm?.setContent(planMap.getString("areaName"))
        areaId = planMap.getString("areaId")
        postalAddressForm?.setContent(planMap.getString("companyAddress"))
        licenseForm?.setContent(planMap.getString("licenceNum"))
        validityForm?.setContent(planMap.getString("licenceValidity"))
        // Ids kept for confirmSign; only a picker selection replaces them.
        nationId = planMap.getString("nation")
        educationId = planMap.getString("educational")
        technologyId = planMap.getString("technologyName")
        workTypeId = planMap.getString("workType")
        key = planMap.getString("planPicKey")
        // The image is shown only when a key came with the details; the same drawable covers
        // loading and errors.
        if (!key.isNullOrEmpty()) {
            certificateView?.visibility = View.VISIBLE
            certificateView?.let { view ->
                Glide.with(view)
                    .load(ImageUtils.decodeBase64ToBitmap(key ?: ""))
                    .placeholder(R.drawable.bg_certificate_photo)
                    .error(R.drawable.bg_certificate_photo)
                    .into(view)
            }
        }
        // Re-applies the current mode so the loaded content stays disabled in review or confirm
        // mode.
        formGroup?.setAllEnable(editable)
    }

    /**
     * Leaves the confirm step: forms are enabled, the confirm tip is hidden and the button is
     * labelled for the next step again.
     */
    private fun enterEditMode() {
        binding.title.setTitle("学员信息确认")
        editable = true
        formGroup?.setAllEnable(true)
        binding.tvConfirmTip.visibility = View.GONE
        binding.btnNextOrCommit.text = "下一步"
    }

    /**
     * The right button dismisses the dialog and logs out the current UserSession; back from the
     * edit step reaches this.
     */
    private fun showExitConfirm() {
        TipDialog.TipDialogBuilder(this, "确定要退出当前账号?")
            .setRightListener { dialog, _ ->
                dialog.dismiss()
                UserSession.getInstance().logout()
            }.create().show()
    }

    /**
     * Only RESULT_OK with a non-empty key read from certificate_photo moves on. The photo is
     * shown, the confirm tip appears, and the activity enters confirm mode with forms disabled and
     * the button relabelled for submit. Cancelling or an empty key leaves edit mode unchanged.
     */
    private fun onCertificateResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            key = KeyValueCache.getInstance().get("certificate_photo") as String?
            if (!TextUtils.isEmpty(key)) {
                certificateView?.visibility = View.VISIBLE
                certificateView?.let { view ->
                    Glide.with(view)
                        .load(ImageUtils.decodeBase64ToBitmap(key ?: ""))
                        .placeholder(R.drawable.bg_certificate_photo)
                        .error(R.drawable.bg_certificate_photo)
                        .into(view)
                }
                binding.tvConfirmTip.visibility = View.VISIBLE
                editable = false
                binding.title.setTitle("报名信息确认")
                formGroup?.setAllEnable(editable)
                binding.btnNextOrCommit.text = "提交"
            }
        }
    }

    /**
     * Non-cyclic wheel over the list, labelled by each item's name; the chosen item goes to
     * onPickerItemSelected together with the tag.
     */
    private fun showPicker(list: ArrayList<RSMap>, tag: String) {
        WheelPickerDialog<RSMap>()
            .setCyclic(false)
            .setTextFormatter { item -> getPickerLabel(item) }
            .show(this, list) { position, item ->
                onPickerItemSelected(tag, position, item)
            }
    }

    private fun getPickerLabel(item: RSMap): String? {
        return item.with().getString("name")
    }

    /**
     * Writes the item's name into the form with that tag and its id into the field sent for it.
     * Example: picking name X with id 7 on jobCategory shows X and sets workTypeId to "7".
     */
    private fun onPickerItemSelected(tag: String, position: Int, item: RSMap) {
        val name: String = item.with().getString("name")
        val id: String = item.with().getString("id")
        formGroup?.findFormByTag(tag)?.content = name
        when (tag) {
            "studentNation" -> nationId = id
            "jobCategory" -> workTypeId = id
            "technicalTitle" -> technologyId = id
            "studentEducation" -> educationId = id
        }
    }

    /**
     * Read-only view: forms are disabled and the photo view shows only the placeholder drawable.
     * The submit button, the confirm tip and both deadline forms are hidden.
     */
    private fun enterReviewMode() {
        editable = false
        binding.title.setTitle("报名信息")
        formGroup?.setAllEnable(false)
        certificateView?.visibility = View.VISIBLE
        certificateView?.let { view ->
            Glide.with(view)
                .load(R.drawable.bg_certificate_photo)
                .placeholder(R.drawable.bg_certificate_photo)
                .error(R.drawable.bg_certificate_photo)
                .into(view)
        }
        binding.tvConfirmTip.visibility = View.GONE
        binding.btnNextOrCommit.visibility = View.GONE
        signEndDateForm?.visibility = View.GONE
        payEndDateForm?.visibility = View.GONE
    }
}
