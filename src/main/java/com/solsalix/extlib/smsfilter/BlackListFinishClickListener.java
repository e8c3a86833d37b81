/*
 * Click handler that closes the screen by finishing the activity hosting the black-list fragment.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

final class BlackListFinishClickListener implements OnClickListener {
	
	private BlackListFragment host;
	
	BlackListFinishClickListener(BlackListFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getActivity().finish();
	}

}
