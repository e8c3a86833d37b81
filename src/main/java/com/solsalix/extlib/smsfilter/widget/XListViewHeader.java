/*
 * Header for a pull-down-to-refresh list. Its inner container starts at height 0, and callers grow
 * it through setVisibleHeight. setState switches between normal, ready and loading. The normal and
 * ready states show an arrow, turned down or up; loading replaces it with a progress bar, and the
 * hint text changes with each state. The current state is stored, so nothing happens unless the
 * state changes.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

/**
 * 下拉刷新头部
 *
 */
public class XListViewHeader extends LinearLayout {
	/**
	 * Values for setState; any other value matches no case, so only the arrow's visibility
	 * changes, and the value is still stored.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	private int state = STATE_NORMAL;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 初始化
	 */
	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sms_xlistview_header, null);
		// The container, not this view, holds the height that setVisibleHeight changes.
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		
		// Looked up from this view, which now contains the inflated container.
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// Turns the arrow half a turn about its center in 180 ms; fill-after keeps it turned once
		// the animation ends.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(180);
		rotateUpAnimation.setFillAfter(true);
		
		// The reverse turn, back to the starting angle.
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(180);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setState(int state) {
		// Repeated calls with the current state do nothing, so animations are not restarted.
		if (state == this.state) return ;
		
		if (state == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:
			// Coming from ready, the arrow turns back down; coming from loading it is only reset,
			// since loading hid it.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_LOADING) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.sms_xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				// Clears any leftover rotation before turning the arrow up.
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.sms_xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			// The arrow was cleared and hidden above, so only the text changes here.
			hintView.setText(R.string.sms_xlistview_header_hint_loading);
			break;
		}
		
		// Stored last, so the cases above compare against the previous state.
		this.state = state;
	}
	
	public void setVisibleHeight(int height) {
		// Negative values clamp to 0, which hides the container fully.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams)container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	public final int getContainerHeight() {
		// The laid-out height, which does not reflect a setVisibleHeight change until the next
		// layout pass.
		return container.getHeight();
	}
}
