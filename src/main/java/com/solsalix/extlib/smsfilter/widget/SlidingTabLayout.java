/*
 * A horizontally scrolling row of page titles kept in step with a ViewPager. setViewPager builds
 * one equal-width TextView per adapter page inside SlidingTabStrip. It gives every tab one shared
 * click listener and the pager a page-change listener, and both listeners are handed this layout.
 * scrollToTab and selectTab are package-private for those helpers.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选项卡：一行页面标题，下方由SlidingTabStrip绘制指示条
 */
public class SlidingTabLayout extends HorizontalScrollView {
	final SlidingTabStrip tabStrip;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the strip to the view's width, so the weighted tabs share that
		// width when they fit.
		setFillViewport(true);
		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public final void setSelectedIndicatorColors(int... colors) {
		tabStrip.setDefaultColors(colors);
	}

	/**
	 * One tab per page title of the pager's adapter; a tab click selects its page.
	 */
	public final void setViewPager(ViewPager viewPager) {
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		// This replaces any page-change listener already set on the pager. The pager's adapter
		// must be set before this call.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		PagerAdapter adapter = viewPager.getAdapter();
		TabClickListener listener = new TabClickListener(this);
		// Converts 12 dp to pixels, truncated: density 1.5 gives 18 and density 2.75 gives 33.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(listener);
			// Width 0 with weight 1 gives each tab an equal share of the strip.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		selectTab(viewPager.getCurrentItem());
	}

	final void scrollToTab(int tabIndex, int positionOffset) {
		// Out-of-range indexes are ignored, for example -1 or an index from an older adapter with
		// more pages.
		if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
			return;
		}
		// Puts the tab's left edge plus the offset at the view's left edge. A tab at 300 px with
		// offset 20 scrolls to 320, and the scroll view clamps that to its range.
		scrollTo(tabStrip.getChildAt(tabIndex).getLeft() + positionOffset, 0);
	}

	final void selectTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			// Exactly one tab ends up selected, and a position outside the tabs leaves none
			// selected.
			tabStrip.getChildAt(i).setSelected(i == position);
		}
	}
}
