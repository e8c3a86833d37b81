/*
 * A row of tab views that draws a thin full-width line beneath them and a thicker indicator under
 * the selected tab. setScrollOffset records the selected position and the fraction scrolled toward
 * the next tab. onDraw uses that fraction to slide the indicator's edges and blend its color
 * between the two tabs. Colors come from the custom palette when one is set, otherwise from the
 * default palette.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solsalix.extlib.smsfilter.R;

/**
 * 滑动指示条显示滑动效果
 */
final class SlidingTabStrip extends LinearLayout {
	/**
	 * 底部细线高度
	 */
	private final int bottomLineHeight;
	private final Paint bottomLinePaint;
	/**
	 * 指示条高度
	 */
	private final int indicatorHeight;
	private final Paint indicatorPaint;
	private final int bottomLineColor;
	private final Paint dividerPaint;

	private int selectedPosition;
	private float positionOffset;
	private ColorPalette customColors;
	private final ColorPalette defaultColors;

	SlidingTabStrip(Context context) {
		this(context, null);
	}

	private SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, null);
		// A LinearLayout does not call onDraw by default; without this flag neither the line nor
		// the indicator would be drawn.
		setWillNotDraw(false);
		
		float density = getResources().getDisplayMetrics().density;
		bottomLineColor = getResources().getColor(R.color.sms_tab_bottom_line);
		defaultColors = new ColorPalette();
		defaultColors.setColors(0xFF33B5E5);
		// 1dp converted to pixels and truncated: 1px at density 1.5, 2px at density 2.
		bottomLineHeight = (int) (1 * density);    
		bottomLinePaint = new Paint();
		bottomLinePaint.setColor(bottomLineColor);

		// 3dp in pixels, truncated: 4px at density 1.5, 6px at density 2.
		indicatorHeight = (int) (3 * density);                     
		indicatorPaint = new Paint();
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (1 * density));
	}

	/**
	 * A non-null palette takes priority over the default colors until setDefaultColors or
	 * setColors clears it.
	 */
	final void setCustomColors(ColorPalette colors) {
		customColors = colors;
		invalidate();
	}

	final void setDefaultColors(int... colors) {
		customColors = null;
		defaultColors.setColors(colors);
		invalidate();
	}

	/**
	 * Same effect as setDefaultColors.
	 */
	final void setColors(int... colors) {
		customColors = null;
		defaultColors.setColors(colors);
		invalidate();
	}

	/**
	 * position is the tab the indicator starts from; positionOffset is the fraction, from 0 to 1,
	 * moved toward position + 1.
	 */
	final void setScrollOffset(int position, float positionOffset) {
		this.selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		int height = getHeight();
		int childCount = getChildCount();
		ColorPalette currentColors = customColors != null ? customColors : defaultColors;
        
        // thin bottom line
		canvas.drawRect(0, height - bottomLineHeight, getWidth(), height, bottomLinePaint);

        // thick colored indicator
		if (childCount > 0) {
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = currentColors.getColor(selectedPosition);

			// Blends only in the middle of a scroll and never past the last tab, which has no next
			// tab.
			if ((positionOffset > 0) && (selectedPosition < (getChildCount() - 1))) {
                int nextColor = currentColors.getColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Blends each channel linearly: at offset 0.25, going from red 200 toward red
                    // 100 gives 0.25*100 + 0.75*200 = 175; the result is fully opaque.
                    color = Color.rgb(
							(int) ((positionOffset * Color.red(nextColor)) + ((1 - positionOffset) * Color.red(color))),
							(int) ((positionOffset * Color.green(nextColor)) + ((1 - positionOffset) * Color.green(color))),
							(int) ((positionOffset * Color.blue(nextColor)) + ((1 - positionOffset) * Color.blue(color)))
                    );
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // The edges move the same way: from left 0 toward left 200 at offset 0.5 gives
                // 100, so the width shifts between the two tabs' widths.
                left = (int) ((positionOffset * nextTitle.getLeft()) + ((1 - positionOffset) * left));
                right = (int) ((positionOffset * nextTitle.getRight()) + ((1 - positionOffset) * right));
			}

			indicatorPaint.setColor(color);
			// Drawn after the bottom line, so it covers that line across its span.
			canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
		}
	}
}
