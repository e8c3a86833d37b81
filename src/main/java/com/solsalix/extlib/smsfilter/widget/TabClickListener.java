/*
 * Click listener shared by the tab views. It finds the clicked view's index among the strip's
 * children and switches the ViewPager to that page.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	private SlidingTabLayout tabLayout;
	
	TabClickListener(SlidingTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	public final void onClick(View v) {
		// A view that is not a child of the strip is ignored.
		for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
			if (v == this.tabLayout.tabStrip.getChildAt(i)) {
				this.tabLayout.viewPager.setCurrentItem(i);
				return;
			}
		}
	}
}
