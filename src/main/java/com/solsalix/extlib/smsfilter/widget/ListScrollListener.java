package com.solsalix.extlib.smsfilter.widget;

import android.widget.AbsListView;

/**
 * ListView滚动监听器
 */
public interface ListScrollListener extends AbsListView.OnScrollListener {

}
