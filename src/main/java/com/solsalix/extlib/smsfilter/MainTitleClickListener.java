package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Add button opens the black list's add menu.
 */
final class MainTitleClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	MainTitleClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		BlackListFragment.showAddDialog(host);
	}
}
