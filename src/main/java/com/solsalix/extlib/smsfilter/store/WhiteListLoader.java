package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads every whitelist row as a Cursor on a background thread, as BlackListLoader does for the
 * blacklist. It keeps that cursor until a newer one replaces it or the loader is reset.
 */
public final class WhiteListLoader extends AsyncTaskLoader {

    private Cursor cursor;
    private Context appContext;

    public WhiteListLoader(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    /**
     * A result after reset is closed at once; the previous cursor is closed once the new one is
     * delivered.
     */
    @Override
    public final void deliverResult(Object data) {
        Cursor newCursor = (Cursor) data;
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
            deliverResult(cursor);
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
    public final Object loadInBackground() {
        return DatabaseHelper.getReadableDb(appContext).rawQuery("select * from whitelist", null);
    }
}
