/*
 * Runnable that passes a stored action string to SmsFilterUtils.recordLog; it keeps only the
 * application context, so a pending run does not hold on to an Activity.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;

final class ContextNameRunnable implements Runnable {
	private Context appContext;
	private String action;
	
	public ContextNameRunnable(Context context, String action) {
		this.appContext = context.getApplicationContext();
		this.action = action;
	}
	
	@Override
	public void run() {
		SmsFilterUtils.recordLog(appContext, action);
	}
	
}
