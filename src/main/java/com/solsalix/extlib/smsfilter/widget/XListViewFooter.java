/*
 * Footer for a pull-up-to-load list. Its inflated content area shows either a hint text or a
 * progress bar, depending on the state. Callers change the content's bottom margin and height to
 * show the pull and to hide or reveal the footer. It is driven through setState, setBottomMargin,
 * collapse and expand.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

/**
 * 上拉刷新加载footer
 *
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * State codes for setState; any other value, such as 0, shows the normal hint.
	 */
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private Context context;
	private View contentView;
	private View progressBar;
	private TextView hintView;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setState(int state) {
		// Both are hidden first, so only the one chosen below ends up visible.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else if(state == STATE_READY){
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.sms_xlistview_footer_hint_ready);
		}else{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.sms_xlistview_footer_hint_normal);
		}
	}
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the current margin is kept.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	public final void collapse() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Height 0 hides the content while the footer view itself stays in place.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public final void expand() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Restores the height the content needs, undoing collapse.
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context)
			.inflate(R.layout.sms_xlistview_footer, null);
		addView(moreView);
		// Fills the footer's width and takes only the height its content needs.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// These ids must exist in the inflated layout, or later calls fail on null.
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
}
