/*
 * Backs a list in InterceptListFragment with a plain List of UpdateWhiteRequest items and reuses
 * row views through ItemViewHolder. Item ids are positions, and reported rows are disabled and
 * hide their report button. Each bound row gets a ReportClickListener that hands its entry back to
 * the owning fragment.
 */
package com.solsalix.extlib.smsfilter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;

import java.util.List;

/**
 * Lists UpdateWhiteRequest entries. Row text comes from getAddress, getBody and getDate, and a
 * getReportStatus of 1 marks a row as reported.
 */
final class UnInterceptAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself, so clear() empties that same list.
	 */
	List items;
	/**
	 * Pattern read once from sms_date_format and applied to every row's millisecond timestamp.
	 */
	private String dateFormat;

	InterceptListFragment owner;

	public UnInterceptAdapter(InterceptListFragment fragment, List datas) {
		owner = fragment;
		items = datas;
		dateFormat = fragment.context.getResources().getString(
				R.string.sms_date_format);
	}

	/**
	 * Empties the list in place and tells the view to redraw; this runs even when items is null.
	 */
	public final void clear() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	private UpdateWhiteRequest getEntry(int position) {
		return (UpdateWhiteRequest) items.get(position);
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		// Ids are plain positions, so they shift when items are removed.
		return position;
	}

	public final boolean isEnabled(int position) {
		// A disabled row takes no item clicks in the ListView, so taps on reported rows are not
		// delivered.
		UpdateWhiteRequest entry = (UpdateWhiteRequest) items.get(position);
		// 已上报的条目不可点击
		if (entry.getReportStatus() == 1) {
			return false;
		}
		return true;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A new row is inflated and given a holder only when no recycled view is passed in;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.context);
			convertView = inflater.inflate(
					R.layout.sms_unintercept_item, parent, false);
			holder = new ItemViewHolder();
			holder.phoneNumber = (TextView) convertView
					.findViewById(R.id.sms_phone_number);
			holder.content = (TextView) convertView
					.findViewById(R.id.sms_content);
			holder.date = (TextView) convertView.findViewById(R.id.sms_date);
			holder.state = (TextView) convertView.findViewById(R.id.sms_state);
			holder.reportButton = (Button) convertView
					.findViewById(R.id.sms_btn_report);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		UpdateWhiteRequest entry = getEntry(position);
		holder.phoneNumber.setText(entry.getAddress());
		holder.content.setText(entry.getBody());
		long time = entry.getDate();
		// DateFormat.format turns the millisecond time into text using the resource pattern.
		String date = DateFormat.format(dateFormat, time).toString();
		holder.date.setText(date);
		int reportStatus = entry.getReportStatus();
		// Both branches set the button visibility and state text, because a recycled row may still
		// show the values of its previous entry.
		if (reportStatus == 1) {
			holder.reportButton.setVisibility(View.GONE);
			holder.state.setText(R.string.sms_has_reported);
		} else {
			holder.reportButton.setVisibility(View.VISIBLE);
			holder.state.setText("");
		}
		// A fresh listener is attached on every bind, because a recycled button would otherwise
		// report the entry it showed before.
		ReportClickListener reportListener = new ReportClickListener(
				this, entry);
		holder.reportButton.setOnClickListener(reportListener);
		return convertView;
	}
}
