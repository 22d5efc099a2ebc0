/*
 * setupViewPager builds one equal-width TextView per adapter page and keeps selection in sync both
 * ways. A tap moves the pager, and the pager's page-change callback marks the matching tab
 * selected. That selected state drives the text colour through the main_tab_text color state list.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dm.supercleaner.R;

/**
 * Bottom tabs: one per pager page, titled from main_tab_titles. A tap switches the page and the
 * selected tab follows the pager.
 */
public class MainTabLayout extends LinearLayout {

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupViewPager(final ViewPager viewPager) {
        // Old tabs are removed first, so a repeat call rebuilds the row rather than appending to
        // it.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // 14 dp converted to pixels: at a density of 2.0 that is 28 px of padding above and
            // below.
            int pad = (int) (14 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextSize(15);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_tab_text));
            CharSequence title = adapter.getPageTitle(i);
            // Title order is the adapter's page title, then the resource array entry at the same
            // index, then an empty string. With four pages and three array titles, the fourth tab
            // is blank unless the adapter names it.
            tab.setText(title != null ? title : (i < titles.length ? titles[i] : ""));
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 shares the row equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page right away, because the listener fires only on later changes.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one tab is selected; a position past the tab count selects none.
            getChildAt(i).setSelected(i == position);
        }
    }
}
