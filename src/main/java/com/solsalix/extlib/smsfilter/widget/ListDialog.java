/*
 * A dialog that shows a title above a list. Callers fill the list through getListView, for example
 * by setting an adapter and an item click listener on it.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

/**
 * Dialog类
 */
public final class ListDialog extends Dialog {
	private TextView titleView;
	private ListView listView;

	public ListDialog(Context context) {
		super(context, R.style.sms_custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sms_layout_dialog, null);
		titleView = (TextView) view.findViewById(R.id.sms_dialog_title);
		listView = (ListView) view.findViewById(R.id.sms_item_list);

		setContentView(view);
		// A touch outside cancels it, as in FrameDialog.
		setCanceledOnTouchOutside(true);
		setContentView(view);
	}

	/**
	 * Returns the list inflated in the constructor; the dialog sets no adapter of its own.
	 */
	public final ListView getListView() {
		return listView;
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public final void setTitle(int resId) {
		titleView.setText(resId);
	}
}
