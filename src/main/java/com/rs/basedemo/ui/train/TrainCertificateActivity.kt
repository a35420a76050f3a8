/*
 * Fetches the training certificate for the plan id given at start, downloads its PDF and shows the
 * first page as a preview image. onCreate registers the download callbacks, observes the view
 * model and asks for permissions, and only a grant triggers the request. A non-empty pdfUrl starts
 * a download into the external cache. The completion callback renders the PDF, saves a JPEG copy
 * for full-screen viewing and shows the bitmap. emptyView moves between loading, empty, failure
 * and content through this flow. onDestroy cancels the tasks and unregisters.
 */
package com.rs.basedemo.ui.train

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityTrainCertificateBinding
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.FileUtil
import com.rs.basedemo.util.ImageCompressor
import com.rs.basedemo.util.Logger
import com.rs.basedemo.util.PdfThumbnailRenderer
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.empty.EmptyStateHelper
import com.rs.basedemo.view.photo.browse.PhotoBrowseActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainCertificateActivity :
        BaseBindingActivity<ActivityTrainCertificateBinding>(), View.OnClickListener {

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * The retry action reruns requestCertificate, which shows loading again and asks the view
     * model once more.
     */
    private val emptyView by lazy {
        EmptyStateHelper.Builder(binding.container)
            .setEmptyIcon(R.drawable.ic_empty_default)
            .setEmptyText("暂无培训证明")
            .setBackgroundRes(R.color.white)
            .setRetryListener {
                requestCertificate()
            }.build()
    }
    private val planId by lazy {
        // A missing extra becomes an empty string, so getCertificate is never given null.
        intent.getStringExtra("planId").orEmpty()
    }
    private val viewModel by lazy {
        ViewModelProvider(this)[TrainVm::class.java]
    }

    /**
     * Set from each successful response and also used to match the finished download task to the
     * current URL.
     */
    private var pdfUrl: String? = null
    /**
     * Set only after the JPEG is written; until then, tapping the preview does nothing.
     */
    var imagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.imageView.setOnClickListener(this)
        binding.rtvDownload.setOnClickListener(this)
        // Must come before any download starts so the annotated callbacks below receive events;
        // unRegister in onDestroy undoes it.
        Aria.download(this).register()
        viewModel.getCertificateLiveData().observe(this) {
            when {
                it.isSuc() -> {
                    // Null data or a missing key gives a null URL, which the empty check below
                    // treats as no certificate.
                    pdfUrl = it.data?.with()?.getString("pdfUrl")
                    if (TextUtils.isEmpty(pdfUrl)) {
                        emptyView.showEmpty()
                    } else {
                        downloadPdf()
                    }
                }
                else -> {
                    emptyView.showFailure()
                }
            }
        }
        // The certificate is requested only from this callback, so nothing loads until the
        // permission result arrives.
        requestPermissions(
                listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
        ) { allGranted, _ ->
            if (allGranted) {
                requestCertificate()
            } else {
                ToastUtils.show(App.getInstance(), "预览失败，缺少权限")
                emptyView.showEmpty()
            }
        }
    }

    private fun downloadPdf() {
        // The file name is fixed, so the previous PDF is deleted first, and ignoreFilePathOccupy
        // lets Aria write to a path an earlier task used.
        val target = File(externalCacheDir, "temp.pdf")
        FileUtil.deleteFile(target)
        Aria.download(this).load(pdfUrl).setFilePath(target.absolutePath).ignoreFilePathOccupy()
            .create()
    }

    private fun requestCertificate() {
        // The result comes back through the certificateLiveData observer set up in onCreate.
        emptyView.ensureLoading()
        viewModel.getCertificate(UserSession.getInstance().userId, planId)
    }

    @Download.onTaskStart
    fun onDownloadStart(task: DownloadTask?) {

    }

    @Download.onTaskRunning
    fun onDownloadRunning(task: DownloadTask?) {

    }

    @Download.onTaskCancel
    fun onDownloadCancel(task: DownloadTask?) {

    }

    @Download.onTaskFail
    fun onDownloadFail(task: DownloadTask?) {
        // The failure view's retry reruns the whole fetch and download.
        emptyView.showFailure()
        ToastUtils.show(App.getInstance(), "预览证明失败")
    }

    @Download.onTaskComplete
    fun onDownloadComplete(task: DownloadTask?) {
        // A finished task whose key is not the current pdfUrl is ignored, so an older download
        // cannot replace the preview.
        if (task != null && task.key.equals(pdfUrl)) {
            val renderer = PdfThumbnailRenderer()
            lifecycleScope.launch {
                // Render the downloaded PDF off the main thread and show it as a preview image
                withContext(Dispatchers.IO) {
                    // Rendering and file work run on IO; any UI change switches back to Main.
                    val bitmap = renderer.renderFirstPage(File(task.filePath))
                    if (bitmap == null) {
                        withContext(Dispatchers.Main) {
                            ToastUtils.show(App.getInstance(), "预览失败")
                            emptyView.showFailure()
                        }
                    } else {
                        val target = File(externalCacheDir, "temp.jpg")
                        // The old JPEG is removed first so the compressor writes a fresh file; the
                        // delete result is only logged.
                        Logger.info("deleteFile:${FileUtil.deleteFile(target)}")
                        // If compression fails, imagePath is not updated, but the bitmap is still
                        // shown below.
                        if (ImageCompressor.compressToFile(bitmap, target)) {
                            imagePath = target.absolutePath
                            Logger.info("imgPath:$imagePath")
                        }
                        withContext(Dispatchers.Main) {
                            binding.imageView.setImageBitmap(bitmap)
                            emptyView.showContent()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels the tasks and unregisters before super.onDestroy, so no callback reaches a
        // destroyed activity.
        Aria.download(this).removeAllTask(false)
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Taps that come too fast after the last one are dropped.
        if (ClickUtils.isFastClick()) {
            return
        }
        when (v) {
            binding.imageView -> {
                // Returns without opening the browser while no JPEG has been saved.
                PhotoBrowseActivity.start(this, binding.imageView, imagePath ?: return)
            }
            binding.rtvDownload -> {
                requestPermissions(
                        listOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                ) { allGranted, _ ->
                    if (allGranted) {
                        loadingDialog.showLoading()
                        // The first lambda reports a copy failure with a toast; the second closes
                        // the loading dialog after a delay.
                        viewModel.copyPdfFile({
                            ToastUtils.show(App.getInstance(), "下载文件失败")
                        }, {
                            loadingDialog.dismissDelayed()
                            Logger.info("----onComplete---")
                        })
                    } else {
                        ToastUtils.show(App.getInstance(), "下载失败，缺少权限")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Puts planId under the key that the planId property reads back.
         */
        fun start(context: Context, planId: String) {
            val intent = Intent(context, TrainCertificateActivity::class.java)
            intent.putExtra("planId", planId)
            context.startActivity(intent)
        }
    }
}
