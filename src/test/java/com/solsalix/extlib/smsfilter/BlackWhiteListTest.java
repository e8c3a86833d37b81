/*
 * Robolectric tests that drive the black list and white list screens, and the contact and inbox
 * pickers, through their real views and dialogs. Each test checks that three places agree: the
 * fragment's adapter, the database table and the running SmsFilterEngine. Every test starts from
 * TestSupport.reset with one blacklist row (13933333333) and one whitelist row (95500), so the
 * duplicate checks and counts below are relative to those seeds. Helpers type into dialogs, read
 * back the toast shown and query tables directly through DatabaseHelper.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.store.BlackListDao;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.ListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 6-8: the black list, the white list and the two pickers, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class BlackWhiteListTest {

    private Context app;
    private SmsFilterEngine engine;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.installProviders();
        app = RuntimeEnvironment.getApplication();
        // The seeds are inserted before any test calls startEngine.
        BlackListDao.insertBlacklist(app, "old", "13933333333");
        WhiteListStore.insertWhiteEntry(app, "bank", "95500");
    }

    private void startEngine() {
        // getInstance returns the shared engine. The wait lets assertions on its lists run only
        // after TestSupport reports it loaded.
        engine = SmsFilterEngine.getInstance(app);
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void blackListAddByHandRenameAndDeleteAll() {
        startEngine();
        FragmentActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        BlackListFragment f = (BlackListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        // The adapter appears only after the fragment's loader finishes, so each test waits for it
        // before clicking.
        TestSupport.idleUntil(() -> f.adapter != null);

        a.findViewById(R.id.bottom_btn).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Dialog add = ShadowDialog.getLatestDialog();
        // The rejections come in this order: an empty number, a number already on the white list,
        // and one already on the black list; the dialog stays open after each.
        assertEquals(a.getString(R.string.sms_toast_msg_num_must_input), confirm(add, ""));
        assertEquals(a.getString(R.string.sms_msg_white_exist), confirm(add, "95500"));
        assertEquals(a.getString(R.string.sms_msg_black_exist), confirm(add, "13933333333"));
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.edit_name)).setText("Zhang");
        assertEquals(a.getString(R.string.sms_toast_msg_has_add_black_ok), confirm(add, "13800000000"));
        assertFalse(add.isShowing());
        assertEquals("Zhang", name("blacklist", "13800000000"));
        assertTrue(engine.isBlackNumber("13800000000"));
        // Two rows remain: the seed plus the new number.
        assertEquals(2, f.adapter.getCount());

        // Position 1 is the newly added entry, as the rename assertion below confirms.
        f.onItemClick(null, null, 1, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Li");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals("Li", name("blacklist", "13800000000"));
        // Read by reflection because the rename must reach the engine's in-memory map as well as
        // the table.
        assertEquals("Li", ((Map) TestSupport.field(engine, "blackList")).get("13800000000"));

        // sms_btn enters selection mode, all_btn checks every row and del_btn deletes them.
        a.findViewById(R.id.sms_btn).performClick();
        a.findViewById(R.id.all_btn).performClick();
        a.findViewById(R.id.del_btn).performClick();
        assertEquals(0, f.adapter.getCount());
        assertEquals(0, count("blacklist"));
        // Both the seeded and the added number must be gone from the engine.
        assertFalse(engine.isBlackNumber("13800000000") || engine.isBlackNumber("13933333333"));

        // the emptied list leaves edit mode: the next entry opens its rename dialog
        a.findViewById(R.id.bottom_btn).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        confirm(ShadowDialog.getLatestDialog(), "13700000000");
        f.onItemClick(null, null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename.isShowing());
        // The number field is disabled in the rename dialog, so only the name can change.
        assertFalse(rename.findViewById(R.id.edit_num).isEnabled());
    }

    @Test
    public void whiteListRenameAndDeleteAll() {
        // Adds a second row with an empty name, so the wait below expects two rows.
        WhiteListStore.insertWhiteEntry(app, "", "10086");
        startEngine();
        FragmentActivity a = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        WhiteListFragment f = (WhiteListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        TestSupport.idleUntil(() -> f.adapter != null && f.adapter.getCount() == 2);

        // Position 0 is the seeded 95500, which is renamed here.
        f.onItemClick(null, null, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("ICBC");
        edit.findViewById(R.id.right_btn).performClick();
        assertEquals("ICBC", name("whitelist", "95500"));

        a.findViewById(R.id.sms_btn).performClick();
        a.findViewById(R.id.all_btn).performClick();
        a.findViewById(R.id.del_btn).performClick();
        assertEquals(0, f.adapter.getCount());
        assertEquals(0, count("whitelist"));
        assertFalse(engine.isWhiteNumber("95500") || engine.isWhiteNumber("10086"));
    }

    @Test
    public void pickContactsIntoBlackAndInboxSenderIntoWhite() {
        ContentResolver r = app.getContentResolver();
        // Old repeats the seeded black number, so the picker must hide it.
        String[][] contacts = { { "A", "13911111111" }, { "B", "13922222222" }, { "Old", "13933333333" } };
        for (String[] c : contacts) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, c[0]);
            v.put(Phone.NUMBER, c[1]);
            r.insert(Phone.CONTENT_URI, v);
        }
        // Two inbox senders: a stranger and the number that is already blacklisted.
        for (String from : new String[] { "13944444444", "13933333333" }) {
            ContentValues v = new ContentValues();
            v.put("address", from);
            v.put("body", "hello");
            v.put("date", 1L);
            r.insert(Uri.parse("content://sms/inbox"), v);
        }
        startEngine();

        // From the black list's add menu to the contacts picker and back.
        FragmentActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        BlackListFragment f = (BlackListFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        TestSupport.idleUntil(() -> f.adapter != null);
        list.findViewById(R.id.bottom_btn).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 started the contacts picker. The same intent is used to build the picker and to
        // return its result.
        Intent pick = shadowOf(list).getNextStartedActivity();
        FragmentActivity contactsPicker = Robolectric.buildActivity(ChoiceContactsActivity.class, pick).setup().get();
        ChoiceContactsFragment cf = (ChoiceContactsFragment) contactsPicker.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        TestSupport.idleUntil(() -> cf.adapter != null);
        assertEquals(2, cf.adapter.getCount()); // the listed contact is not offered
        // a contact added meanwhile reloads the picker
        ContentValues added = new ContentValues();
        // This contact has only a number. Calling onContentChanged triggers the reload a provider
        // notification would.
        added.put(Phone.NUMBER, "13955555555");
        r.insert(Phone.CONTENT_URI, added);
        cf.getLoaderManager().getLoader(0).onContentChanged();
        TestSupport.idleUntil(() -> cf.adapter.getCount() == 3);
        checkAllAndConfirm(contactsPicker, cf.getListView());
        // The result is fed back to the list screen, which then shows the seed plus the three
        // picked contacts.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(4, f.adapter.getCount());
        assertEquals("A", name("blacklist", "13911111111"));
        assertTrue(engine.isBlackNumber("13922222222"));

        // black=false opens the inbox picker for the white list.
        Intent white = new Intent(app, ChoiceSmsActivity.class).putExtra("black", false);
        FragmentActivity smsPicker = Robolectric.buildActivity(ChoiceSmsActivity.class, white).setup().get();
        ChoiceSmsFragment sf = (ChoiceSmsFragment) smsPicker.getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        TestSupport.idleUntil(() -> sf.adapter != null);
        ContentValues again = new ContentValues();
        again.put("address", "13933333333");
        // A second message from the blacklisted sender brings the inbox to three rows.
        r.insert(Uri.parse("content://sms/inbox"), again);
        sf.getLoaderManager().getLoader(0).onContentChanged();
        TestSupport.idleUntil(() -> sf.adapter.getCount() == 3);
        checkAllAndConfirm(smsPicker, sf.getListView());
        // Only 13944444444 is added, with an empty name; the blacklisted sender does not reach the
        // white list even though its messages were checked.
        assertEquals(2, count("whitelist"));
        assertEquals("", name("whitelist", "13944444444"));
        assertTrue(engine.isWhiteNumber("13944444444"));
        assertFalse(engine.isWhiteNumber("13933333333"));
    }

    private static void checkAllAndConfirm(Activity picker, ListView listView) {
        // Every row is checked, so each confirmation covers the whole list.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, true);
        }
        picker.findViewById(R.id.bottom_btn).performClick();
        // Confirming must set RESULT_OK and finish the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    /** Types the number, presses confirm and returns the toast it showed. */
    private static String confirm(Dialog dialog, String number) {
        ((EditText) dialog.findViewById(R.id.edit_num)).setText(number);
        dialog.findViewById(R.id.right_btn).performClick();
        // Reads the text from the toast's custom view, so it relies on the app's toasts having a
        // TextView with id content.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    private String name(String table, String number) {
        Cursor c = DatabaseHelper.getReadableDb(app).query(table, new String[] { "contact_name" },
                "contact_number = ?", new String[] { number }, null, null, null);
        // Returns null when no row has the number, and the first match when several do.
        String n = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return n;
    }

    private int count(String table) {
        // The table name is concatenated into the SQL, so only literal names are passed in.
        Cursor c = DatabaseHelper.getReadableDb(app).rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
