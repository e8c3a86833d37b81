/*
 * Preference row showing a title and, as its summary, the label of the current filter mode;
 * onBindView keeps the summary view, and updateSummary reads the mode from FilterConfig and looks
 * its label up in the sms_filter_mode array.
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
import com.solsalix.extlib.smsfilter.store.FilterConfig;

public class IntentSubPreference extends Preference {

	private TextView summaryView;

	public IntentSubPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.sms_layout_preference_sub, parent, false);
		return view;
	}

	@Override
	protected void onBindView(View view) {
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getTitle());

		summaryView = (TextView) view.findViewById(R.id.summary);
		updateSummary();

		super.onBindView(view);
	}

	/**
	 * 更新描叙信息
	 */
	public final void updateSummary() {
		// Needs onBindView to have run first so summaryView is set; the mode is used directly as
		// an array index, so mode 1 shows the second entry and the mode must be below the array
		// length.
		int filterMode = FilterConfig.getInstance(getContext()).getFilterMode();
		String[] filterModeEntries = getContext().getResources()
				.getStringArray(R.array.sms_filter_mode);
		summaryView.setText(filterModeEntries[filterMode]);
	}
}
