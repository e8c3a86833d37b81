/*
 * Preference row whose inflated layout is itself a TextView; onBindView treats the whole row view
 * as that TextView and shows the title in it.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public class IntentPreference extends Preference {

	public IntentPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.sms_layout_preference_item_title, parent, false);
		return view;
	}

	@Override
	protected void onBindView(View view) {
		// The root of sms_layout_preference_item_title must be a TextView, otherwise this cast
		// throws ClassCastException.
		TextView title = (TextView) view;
		title.setText(getTitle());
		super.onBindView(view);
	}
}
