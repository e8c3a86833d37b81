/*
 * One-shot layout listener that stores the measured height of an MListView's contentView in the
 * list's contentViewHeight field.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.view.ViewTreeObserver;

final class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
	private MListView listView;
	
	ViewHeightListener(MListView listView) {
		this.listView = listView;
	}
	
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// Runs after a layout pass, when getHeight returns the laid-out height and not 0.
		listView.contentViewHeight = listView.contentView.getHeight();
		// 调用后删除该回调函数.防止多次添加
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
