/*
 * A Toast whose view is inflated from a layout resource, with its text written into that layout's
 * TextView instead of the default toast text. The static builders create the toast, set its
 * duration and text, and return it without showing it, so callers still call show().
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.extlib.smsfilter.R;

public final class CustomToast extends Toast {
	private TextView textView;
	
	private CustomToast(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; setView below makes it the toast's view.
		View view = inflater.inflate(R.layout.sms_layout_toast, null);
		textView = (TextView) view.findViewById(R.id.content);
		setView(view);
	}
	
	public static CustomToast buildToast(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setDuration(duration);
		// Calls the final setText below, which writes into the inflated TextView.
		toast.setText(text);
		return toast;
	}
	
	public static CustomToast buildToastFromRes(Context context, int resId, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setDuration(duration);
		toast.setText(resId);
		return toast;
	}
	
	public final void setText(CharSequence text) {
		textView.setText(text);
	}
	
	/**
	 * resId is a string resource ID, resolved by the TextView.
	 */
	public final void setText(int resId) {
		textView.setText(resId);
	}
}
