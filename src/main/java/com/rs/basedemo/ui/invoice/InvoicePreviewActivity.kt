/*
 * Shows an issued invoice's image and lets the user save its PDF to the public Downloads folder
 * with Aria. onCreate registers this activity with Aria, then asks InvoiceVm for the invoice state
 * using the order number from the Intent. The stateLiveData observer fills imageUrl and pdfUrl and
 * switches the empty-state view between content, empty and failure. A download click first
 * requests storage permissions, then creates the Aria task. The task's events reach the onTask
 * methods through the listener proxy and drive the button's progress text, and onDestroy removes
 * the tasks and unregisters.
 */
package com.rs.basedemo.ui.invoice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ImageLoader
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityInvoicePreviewBinding
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.Logger
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.empty.EmptyStateHelper
import com.rs.basedemo.view.photo.browse.PhotoBrowseActivity
import java.io.File

/**
 * 查看发票
 */
class InvoicePreviewActivity : BaseBindingActivity<ActivityInvoicePreviewBinding>(),
    View.OnClickListener {

    /**
     * Both start from the Intent extras and are replaced when the state request returns status
     * "2"; the click handlers act only while they are non-null.
     */
    private var imageUrl: String? = null
    private var pdfUrl: String? = null

    /**
     * Lazy, so it is built on first use in loadInvoice; its retry reruns the same state request.
     */
    private val emptyHelper: EmptyStateHelper by lazy {
        EmptyStateHelper.Builder(binding.container)
            .setEmptyIcon(R.drawable.ic_empty_default)
            .setEmptyText("暂无发票")
            .setBackgroundRes(R.color.white)
            .setRetryListener { loadInvoice() }
            .build()
    }

    private val viewModel: InvoiceVm by lazy {
        ViewModelProvider(this).get(InvoiceVm::class.java)
    }

    private fun startDownload() {
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The name is 发票, then DateUtils.format output for that pattern, then ".pdf".
        val destFile = File(
            downloadDir, "发票${
                DateUtils.format("yyyy_MM_dd_HH_mm_ss")
            }.pdf"
        )
        // onTaskComplete compares the finished task's key with pdfUrl. ignoreFilePathOccupy lets
        // the task go ahead even if that path is already held by another task.
        Aria.download(this)
            .load(pdfUrl)
            .setFilePath(destFile.absolutePath)
            .ignoreFilePathOccupy()
            .create()
    }

    private fun loadInvoice() {
        val orderNo = intent.getStringExtra("orderNo")
        // Without an orderNo extra nothing is requested and the loading view is never shown.
        orderNo?.let { no ->
            emptyHelper.ensureLoading()
            viewModel.loadInvoiceState(no)
        }
    }

    private fun resetDownloadButton() {
        binding.rtvDownload.isEnabled = true
        binding.rtvDownload.text = "点击下载电子发票pdf文件"
    }

    private fun showProgress(percent: Int) {
        // Disabling the button while a download runs blocks a second start; at 45 the text reads
        // "下载45%".
        binding.rtvDownload.isEnabled = false
        binding.rtvDownload.text = "下载$percent%"
    }

    fun onTaskStart(task: DownloadTask?) {
        // A null task shows 0%.
        showProgress(task?.percent ?: 0)
    }

    fun onTaskRunning(task: DownloadTask?) {
        showProgress(task?.percent ?: 0)
    }

    fun onTaskCancel(task: DownloadTask?) {
        resetDownloadButton()
    }

    fun onTaskComplete(task: DownloadTask?) {
        Logger.debug("state:${task?.state}")
        task?.let {
            // Only the download whose key equals the current pdfUrl gets the toast and the media
            // scan; the button is reset after any completed task.
            if (it.key == pdfUrl) {
                ToastUtils.show(App.getInstance(), "发票已经保存到下载目录")
                // 让系统媒体库扫描下载好的pdf文件
                MediaScannerConnection.scanFile(
                    this, arrayOf(it.filePath), arrayOf("application/pdf")
                ) { path, _ ->
                    Logger.debug("path:$path")
                }
            }
        }
        resetDownloadButton()
    }

    fun onTaskFail(task: DownloadTask?) {
        resetDownloadButton()
        ToastUtils.show(App.getInstance(), "下载失败")
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick()) return
        if (v == binding.imageView) {
            // The image opens full-screen only once an image URL is known.
            imageUrl?.let {
                PhotoBrowseActivity.start(this, binding.imageView, it)
            }
        } else if (v == binding.rtvDownload) {
            pdfUrl?.let {
                // Both storage permissions must be granted before startDownload runs; otherwise
                // only a toast is shown.
                requestPermissions(
                    listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) { success, _ ->
                    if (success) {
                        startDownload()
                    } else {
                        ToastUtils.show(App.getInstance(), "下载失败，缺少权限")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.imageView.setOnClickListener(this)
        binding.rtvDownload.setOnClickListener(this)
        imageUrl = intent.getStringExtra("imgUrl")
        pdfUrl = intent.getStringExtra("pdfUrl")
        ImageLoader.with(binding.imageView)
            .load(imageUrl)
            .crossFade()
            .into(binding.imageView)
        // Registration must come before any download, or task events would not reach the onTask
        // methods.
        Aria.download(this).register()
        viewModel.getStateLiveData().observe(this, Observer { result ->
            if (result.isSuc()) {
                val invoiceState = result.data?.firstOrNull()
                invoiceState?.with()?.let { state ->
                    if (state.getString("status") == "2") {
                        imageUrl = state.getString("imgUrls")
                        pdfUrl = state.getString("pdfUrl")
                    } else {
                        val failCause = state.getString("failCause")
                        ToastUtils.show(App.getInstance(), failCause)
                        emptyHelper.builder.setEmptyText(failCause)
                    }
                }
                // Content shows only when both URLs are non-empty; a response without them leaves
                // the empty view.
                if (!TextUtils.isEmpty(pdfUrl) && !TextUtils.isEmpty(imageUrl)) {
                    emptyHelper.showContent()
                    ImageLoader.with(binding.imageView).load(imageUrl).crossFade()
                        .into(binding.imageView)
                } else {
                    emptyHelper.showEmpty()
                }
            } else {
                // A failed request shows the failure view, whose retry calls loadInvoice again.
                emptyHelper.showFailure()
            }
        })
        loadInvoice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        Aria.download(this).removeAllTask(false)
        Aria.download(this).unRegister()
    }

    companion object {

        fun start(context: Context, orderNo: String) {
            context.startActivity(
                Intent(context, InvoicePreviewActivity::class.java)
                    .putExtra("orderNo", orderNo)
            )
        }

    }
}
