package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads the intercepted messages (filterlist), newest first, as a Cursor on a background thread,
 * as BlackListLoader does for the blacklist. A notifyChange on URI reloads it once
 * registerContentObserver() has been called.
 */
public final class SmsFilterLoader extends AsyncTaskLoader {

    /** notifyChange on this uri after writing filterlist outside the list screen */
    public static final Uri URI = Uri.parse("content://com.solsalix.extlib.smsfilter/filterlist");

    private Cursor cursor;
    private Context appContext;
    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public SmsFilterLoader(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Registered at most once: an earlier registration is removed first.
     */
    public final void registerContentObserver() {
        appContext.getContentResolver().unregisterContentObserver(observer);
        appContext.getContentResolver().registerContentObserver(URI, false, observer);
    }

    private void deliverCursor(Cursor newCursor) {
        if (isReset()) {
            if (newCursor != null) {
                newCursor.close();
            }
            return;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (isStarted()) {
            super.deliverResult(newCursor);
        }
        if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected final void onStartLoading() {
        if (cursor != null) {
            deliverCursor(cursor);
        }
        if (takeContentChanged() || cursor == null) {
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
        appContext.getContentResolver().unregisterContentObserver(observer);
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    public final void onCanceled(Object o) {
        Cursor c = (Cursor) o;
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    @Override
    public final void deliverResult(Object data) {
        deliverCursor((Cursor) data);
    }

    @Override
    public final Object loadInBackground() {
        SQLiteDatabase db = DatabaseHelper.getReadableDb(appContext);
        return db.rawQuery("select * from filterlist order by date desc", null);
    }
}
