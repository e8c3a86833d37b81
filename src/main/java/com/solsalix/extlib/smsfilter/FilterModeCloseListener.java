/*
 * Click handler for the filter mode screen's title: it finishes the hosting activity, since each
 * row tap has already passed its mode to FilterConfig.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class FilterModeCloseListener implements OnClickListener {

	private FilterModeFragment fragment;

	FilterModeCloseListener(FilterModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		activity.finish();
	}
}
