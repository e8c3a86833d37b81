package com.solsalix.extlib.smsfilter;

import android.content.Context;

final class ContextNameRunnable implements Runnable {
	private Context appContext;
	private String name;
	
	public ContextNameRunnable(Context context, String name) {
		// Keeps the application context so the pending task holds no Activity.
		this.appContext = context.getApplicationContext();
		this.name = name;
	}
	
	@Override
	public void run() {
		SmsFilterUtils.recordLog(appContext, name);
	}
	
}
