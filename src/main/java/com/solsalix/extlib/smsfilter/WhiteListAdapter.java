/*
 * Feeds white-list rows from a cursor into list items, reusing the black list's row layout.
 * newView inflates a row and keeps its text view and check box in a ContactViewHolder tag.
 * bindView fills it with the contact name, or the number when the name is empty. The check box is
 * shown only while the WhiteListFragment's editMode is on. getItem returns an UploadRequest built
 * from the same columns, while getItemId reports positions.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UploadRequest;

final class WhiteListAdapter extends CursorAdapter {
	
	/**
	 * Read on every bind for editMode, so a mode change needs notifyDataSetChanged to update the
	 * check boxes.
	 */
	private WhiteListFragment host;
	
	public WhiteListAdapter(WhiteListFragment host, Context context, Cursor c) {
		super(context, c);
		this.host = host;
	}
	
	/**
	 * Reports the position rather than the row's _id; the database key is
	 * getContact(position).getId().
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the row's _id, name and number at position into an entry.
	 * Returns null when there is no cursor.
	 */
	public UploadRequest getContact(int position) {
		UploadRequest request = null;
		Cursor cursor = getCursor();
		if (cursor != null) {
			// The move is not checked, so position must be in 0..getCount()-1 before columns are
			// read.
			cursor.moveToPosition(position);
			long id = cursor.getLong(cursor.
					getColumnIndex("_id"));
			String name = cursor.getString(cursor.
					getColumnIndex("contact_name"));
			String number = cursor.getString(cursor.
					getColumnIndex("contact_number"));
			request = new UploadRequest();
			request.setId(id);
			request.setName(name);
			request.setNumber(number);			
		}
		return request;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		String name = cursor.getString(cursor
				.getColumnIndex("contact_name"));
		// Null and "" are both empty here, so a row with no name and number "12345" shows "12345".
		if (TextUtils.isEmpty(name)) {
			String number = cursor.getString(cursor
					.getColumnIndex("contact_number"));
			holder.numberText.setText(number);
		} else {
			holder.numberText.setText(name);
		}
		if (host.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Shares the black list's row layout and view ids, so both lists look alike.
		View view = inflater.inflate(R.layout.sms_blacklist_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.numberText = (TextView)view.findViewById(R.id.sms_blacklist_number);
		holder.checkBox = (CheckBox)view.findViewById(R.id.sms_blacklist_box);
		// bindView casts this tag back to ContactViewHolder, so every view it binds must come from
		// here.
		view.setTag(holder);
		return view;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}
	
}
