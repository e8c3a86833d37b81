package com.solsalix.extlib.smsfilter.bgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.provider.ContactsContract;

import com.solsalix.extlib.smsfilter.SmsFilterEngine;
import com.solsalix.extlib.smsfilter.TestSupport;
import com.solsalix.extlib.smsfilter.model.UpdateRulesRequest;
import com.solsalix.extlib.smsfilter.store.ActionStatsStore;
import com.solsalix.extlib.smsfilter.store.BlackNumberDao;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.ThresholdConfig;
import com.solsalix.extlib.smsfilter.stubserver.StubServer;
import com.solsalix.extlib.smsfilter.stubserver.UpdateHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

/** Issue 7: contacts observer, default-list and rule updates, user-action upload. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private StubServer server;
    private Context ctx;
    private SmsFilterEngine engine;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installProviders();
        UpdateHandlers.reset();
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; port() reads back the real one for the SERVER
        // preference.
        server = StubServer.start(0);
        // commit writes synchronously, so both values are stored before the engine instance is
        // obtained below.
        ctx.getSharedPreferences("filter_config", 0).edit().putString("SERVER", "http://127.0.0.1:" + server.port())
                .putString("TOKEN", "t1").commit();
        engine = SmsFilterEngine.getInstance(ctx);
        TestSupport.awaitEngineLoaded();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean intercepts(String number, String body) {
        return engine.shouldIntercept(new UpdateRulesRequest(), number, body);
    }

    /** Delivers the queued broadcasts to IPCReceiver and waits for the reload threads it starts. */
    private static void deliverBroadcasts() throws InterruptedException {
        // Any thread present after idling but not in this snapshot counts as a reload thread and
        // is joined. A thread that has already ended needs no join. join returns silently after 10
        // seconds, so a slow reload shows up as a failed assertion later, not here.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(10000);
            }
        }
    }

    @Test
    public void updatePassStoresNewerListsAndRulesAndReloadsTheEngine() throws Exception {
        // Baseline: before any update pass, neither the number nor the body is intercepted.
        assertFalse(intercepts("10690000999", "hello"));
        assertFalse(intercepts(null, "彩票开奖"));
        // The service is only created, not started; calling onHandleIntent directly runs the whole
        // update pass synchronously on the test thread.
        Robolectric.buildService(LocalUpdateService.class).create().get().onHandleIntent(new Intent());
        deliverBroadcasts();

        assertTrue(BlackNumberDao.loadBlackNumbers(ctx).contains("10690000999"));
        ThresholdConfig thresholds = new ThresholdConfig(ctx);
        // Expected values trace back to UpdateHandlers.reset: black 8 is raised to 9 by its
        // change, white 16 to 17, and the rule file is version 7.
        assertEquals(Arrays.asList(9, 17, 7), Arrays.asList(thresholds.getVBlack(), thresholds.getVWhite(), thresholds.getVRule()));
        assertTrue(new String(Files.readAllBytes(ctx.getFileStreamPath("db.enc").toPath()), "UTF-8").contains("彩票"));
        assertTrue(intercepts("10690000999", "hello"));
        assertTrue(intercepts(null, "彩票开奖"));
    }

    @Test
    public void updatePassAtTheServersVersionsFetchesNothing() throws Exception {
        // These versions are the ones the library already holds (black stays 8 below), so
        // check_update reports nothing newer.
        UpdateHandlers.setVersion("black", 8);
        UpdateHandlers.setVersion("white", 16);
        UpdateHandlers.setVersion("rule", 6);
        Robolectric.buildService(LocalUpdateService.class).create().get().onHandleIntent(new Intent());

        // Only the version check was requested: no list update, no rules_update and no classifier
        // download.
        assertEquals(Arrays.asList("check_update.htm"), UpdateHandlers.requested());
        assertFalse(BlackNumberDao.loadBlackNumbers(ctx).contains("10690000999"));
        assertEquals(8, new ThresholdConfig(ctx).getVBlack());
    }

    @Test
    public void contactsChangeReloadsTheEngineContacts() throws Exception {
        Robolectric.buildService(SFService.class).create();
        // Creating SFService schedules exactly two alarms.
        assertEquals(2, shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // Before the number is a contact, it is intercepted.
        assertTrue(intercepts("14712345678", "hello"));

        ContentValues v = new ContentValues();
        // data1 and display_name are the Phone.NUMBER and DISPLAY_NAME columns of a phone data
        // row.
        v.put("data1", "14712345678");
        v.put("display_name", "Wang");
        ctx.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
        // The phone's contacts provider notifies its whole authority on any change; Robolectric hands
        // a notification to no observer of a parent path, so the test sends the one SFService watches.
        ctx.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // The observer's reload is delivered and waited for; afterwards the contact number is no
        // longer intercepted.
        deliverBroadcasts();

        assertFalse(intercepts("14712345678", "hello"));
    }

    @Test
    public void actionServiceUploadsRecordedActionsAndClearsThem() {
        // Two actions with increasing times; the server must receive them in this order, checked
        // by index.
        new ActionStatsStore().recordAction(ctx, "enter filter", 1, 1700000000000L);
        new ActionStatsStore().recordAction(ctx, "filter off", 1, 1700000001000L);
        Robolectric.buildService(UActionSevice.class).create().get().onHandleIntent(new Intent());

        assertEquals("enter filter", UpdateHandlers.actions().get(0).get("action"));
        assertEquals("filter off", UpdateHandlers.actions().get(1).get("action"));
        // A successful upload empties the ubdata table.
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getReadableDb(ctx), "ubdata"));
    }

    @Test
    public void actionsStayWhenTheUploadFails() {
        new ActionStatsStore().recordAction(ctx, "enter filter", 1, 1700000000000L);
        // Stopping the server first makes the upload request fail.
        server.stop();
        Robolectric.buildService(UActionSevice.class).create().get().onHandleIntent(new Intent());

        // After the failed upload, the recorded row is still there.
        assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseHelper.getReadableDb(ctx), "ubdata"));
    }
}
