/*
 * Click handler for the contacts picker's title: it finishes the hosting activity without setting
 * a result, so checked contacts are not saved.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class ChoiceContactsCloseListener implements OnClickListener {

	private ChoiceContactsFragment fragment;

	ChoiceContactsCloseListener(ChoiceContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		activity.finish();
	}
}
