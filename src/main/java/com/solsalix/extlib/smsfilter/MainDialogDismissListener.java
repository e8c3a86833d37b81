/*
 * White-list dialog callback whose sole action is dismissing the FrameDialog passed in.
 */
package com.solsalix.extlib.smsfilter;

import com.solsalix.extlib.smsfilter.widget.ButtonCallback;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;

final class MainDialogDismissListener implements ButtonCallback {

	MainDialogDismissListener(WhiteListFragment host) {}

	@Override
	public void onButtonClick(FrameDialog dialog) {
		dialog.dismiss();
	}
}
