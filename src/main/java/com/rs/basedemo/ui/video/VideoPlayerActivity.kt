/*
 * Plays one lesson video of a plan. VideoListFragment opens it through start with the row's video
 * and study data; each value travels as an Intent extra under the row's own field name, and the
 * created study record's id as "learnLogId". For now the screen only shows the lesson name in its
 * title; playback, face capture and learning-record saving come with the video study work.
 */
package com.rs.basedemo.ui.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityVideoPlayerBinding

/**
 * 视频播放页
 */
class VideoPlayerActivity : BaseBindingActivity<ActivityVideoPlayerBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = intent.getStringExtra("lessonName")
        binding.ivBack.setOnClickListener { finish() }
    }

    companion object {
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
