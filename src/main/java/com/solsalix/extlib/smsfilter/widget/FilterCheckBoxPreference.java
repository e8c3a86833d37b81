/*
 * Check-box preference drawn with the sms_layout_preference_switch layout; after the base class
 * binds, onBindView pushes the current checked state into the custom checkbox and shows the title
 * plus summaryOn or summaryOff to match.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public class FilterCheckBoxPreference extends CheckBoxPreference {

	public FilterCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		// The base binding runs first, so the explicit values set below are written last and win
		// over whatever it put into views with the same ids.
		super.onBindView(view);
		boolean checked = isChecked();

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setChecked(checked);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getTitle());

		TextView summaryView = (TextView) view.findViewById(R.id.summary);
		if (checked) {
			summaryView.setText(getSummaryOn());
		} else {
			summaryView.setText(getSummaryOff());
		}
	}

	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.sms_layout_preference_switch, parent, false);
		return view;
	}
}
