/*
 * Turns the inbox messages checked in ChoiceSmsFragment into blacklist or whitelist entries when
 * the confirm button is tapped, using each message's address as the number and an empty name. The
 * fragment's blackMode picks the branch. New numbers are registered with SmsFilterEngine when an
 * engine exists, and the batch is written through BlackListDao or WhiteListStore. The activity
 * then returns RESULT_OK and finishes.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.UpdateBlackRequest;
import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.model.UploadRequest;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

final class ChoiceSmsConfirmListener implements OnClickListener {

	private ChoiceSmsFragment fragment;

	ChoiceSmsConfirmListener(ChoiceSmsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.blackMode) {
			if (fragment.adapter != null) {
				// These ids are positions, since SmsAdapter.getItemId returns the position, so
				// they index getSms directly.
				long[] ids = fragment.getListView().getCheckItemIds();
				int size = ids.length;
				if (size > 0) {
					final List<UpdateBlackRequest> values = new ArrayList<UpdateBlackRequest>(
							size);
					SmsFilterEngine engine = null;
					if (SmsFilterEngine.isCreated()) {
						engine = SmsFilterEngine.getInstance(fragment.context);
					}
					boolean showToast = false;
					for (int i = 0; i < size; i++) {
						UpdateWhiteRequest sms = fragment.adapter.getSms((int) ids[i]);
						UpdateBlackRequest request = new UpdateBlackRequest();
						request.setName("");
						// The message's address is used as the number; unlike the contacts
						// screen, empty values are not skipped.
						String number = sms.getAddress();
						if (engine != null) {
							// An address already on either list is skipped. When no engine has
							// been created nothing is skipped, so every checked message is stored,
							// including several from one sender.
							if (engine.isBlackNumber(number) || engine.isWhiteNumber(number)) {
								continue;
							}
							engine.addBlackNumber(number, "");
							showToast = true;
						}
						request.setNumber(number);
						values.add(request);
					}
					// This runs even if every message was skipped, passing an empty list.
					BlackListDao.insertAllBlacklist(fragment.context, values);
					if (showToast) {
						CustomToast
								.buildToastFromRes(
										fragment.context,
										R.string.sms_toast_msg_has_add_black_ok,
										Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			if (fragment.adapter != null) {
				long[] ids = fragment.getListView().getCheckItemIds();
				int size = ids.length;
				if (size > 0) {
					final List<UploadRequest> values = new ArrayList<UploadRequest>(
							size);
					SmsFilterEngine engine = null;
					if (SmsFilterEngine.isCreated()) {
						engine = SmsFilterEngine.getInstance(fragment.context);
					}
					// Unlike the black branch there is no showToast flag, so the whitelist toast
					// below appears whenever anything was checked, even if every address was
					// skipped or no engine existed.
					for (int i = 0; i < size; i++) {
						UpdateWhiteRequest sms = fragment.adapter.getSms((int) ids[i]);
						UploadRequest request = new UploadRequest();
						request.setName("");
						String number = sms.getAddress();
						if (engine != null) {
							if (engine.isBlackNumber(number) || engine.isWhiteNumber(number)) {
								continue;
							}
							engine.addWhiteNumber(number);
						}
						request.setNumber(number);
						values.add(request);
					}
					WhiteListStore.insertWhiteEntries(fragment.context, values);
					CustomToast.buildToastFromRes(
									fragment.context,
									R.string.sms_toast_msg_has_add_white_ok,
									Toast.LENGTH_SHORT).show();
				}
			}
		}
		// This runs for every click, even with nothing checked, so the caller always sees
		// RESULT_OK.
		fragment.getActivity().setResult(
				Activity.RESULT_OK);
		fragment.getActivity().finish();
	}
}
