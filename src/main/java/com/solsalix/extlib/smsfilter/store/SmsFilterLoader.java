/*
 * Queries the filterlist table through BlackListLoader with a fixed SQL string and reloads when a
 * change is notified on URI. The observer listens only after registerContentObserver and stops at
 * reset, so callers register it once the loader exists.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.net.Uri;

/**
 * Loads the intercepted messages (filterlist), newest first, as a Cursor on a background thread,
 * as BlackListLoader does for the blacklist. A notifyChange on URI reloads it once
 * registerContentObserver() has been called.
 */
public final class SmsFilterLoader extends BlackListLoader {

    /** notifyChange on this uri after writing filterlist outside the list screen */
    public static final Uri URI = Uri.parse("content://com.solsalix.extlib.smsfilter/filterlist");

    /**
     * This ForceLoadContentObserver turns a change notification into onContentChanged, which
     * reloads a started loader.
     */
    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public SmsFilterLoader(Context context) {
        super(context, "select * from filterlist order by date desc");
    }

    /**
     * Registered at most once: an earlier registration is removed first.
     */
    public final void registerContentObserver() {
        getContext().getContentResolver().unregisterContentObserver(observer);
        // Passing false means only a change on this exact URI reloads the loader, not a change on
        // a descendant URI.
        getContext().getContentResolver().registerContentObserver(URI, false, observer);
    }

    @Override
    protected final void onReset() {
        super.onReset();
        // Unregistered at reset so a later notification cannot restart a loader that is no longer
        // in use.
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
