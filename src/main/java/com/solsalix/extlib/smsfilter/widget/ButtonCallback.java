/*
 * Callback run when a FrameDialog button is clicked; it receives that dialog.
 */
package com.solsalix.extlib.smsfilter.widget;

public interface ButtonCallback {
	public abstract void onButtonClick(FrameDialog dialog);
}
