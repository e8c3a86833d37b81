/*
 * Turns a change in the contacts data into a broadcast to this package, so the observer itself
 * never touches the engine or the database.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.Intent;
import android.database.ContentObserver;

/**
 * Watches contacts for SFService. A change is only announced by the update.contacts broadcast;
 * IPCReceiver does the reload.
 */
public class ContactsObserver extends ContentObserver {
    /**
     * Kept only as the Context that sends the broadcast.
     */
    private SFService service;

    public ContactsObserver(SFService service) {
        // No handler: onChange runs on the thread that delivers the change.
        super(null);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Addressed to this package: a manifest receiver gets no implicit broadcast from API 26 on.
        service.sendBroadcast(new Intent("com.solsalix.extlib.smsfilter.update.contacts")
                .setPackage(service.getPackageName()));
    }
}
