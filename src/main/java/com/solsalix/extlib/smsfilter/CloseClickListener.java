/*
 * Finishes the Activity hosting the given WhiteListFragment when clicked, which closes the screen
 * and returns to the previous one.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击后关闭fragment,返回上一界面
 */
final class CloseClickListener implements OnClickListener {
	private WhiteListFragment fragment;

	CloseClickListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	/** 退出Fragment */
	public final void onClick(View v) {
		fragment.getActivity(). finish();
	}

}
