/*
 * Toggles selection for the whole whitelist: when every row is already checked it unchecks them
 * all, otherwise it checks them all. For example, 2 of 4 checked becomes 4 of 4, and 4 of 4
 * becomes none.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

/** 全选item点击事件处理 */
final class WhiteSelectAllListener implements OnClickListener {
	private WhiteListFragment fragment;

	WhiteSelectAllListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 全选点击事件处理
	 */
	public final void onClick(View v) {
		if (fragment.adapter != null) {
			int count = fragment.adapter.getCount();
			int checkedCount = 0;
			// Before Honeycomb getCheckedItemCount is unavailable, so the length of the checked id
			// array is counted instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				checkedCount = fragment.listView.getCheckedItemCount();
			} else {
				checkedCount = fragment.listView.getCheckItemIds().length;
			}
			/** 已全部选中时,取消全部选中 */
			if (checkedCount == count) {
				for (int i = 0; i < count; i++) {
					fragment.listView.setItemChecked(i, false);
				}
				return;
			}
			/** 其他情况下,全部选中 */
			for (int i = 0; i < count; i++) {
				fragment.listView.setItemChecked(i, true);
			}
		}
	}

}
