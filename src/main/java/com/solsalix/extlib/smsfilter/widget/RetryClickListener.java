/*
 * Click listener that calls retry() on the MListView given at construction, whichever view was
 * clicked.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
	private MListView listView;
	
	RetryClickListener(MListView listView) {
		this.listView = listView;
	}
	
	public final void onClick(View v) {
		listView.retry();
	}
}
