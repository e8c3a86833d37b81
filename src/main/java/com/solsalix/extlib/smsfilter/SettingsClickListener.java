package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that opens the SMS settings screen through the white-list fragment.
 */
final class SettingsClickListener implements OnClickListener {
	
	private WhiteListFragment host;
	
	SettingsClickListener(WhiteListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.startSmsSettingsActivity();
	}

}
