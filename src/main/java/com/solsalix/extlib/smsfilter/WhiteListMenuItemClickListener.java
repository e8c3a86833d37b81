/*
 * Maps the three entries of the white list's add menu to actions: choose from contacts, choose
 * from SMS, or type a number by hand. Other positions do nothing. The menu dialog closes in every
 * case.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.solsalix.extlib.smsfilter.widget.ListDialog;

final class WhiteListMenuItemClickListener implements OnItemClickListener {

	private final ListDialog dialog;

	private WhiteListFragment host;

	WhiteListMenuItemClickListener(WhiteListFragment host, ListDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(host.context, ChoiceContactsActivity.class);
			// false marks the chooser for the white list; the black list's menu sends true.
			intent.putExtra("black", false);
			// Request codes 0 and 1 separate contact picks from SMS picks in the fragment's result
			// handler.
			host.startActivityForResult(intent, 0);
			break;
		case 1:
			intent = new Intent(host.context, ChoiceSmsActivity.class);
			intent.putExtra("black", false);
			host.startActivityForResult(intent, 1);
			break;
		case 2:
			WhiteListFragment.showAddByHandDialog(host);
			break;
		}
		dialog.dismiss();
	}

}
