/*
 * Sends SMS_RECEIVED as an ordered broadcast carrying a hand-built GSM PDU. The manifest receiver
 * and the engine decide what happens to each message. A receiver registered at priority -1 runs
 * after the filter and records in passed only the messages that were let through. setUp adds a
 * black-listed number and a contact, then waits for the engine to load. The tests check storage in
 * filterlist, the unread count, notification 16, contact and switch-off pass-through, and a newly
 * created engine handling its first message. They also check that a "+86" sender black-listed from
 * tab 1 is caught in mode 1.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.widget.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Issue 3: an incoming SMS broadcast reaches the manifest receiver and the engine decides. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    private Application app;
    private final List<Intent> passed = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.installProviders();
        app = RuntimeEnvironment.getApplication();
        // a later receiver, as the inbox would be: it sees only what the filter lets through
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Receivers with no priority run at 0, so -1 puts this one after the filter in the ordered
        // broadcast.
        filter.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passed.add(intent);
            }
        }, filter);
        BlackListDao.insertBlacklist(app, "骚扰", "13800001111");
        ContentValues contact = new ContentValues();
        // The stored number contains spaces; a later test sends "+8613912345678", so contact
        // matching must ignore both the spaces and the prefix.
        contact.put("data1", "139 1234 5678");
        contact.put("display_name", "Friend");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        SmsFilterEngine.getInstance(app);
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void blackListedSenderIsStoredCountedAnnouncedAndListed() {
        // The tab is opened before delivery so the test can see its list refresh after a message
        // is stored.
        SmsInterceptFragment tab1 = openTab1();
        TestSupport.idleUntil(() -> tab1.adapter != null);

        deliver("13800001111", "开发票找我");

        Cursor c = DatabaseHelper.getReadableDb(app).rawQuery(
                "select name, address, body, filtertype from filterlist", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("骚扰", c.getString(0));
        assertEquals("13800001111", c.getString(1));
        assertEquals("开发票找我", c.getString(2));
        // A sender matched through the black list is stored with filtertype 0 and the entry's
        // name.
        assertEquals(0, c.getInt(3));
        c.close();
        assertEquals(1, FilterConfig.getInstance(app).getUnreadCount());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(16));
        // The filter consumed the message, so the later receiver never saw it.
        assertEquals(0, passed.size());
        TestSupport.idleUntil(() -> tab1.adapter.getCount() == 1);
    }

    @Test
    public void contactPassesAndSwitchOffDoesNothing() {
        deliver("+8613912345678", "发票中奖");
        // The switch is turned off after the contact's message, so the black-listed sender's
        // message also passes unstored; both reach passed.
        FilterConfig.getInstance(app).setFilterSwitchOn(false);
        deliver("13800001111", "hello");

        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getReadableDb(app), "filterlist"));
        assertEquals(0, FilterConfig.getInstance(app).getUnreadCount());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(16));
        assertEquals(2, passed.size());
    }

    @Test
    public void engineStartingWithUnreadMessagesPostsTheNotification() {
        // The engine is created anew with two unread messages; the notification must already be
        // posted when getInstance returns, before the load finishes.
        TestSupport.reset();
        FilterConfig.getInstance(app).setUnreadCount(2);
        SmsFilterEngine.getInstance(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(16));
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void firstSmsToANewEngineWaitsForItsLists() {
        // No awaitEngineLoaded here: the message arrives while the new engine is still loading.
        // The setUp black-list row is still in the database file, so it can only be stored if the
        // receiver waits for the lists.
        TestSupport.reset();
        TestSupport.installProviders();
        deliver("13800001111", "hello");
        assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseHelper.getReadableDb(app), "filterlist"));
    }

    @Test
    public void plus86SenderBlackListedFromTab1IsInterceptedInBlackListMode() {
        SmsInterceptFragment tab1 = openTab1();
        // The "+86" sender is caught in smart mode by its 147 prefix. Item 1 in its dialog
        // black-lists it. In mode 1 the second message is caught only if that black-list entry
        // matches the "+86" form of the sender.
        deliver("+8614700001234", "hello");   // smart mode: 147
        TestSupport.idleUntil(() -> tab1.adapter != null && tab1.adapter.getCount() == 1);
        tab1.getListView().performItemClick(null, 0, 0);
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        FilterConfig.getInstance(app).setFilterMode(1);
        SmsFilterEngine.getInstance(app).refreshFilterMode();

        deliver("+8614700001234", "hello again");
        // Two rows: the first message and the second, which was caught in black-list mode.
        assertEquals(2, DatabaseUtils.queryNumEntries(DatabaseHelper.getReadableDb(app), "filterlist"));
    }

    private static SmsInterceptFragment openTab1() {
        SmsFilterLib activity = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment);
        return (SmsInterceptFragment) TestSupport.field(tabs, "smsInterceptFragment");
    }

    private void deliver(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { pdu(from, body) });
        intent.putExtra("format", "3gpp");
        // Ordered, so receiver priority applies; idling the main looper then runs every receiver.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, OA, PID 0, DCS 8 (UCS-2), SCTS, UDL, UTF-16BE text. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A leading '+' selects the international type of address 0x91, otherwise 0x81, and is
        // left out of the digits.
        boolean intl = from.startsWith("+");
        String digits = intl ? from.substring(1) : from;
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not octets.
        out.write(digits.length());
        out.write(intl ? 0x91 : 0x81);
        // The digits are packed as swapped semi-octets, with F padding an odd count. For example,
        // "13800001111" becomes "13800001111F" and then the bytes 0x31 0x08 0x00 0x10 0x11 0xF1.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] { 0x42, 0x10, 0x20, 0x30, 0x40, 0x50, 0x00 });
        // With DCS 8 the body must be UTF-16BE.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // UDL is an octet count for UCS-2 and fills one byte, so "hello" gives 10; bodies must
        // stay under 128 characters.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }
}
