/*
 * Tests the intercepted-message tab. setUp writes four filterlist rows straight into the database,
 * sets the unread count to 4, and loads the engine. It then opens SmsFilterLib and reaches the tab
 * fragment by reflection, waiting until the adapter holds the four rows. choose taps a row, then
 * taps an item in the ListDialog that opens. The tests check that item indexes delete, black-list,
 * white-list or restore the message; that opening the tab clears the unread state; and that the
 * footer button clears every row after a confirmation.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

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

/** Issue 3: tab 1 lists the intercepted messages; its dialog items and "clear" change filterlist. */
@RunWith(RobolectricTestRunner.class)
public class SmsInterceptFragmentTest {

    private Application app;
    private SQLiteDatabase db;
    private SmsInterceptFragment fragment;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.installProviders();
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getWritableDb(app);
        // Dates fall from 5000 to 2000, and row 0 is expected to be the newest (13800002222). Only
        // B has rstatus 1, and its dialog uses a different index for restore than the other rows.
        row("13800002222", "A", 5000, 0);
        row("13800003333", "B", 4000, 1);
        row("13800004444", "C", 3000, 0);
        row("13800005555", "D", 2000, 0);
        // A non-zero unread count lets the test show that opening the tab resets it to 0 and
        // removes notification 16.
        FilterConfig.getInstance(app).setUnreadCount(4);
        SmsFilterEngine.getInstance(app);
        TestSupport.awaitEngineLoaded();
        SmsFilterLib activity = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment);
        // The tab fragment is held in a private field of the container fragment, so it is read by
        // reflection.
        fragment = (SmsInterceptFragment) TestSupport.field(tabs, "smsInterceptFragment");
        // The adapter is filled asynchronously; until it holds all four rows, position lookups in
        // choose would be wrong.
        TestSupport.idleUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == 4);
    }

    @Test
    public void showsRowsClearsUnreadAndAddsToBlackListOnce() {
        View item = fragment.adapter.getView(0, null, fragment.getListView());
        assertEquals("13800002222", ((TextView) item.findViewById(R.id.sms_phone_number)).getText().toString());
        assertEquals("A", ((TextView) item.findViewById(R.id.sms_content)).getText().toString());
        assertEquals(0, FilterConfig.getInstance(app).getUnreadCount());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(16));

        // For these rows item 1 adds the sender to the black list; the repeated tap must not add a
        // second entry, and item 2 (white list) must not add a black number to the white list.
        choose("13800002222", 1);
        choose("13800002222", 1);   // already black: message only
        choose("13800002222", 2);   // black, so not white either
        assertEquals(1, count("blacklist", "contact_number", "13800002222"));
        assertEquals(0, count("whitelist", "contact_number", "13800002222"));
        assertTrue(SmsFilterEngine.getInstance(app).isBlackNumber("13800002222"));

        // Item 0 deletes the message, so the row leaves filterlist and the adapter drops from 4 to
        // 3.
        choose("13800002222", 0);
        assertEquals(0, count("filterlist", "address", "13800002222"));
        assertEquals(3, fragment.adapter.getCount());
    }

    @Test
    public void whiteListAndRestorePutMessagesBackInTheInbox() {
        // The rstatus 1 row restores with item 3, while the rstatus 0 row uses item 4;
        // white-listing with item 2 also moves the message back to the inbox.
        choose("13800003333", 3);   // reported row: its fourth item restores
        choose("13800004444", 2);
        choose("13800005555", 4);
        assertTrue(SmsFilterEngine.getInstance(app).isWhiteNumber("13800004444"));
        assertEquals(1, count("whitelist", "contact_number", "13800004444"));
        for (String number : new String[] { "13800003333", "13800004444", "13800005555" }) {
            assertEquals(0, count("filterlist", "address", number));
            // Each restored message must appear exactly once in the provider's sms inbox table,
            // looked up by sender.
            Cursor inbox = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null,
                    "address=?", new String[] { number }, null);
            assertEquals(1, inbox.getCount());
            inbox.close();
        }
        // Three of the four rows left the list, so one remains.
        assertEquals(1, fragment.adapter.getCount());
    }

    @Test
    public void clearAsksThenDeletesAll() {
        View footer = fragment.getView().findViewById(R.id.sms_footer_btn);
        // The footer label includes the row count, here 4.
        assertTrue(((TextView) footer).getText().toString().contains("4"));
        footer.performClick();
        // Nothing is deleted until right_btn in the confirmation dialog is tapped; idling the main
        // looper then runs the deletion and the dismissal.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("filterlist", null, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void choose(String address, int item) {
        int position = 0;
        // The scan has no upper bound, so the address must be in the adapter.
        while (!address.equals(fragment.adapter.getMessage(position).getAddress())) {
            position++;
        }
        fragment.getListView().performItemClick(null, position, 0);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, 0);
        // Work posted by the dialog item runs only when the main looper is idled; the dialog must
        // be dismissed afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Rows go straight into filterlist, bypassing the receiver and engine, so unread count and
     * notifications are not touched.
     */
    private void row(String address, String body, long date, int rstatus) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("rstatus", rstatus);
        db.insert("filterlist", null, values);
    }

    /**
     * A null column counts every row in the table.
     */
    private int count(String table, String column, String value) {
        return (int) DatabaseUtils.queryNumEntries(db, table,
                column == null ? null : column + "=?", column == null ? null : new String[] { value });
    }
}
