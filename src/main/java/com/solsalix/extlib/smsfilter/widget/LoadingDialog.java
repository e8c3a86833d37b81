/*
 * A dialog that shows a loading message; setTitle writes into the layout's loading text view
 * instead of Dialog's own title.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public final class LoadingDialog extends Dialog {
	
	private TextView titleView;
	
	public LoadingDialog(Context context) {
		// Uses a different theme style from the other dialogs in this package.
		super(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sms_layout_hloading, null);
		
		titleView = (TextView) view.findViewById(R.id.loading_text);
		
		setContentView(view);
		// A touch outside does not dismiss it, unlike FrameDialog and ListDialog; the back key
		// still cancels it unless setCancelable(false) is called.
		setCanceledOnTouchOutside(false);
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public final void setTitle(int resId) {
		titleView.setText(resId);
	}
}
