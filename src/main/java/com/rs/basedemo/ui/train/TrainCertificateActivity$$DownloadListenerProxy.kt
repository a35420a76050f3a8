/*
 * Forwards Aria download events for TrainCertificateActivity to the activity's public onDownload
 * methods. Aria passes the registered activity to setListener, which must run before any event,
 * because obj is lateinit and reading it earlier throws.
 */
package com.rs.basedemo.ui.train

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Aria 按类名查找的下载回调代理，把任务事件转发给 TrainCertificateActivity
 */
class `TrainCertificateActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
  private lateinit var obj: com.rs.basedemo.ui.train.TrainCertificateActivity

  override fun setListener(listener: Any) {
    this.obj = listener as com.rs.basedemo.ui.train.TrainCertificateActivity
  }

  override fun onTaskCancel(task: DownloadTask?) {
    this.obj.onDownloadCancel(task)
  }

  override fun onTaskComplete(task: DownloadTask?) {
    this.obj.onDownloadComplete(task)
  }

  /**
   * The exception is dropped, so the activity only learns that the task failed.
   */
  override fun onTaskFail(task: DownloadTask?, e: Exception?) {
    this.obj.onDownloadFail(task)
  }

  override fun onTaskRunning(task: DownloadTask?) {
    this.obj.onDownloadRunning(task)
  }

  override fun onTaskStart(task: DownloadTask?) {
    this.obj.onDownloadStart(task)
  }
}
