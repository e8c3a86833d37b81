package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Delete button deletes the white list's checked rows through the fragment's deleteSelected.
 */
final class SettingsClickListener implements OnClickListener {
	
	private WhiteListFragment host;
	
	SettingsClickListener(WhiteListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		WhiteListFragment.deleteSelected(host);
	}

}
