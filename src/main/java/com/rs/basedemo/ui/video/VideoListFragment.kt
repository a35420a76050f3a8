/*
 * Shows one page of a plan's videos filtered by studyStatus, with pull-to-refresh and load-more
 * handled by PagingHelper. Requests go to this fragment's own VideoVm, and results come back
 * through LiveData observers. videoListState feeds the pager, isLearnedVideoFullState answers
 * whether a new video fits within the study-hour limit, and learnLogId answers the creation of a
 * study record. Tapping a row's action button first asks for camera permission. A video that
 * already has a learnLogId opens the player directly; otherwise the flow runs limit check, then
 * record creation, then the player, and selectedPosition carries the row across both async steps.
 */
package com.rs.basedemo.ui.video

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.databinding.FragmentVideoListBinding
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.BaseDialog
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.dialog.TipDialog
import com.rs.basedemo.view.paging.PagingHelper
import com.scwang.smartrefresh.layout.a.RefreshLayout

class VideoListFragment : CommonBindingFragment<FragmentVideoListBinding>() {

    /**
     * Passed to getVideoList as it is, so it stays null if the fragment was created without
     * arguments.
     */
    private var studyStatus: String? = null
    private var planId: String? = ""
    private var adapter: BaseQuickAdapter<RSMap, BaseViewHolder>? = null
    /**
     * Scoped to the fragment, so each tab keeps its own list state and its own play-flow results.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoVm::class.java)
    }

    /**
     * Built in initList; onViewCreated uses it with !! right after, so initList must run first.
     */
    private var pager: PagingHelper<RSMap>? = null
    private var userId: String? = ""

    companion object {
        fun newInstance(studyStatus: String, planId: String?): VideoListFragment {

            val fragment = VideoListFragment()
            val args = Bundle()
            args.putString("studyStatus", studyStatus)
            args.putString("planId", planId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            studyStatus = it.getString("studyStatus")
            planId = it.getString("planId")
        }
        userId = UserSession.getSharedInstance().userId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // maxStudyHours is 40, so the tip always names 40 hours.
        binding.tvLearnTips.text = "视频列表中可任选${maxStudyHours}学时视频学习，视频点击后即判断开始学习此视频"

        // Must come before the first load and the pager!! call below.
        initList()

        // Bound to viewLifecycleOwner, so results stop reaching a destroyed view.
        viewModel.videoListState.observe(viewLifecycleOwner) {
            onListData(it)
        }

        LiveEventBus.get("refresh", Boolean::class.java).observe(viewLifecycleOwner) {
            onRefreshSignal(it)
        }

        binding.refresh.setOnRefreshListener {
            onRefresh(it)
        }

        binding.refresh.setOnLoadMoreListener {
            onLoadMore(it)
        }

        // true requests the first page; the loading state is then shown by the pager.
        viewModel.getVideoList(true, planId ?: "", userId ?: "", studyStatus)
        pager!!.showLoading()

        viewModel.isLearnedVideoFullState.observe(viewLifecycleOwner) {
            onLearnLogResult(it)
        }

        viewModel.learnLogId.observe(viewLifecycleOwner) {
            onVideoUrlResult(it)
        }
    }

    /**
     * The posted value is ignored; any post reloads from the first page.
     */
    private fun onRefreshSignal(refresh: Boolean?) {
        viewModel.getVideoList(true, planId ?: "", userId ?: "", studyStatus)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getVideoList(true, planId ?: "", userId ?: "", studyStatus)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.getVideoList(false, planId ?: "", userId ?: "", studyStatus)
    }

    /**
     * Stays -1 until startPlayAt takes the branch for a row without a learnLogId; both result
     * handlers read the row back through it.
     */
    private var selectedPosition = -1
    /**
     * Answers the limit check started in startPlayAt and closes the progress dialog shown there.
     * Failure, or a data value that is null or not true, leads to the limit dialog; only isSuc
     * with true moves on to creating a study record for the remembered row.
     */
    private fun onLearnLogResult(result: LiveResult<Boolean>) {
        progressDialog.dismissDelayed()

        val canStudy = result.data ?: false

        if (result.isSuc && canStudy) {
            val rsMap = adapter?.getItem(selectedPosition)

            rsMap?.let {
                submitStudyRecord(it.with())
            }
        } else { // 不能超过max学时
            showLimitDialog()
        }
    }

    private var tipDialog: TipDialog? = null
    /**
     * Used only in the shown texts; the limit itself is decided inside VideoVm.
     */
    private val maxStudyHours = 40
    private fun showLimitDialog() {
        // Built once and shown again on later limit hits.
        if (tipDialog == null) {
            tipDialog = TipDialog.TipDialogBuilder(context, "选择学习的视频总和不能超过${maxStudyHours}学时！")
                .setType(1)
                .setCancelable(false)
                .setLeftText("知道了")
                .setTitle("提示")
                .setLeftListener { dialog: BaseDialog, view: View ->
                    dismissDialog(dialog, view)
                }.create()
        }
        tipDialog?.show()
    }

    private fun dismissDialog(dialog: BaseDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Answers submitStudyRecord. On success, the string delivered by learnLogId goes into the same
     * player argument that startPlayAt fills with a row's learnLogId, and every other argument
     * comes from the remembered row.
     */
    private fun onVideoUrlResult(result: LiveResult<String>) {
        progressDialog.dismissDelayed()
        if (result.isSuc) {
            val videoUrl = result.data

            val rsMap = adapter?.getItem(selectedPosition)

            rsMap?.let {
                val row = it.with()

                context?.let { ctx ->
                    VideoPlayerActivity.start(
                        ctx,
                        row.getString("videoId"),
                        row.getString("planId"),
                        row.getString("lessonName"),
                        row.getInt("videoOrder"),
                        row.getString("videoHours"),
                        row.getInt("studyProgress"),
                        "$videoUrl",
                        row.getInt("totalDuration"),
                        row.getString("studyStatus")
                    )
                }
            }
        } else {
            // On failure, only the error message is shown and no player opens.
            ToastUtils.showToast(context, result.errorMessage)
        }
    }

    /**
     * Created on first use and shared by the limit check and record creation; each step shows it
     * and the matching result handler dismisses it.
     */
    private val progressDialog by lazy {
        LoadingDialog(context)
    }

    private fun initList() {
        binding.refresh.setEnableLoadMore(true)

        binding.rcvVideoList.layoutManager = LinearLayoutManager(context ,RecyclerView.VERTICAL, false)

        // Each row reads its fields through with() from the RSMap item.
        adapter = object : BaseQuickAdapter<RSMap, BaseViewHolder>(R.layout.item_video_study) {
            @SuppressLint("ClickableViewAccessibility")
            override fun convert(helper: BaseViewHolder, data: RSMap) {
                val with = data.with()
                val studyProgress = with.getInt("studyProgress")

                // totalDuration is treated as seconds, truncated and scaled to milliseconds, so
                // 90.5 becomes 90 and then 90000.
                val formatTime = DateUtils.formatTime(
                    with.getDouble("totalDuration").toLong() * 1000,
                    "HH:mm:ss"
                )

                val learnLogId = with.getString("learnLogId")
                val rowStudyStatus = with.getString("studyStatus")

                helper.setText(R.id.tv_video_index, with.getString("videoOrderStr"))
                    .setText(R.id.tv_video_name,  with.getString("lessonName"))
                // The button reads replay when the row's status equals typeIdA or typeIdB, and
                // start learning otherwise; its clicks reach the item-child listener set below.
                helper.setVisible(R.id.rtv_action, true)
                    .setText(R.id.rtv_action, (if ((viewModel.typeIdB == rowStudyStatus) || (viewModel.typeIdA == rowStudyStatus)) "回放" else "开始学习"))
                    .addOnClickListener(R.id.rtv_action)
                    .setText(R.id.tv_video_time, formatTime)
                    .setText(R.id.tv_class_hour, "${with.getString("videoHours")}学时")
                    .setText(R.id.tv_user_name, with.getString("teachingName"))
                    .setText(R.id.tv_last_study_time, with.getString("lastStudyTime"))

                val ll_bottom_1: LinearLayout = helper.getView(R.id.ll_bottom_1)
                val tv_study_progress: TextView = helper.getView(R.id.tv_study_progress)

                val sb_study_progress: SeekBar = helper.getView(R.id.sb_study_progress)
                // A value of 0 shows not studied when the row has no learnLogId and 0% when it
                // does; 100 shows done or awaiting review by the same typeIdA/typeIdB test. Any
                // other value, such as 45, shows 45%, reveals the bottom row and draws a thumb.
                when (studyProgress) {
                    0 -> {// 0%
                        if(learnLogId.isNullOrEmpty()){
                            tv_study_progress.text = "未学习"
                        } else {
                            tv_study_progress.text = "0%"
                        }
                        ll_bottom_1.visibility = View.GONE
                        sb_study_progress.setProgressDrawable(context?.getDrawable(R.drawable.video_seekbar_progress_ing))
                        sb_study_progress.setThumb(null)
                    }
                    100 -> {// 100%
                        if ((viewModel.typeIdB == rowStudyStatus) || (viewModel.typeIdA == rowStudyStatus)) {
                            tv_study_progress.text = "已完成"
                        } else {
                            tv_study_progress.text = "待审核"
                        }
                        ll_bottom_1.visibility = View.GONE
                        sb_study_progress.setProgressDrawable(context?.getDrawable(R.drawable.video_seekbar_progress_end))
                        sb_study_progress.thumb = null
                    }
                    else -> {// 1% ~ 99%:
                        tv_study_progress.text = "${studyProgress}%"

                        ll_bottom_1.visibility = View.VISIBLE
                        sb_study_progress.setProgressDrawable(context?.getDrawable(R.drawable.video_seekbar_progress_ing))

                        sb_study_progress.thumb = context?.getDrawable(R.drawable.icon_circle_blue_white)
                    }
                }

                // The bar is fed the raw percentage from the row.
                sb_study_progress.progress = studyProgress

                sb_study_progress.setOnTouchListener { v, event ->
                    true
                } // 进度条不允许拖动
            }

        }

        binding.rcvVideoList.adapter = adapter
        // Only the action button starts playback; taps elsewhere in the row do nothing here.
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.rtv_action) {
                // The callback gets whether the camera permission was granted.
                requestPermission(Manifest.permission.CAMERA) {
                    if (it) {
                        startPlayAt(position)
                    } else {
                        ToastUtils.showToast(context, "视频播放抓拍功能需要摄像头权限")
                    }
                }
            }
        })

        // Connects the refresh layout, the list and the adapter, then sets the images and texts
        // for the loading, empty and error states.
        pager = PagingHelper(binding.refresh, binding.rcvVideoList, adapter)
        pager!!.stateController.builder()
            .setEmptyImage(R.drawable.ic_empty_default)
            .setErrorImage(R.drawable.ic_fail_default)
            .setLoadingText("努力加载中")
            .setEmptyText("暂无视频数据")
            .setEmptyClick { }.commit()
    }

    /**
     * Branches on learnLogId. A row with no record goes through the limit check, and the position
     * is remembered for onLearnLogResult. A row that has a record opens the player at once with
     * that learnLogId.
     */
    private fun startPlayAt(position: Int) {
        val rsMap = adapter?.getItem(position)

        rsMap?.let {
            val row = it.with()

            val videoId = row.getString("videoId")
            val videoOrder = row.getInt("videoOrder")
            val videoHours = row.getString("videoHours")
            val learnLogId = row.getString("learnLogId")

            if (learnLogId.isNullOrEmpty()) {
                this.selectedPosition = position
                // A missing videoHours is sent as "0".
                viewModel.isLearnedVideoFull(planId ?: "", videoId ?: "", videoHours ?: "0")
                progressDialog.show()
            } else {
                context?.let { ctx ->
                    VideoPlayerActivity.start(
                        ctx,
                        videoId,
                        row.getString("planId"),
                        row.getString("lessonName"),
                        videoOrder,
                        videoHours,
                        row.getInt("studyProgress"),
                        learnLogId,
                        row.getInt("totalDuration"),
                        row.getString("studyStatus")
                    )
                }
            }
        }
    }


    /**
     * Creates the study record. The answer arrives through the learnLogId observer and opens the
     * player in onVideoUrlResult. The dialog is shown again because onLearnLogResult just
     * dismissed it.
     */
    private fun submitStudyRecord(row: RSMap.Build) {
        viewModel.initLearnLogId(
            UserSession.getInstance().userId,
            row.getString("videoId") ?: "",
            planId ?: "",
            row.getString("lessonName") ?: "",
            row.getInt("videoOrder"),
            row.getString("videoHours") ?: "0"
        )

        progressDialog.show()
    }

    /**
     * Passes isRefresh and isEnd so the pager can tell a first page from a further one and knows
     * when no more data exists; failures hand the same flag to onLoadFailed.
     */
    private fun onListData(result: LiveRefreshResult<RSMap>) {
        if (result.isSuc) {
            pager?.onDataLoaded(result.isRefresh, result.data, result.isEnd)
        } else {
            pager?.onLoadFailed(result.isRefresh, "暂无视频数据")
        }
    }

}
