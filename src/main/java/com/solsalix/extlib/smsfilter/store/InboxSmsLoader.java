/*
 * Reads the SMS inbox on a background thread and keeps the resulting list for the loader's
 * lifetime. deliverResult stores each result and forwards it only while the loader is started.
 * onStartLoading replays the cached list and reloads when the content changed or nothing is
 * cached, and stopping cancels a running load. Subclasses such as UnFilterSmsLoader post-process
 * the list that loadInBackground returns.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.phone.SmsContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the SMS inbox as UpdateWhiteRequest entries: _id, address without its country code
 * (as SmsFilterEngine compares it), body and date. The results hold no open resources.
 */
public class InboxSmsLoader extends AsyncTaskLoader {

    /**
     * Holds the last delivered list, which is replayed on restart; it is null until the first load
     * completes, or when a load returned null.
     */
    private List data;
    /**
     * The application context is kept so the loader never holds a reference to an activity.
     */
    private Context appContext;

    public InboxSmsLoader(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public final void deliverResult(Object newData) {
        // A result that arrives after reset is dropped and not cached.
        if (isReset()) {
            return;
        }
        data = (List) newData;
        if (isStarted()) {
            super.deliverResult(newData);
        }
    }

    @Override
    protected final void onStartLoading() {
        // The cache is replayed first so a returning screen shows data at once, and a reload
        // follows only when needed.
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        onStopLoading();
    }

    /**
     * Returns null when the inbox cannot be read.
     */
    @Override
    public Object loadInBackground() {
        // Columns are read by index below, so this projection order (0 _id, 1 address, 2 body, 3
        // date) must stay in step with those reads. No sort order is given, so rows arrive in the
        // provider's default order.
        Cursor cursor = SmsFilterUtils.querySmsInbox(appContext,
                new String[] { "_id", "address", "body", "date" }, null, null, null);
        if (cursor == null) {
            return null;
        }
        List list = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                UpdateWhiteRequest sms = new UpdateWhiteRequest();
                sms.setId(cursor.getLong(0));
                sms.setAddress(SmsContactUtils.stripCountryCode(cursor.getString(1)));
                sms.setBody(cursor.getString(2));
                sms.setDate(cursor.getLong(3));
                list.add(sms);
            }
        } finally {
            // The cursor is closed even when reading a row throws, so it never outlives the load.
            cursor.close();
        }
        return list;
    }
}
