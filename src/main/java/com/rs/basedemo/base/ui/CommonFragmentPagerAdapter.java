/*
 * Drives a FragmentPagerAdapter from a list of TabPage entries; each entry supplies the fragment
 * and tab title for its position. The list is held by reference, so its size and order define the
 * pages.
 */
package com.rs.basedemo.base.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<TabPage> pages;

    public CommonFragmentPagerAdapter(FragmentManager fragmentManager, List<TabPage> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager library calls this only when it holds no fragment for the position. The
        // fragment it gets back is whatever getFragment returns.
        return pages.get(position).getFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    public interface TabPage {
        Fragment getFragment();

        String getTitle();
    }
}
