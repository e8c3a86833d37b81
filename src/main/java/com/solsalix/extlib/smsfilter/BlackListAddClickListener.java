package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Select-all button checks every row, or clears them all when all are checked.
 */
final class BlackListAddClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	BlackListAddClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		BlackListFragment.selectAll(host);
	}
}
