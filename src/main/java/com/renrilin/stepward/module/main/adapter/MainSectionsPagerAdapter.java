/*
 * Supplies the main page's fragments to a ViewPager from a list that the caller replaces as a
 * whole.
 */
package com.renrilin.stepward.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrilin.stepward.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页页面切换容器。
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public MainSectionsPagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible fragment reaches RESUMED and the others stop at
        // STARTED, so a fragment's onResume means it is the page on screen.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Keeps the given list itself; the pager picks up new items only after notifyDataSetChanged.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
