/*
 * Forwards Aria download events for InvoicePreviewActivity to the activity's public onTask
 * methods. Aria passes the registered activity to setListener, which must run before any event,
 * because obj is lateinit and reading it earlier throws.
 */
package com.rs.basedemo.ui.invoice

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Aria 按类名查找的下载回调代理，把任务事件转发给 InvoicePreviewActivity
 */
class `InvoicePreviewActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
  private lateinit var obj: com.rs.basedemo.ui.invoice.InvoicePreviewActivity

  override fun setListener(listener: Any) {
    this.obj = listener as com.rs.basedemo.ui.invoice.InvoicePreviewActivity
  }

  override fun onTaskCancel(task: DownloadTask?) {
    this.obj.onTaskCancel(task)
  }

  override fun onTaskComplete(task: DownloadTask?) {
    this.obj.onTaskComplete(task)
  }

  /**
   * The exception is dropped, so the activity only learns that the task failed.
   */
  override fun onTaskFail(task: DownloadTask?, e: Exception?) {
    this.obj.onTaskFail(task)
  }

  override fun onTaskRunning(task: DownloadTask?) {
    this.obj.onTaskRunning(task)
  }

  override fun onTaskStart(task: DownloadTask?) {
    this.obj.onTaskStart(task)
  }
}
