/*
 * Cursor adapter for the intercept record list. newView inflates a row and stores its four text
 * views in a ViewHolder tag, bindView fills them from the current row, and getItem turns a row
 * into an UpdateWhiteRequest for click handlers. The cursor must provide the _id, address, body,
 * date, rstatus and name columns. The date pattern is read once from resources.
 */
package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;

/**
 * 拦截列表adapter
 */
final class SmsCursorAdapter extends CursorAdapter
{
    
    /**
     * DateFormat pattern applied to each row's date in bindView.
     */
    private String dateFormat;
    
    public SmsCursorAdapter(SmsInterceptFragment fragment, Context context, Cursor c)
    {
        super(context, c);
        Resources res = context.getResources();
        dateFormat = res.getString(R.string.sms_date_format);
    }
    
    /**
     * Overridden so callers get a message object instead of the positioned cursor that
     * CursorAdapter would return.
     */
    @Override
    public final Object getItem(int position)
    {
        return getMessage(position);
    }
    
    public final UpdateWhiteRequest getMessage(int position)
    {
        // Returns null when there is no cursor. Otherwise it moves the shared cursor to the given
        // position as a side effect.
        UpdateWhiteRequest message = null;
        Cursor cursor = getCursor();
        if (cursor != null)
        {
            // The position must lie within 0..count-1 for the reads below to find a row.
            cursor.moveToPosition(position);
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
            String content = cursor.getString(cursor.getColumnIndex("body"));
            int state = cursor.getInt(cursor.getColumnIndex("rstatus"));
            message = new UpdateWhiteRequest();
            message.setId(id);
            message.setAddress(phoneNumber);
            message.setBody(content);
            message.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            message.setReportStatus(state);
        }
        return message;
    }
    
    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        ViewHolder holder = (ViewHolder)view.getTag();
        // The name column is shown when present; a null or empty name falls back to the raw
        // address.
        String phoneNumber = cursor.getString(cursor.getColumnIndex("name"));
        if (TextUtils.isEmpty(phoneNumber))
        {
            phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
        }
        
        String content = cursor.getString(cursor.getColumnIndex("body"));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        int state = cursor.getInt(cursor.getColumnIndex("rstatus"));
        holder.phoneNumberView.setText(phoneNumber);
        holder.contentView.setText(content);
        // DateFormat.format takes the value as milliseconds since the epoch and renders it with
        // the resource pattern.
        String dateTime = DateFormat.format(dateFormat, date).toString();
        holder.dateView.setText(dateTime);
        // Only status 1 shows the reported label. Every other value clears the text, which
        // recycled rows need so they do not keep a previous row's label.
        if (state == 1)
        {
            holder.stateView.setText(R.string.sms_has_reported);
        }
        else
        {
            holder.stateView.setText("");
        }
    }
    
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sms_unintercept_layout_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.phoneNumberView = (TextView)view.findViewById(R.id.sms_phone_number);
        holder.contentView = (TextView)view.findViewById(R.id.sms_content);
        holder.dateView = (TextView)view.findViewById(R.id.sms_date);
        holder.stateView = (TextView)view.findViewById(R.id.sms_state);
        view.setTag(holder);
        
        return view;
    }
}
