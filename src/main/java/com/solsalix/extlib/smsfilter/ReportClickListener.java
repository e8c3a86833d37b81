/*
 * Forwards a click on a row's report button to the adapter's owning InterceptListFragment, passing
 * the entry that was bound when the row was drawn.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;

/** 上报按钮点击事件处理 */
final class ReportClickListener implements OnClickListener {

	private UnInterceptAdapter adapter;

	private final UpdateWhiteRequest entry;

	ReportClickListener(UnInterceptAdapter adapter, UpdateWhiteRequest entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.reportMessage(entry);
	}

}
