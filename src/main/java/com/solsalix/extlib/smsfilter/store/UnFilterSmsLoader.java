package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.phone.SmsContactUtils;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Loads inbox messages whose sender is not a contact, as UpdateWhiteRequest entries: timestamp =
 * _id, deviceId = address, sign = body, version = date, pageIndex 1 for a message already reported
 * (its _id is among FilterConfig's rids).
 */
public final class UnFilterSmsLoader extends AsyncTaskLoader {

    private List data;
    private Context appContext;

    public UnFilterSmsLoader(Context context) {
        super(context);
        if (SmsLogger.enabled) {
            SmsLogger.log("UnFilterSmsLoader create loader...");
        }
        appContext = context.getApplicationContext();
    }

    private void deliverData(List newData) {
        if (isReset()) {
            return;
        }
        data = newData;
        if (isStarted()) {
            super.deliverResult(newData);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (data != null) {
            deliverData(data);
        }
        if (takeContentChanged() || data == null) {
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
    }

    @Override
    public final void deliverResult(Object data) {
        deliverData((List) data);
    }

    @Override
    public final Object loadInBackground() {
        if (SmsLogger.enabled) {
            SmsLogger.log("UnFilterSmsLoader loadInBackground...");
        }
        List contacts = SmsContactUtils.loadContactNumbers(appContext);
        String[] rids = FilterConfig.getInstance(appContext).getRids();
        List reported = rids == null ? new ArrayList() : Arrays.asList(rids);
        List list = new ArrayList();
        Cursor cursor = SmsFilterUtils.querySmsInbox(appContext,
                new String[]{"_id", "address", "body", "date"}, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String address = cursor.getString(1);
                // 联系人按后缀匹配, 与 SmsFilterEngine 相同
                String number = SmsContactUtils.stripCountryCode(address);
                boolean isContact = false;
                for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
                    if (number != null && number.endsWith((String) iterator.next())) {
                        isContact = true;
                        break;
                    }
                }
                if (isContact) {
                    continue;
                }
                UpdateWhiteRequest message = new UpdateWhiteRequest();
                message.setTimestamp(cursor.getLong(0));
                message.setDeviceId(address);
                message.setSign(cursor.getString(2));
                message.setVersion(cursor.getLong(3));
                if (reported.contains(String.valueOf(message.getTimestamp()))) {
                    message.setPageIndex(1);
                }
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
