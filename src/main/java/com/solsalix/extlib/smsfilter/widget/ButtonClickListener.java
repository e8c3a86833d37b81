/*
 * Adapts a ButtonCallback to a View click listener, passing the FrameDialog given at construction
 * instead of the clicked view.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	private ButtonCallback callback;
	private FrameDialog dialog;
	
	public ButtonClickListener(FrameDialog dialog, ButtonCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	public final void onClick(View v) {
		callback.onButtonClick(dialog);
	}

}
