/*
 * Shows a plan's videos in three tabs (all, learned, not learned), each a VideoListFragment on a
 * ViewPager that gets the planId from the launch Intent plus a study-status filter. The "all" tab
 * passes an empty status, and the other two read learnedStatus and notLearnedStatus from this
 * activity's VideoVm. On every resume except the first, it posts true on the "refresh" event bus
 * channel, and each fragment reloads its list from the first page.
 */
package com.rs.basedemo.ui.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.base.ui.CommonFragmentPagerAdapter
import com.rs.basedemo.databinding.ActivityVideoListBinding

/**
 * 视频列表页
 */
class VideoListActivity: BaseBindingActivity<ActivityVideoListBinding>() {

    /**
     * Created on first use, which happens when the learned or not-learned tab builds its fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoVm::class.java)
    }

    /**
     * Becomes null if the Intent has no "planId" extra, because getStringExtra overwrites the
     * empty default.
     */
    private var planId: String? = ""
    private var searchKeyword: String = ""
    /**
     * Skips the resume that directly follows onCreate, because the fragments already load their
     * first page then.
     */
    private var isFirstResume: Boolean = true

    companion object {


        /**
         * The "planId" key must match the one initView reads.
         */
        fun start(context: Context, planId: String) {
            val starter = Intent(context, VideoListActivity::class.java)
            starter.putExtra("planId", planId)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView has to run first so planId is set before setupTabs builds the pages that
        // capture it.
        initView()

        clearSearchKeyword()
    }

    private fun clearSearchKeyword() {
        searchKeyword = ""
    }

    private fun initView() {
        planId = intent.getStringExtra("planId")

        setupTabs()
    }

    private fun setupTabs() {
        val fragmentPagerAdapter =
            CommonFragmentPagerAdapter(supportFragmentManager, listOf(
                object : CommonFragmentPagerAdapter.TabPage {
                    override fun getTitle(): String = "全部"

                    // planId is read from the activity when the adapter asks for the fragment, not
                    // when the adapter is built.
                    override fun getFragment(): VideoListFragment {
                        return VideoListFragment.newInstance("", planId)
                    }

                },
                object : CommonFragmentPagerAdapter.TabPage {
                    override fun getTitle(): String  = "已学习"

                    override fun getFragment(): VideoListFragment {
                        return VideoListFragment.newInstance(viewModel.learnedStatus, planId)
                    }

                },
                object : CommonFragmentPagerAdapter.TabPage {
                    override fun getTitle() = "未学习"

                    override fun getFragment(): VideoListFragment {
                        return VideoListFragment.newInstance(viewModel.notLearnedStatus, planId)
                    }

                })
            )
        // A limit of 3 on a three-page pager keeps every tab alive once it is created, so all of
        // them still observe the refresh signal.
        binding.vpVideoList.offscreenPageLimit = 3
        binding.vpVideoList.adapter = fragmentPagerAdapter
        // TabLayout takes its tab labels from the adapter's page titles.
        binding.tabVideoList.setupWithViewPager(binding.vpVideoList)
    }

    override fun onResume() {
        super.onResume()

        if(isFirstResume){
            isFirstResume = false
            return
        }

        // Every fragment whose view is alive reloads page one on this signal, for example after
        // returning from the player.
        LiveEventBus.get<Boolean>("refresh").post(true)
    }
}
