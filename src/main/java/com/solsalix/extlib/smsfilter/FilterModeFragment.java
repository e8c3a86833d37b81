/*
 * Single-choice screen for the SMS filter mode. Rows come from the sms_filter_mode string array,
 * the row matching FilterConfig's current mode is checked on start, and each tap hands the new
 * mode to FilterConfig straight away. There is no confirm step; the title only closes the screen.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.store.FilterConfig;

public final class FilterModeFragment extends ListFragment implements
		OnItemClickListener {

	private FilterConfig filterManager;
	private Context context;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterManager = FilterConfig.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sms_fragment_filtermode,
				container, false);

		titleView = (TextView) view.findViewById(R.id.sms_title);
		titleView.setText(getResources().getString(R.string.sms_filter_mode));
		ImageView actionBtn = (ImageView) view.findViewById(R.id.sms_btn);
		actionBtn.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		final ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		String[] items = context.getResources().getStringArray(
				R.array.sms_filter_mode);
		listView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.sms_list_single_choice_item, R.id.tv_check, items));
		// The stored mode is used directly as a row position, so the modes and the rows of the
		// string array must stay in the same order.
		listView.setItemChecked(filterManager.getFilterMode(), true);
		listView.setOnItemClickListener(this);
		titleView.setOnClickListener(new FilterModeCloseListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0, 1 and 2 map to the same mode numbers; any other position falls back to mode
		// 0, so a fourth row would set mode 0.
		int mode = 0;
		switch (position) {
		case 0:
			mode = 0;
			break;

		case 1:
			mode = 1;
			break;
		case 2:
			mode = 2;
			break;
		}
		filterManager.setFilterMode(mode);
	}

}
