/*
 * Adapter that shows ReportedItem rows with number, content, a state label and a delete button.
 * Row views are recycled with a ViewHolder in each view's tag. Each bind points the button at a
 * new DeleteClickListener, which calls the ItemActionListener from setListener, and setItems swaps
 * the list and redraws.
 */
package com.solsalix.extlib.smsfilter.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.R;

import java.util.ArrayList;
import java.util.List;

public final class ReportedListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    ItemActionListener listener;

    public ReportedListAdapter(Context context, ArrayList items) {
        super();
        // Keeps the application context, used to inflate rows, so no Activity is held.
        this.context = context.getApplicationContext();
        this.items = items;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no row is asked for.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sms_layout_reported_item_w, null);
            holder = new ViewHolder();
            holder.phoneNumberView = (TextView) convertView.findViewById(R.id.sms_phone_number);
            holder.contentView = (TextView) convertView.findViewById(R.id.sms_content);
            holder.stateView = (TextView) convertView.findViewById(R.id.sms_date);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element must be a ReportedItem, or this cast throws.
        ReportedItem item = (ReportedItem) items.get(position);
        holder.phoneNumberView.setText(item.getNumber());
        holder.contentView.setText(item.getContent());
        // State "1" shows 已处理 (handled); anything else, null included, shows 已受理 (accepted).
        holder.stateView.setText("1".equals(item.getState()) ? "已处理" : "已受理");
        // A recycled button would still point at its old row, so each bind sets a listener with
        // this row's item and position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item, position));
        return convertView;
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

}
