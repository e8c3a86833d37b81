/*
 * Callback with one method, onRefresh, which takes no arguments and returns nothing.
 */
package com.solsalix.extlib.smsfilter.widget;

/**
 * 刷新监听器
 *
 */
public interface OnRefreshListener {
	public abstract void onRefresh();
}
