/*
 * Plays one lesson video of a plan. VideoListFragment opens it through start with the row's video
 * and study data; each value travels as an Intent extra under the row's own field name, and the
 * created study record's id as "learnLogId". The play auth from VideoVm is handed to the
 * AliyunRenderView, which resumes at the stored progress; the play button, seekbar and times follow
 * the position, and seeking forward past the furthest point reached is allowed only on a replay
 * (studyStatus typeIdA / typeIdB). At each capture time of the rule the capture overlay shows, a
 * frame of the front camera's preview is uploaded through FileVm and submitted for comparison with
 * the user's face, and the answer is polled; a failed compare pauses the video and shows the error
 * tip, and the capture is taken again when play resumes. Progress is saved every minute of play,
 * on leaving and at the end.
 */
package com.rs.basedemo.ui.video

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityVideoPlayerBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.FileBean
import com.rs.basedemo.repository.FileVm
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.ImageCompressor
import com.rs.basedemo.util.Logger
import java.io.File

/**
 * 视频播放页
 */
class VideoPlayerActivity : BaseBindingActivity<ActivityVideoPlayerBinding>() {

    /**
     * Both ViewModels are created lazily and scoped to this activity, so isReplay can read
     * videoVm's type ids on first use.
     */
    private val videoVm by lazy { ViewModelProvider(this)[VideoVm::class.java] }
    private val fileVm by lazy { ViewModelProvider(this)[FileVm::class.java] }

    /**
     * A missing extra becomes "", and that empty id is passed on unchanged to the rule, play-auth
     * and learn-log calls.
     */
    private val videoId by lazy { intent.getStringExtra("videoId") ?: "" }
    private val planId by lazy { intent.getStringExtra("planId") ?: "" }
    private val learnLogId by lazy { intent.getStringExtra("learnLogId") ?: "" }
    private val userId by lazy { UserSession.getInstance().userId ?: "" }

    /**
     * 回放：已完成的视频可任意拖动，学习中的视频只能拖到看过的位置
     */
    private val isReplay by lazy {
        // The status is compared with videoVm's typeIdA and typeIdB; any other value, including
        // null, means normal study with clamped seeking and resume.
        val studyStatus = intent.getStringExtra("studyStatus")
        studyStatus == videoVm.typeIdA || studyStatus == videoVm.typeIdB
    }

    /**
     * Posts the delayed frame grab and the compare polls on the main thread; onDestroy clears
     * everything pending on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set once the player reports prepared; play toggling, seeking, saving and the onPause save do
     * nothing before that.
     */
    private var prepared = false

    /** Furthest position reached (ms); forward seeking stops here unless replaying. */
    private var maxPosition = 0L
    /** Position of the last progress save (ms). */
    private var savedPosition = 0L

    /** Capture times of the rule, in seconds of the video. */
    private var captureTimes: List<Int> = emptyList()
    /** Captures up to this position (ms) are done; the next one is the first time after it. */
    private var capturedUntil = 0L
    /**
     * Capture time in seconds now being checked; a passed compare moves capturedUntil to it.
     */
    private var captureTime = 0
    /**
     * True from startCapture until the compare passes or fails, so onPosition cannot start a
     * second capture meanwhile.
     */
    private var capturing = false
    /**
     * Written by takeFrame and read later by onBusinessId for the upload.
     */
    private var capturePath = ""
    /**
     * Kept so each poll asks again about the same compare.
     */
    private var compareId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = intent.getStringExtra("lessonName")
        binding.ivBack.setOnClickListener { finish() }
        binding.tvPlayPause.setOnClickListener { togglePlay() }
        binding.sbPlayProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seekbar works in whole seconds, so progress 95 becomes a seek to 95000 ms.
                seekTo(seekBar.progress * 1000L)
            }
        })

        binding.renderView.setOnPreparedListener { onPrepared() }
        // The info callback feeds the playback position in ms to onPosition, which drives the
        // clock, seekbar, saving and capture checks.
        binding.renderView.setOnInfoListener { onPosition(it) }
        binding.renderView.setOnCompletionListener { onCompletion() }
        binding.renderView.setOnErrorListener { _, _ -> showError("视频加载失败，请稍后重试") }

        // The capture steps run as a chain of observers: business id, upload, submitted files,
        // compare submission, compare result.
        videoVm.videoInfo.observe(this) { onPlayAuth(it) }
        videoVm.captureRuleState.observe(this) { onCaptureRule(it) }
        fileVm.uploadResult.observe(this) { onBusinessId(it) }
        fileVm.files.observe(this) { onCaptureUploaded(it) }
        videoVm.submitFaceCompareState.observe(this) { onCompareSubmitted(it) }
        videoVm.compareResultState.observe(this) { onCompareResult(it) }

        // Rule and play auth are requested side by side; until the rule arrives captureTimes is
        // empty and no capture starts.
        videoVm.getCaptureRule(learnLogId, videoId)
        videoVm.getVideoPlayAuth(videoId)
        bindFrontCamera()
    }

    /**
     * 前置摄像头预览显示在 prev_camera 上，抓拍取它的当前帧；没有前置摄像头时预览不出画面
     */
    private fun bindFrontCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            runCatching {
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(binding.prevCamera.surfaceProvider)
                // A camera failure is only logged; playback goes on without a preview.
                future.get().bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview)
            }.onFailure { Logger.logError("front camera: $it") }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun onPlayAuth(result: LiveResult<RSMap>) {
        val info = result.data
        if (result.isSuc && info != null) {
            binding.renderView.setDataSource(
                info.with().getString("playAuth"),
                intent.getIntExtra("totalDuration", 0) * 1000L
            )
            binding.renderView.prepare()
        } else {
            showError(result.errorMessage)
        }
    }

    private fun onCaptureRule(result: LiveResult<RSMap>) {
        if (result.isSuc) {
            // Sorted so that firstOrNull in onPosition finds the earliest pending time; a failed
            // result keeps the previous list.
            captureTimes = result.data?.with()?.getIntList("captureTimes")?.sorted() ?: emptyList()
        }
    }

    /**
     * 续播：学习中的视频从上次的进度开始
     */
    private fun onPrepared() {
        prepared = true
        val duration = binding.renderView.duration
        // Seekbar max is whole seconds, e.g. 125400 ms gives 125.
        binding.sbPlayProgress.max = (duration / 1000).toInt()
        binding.tvTotalTime.text = DateUtils.formatTime(duration, "HH:mm:ss")
        val studyProgress = intent.getIntExtra("studyProgress", 0)
        // Only 1 to 99 percent resumes; e.g. duration 600000 ms at 30 percent seeks to 180000.
        // Values of 0 or 100 start from the beginning.
        if (!isReplay && studyProgress in 1..99) {
            binding.renderView.seekTo(duration * studyProgress / 100)
        }
        val position = binding.renderView.currentPosition
        // On a replay maxPosition starts at the full duration, so seekTo never clamps.
        maxPosition = if (isReplay) duration else position
        savedPosition = position
        // Capture times at or before the starting point count as done, because the next one must
        // lie strictly after capturedUntil.
        capturedUntil = position
        onPosition(position)
        play()
    }

    private fun onPosition(position: Long) {
        binding.tvPlayTime.text = DateUtils.formatTime(position, "HH:mm:ss")
        binding.sbPlayProgress.progress = (position / 1000).toInt()
        maxPosition = maxOf(maxPosition, position)
        // Saves once a minute of position has passed since the last save or seek, e.g. saved at
        // 120000 and now at 180000.
        if (position - savedPosition >= SAVE_INTERVAL) {
            saveProgress(false)
        }
        // With times [60, 300] and capturedUntil 0, next is 60 and a capture starts at 60000 ms.
        // After a pass, capturedUntil is 60000 and next becomes 300.
        val next = captureTimes.firstOrNull { it * 1000L > capturedUntil }
        // A failed capture leaves capturedUntil where it was, so the same time triggers again on
        // the next position update at or past it.
        if (!capturing && next != null && position >= next * 1000L) {
            startCapture(next)
        }
    }

    private fun onCompletion() {
        binding.tvPlayPause.setImageResource(R.drawable.ic_video_play)
        saveProgress(true)
    }

    private fun togglePlay() {
        if (!prepared) return
        if (binding.renderView.isPlaying) {
            pause()
        } else {
            // Resuming by hand hides any error tip left by a failed capture or load.
            binding.tvErrorTips.visibility = View.GONE
            play()
        }
    }

    private fun play() {
        binding.renderView.start()
        binding.tvPlayPause.setImageResource(R.drawable.ic_video_pause)
    }

    private fun pause() {
        binding.renderView.pause()
        binding.tvPlayPause.setImageResource(R.drawable.ic_video_play)
    }

    private fun seekTo(target: Long) {
        if (!prepared) return
        // Forward seeks stop at the furthest point reached, e.g. target 500000 with maxPosition
        // 200000 seeks to 200000.
        val position = if (isReplay) target else minOf(target, maxPosition)
        binding.renderView.seekTo(position)
        // Resetting savedPosition keeps the skipped span out of the next studyLength and restarts
        // the minute count.
        savedPosition = position
        onPosition(position)
    }

    /**
     * 保存学习进度；studyLength 为上次保存后看过的秒数
     */
    private fun saveProgress(finished: Boolean) {
        // Gated by prepared because the player position means nothing before that.
        if (!prepared) return
        val position = binding.renderView.currentPosition
        // studyLength is (position - savedPosition) in whole seconds, floored at 0, e.g. 185500 -
        // 120000 gives 65. The position is sent in seconds and finished as "1" or "0".
        videoVm.saveUpdateLearnLog(
            learnLogId, userId, videoId, planId,
            maxOf(0L, position - savedPosition) / 1000,
            DateUtils.format("yyyy-MM-dd HH:mm:ss"),
            position / 1000,
            if (finished) "1" else "0"
        )
        // The next save counts only time played after this one.
        savedPosition = position
    }

    private fun showError(message: String?) {
        binding.tvErrorTips.text = message
        binding.tvErrorTips.visibility = View.VISIBLE
    }

    /**
     * 人脸抓拍：显示抓拍框，稍候从前置摄像头预览取一帧
     */
    private fun startCapture(time: Int) {
        capturing = true
        captureTime = time
        binding.clCapture.visibility = View.VISIBLE
        // The frame is taken CAPTURE_DELAY ms after the overlay shows.
        handler.postDelayed(takeFrame, CAPTURE_DELAY)
    }

    private val takeFrame = Runnable {
        // The fallback bitmap is at least 1x1 because Bitmap.createBitmap rejects a zero width or
        // height before layout.
        val preview = binding.prevCamera
        // The preview's current frame; while the camera delivers none, the frame the preview draws.
        val frame = preview.bitmap ?: Bitmap.createBitmap(
            maxOf(1, preview.width), maxOf(1, preview.height), Bitmap.Config.ARGB_8888
        ).also { preview.draw(Canvas(it)) }
        // A timestamped name gives each capture its own cache file.
        val file = File(cacheDir, "capture_${System.currentTimeMillis()}.jpg")
        capturePath = file.absolutePath
        if (ImageCompressor.compressToFile(frame, file)) {
            // The business id comes back through uploadResult into onBusinessId.
            fileVm.getBusinessId()
        } else {
            onCaptureFailed("人脸抓拍失败，请点击播放重新抓拍")
        }
    }

    private fun onBusinessId(result: LiveResult<String>) {
        if (result.isSuc) {
            // An upload failure reported through the callback ends the capture like any other
            // failed step.
            fileVm.upload(result.data ?: "", capturePath, false, true, {
                onCaptureFailed("人脸抓拍失败，请点击播放重新抓拍")
            }, null)
        } else {
            onCaptureFailed(result.errorMessage)
        }
    }

    private fun onCaptureUploaded(files: List<FileBean>?) {
        // A null or empty list is ignored; only the first uploaded file is sent to the compare.
        val file = files?.firstOrNull() ?: return
        videoVm.submitFaceCompare(
            learnLogId, userId, DateUtils.format("yyyy-MM-dd HH:mm:ss"),
            file.buId ?: "", file.alikey ?: "", file.tag ?: "", file.name ?: ""
        )
    }

    private fun onCompareSubmitted(result: LiveResult<String>) {
        val id = result.data
        if (result.isSuc && id != null) {
            compareId = id
            videoVm.getCompareResult(id)
        } else {
            onCaptureFailed(result.errorMessage)
        }
    }

    /**
     * 比对结果：未出结果时稍后再查，通过则继续学习，不通过则暂停并提示
     */
    private fun onCompareResult(result: LiveResult<Boolean>) {
        when {
            !result.isSuc -> onCaptureFailed(result.errorMessage)
            // No data yet means the server has not decided, so the same compareId is asked again
            // after POLL_INTERVAL.
            result.data == null -> handler.postDelayed({ videoVm.getCompareResult(compareId) }, POLL_INTERVAL)
            result.data == true -> {
                capturing = false
                // A pass marks everything up to this time as done, so the next later capture time
                // is picked.
                capturedUntil = captureTime * 1000L
                binding.clCapture.visibility = View.GONE
            }
            else -> onCaptureFailed("人脸比对未通过，请本人正对屏幕后点击播放继续学习")
        }
    }

    private fun onCaptureFailed(message: String?) {
        capturing = false
        binding.clCapture.visibility = View.GONE
        // A failed step pauses the video, so play resumes only by a tap on the play button.
        pause()
        showError(message)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses and saves the time watched since the last save.
        if (prepared) {
            pause()
            saveProgress(false)
        }
    }

    override fun onDestroy() {
        // Drops the pending frame grab and polls so they do not touch the views or the ViewModels
        // after destroy; the player is released before super.
        handler.removeCallbacksAndMessages(null)
        binding.renderView.release()
        super.onDestroy()
    }

    companion object {
        /** 每播放一分钟保存一次进度 */
        private const val SAVE_INTERVAL = 60_000L
        private const val CAPTURE_DELAY = 2_000L
        private const val POLL_INTERVAL = 2_000L

        /**
         * totalDuration is the video length in seconds; studyProgress is a percentage (0-100).
         */
        fun start(
            context: Context,
            videoId: String?,
            planId: String?,
            lessonName: String?,
            videoOrder: Int,
            videoHours: String?,
            studyProgress: Int,
            learnLogId: String?,
            totalDuration: Int,
            studyStatus: String?
        ) {
            val starter = Intent(context, VideoPlayerActivity::class.java)
            // Each key here is the one onCreate and the other methods read back with
            // getStringExtra or getIntExtra.
            starter.putExtra("videoId", videoId)
            starter.putExtra("planId", planId)
            starter.putExtra("lessonName", lessonName)
            starter.putExtra("videoOrder", videoOrder)
            starter.putExtra("videoHours", videoHours)
            starter.putExtra("studyProgress", studyProgress)
            starter.putExtra("learnLogId", learnLogId)
            starter.putExtra("totalDuration", totalDuration)
            starter.putExtra("studyStatus", studyStatus)
            context.startActivity(starter)
        }
    }
}
