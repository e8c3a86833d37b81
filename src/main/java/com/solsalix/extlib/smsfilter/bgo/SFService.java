/*
 * Background service that, on creation, registers ContactsObserver on the contacts provider and
 * sets two repeating alarms: one starts LocalUpdateService and the other starts UActionSevice. The
 * PendingIntents kept in fields let onDestroy cancel exactly those alarms, and the observer is
 * unregistered there too. START_STICKY lets the system recreate it, which runs onCreate again.
 */
package com.solsalix.extlib.smsfilter.bgo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.format.DateUtils;

import com.solsalix.extlib.smsfilter.phone.SmsLogger;

public class SFService extends Service {
    private ContactsObserver contactObserver;
    private PendingIntent syncPendingIntent;
    private PendingIntent actionPendingIntent;

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (SmsLogger.enabled) {
            SmsLogger.log("-------------SFService-----onCreate---------");
        }
        contactObserver = new ContactsObserver(this);
        // true also reports changes to any uri below Contacts.CONTENT_URI, not only to that uri
        // itself.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);

        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        Context context = getApplicationContext();
        Intent localUpdateIntent = new Intent(context, LocalUpdateService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, localUpdateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // First start is one hour after creation, then every 18000000 ms = 5 hours.
        // ELAPSED_REALTIME does not wake the device, so an alarm due during sleep fires at the
        // next wake. Setting it again with an equal PendingIntent replaces the old alarm, so a
        // recreated service still has one.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DateUtils.HOUR_IN_MILLIS, 18000000L, pendingIntent);
        syncPendingIntent = pendingIntent;

        Intent uActionIntent = new Intent(context, UActionSevice.class);
        // Request code 0 is reused, but the target class differs, so this is a separate
        // PendingIntent from the update one.
        pendingIntent = PendingIntent.getService(context, 0, uActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // First start after 300000 ms = 5 minutes, then every 7200000 ms = 2 hours.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 300000L, 7200000L, pendingIntent);
        actionPendingIntent = pendingIntent;
    }

    public int onStartCommand(Intent intent, int flag, int startId) {
        if (SmsLogger.enabled) {
            SmsLogger.log("-------------SFService-----onStartCommand---------");
        }
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).cancel(syncPendingIntent);
        ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).cancel(actionPendingIntent);
        if (SmsLogger.enabled) {
            SmsLogger.log("-------------SFService-----onDestroy---------");
        }
        super.onDestroy();
    }
}
