/*
 * Bridges a view click to BlackListFragment's static deleteSelected, passing the fragment captured
 * at construction.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Delete button hands off to the fragment's deleteSelected.
 */
final class BlackListDeleteClickListener implements OnClickListener {
	
	private BlackListFragment host;

	BlackListDeleteClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		BlackListFragment.deleteSelected(host);
	}
}
