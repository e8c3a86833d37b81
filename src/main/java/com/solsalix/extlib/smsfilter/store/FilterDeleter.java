/*
 * Removes one intercepted record from filterlist by its _id; an id that matches no row deletes
 * nothing.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;

/**
 * Deletes intercepted records from the filterlist table.
 */
public final class FilterDeleter {

    public static void deleteFilter(Context context, long id) {
        DatabaseHelper.getWritableDb(context).delete("filterlist", "_id=?",
                new String[] { String.valueOf(id) });
    }
}
