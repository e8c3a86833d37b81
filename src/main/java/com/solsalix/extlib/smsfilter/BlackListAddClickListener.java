package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Add button opens the fragment's add menu.
 */
final class BlackListAddClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	BlackListAddClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.showAddMenu();
	}
}
