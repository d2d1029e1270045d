/*
 * Draws one equal-width text tab per page in a row and keeps the selection in step with a
 * ViewPager: a tap moves the pager, and each page change updates the tabs' selected state.
 * setupWithViewPager and setFragmentAdapter must both be called before bindTabs, which reads both.
 */
package com.renrilin.stepward.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrilin.stepward.R;
import com.renrilin.stepward.module.main.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled tab per page; a tap selects its page, and the selected tab follows the page.
 */
public class MainTabView extends LinearLayout {

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<MainTabBean> tabs = new ArrayList<>();

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setTabs(List<MainTabBean> tabs) {
        this.tabs = tabs;
    }

    public void setFragmentAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    /** One tab per page the adapter holds. */
    public void bindTabs(List<MainTabBean> tabs) {
        removeAllViews();
        // Tabs are capped at the adapter's page count, so 5 tabs over 3 pages draw 3 tabs.
        for (int i = 0; i < Math.min(tabs.size(), adapter.getCount()); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_tab_text));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // A width of 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the tab for the page already shown, since no page-change event fires for it.
        select(viewPager.getCurrentItem());
    }

    public MainTabBean getTabAt(int position) {
        // Reads the list given to setTabs, not the one passed to bindTabs; a position out of range
        // gives null.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state drives the colour state list set on each tab.
            getChildAt(i).setSelected(i == position);
        }
    }
}
