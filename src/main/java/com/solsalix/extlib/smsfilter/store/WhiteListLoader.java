/*
 * Runs BlackListLoader's background cursor load over a fixed query that selects every whitelist
 * row, with no ordering.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;

/**
 * Loads every whitelist row as a Cursor on a background thread, as BlackListLoader does for the
 * blacklist.
 */
public final class WhiteListLoader extends BlackListLoader {

    public WhiteListLoader(Context context) {
        super(context, "select * from whitelist");
    }
}
