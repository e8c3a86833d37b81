/*
 * Linear layout that can grow to a fraction of the screen: it measures normally, then re-measures
 * at an exact width or height derived from screen size times a weight from XML, picked by
 * orientation (portrait when screen width is below height). A weight of 0, the default and also
 * what the code-only constructor leaves, turns that adjustment off.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.solsalix.extlib.smsfilter.R;

public class WeightedLinearLayout extends LinearLayout {

	private float landscapeWidthWeight;
	private float portraitWidthWeight;
	private float landscapeHeightWeight;
	private float portraitHeightWeight;

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.sms_weight_Layout_attr);
		// A missing attribute gives 0, which disables that adjustment.
		landscapeWidthWeight = a.getFloat(R.styleable.sms_weight_Layout_attr_landscapeWidthWeight, 0);
		portraitWidthWeight = a.getFloat(R.styleable.sms_weight_Layout_attr_portraitWidthWeight, 0);
		landscapeHeightWeight = a.getFloat(R.styleable.sms_weight_Layout_attr_landscapeHeightWeight, 0);
		portraitHeightWeight = a.getFloat(R.styleable.sms_weight_Layout_attr_portraitHeightWeight, 0);
		a.recycle();
	}

	public WeightedLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		boolean portrait = width < height;

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		boolean changed = false;
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		int wSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
				MeasureSpec.EXACTLY);
		int hSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
				MeasureSpec.EXACTLY);

		// 宽度
		float widthWeight = portrait ? portraitWidthWeight
				: landscapeWidthWeight;
		// Width only grows, and only under an AT_MOST parent: screen 1080 wide, weight 0.9 and a
		// natural width of 600 give an exact 972.
		if (widthSpecMode == MeasureSpec.AT_MOST && widthWeight > 0f
				&& measuredWidth < width * widthWeight) {
			wSpec = MeasureSpec.makeMeasureSpec((int) (width * widthWeight),
					MeasureSpec.EXACTLY);
			changed = true;
		}

		float heightWeight = portrait ? portraitHeightWeight
				: landscapeHeightWeight;
		// Height is replaced only when the first pass measured exactly the full screen height, and
		// the weight may shrink or enlarge it: 1920 with 0.5 gives 960.
		if (height == measuredHeight && heightWeight > 0f) {
			hSpec = MeasureSpec.makeMeasureSpec((int) (height * heightWeight),
					MeasureSpec.EXACTLY);
			changed = true;
		}

		// The dimension left unchanged is passed back as EXACTLY its first-pass size, so it keeps
		// that size.
		if (changed) {
			super.onMeasure(wSpec, hSpec);
		}
	}
}
