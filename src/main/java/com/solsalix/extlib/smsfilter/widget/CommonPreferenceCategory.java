/*
 * Preference category header drawn from the sms_layout_preference_category layout; onCreateView
 * inflates it and onBindView writes the category title into its title view before the base binding
 * runs.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

public class CommonPreferenceCategory extends PreferenceCategory {

	public CommonPreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		// The layout must contain a TextView with id title, otherwise this cast or setText fails.
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getTitle());
		super.onBindView(view);
	}

	protected View onCreateView(ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.sms_layout_preference_category, parent, false);
		return view;
	}

}
