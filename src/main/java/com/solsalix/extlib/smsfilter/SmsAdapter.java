/*
 * Adapter backing ChoiceSmsFragment's list. Each row shows a message from a list that the fragment
 * replaces on reload, and positions serve as ids so ChoiceSmsConfirmListener can map checked ids
 * back to messages.
 */
package com.solsalix.extlib.smsfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;

import java.util.List;

final class SmsAdapter extends BaseAdapter {
	private ChoiceSmsFragment fragment;
	/**
	 * Raw list of UpdateWhiteRequest objects, which the fragment swaps in before calling
	 * notifyDataSetChanged.
	 */
	List items;

	public SmsAdapter(ChoiceSmsFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		// Returning the position is what lets the confirm listener cast checked ids back to
		// indexes for getSms.
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSms(position);
	}

	public UpdateWhiteRequest getSms(int position) {
		return (UpdateWhiteRequest) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmsViewHolder holder;
		// Only new rows are inflated and get a holder; recycled rows reuse the holder stored as
		// their tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(fragment.context);
			convertView = inflater.inflate(R.layout.sms_layout_choicesms_item,
					parent, false);
			holder = new SmsViewHolder();
			holder.body = (TextView) convertView.findViewById(R.id.body);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (SmsViewHolder) convertView.getTag();
		}

		UpdateWhiteRequest sms = getSms(position);
		// The body shows the message's body and the name line shows its address, which is the
		// sender number.
		holder.body.setText(sms.getBody());
		holder.name.setText(sms.getAddress());

		return convertView;
	}

}
