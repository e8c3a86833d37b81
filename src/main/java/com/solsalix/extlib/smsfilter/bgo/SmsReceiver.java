/*
 * Receives each incoming SMS broadcast, rebuilds the full body from its PDUs and asks the engine
 * whether to intercept it. The receiver blocks until the engine's lists are loaded, so the first
 * message after a start can wait for the whole load. The engine's decision depends on filterMode
 * and on the number without its country code, which is the same form stored in the filterlist row.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;
import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.phone.SmsContactUtils;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.store.SmsFilterLoader;

/**
 * Hands each incoming SMS to the engine. An intercepted one is stored in filterlist, counted as
 * unread, announced and kept from the inbox; any other is left alone.
 */
public class SmsReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        FilterConfig config = FilterConfig.getInstance(context);
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        // With the switch off, nothing is parsed, and the message reaches the inbox untouched.
        if (!config.isFilterSwitchOn() || pdus == null || pdus.length == 0) {
            return;
        }
        // 长短信分成多段，按顺序拼接内容
        String format = intent.getStringExtra("format");
        SmsMessage sms = null;
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            sms = SmsFilterUtils.createSmsFromPdu((byte[]) pdu, format);
            body.append(sms.getMessageBody());
        }
        SmsFilterEngine engine = SmsFilterEngine.getInstance(context);
        engine.awaitLoaded();
        UpdateRulesRequest message = new UpdateRulesRequest();
        // sms holds the last segment parsed in the loop, and its sender is used for the whole
        // message.
        String address = sms.getOriginatingAddress();
        if (engine.shouldIntercept(message, address, body.toString())) {
            ContentValues values = new ContentValues();
            values.put("name", message.getName());
            // Stored without the country code, in the same form the engine compares against its
            // lists.
            values.put("address", SmsContactUtils.stripCountryCode(address));
            values.put("body", body.toString());
            values.put("date", sms.getTimestampMillis());
            // Records which mode intercepted the message: 0, 1 or 2.
            values.put("filtertype", engine.filterMode);
            DatabaseHelper.getWritableDb(context).insert("filterlist", null, values);
            context.getContentResolver().notifyChange(SmsFilterLoader.URI, null);
            // The count persists in FilterConfig, and the engine's constructor reads it to show
            // the notification again after a restart.
            int count = config.getUnreadCount() + 1;
            config.setUnreadCount(count);
            SmsFilterUtils.showFilterNotification(context, count);
            // abortBroadcast has an effect only on an ordered broadcast, where it keeps the
            // message from the receivers that come after this one.
            abortBroadcast();
        }
    }
}
