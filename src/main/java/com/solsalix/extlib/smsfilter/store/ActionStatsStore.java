/*
 * Appends one user-action row holding the action name, a count and a time to the ubdata table
 * through the shared writable database.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.ContentValues;
import android.content.Context;

/**
 * Records user actions in the ubdata table of "fdb"; UActionSevice uploads and deletes them.
 */
public final class ActionStatsStore {

    public final void recordAction(Context context, String action, int count, long time) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("ecount", count);
        // The time is stored as its decimal string rather than as a numeric value.
        values.put("date", String.valueOf(time));
        DatabaseHelper.getWritableDb(context).insert("ubdata", null, values);
    }
}
