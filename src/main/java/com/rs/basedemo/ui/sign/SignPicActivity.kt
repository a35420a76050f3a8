/*
 * Screen for choosing a certificate photo, previewing it and passing it back as a Base64 string
 * stored in KeyValueCache under certificate_photo. On start, a previously stored string is decoded
 * and shown; otherwise a placeholder drawable is shown. Picking a photo records its path for
 * preview, and reset clears both the picked path and the loaded string. Confirm compresses and
 * encodes the picked file off the main thread, writes the result to the cache and finishes with
 * RESULT_OK. Every path ends in applyPreviewVisibility, which switches the layout between the
 * empty state and the preview state.
 */
package com.rs.basedemo.ui.sign

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivitySignPicBinding
import com.rs.basedemo.util.ImageCompressor
import com.rs.basedemo.util.ImageUtils
import com.rs.basedemo.util.KeyValueCache
import com.rs.basedemo.util.PhotoPicker
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SignPicActivity : BaseBindingActivity<ActivitySignPicBinding>() {

    /**
     * Path of a photo picked on this screen; when set, confirm uses it instead of certificateBase64.
     */
    private var selectedPhotoPath: String? = null
    /**
     * Holds a Base64 string read from the cache, not a file path.
     */
    private var certificateBase64: String? = null
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvSelectUpload.setOnClickListener {
            onPickPhotoClick(it)
        }
        binding.tvNextStep.setOnClickListener {
            onConfirmClick(it)
        }
        binding.ivDelete.setOnClickListener {
            onResetClick(it)
        }
        // Reads the string saved by an earlier confirm; null or empty means no photo has been kept
        // yet.
        certificateBase64 = KeyValueCache.getInstance()["certificate_photo"] as String?
        if (!certificateBase64.isNullOrEmpty()) {
            // The stored string is decoded to a bitmap before Glide loads it, and the preview
            // state is shown so the user can confirm or delete it.
            Glide.with(this).load(ImageUtils.decodeBase64ToBitmap(certificateBase64!!))
                .placeholder(R.drawable.bg_certificate_photo)
                .error(R.drawable.bg_certificate_photo)
                .into(binding.ivCertificatePhoto)
            applyPreviewVisibility(true)
        } else {
            Glide.with(this).load(R.drawable.bg_certificate_photo)
                .placeholder(R.drawable.bg_certificate_photo)
                .error(R.drawable.bg_certificate_photo)
                .into(binding.ivCertificatePhoto)
            applyPreviewVisibility(false)
        }

    }

    private suspend fun getBase64Img(): String? {
        // Only the extension of the picked file is kept: for a.b.jpg, indexOf finds the first dot
        // at 1, so the suffix becomes .b.jpg. A name with no dot, or one that starts with a dot,
        // gives an empty suffix.
        val fileName = File(selectedPhotoPath ?: "").name
        var suffix = ""
        val index = fileName.indexOf(".")
        if (index > 0) {
            suffix = fileName.substring(index)
        }

        // The temp file sits in the app's cache directory under one fixed name plus that suffix,
        // so each call reuses the same file.
        val saveFile =
            File(App.getInstance().cacheDir, "base64_temp$suffix")
        return withContext(Dispatchers.IO) {
            // Leftover output from an earlier call is deleted before compression writes the new
            // file.
            if (saveFile.exists()) {
                saveFile.delete()
            }
            // Compression and encoding run on Dispatchers.IO, keeping file work off the main
            // thread; the call resumes on the caller's dispatcher with the encoded string.
            ImageCompressor.compress(
                selectedPhotoPath, saveFile.absolutePath, 1080, 1080, 500, true
            )

            return@withContext ImageUtils.encodeFileToBase64(
                saveFile.absolutePath, false
            )
        }
    }

    private fun onConfirmClick(view: View) {
        // Launched in lifecycleScope, so the encoding coroutine is cancelled if the activity is
        // destroyed before it finishes.
        lifecycleScope.launch {
            loadingDialog.show()
            var intent: Intent? = null
            // There are three outcomes. A new pick is encoded and stored. With no new pick, a
            // still-present earlier string is stored again. With neither, the intent stays null.
            if (selectedPhotoPath.isNullOrEmpty()) {
                if (!certificateBase64.isNullOrEmpty()) {
                    intent = Intent()
                    KeyValueCache.getInstance()["certificate_photo"] = certificateBase64
                }
            } else {
                val base64 = getBase64Img()
                intent = Intent()
                KeyValueCache.getInstance()["certificate_photo"] = base64
            }
            // RESULT_OK is set in all three cases; only a non-null intent tells the caller that a
            // photo was kept.
            setResult(RESULT_OK, intent)
            loadingDialog.dismissDelayed()
            finish()
        }
    }

    private fun onResetClick(view: View) {
        // Clearing both fields means a confirm with no new pick returns a null intent.
        selectedPhotoPath = null
        certificateBase64 = null
        Glide.with(this).load(R.drawable.bg_certificate_photo)
            .placeholder(R.drawable.bg_certificate_photo)
            .error(R.drawable.bg_certificate_photo)
            .into(binding.ivCertificatePhoto)
        applyPreviewVisibility(false)
    }

    private fun onPickPhotoClick(view: View) {
        pickPhoto()
    }

    private fun pickPhoto() {

        PhotoPicker.showPhotoPicker(
            this, callback = object : SelectCallback() {
                override fun onCancel() {

                }

                override fun onResult(resultPhotos: ArrayList<Photo>?, isOriginal: Boolean) {
                    // Only the first returned photo is used; a null or empty list leaves the
                    // screen as it was.
                    if (!resultPhotos.isNullOrEmpty()) {
                        selectedPhotoPath = resultPhotos[0].path
                        // A photo over 200 × 1024 = 204800 bytes gets a toast and no preview, so
                        // the layout stays in its current state.
                        if (resultPhotos[0].size > 200 * 1024) {
                            ToastUtils.show(this@SignPicActivity, "选中头像图片大小超过200K,请重新选择")
                        } else {
                            Glide.with(this@SignPicActivity).load(selectedPhotoPath)
                                .into(binding.ivCertificatePhoto)
                            applyPreviewVisibility(true)
                        }
                    }
                }
            })
    }

    /**
     * In preview, shows the delete and next-step controls; otherwise shows the upload prompt, the
     * four corner marks and the size tip. The two sets are always shown opposite each other.
     */
    private fun applyPreviewVisibility(previewing: Boolean) {
        if (previewing) {
            binding.ivDelete.visibility = View.VISIBLE
            binding.tvNextStep.visibility = View.VISIBLE
            binding.tvSelectUpload.visibility = View.GONE
            binding.ivMarkLeftBottom.visibility = View.GONE
            binding.ivMarkLeftTop.visibility = View.GONE
            binding.ivMarkRightBottom.visibility = View.GONE
            binding.ivMarkRightTop.visibility = View.GONE
            binding.tvPhotoLimitTips.visibility = View.GONE
        } else {
            binding.ivDelete.visibility = View.GONE
            binding.tvNextStep.visibility = View.GONE
            binding.tvSelectUpload.visibility = View.VISIBLE
            binding.ivMarkLeftBottom.visibility = View.VISIBLE
            binding.ivMarkLeftTop.visibility = View.VISIBLE
            binding.ivMarkRightBottom.visibility = View.VISIBLE
            binding.ivMarkRightTop.visibility = View.VISIBLE
            binding.tvPhotoLimitTips.visibility = View.VISIBLE
        }
    }
}
