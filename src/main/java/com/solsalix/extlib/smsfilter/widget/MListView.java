/*
 * A ListView with a fixed header and a load-more footer. The loadingMore flag controls paging:
 * retry sets it, switches the footer to its loading state and calls the listener. The listener
 * must then call stopLoadMore if more pages may follow, or finishLoadMore if there is no more
 * data, before another page can be requested.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 带下拉刷新头部和加载更多footer的ListView. footer在开启加载更多时显示, 点击后通过
 * OnRefreshListener加载下一页.
 */
public class MListView extends ListView {

	/**
	 * These are the state codes passed to the header's and footer's setState.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOADING = 2;

	/** 头部内容, 高度由ViewHeightListener在布局后读取 */
	View contentView;
	/**
	 * Package-private so that ViewHeightListener, which initView registers with this view, can
	 * reach it.
	 */
	int contentViewHeight;

	private XListViewHeader header;
	private XListViewFooter footer;
	private OnRefreshListener listener;
	private boolean pullLoadEnable;
	private boolean loadingMore;

	public MListView(Context context) {
		super(context);
		initView(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		header = new XListViewHeader(context);
		contentView = header;
		// Passing false makes the header a non-selectable list item; the footer is added the same
		// way below.
		addHeaderView(header, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this));
		footer = new XListViewFooter(context);
		footer.setOnClickListener(new RetryClickListener(this));
		addFooterView(footer, null, false);
		// The footer starts collapsed and stays so until setPullLoadEnable(true).
		footer.collapse();
	}

	public void setPullRefreshEnable(boolean enable) {
		// INVISIBLE hides the header but keeps its space in the layout.
		contentView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 开启时显示footer, 关闭时收起
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footer.expand();
			// Enabling again shows the footer's normal state but leaves loadingMore unchanged.
			footer.setState(STATE_NORMAL);
		} else {
			footer.collapse();
		}
	}

	public void setXListViewListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		header.setState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		// Acts only during a load, so a stray call leaves the footer alone.
		if (loadingMore) {
			loadingMore = false;
			footer.setState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		// The time text is stored as the header's content description; this class does not display
		// it.
		header.setContentDescription(time);
	}

	/**
	 * 没有更多数据: 结束加载并收起footer
	 */
	public void finishLoadMore() {
		loadingMore = false;
		footer.collapse();
	}

	/**
	 * 加载下一页; 未开启加载更多或正在加载时不处理
	 */
	public void retry() {
		if (!pullLoadEnable || loadingMore || listener == null) {
			return;
		}
		// The flag is set before the listener runs, so a second retry during the load, even one
		// made from inside the listener, is ignored.
		loadingMore = true;
		footer.setState(STATE_LOADING);
		listener.onRefresh();
	}
}
