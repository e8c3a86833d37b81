/*
 * Linear layout pairing a spinning image with a status text. After inflation it takes its first
 * child as the spinner image and its second as the text, then starts rotating the spinner with the
 * sms_loading animation; making the layout visible restarts the spin and hiding it stops it. The
 * text setters do nothing until inflation has filled these fields.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public class LoadingLayout extends LinearLayout {

	private ImageView spinner;
	private TextView loadingText;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children must be declared in this order, image then text, or these casts throw.
		spinner = (ImageView) getChildAt(0);
		loadingText = (TextView) getChildAt(1);
		startSpinning();
	}

	@Override
	public void setVisibility(int visibility) {
		switch (visibility) {
		case GONE:
		case INVISIBLE:
			if (spinner != null) {
				spinner.clearAnimation();
			}
			break;

		case VISIBLE:
			startSpinning();
			break;

		default:
			break;
		}

		super.setVisibility(visibility);
	}

	/**
	 * Set loading text.
	 */
	public void setLoadingText(String loadingText) {
		if (this.loadingText != null) {
			this.loadingText.setText(loadingText);
		}
	}

	/**
	 * Set loading text color.
	 */
	public void setLoadingTextColor(int loadingTextColor) {
		if (loadingText != null) {
			loadingText.setTextColor(loadingTextColor);
		}
	}

	// Start spinning the spinner.
	private void startSpinning() {
		if (spinner != null) {
			spinner.clearAnimation();
			Animation spinnerAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.sms_loading);
			// A linear interpolator keeps the rotation at constant speed, with no easing at each
			// cycle's start or end.
			spinnerAnimation.setInterpolator(new LinearInterpolator());
			spinner.startAnimation(spinnerAnimation);
		}
	}
}
