/*
 * Flips the fragment's editMode on each click and applies it: the delete footer and multi-choice
 * turn on while editing and off otherwise.
 */
package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

/** 设置可编辑标志,点击切换编辑模式 */
final class WhiteEditToggleListener implements OnClickListener {

	private WhiteListFragment fragment;

	WhiteEditToggleListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	/** 编辑模式切换事件处理 */
	public final void onClick(View v) {
		fragment.editMode = !fragment.editMode;
		// Checks are cleared on every switch, so none carry into or out of edit mode.
		fragment.getListView().clearChoices();
		if (fragment.editMode) {
			fragment.deleteFooter.setVisibility(View.VISIBLE);
			fragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			fragment.deleteFooter.setVisibility(View.GONE);
			fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		}
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
