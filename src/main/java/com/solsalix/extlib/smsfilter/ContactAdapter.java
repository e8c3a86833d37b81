/*
 * Adapter backing ChoiceContactsFragment's list. It shows each contact's number and name from a
 * list that the fragment replaces on reload, and it uses positions as ids so the confirm listener
 * can map checked ids back to contacts.
 */
package com.solsalix.extlib.smsfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;

import java.util.List;

final class ContactAdapter extends BaseAdapter {
	private ChoiceContactsFragment fragment;
	/**
	 * Raw list of UpdateRulesRequest objects, which the fragment assigns directly before calling
	 * notifyDataSetChanged.
	 */
	List items;

	public ContactAdapter(ChoiceContactsFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		// Because the position doubles as the id, an id only identifies a contact within the
		// current items list.
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public UpdateRulesRequest getContact(int position) {
		return (UpdateRulesRequest) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder2 holder;
		// Only new rows are inflated and get a holder with both TextViews cached; recycled rows
		// reuse the holder stored as their tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(fragment.context);
			convertView = inflater.inflate(R.layout.sms_layout_choice_contact_item,
					parent, false);
			holder = new ContactViewHolder2();
			holder.body = (TextView) convertView.findViewById(R.id.body);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder2) convertView.getTag();
		}

		UpdateRulesRequest item = getContact(position);
		holder.body.setText(item.getNumber());
		holder.name.setText(item.getName());

		return convertView;
	}

}
