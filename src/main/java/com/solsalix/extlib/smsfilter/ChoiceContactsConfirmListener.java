/*
 * Turns the contacts checked in ChoiceContactsFragment into blacklist or whitelist entries when
 * the confirm button is tapped. The fragment's blackMode picks the branch. Each branch reads the
 * checked positions, looks the contacts up in the fragment's adapter, registers new numbers with
 * SmsFilterEngine when an engine exists, and writes the batch through BlackListDao or
 * WhiteListStore. Either way the activity then returns RESULT_OK and finishes.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.model.UpdateBlackRequest;
import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.model.UploadRequest;
import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

final class ChoiceContactsConfirmListener implements OnClickListener {

	private ChoiceContactsFragment fragment;

	ChoiceContactsConfirmListener(ChoiceContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.blackMode) {
			if (fragment.adapter != null) {
				// These ids are list positions, because ContactAdapter.getItemId returns the
				// position, so they can be cast back to int and passed to getContact.
				long[] ids = fragment.getListView().getCheckItemIds();
				int size = ids.length;
				if (size > 0) {
					SmsFilterEngine engine = null;
					// The engine is consulted only if one has already been created. Without it no
					// duplicate check runs, every non-empty number is stored, and no toast is
					// shown.
					if (SmsFilterEngine.isCreated()) {
						engine = SmsFilterEngine.getInstance(fragment.context);
					}
					final List<UpdateBlackRequest> values = new ArrayList<UpdateBlackRequest>();
					boolean showToast = false;
					for (int index = 0; index < size; index++) {
						UpdateRulesRequest item = fragment.adapter.getContact((int) ids[index]);
						String number = item.getNumber();
						if (!TextUtils.isEmpty(number)) {
							if (engine != null) {
								// A number already on either list is skipped, so it is neither
								// added to the engine nor stored again.
								if (engine.isBlackNumber(number) || engine.isWhiteNumber(number)) {
									continue;
								}
								engine.addBlackNumber(number,
										item.getName());
								showToast = true;
							}
							UpdateBlackRequest request = new UpdateBlackRequest();
							String name = item.getName();
							// A null contact name is stored as an empty string.
							request.setName(name == null ? "" : name);
							request.setNumber(number);
							values.add(request);
						}
					}
					// This is called even when every number was skipped, in which case it gets an
					// empty list.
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
					SmsFilterEngine engine = null;
					if (SmsFilterEngine.isCreated()) {
						engine = SmsFilterEngine.getInstance(fragment.context);
					}
					final List<UploadRequest> values = new ArrayList<UploadRequest>();
					boolean showToast = false;
					for (int index = 0; index < size; index++) {
						UpdateRulesRequest item = fragment.adapter.getContact((int) ids[index]);
						String number = item.getNumber();
						if (!TextUtils.isEmpty(number)) {
							if (engine != null) {
								// These are the same checks as the black branch, so a number that
								// is already blocked is not whitelisted.
								if (engine.isWhiteNumber(number) || engine.isBlackNumber(number)) {
									continue;
								}
								engine.addWhiteNumber(number);
								showToast = true;
							}
							UploadRequest request = new UploadRequest();
							String name = item.getName();
							request.setName(name == null ? "" : name);
							request.setNumber(number);
							values.add(request);
						}
					}
					WhiteListStore.insertWhiteEntries(fragment.context, values);
					if (showToast) {
						CustomToast
								.buildToastFromRes(
										fragment.context,
										R.string.sms_toast_msg_has_add_white_ok,
										Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		// This runs for every click, including when nothing is checked or the contacts have not
		// loaded, so the caller always sees RESULT_OK.
		fragment.getActivity().setResult(
				Activity.RESULT_OK);
		fragment.getActivity().finish();
	}
}
