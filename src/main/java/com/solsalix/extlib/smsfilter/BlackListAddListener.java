/*
 * Handles the confirm button of the black list's add-by-hand dialog. An empty number, or a number
 * the engine already holds as black or white, gets a toast and leaves the dialog open. Otherwise
 * the entry is written to the database and added to the engine. The list is then refreshed, and
 * the delete icon is shown only if rows remain before the dialog closes.
 */
package com.solsalix.extlib.smsfilter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.widget.ButtonCallback;
import com.solsalix.extlib.smsfilter.widget.CustomToast;
import com.solsalix.extlib.smsfilter.widget.FrameDialog;

final class BlackListAddListener implements ButtonCallback {
	
	private final EditText nameEdit;
	private final EditText numberEdit;
	private BlackListFragment host;

	BlackListAddListener(BlackListFragment host, EditText numberEdit, EditText nameEdit) {
		this.host = host;
		this.numberEdit = numberEdit;
		this.nameEdit = nameEdit;
	}

	@Override
	public void onButtonClick(FrameDialog dialog) {
		String number = numberEdit.getText().toString();
		if (TextUtils.isEmpty(number)) {
			CustomToast.buildToastFromRes(host.context,
					R.string.sms_toast_msg_num_must_input,
					Toast.LENGTH_SHORT).show();
		} else {
			SmsFilterEngine engine = SmsFilterEngine
					.getInstance(host.context);
			// Black is checked before white, so a number in both lists gets the black-list
			// message; the number is compared exactly as typed, with no trimming.
			if (engine.isBlackNumber(number)) {
				CustomToast.buildToastFromRes(host.context,
						R.string.sms_msg_black_exist, Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (engine.isWhiteNumber(number)) {
				CustomToast.buildToastFromRes(host.context,
						R.string.sms_msg_white_exist, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String name = nameEdit.getText().toString();
			// Both the stored table and the in-memory engine get the entry, so filtering and the
			// shown list agree without a reload.
			BlackListDao.insertBlacklist(host.context, name, number);
			engine.addBlackNumber(number, name);
			CustomToast.buildToastFromRes(host.context,
					R.string.sms_toast_msg_has_add_black_ok,
					Toast.LENGTH_SHORT).show();
			if (host.adapter != null) {
				// requery re-runs the adapter's query so the new row appears, and getCount then
				// reflects it for the icon choice.
				host.adapter.getCursor().requery();
				if (host.adapter.getCount() > 0) {
					host.deleteIcon.setVisibility(View.VISIBLE);
				} else {
					host.deleteIcon.setVisibility(View.GONE);
				}
			}
			dialog.dismiss();
		}
	}
}
