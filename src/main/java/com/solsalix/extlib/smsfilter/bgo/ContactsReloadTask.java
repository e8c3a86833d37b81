/*
 * Runnable that refreshes the cached contact numbers used by the smart-mode contact check.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.Context;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;

/**
 * Reloads the engine's contact numbers on the thread IPCReceiver starts for it.
 */
final class ContactsReloadTask implements Runnable {
    private Context context;

    /**
     * The receiver argument is not stored; only the context is needed.
     */
    ContactsReloadTask(IPCReceiver receiver, Context context) {
        this.context = context;
    }

    public final void run() {
        // getInstance creates an engine and starts its loading if none exists.
        SmsFilterEngine.getInstance(context).loadContacts();
    }
}
