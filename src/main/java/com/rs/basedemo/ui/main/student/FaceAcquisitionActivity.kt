/*
 * Collects a face photo for a training plan and records it on the server. A taken or picked
 * picture is shown and kept in imagePath. Confirming asks FileVm for a business id, and that id
 * triggers the upload of imagePath. The uploaded file list then makes VideoVm save a new face
 * record or update an existing one. Each step is started by the previous step's LiveData observer,
 * so the observers set up in onCreate drive the whole chain; a successful save or update marks the
 * current TrainDetailBean as having a face and closes the screen.
 */
package com.rs.basedemo.ui.main.student

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityFaceAcquisitionBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.bean.TrainDetailBean
import com.rs.basedemo.model.json.FileBean
import com.rs.basedemo.repository.FileVm
import com.rs.basedemo.ui.video.VideoVm
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.PhotoPicker
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog

/**
 * 人脸数据采集
 */
class FaceAcquisitionActivity : BaseBindingActivity<ActivityFaceAcquisitionBinding>() {
    private val tag = "FaceAcquisitionActivity"
    /**
     * Read lazily on first use from the "key_data" extra, falling back to
     * TrainDetailBean.getCurrent() when the extra is absent.
     */
    private val trainDetail by lazy {
        intent.getSerializableExtra("key_data") as TrainDetailBean?
            ?: TrainDetailBean.getCurrent()
    }

    /**
     * Path of the picture currently shown; this, not filePath, is what gets uploaded, and
     * deleteImage resets it to null.
     */
    private var imagePath: String? = null
    private var filePath: String? = null // 待上传图片路径

    private val fileVm by lazy { ViewModelProvider(this)[FileVm::class.java] }
    private val videoVm by lazy { ViewModelProvider(this)[VideoVm::class.java] }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fileVm.uploadResult.observe(this) { handleFaceFileResult(it) }
        fileVm.files.observe(this) { onFaceListResult(it) }

        // 保存人脸图片
        videoVm.saveFacePicState.observe(this) { onFaceCreateResult(it) }
        // 更新人脸图片
        videoVm.updateFacePicState.observe(this) { onFaceUpdateResult(it) }


        binding.takePhotoButton.setOnClickListener {
            takePicture(it)
        }
        binding.localSelectButton.setOnClickListener {
            selectPicture(it)
        }
        binding.uploadConfirmButton.setOnClickListener {
            submit(it)
        }
        binding.faceDeleteIcon.setOnClickListener {
            deleteImage(it)
        }
    }

    private fun handleFaceFileResult(result: LiveResult<*>) {
        if (result.isSuc) {
            // The id arrives here after submit calls getBusinessId(); a null id or image path is
            // passed to upload as an empty string.
            var businessId = result.data as String?
            loadingDialog.show()
            // The loading dialog is dismissed with a delay in the final callback; the error
            // callback logs the failure and shows a toast.
            fileVm.upload(businessId ?: "", imagePath ?: "", false,  true, {
                Log.d(tag, "抓拍人脸上传失败" + it.message)
                ToastUtils.showToast(App.instance, "上传文件失败")
                it.printStackTrace()
            }) {
                loadingDialog.dismissDelayed()
            }
        }
    }

    /**
     * 人脸更新
     */
    private fun onFaceUpdateResult(result: LiveResult<*>) {
        // A failed request and a successful one whose data is not true both show the error message
        // and keep the screen open.
        if (result.isSuc) {
            if (result.data == true) {
                ToastUtils.showMessage(this, "人脸数据更新成功")
                // Marks the shared current bean, which need not be trainDetail from the intent,
                // then posts true on the refreshH5 event channel; the create path does not post
                // this event.
                TrainDetailBean.getCurrent()?.face = true
                LiveEventBus.get<Boolean>("refreshH5").post(true)
                finish()
            } else {
                ToastUtils.showMessage(this, result.errorMessage)
            }
        } else {
            ToastUtils.showMessage(this, result.errorMessage)
        }
    }

    /**
     * 人脸保存
     */
    private fun onFaceCreateResult(result: LiveResult<*>) {
        // Same branching as onFaceUpdateResult, but no refreshH5 event is posted.
        if (result.isSuc) {
            if (result.data == true) {
                ToastUtils.showMessage(this, "人脸数据采集成功")
                TrainDetailBean.getCurrent()?.face = true
                finish()
            } else {
                ToastUtils.showMessage(this, result.errorMessage)
            }
        } else {
            ToastUtils.showMessage(this, result.errorMessage)
        }
    }

    /**
     * 人脸列表结果
     */
    private fun onFaceListResult(result: List<FileBean>?) {
        // A null or empty list ends the flow without feedback; otherwise only the first file's
        // alikey is used as the cloud path.
        if (null == result) return
        if (result.isEmpty()) return
        val cloudPath = result[0].alikey
        // The collection time is the current time in yyyy-MM-dd HH:mm:ss form.
        val collectTime = DateUtils.format("yyyy-MM-dd HH:mm:ss")
        // 保存人脸照片信息
        trainDetail?.planId?.let {
            if (intent.getBooleanExtra("need_update_face", false)) {
                intent.getStringExtra("collect_id")?.let { collectId ->
                    videoVm.updateFacePic(collectId, cloudPath, collectTime, it)
                }
            } else {
                videoVm.saveFacePic(UserSession.getInstance().userId, cloudPath, collectTime, it)
            }
        }
    }

    private fun takePicture(view: View) {
        pickPhoto(true)
    }

    private fun selectPicture(view: View) {
        pickPhoto(false)
    }

    private fun submit(view: View) {
        // Starts the chain: the id delivered through uploadResult makes handleFaceFileResult
        // upload the image.
        fileVm.getBusinessId()
    }

    private fun deleteImage(view: View) {
        // The placeholder background is restored, and loading the now-null path through Glide
        // clears the displayed picture.
        imagePath = null
        binding.faceImage.setBackgroundResource(R.drawable.bg_face_acquisition)
        Glide.with(this).load(imagePath).into(binding.faceImage)
        updateUiState(false)
    }

    /**
     * Both branches handle the result the same way: only the first returned photo is used, and a
     * null list leaves everything unchanged.
     */
    private fun pickPhoto(takePicture: Boolean) {
        if (takePicture) {
            PhotoPicker.takePhoto(this, object : SelectCallback() {
                override fun onCancel() {}
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    photos?.let {
                        filePath = it[0].path
                        showImage(filePath)
                    }
                }
            })
        } else {
            PhotoPicker.pickPhotos(this, callback = object : SelectCallback() {
                override fun onCancel() {}
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    photos?.let {
                        filePath = it[0].path
                        showImage(filePath)
                    }
                }
            })
        }
    }

    /**
     * 图片未上传成功时，控制上传相关UI组件的显示状态
     */
    private fun updateUiState(hasImage: Boolean) {
        // True means a picture is waiting to be uploaded, so only confirm and delete are offered;
        // false brings back the capture and pick options.
        if (hasImage) {
            binding.uploadConfirmButton.visibility = View.VISIBLE
            binding.takePhotoButton.visibility = View.GONE
            binding.localSelectButton.visibility = View.GONE
            binding.fileTipsText.visibility = View.GONE
            binding.tipsText.text = "温馨提示：确定上传后不可修改，请确保照片是本人照片"
            binding.faceDeleteIcon.visibility = View.VISIBLE
        } else {
            binding.uploadConfirmButton.visibility = View.GONE
            binding.takePhotoButton.visibility = View.VISIBLE
            binding.localSelectButton.visibility = View.VISIBLE
            binding.fileTipsText.visibility = View.VISIBLE
            binding.tipsText.text = "温馨提示：照片应用在学习视频时的人脸识别，建议拍摄或上传清晰的本人照片"
            binding.faceDeleteIcon.visibility = View.GONE
        }
    }

    private fun showImage(img: String?) {
        imagePath = img
        // An empty path only shows a toast, and the UI keeps its previous state.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(this, "图片路径为空")

        } else {
            binding.faceImage.background = null
            Glide.with(this).load(img).into(binding.faceImage)
            updateUiState(true)
        }
    }

    companion object {
        /**
         * @param needUpdateFace 是否需要更新人脸 true 是，false 否（需要新增人脸）
         * @param collectId 人脸归集id，需要更新人脸时必要
         */
        @JvmStatic
        fun start(
            context: Context,
            detailBean: TrainDetailBean? = null,
            needUpdateFace: Boolean? = false,
            collectId: String? = null
        ) {
            // These extras are read back by trainDetail and onFaceListResult; a null detailBean
            // makes the screen fall back to TrainDetailBean.getCurrent().
            val intent = Intent(context, FaceAcquisitionActivity::class.java)
            intent.putExtra("key_data", detailBean)
            intent.putExtra("need_update_face", needUpdateFace)
            intent.putExtra("collect_id", collectId)
            context.startActivity(intent)
        }
    }
}
