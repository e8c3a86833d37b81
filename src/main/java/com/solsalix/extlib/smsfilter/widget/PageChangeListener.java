/*
 * Keeps a SlidingTabLayout in step with its ViewPager. During a scroll it moves the strip's
 * indicator and scrolls the tab row by the page offset. On selection it marks the tab. Every event
 * is then passed on to the layout's own pageChangeListener if one is set. The last scroll state is
 * kept so onPageSelected snaps the indicator only when no scroll is under way.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private int scrollState;
	private SlidingTabLayout tabLayout;
	
	PageChangeListener(SlidingTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int tabCount = this.tabLayout.tabStrip.getChildCount();
		// Ignores positions with no matching tab, for example before any tabs are added.
		if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
			return;
		}
		
		this.tabLayout.tabStrip.setScrollOffset(position, positionOffset);
		int newScrollX = 0;
		
		View selectedTitle = this.tabLayout.tabStrip.getChildAt(position);
		if (selectedTitle != null)
			newScrollX = (int) (positionOffset * selectedTitle.getWidth());
		this.tabLayout.scrollToTab(position, newScrollX);
		
		if (this.tabLayout.pageChangeListener != null)
			this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		this.scrollState = state;

		if (this.tabLayout.pageChangeListener != null)
			this.tabLayout.pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public final void onPageSelected(int position) {
		this.tabLayout.selectTab(position);
		// While dragging or settling, onPageScrolled already moves the indicator; when idle
		// nothing else moves it, so it is snapped to the tab here.
		if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.tabLayout.tabStrip.setScrollOffset(position, 0);
			this.tabLayout.scrollToTab(position, 0);
		}
		if (this.tabLayout.pageChangeListener != null)
			this.tabLayout.pageChangeListener.onPageSelected(position);
	}
}
