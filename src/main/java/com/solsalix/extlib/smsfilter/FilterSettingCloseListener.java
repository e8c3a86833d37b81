/*
 * Click handler that keeps a FilterSettingActivity2 and finishes it on click, without setting a
 * result.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

final class FilterSettingCloseListener implements OnClickListener {

	private FilterSettingActivity2 activity;

	FilterSettingCloseListener(FilterSettingActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
