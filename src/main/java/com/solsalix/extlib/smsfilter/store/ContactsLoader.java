/*
 * Loads the device's phone contacts on a background thread as a list of UpdateRulesRequest beans,
 * each holding a normalized number and a display name. Numbers that an existing SmsFilterEngine
 * already reports as black or white are left out. The list is kept in data and passed on through
 * deliverResult. onStartLoading redelivers it and reloads when content has changed or nothing is
 * loaded. A list needs no release, so reset and cancel only stop the loader or log.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;
import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.phone.PhoneNumberNormalizer;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;

import java.util.ArrayList;
import java.util.List;

public final class ContactsLoader extends AsyncTaskLoader {

    /**
     * Holds the last delivered list. It is null before the first load and also after a query that
     * found no contacts, so the next start queries again in that case.
     */
    private List data;
    private Context appContext;

    public ContactsLoader(Context context) {
        super(context);
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader create loader...");
        }
        appContext = context.getApplicationContext();
    }
    
    private void deliverData(List newData) {
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader deliverResult...");
        }
        // After a reset the result is dropped and not stored.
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
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader onStartLoading...");
        }
        if (data != null) {
        	deliverData(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader onStopLoading...");
        }
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader onReset...");
        }
        onStopLoading(); // first stop loader.
    }
    
    private List queryContacts() {
    	Cursor cursor = null;
    	List list = null;
        try {
        	String[] projection = new String[]{
        		ContactsContract.CommonDataKinds.Phone._ID,
        		ContactsContract.CommonDataKinds.Phone.NUMBER,
        		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        	};
        	String sortOrder = null;
        	// SORT_KEY_PRIMARY exists only from Honeycomb on. On older systems sortOrder stays
        	// null and the provider's default order is used.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
        	}
        	cursor = SmsFilterUtils.queryContacts(appContext, projection, null, null, sortOrder);
        	// With no cursor or no rows, the method returns null rather than an empty list, and
        	// null is what gets delivered.
        	if (cursor == null || cursor.getCount() <= 0) {
        		return list;
        	}
        	list = new ArrayList();
        	// The engine is only used if it already exists, so this loader never creates it.
        	// Without an engine, every contact is listed.
        	SmsFilterEngine engine = null;
        	if (SmsFilterEngine.isCreated()) {
        		engine = SmsFilterEngine.getInstance(appContext);
        	}
            cursor.moveToFirst();
            String contact_number;
            String contact_name;
            UpdateRulesRequest bean;
            while (!cursor.isAfterLast()) {
            	contact_number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            	// The number is normalized once, before both the engine lookups and the bean, so
            	// both see the same string.
            	contact_number = PhoneNumberNormalizer.normalize(contact_number);
            	if (engine != null) {
            		if (engine.isBlackNumber(contact_number) || engine.isWhiteNumber(contact_number)) {
            			// The cursor must move before continue. Otherwise the loop would read the
            			// same row again forever.
            			cursor.moveToNext();
            			continue; // 已存在
            		}
            	}
            	contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				bean = new UpdateRulesRequest();
				bean.setNumber(contact_number);
				bean.setName(contact_name);
				list.add(bean);
        		cursor.moveToNext();
            }
        } catch (Exception e) {
        	// After an error, the rows collected so far are returned, or null if the failure came
        	// before the list was created.
        	e.printStackTrace();
        } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        return list;
    }

	@Override
    public final void onCanceled(Object o) {
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader onCanceled...");
        }
    }
    
    @Override
    public final void deliverResult(Object data) {
        deliverData((List) data);
    }
    
    @Override
    public final Object loadInBackground() {
        if (SmsLogger.enabled) {
            SmsLogger.log("ContactsLoader loadInBackground...");
        }
    	return queryContacts();
    }
}
