/*
 * Reacts to this package's two update broadcasts by starting work on a new thread: a contacts
 * update runs ContactsReloadTask and an engine update runs RuleReloadTask. Both tasks start only
 * when SmsFilterEngine already exists.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;

public class IPCReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.solsalix.extlib.smsfilter.update.contacts")) {
            if (SmsFilterEngine.isCreated()) {
                new Thread(new ContactsReloadTask(this, context)).start();
            } else {
                // With no engine yet, the contacts intent only calls getInstance and starts no
                // task.
                SmsFilterEngine.getInstance(context);
            }
            return;
        }
        // Unlike the contacts branch, an engine update is dropped when there is no engine or when
        // the ublack extra is empty.
        if (action.equals("com.solsalix.extlib.smsfilter.update.engine")
                && !TextUtils.isEmpty(intent.getStringExtra("ublack"))
                && SmsFilterEngine.isCreated()) {
            Thread thread = new Thread(new RuleReloadTask(this,
                    SmsFilterEngine.getInstance(context.getApplicationContext())));
            thread.start();
        }
    }
}
