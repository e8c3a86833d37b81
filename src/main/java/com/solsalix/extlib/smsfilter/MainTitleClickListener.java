package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Title click opens the black-list fragment's main menu.
 */
final class MainTitleClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	MainTitleClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.showMainMenu();
	}
}
