/*
 * Opens a ListDialog of add options for the whitelist when clicked, and hands the fragment and the
 * dialog to WhiteListMenuItemClickListener, which acts on the chosen row.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsalix.extlib.smsfilter.widget.ListDialog;

/**
 * 白名单添加点击事件
 */
final class WhiteAddClickListener implements OnClickListener {

	private WhiteListFragment fragment;

	WhiteAddClickListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 点击弹出添加方式列表
	 */
	@Override
	public void onClick(View v) {
		ListDialog listDialog = new ListDialog(fragment.context);
		listDialog.setTitle(R.string.sms_add_white);
		ListView optionList = listDialog.getListView();
		// Uses the same sms_opera_add_black options array as the blacklist add dialog.
		String[] options = fragment.getResources().getStringArray(
				R.array.sms_opera_add_black);
		ArrayAdapter adapter = new ArrayAdapter(fragment.context,
				R.layout.sms_list_item, R.id.TextView01, options);
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(new WhiteListMenuItemClickListener(
				fragment, listDialog));
		listDialog.show();
	}

}
