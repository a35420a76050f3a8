/*
 * Builds the review screen as two swipeable tabs, pending and reviewed, each supplied by a TabPage
 * that creates its fragment and gives its title. The pages go to CommonFragmentPagerAdapter
 * through the child fragment manager, and the tab layout is linked to the ViewPager.
 */
package com.rs.basedemo.ui.main.worker

import android.os.Bundle
import android.view.View
import com.rs.basedemo.base.ui.CommonBindingFragment
import com.rs.basedemo.base.ui.CommonFragmentPagerAdapter
import com.rs.basedemo.databinding.FragmentWorkerBinding

/***
 * 功能描述:审核
 */
class WorkerFragment : CommonBindingFragment<FragmentWorkerBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }

    /**
     * childFragmentManager is used because the pages are nested inside this fragment.
     */
    private fun initPager() {
        val pageAdapter = CommonFragmentPagerAdapter(
            childFragmentManager, listOf(
                UnReviewTab(),
                ReviewedTab()
            )
        )
        binding.viewPager.apply {
            // A limit of 2 covers both pages, so switching tabs keeps each list loaded instead of
            // rebuilding it.
            offscreenPageLimit = 2
            adapter = pageAdapter
        }
        // Creates the tabs from the pager and keeps the selected tab and the visible page in step
        // both ways.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    class UnReviewTab : CommonFragmentPagerAdapter.TabPage {
        /**
         * Each call returns a new fragment instance.
         */
        override fun getFragment(): UnReviewFragment {
            return UnReviewFragment.newInstance()
        }

        override fun getTitle(): String {
            return "待审核"
        }
    }

    class ReviewedTab : CommonFragmentPagerAdapter.TabPage {
        override fun getFragment(): ReviewedFragment {
            return ReviewedFragment.newInstance()
        }

        override fun getTitle(): String {
            return "已审核"
        }
    }


}
