/*
 * Runs one fixed SQL string on the readable fdb connection in loadInBackground and hands the
 * resulting Cursor on through deliverResult. The loader is responsible for closing every cursor it
 * is given: deliverCursor closes the cursor it replaces, onReset closes the one it holds, and
 * onCanceled closes cursors from cancelled loads. onStartLoading redelivers the held cursor and
 * reloads only when content has changed or nothing is held yet.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import com.solsalix.extlib.smsfilter.phone.SmsLogger;

/**
 * Loads every blacklist row as a Cursor on a background thread. It keeps that cursor until a newer
 * one replaces it or the loader is reset. Subclasses load another query of fdb the same way.
 */
public class BlackListLoader extends AsyncTaskLoader {

    private Cursor cursor;
    private Context appContext;
    private final String query;

    public BlackListLoader(Context context) {
        this(context, "select * from blacklist");
    }

    protected BlackListLoader(Context context, String query) {
        super(context);
        this.query = query;
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader create loader...");
        }
        appContext = context.getApplicationContext();
    }
    
    /**
     * After a reset nothing will use the new cursor, so it is closed and not stored. Otherwise the
     * old cursor is closed only after the new one has been passed on, so the receiver never holds
     * a closed cursor. The identity check skips closing when onStartLoading redelivers the same
     * cursor.
     */
    private void deliverCursor(Cursor newCursor) {
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader deliverResult...");
        }
        if (isReset()) {
            if (newCursor != null) {
                newCursor.close(); // cursor in Loader has been reseted
            }
            return;
        }
        // recording previous cursor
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
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader onStartLoading...");
        }
        // Redelivering the held cursor shows data at once. forceLoad then runs only on the first
        // start, or after onContentChanged has marked the data as stale.
        if (cursor != null) {
            deliverCursor(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader onStopLoading...");
        }
        cancelLoad();
    }

    /**
     * when reset, clear cursor. 
     */
    @Override
    protected void onReset() {
        super.onReset();
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader onReset...");
        }
        // Stopping first cancels any running load. Its cursor then arrives in onCanceled and is
        // closed there.
        onStopLoading(); // first stop loader.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

	@Override
    public final void onCanceled(Object o) {
		// A cursor from a cancelled load is never delivered, so it is closed here.
		Cursor c = (Cursor)o;
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader onCanceled...");
        }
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
        if (SmsLogger.enabled) {
            SmsLogger.log("BlackListLoader loadInBackground...");
        }
    	SQLiteDatabase db = DatabaseHelper.getReadableDb(appContext);
    	// The cursor is returned unread. The loader framework passes it to deliverResult, or to
    	// onCanceled if the load was cancelled.
    	return db.rawQuery(query, null);
    }
}
