/*
 * A dialog with a title, a frame that callers fill with any content view, and left and right
 * buttons whose clicks reach ButtonCallback objects through ButtonClickListener. The layout is
 * inflated once in the constructor and its child views are kept in fields. The setters only write
 * into those views.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public final class FrameDialog extends Dialog {
	private TextView titleView;
	private FrameLayout contentFrame;
	private Button leftButton;
	private Button rightButton;
	
	public FrameDialog(Context context) {
		super(context, R.style.sms_custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sms_layout_dlg_frame, null);
		titleView = (TextView) view.findViewById(R.id.sms_dialog_title);
		contentFrame = (FrameLayout) view.findViewById(R.id.content);
		leftButton = (Button) view.findViewById(R.id.left_btn);
		rightButton = (Button) view.findViewById(R.id.right_btn);
		
		setContentView(view);
		// A touch outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		setContentView(view);
	}

	public final void addContent(View view) {
		// Does nothing if the inflated layout has no content frame; several views may be added,
		// and the FrameLayout stacks them over each other.
		if (contentFrame != null)
			contentFrame.addView(view);
	}
	
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	public final void setTitle(int resId) {
		titleView.setText(resId);
	}
	
	/**
	 * Sets the button text from a string resource and replaces any earlier click listener; the
	 * callback receives this dialog.
	 */
	public final void setLeftButton(int resId, ButtonCallback callback) {
		leftButton.setText(resId);
		leftButton.setOnClickListener(new ButtonClickListener(this, callback));
	}
	
	/**
	 * Same as setLeftButton, for the right button.
	 */
	public final void setRightButton(int resId, ButtonCallback callback) {
		rightButton.setText(resId);
		rightButton.setOnClickListener(new ButtonClickListener(this, callback));
	}
}
