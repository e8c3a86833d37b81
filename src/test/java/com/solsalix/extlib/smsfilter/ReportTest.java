/*
 * Robolectric tests of spam reporting against a local StubServer. They cover reporting from the
 * stranger inbox tab and from the intercepted tab, the missing-token case, and the paged report
 * records screen. setUp writes a SERVER entry pointing at the stub and TOKEN t1 into the
 * filter_config preferences. HttpRequester therefore sends every endpoint to the stub with its
 * path kept, and the stub's reports can be looked up by that token.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.net.RequestParams;
import com.solsalix.extlib.smsfilter.store.DatabaseHelper;
import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.stubserver.StubServer;
import com.solsalix.extlib.smsfilter.widget.ListDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: reporting to the server (tab 1, tab 2) and the report records screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * This is the path the app reports to; with the SERVER setting the request reaches the stub.
     */
    private static final String URL = "http://203.0.113.10/spamreport/spamService/report_spam_submit.htm";

    private StubServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installProviders();
        ctx = RuntimeEnvironment.getApplication();
        // The port actually listened on is read back with port() to build the SERVER setting.
        server = StubServer.start(0);
        // commit writes synchronously, so the settings exist before any screen is built.
        ctx.getSharedPreferences("filter_config", 0).edit().putString("SERVER", "http://127.0.0.1:" + server.port())
                .putString("TOKEN", "t1").commit();
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, so the next test starts its own.
        server.stop();
    }

    private void inbox(String address, String body) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        // A fixed timestamp keeps the rows the same across runs.
        v.put("date", 1700000000000L);
        ctx.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
    }

    private Object tab(String field) {
        FragmentActivity a = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        // Builds the main activity and reads, by reflection, the tab fragment held in the named
        // field.
        return TestSupport.field(a.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment), field);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    private static UpdateWhiteRequest row(InterceptListFragment f, int i) {
        return (UpdateWhiteRequest) f.adapter.getItem(i);
    }

    @Test
    public void strangerTabReportsAndRepeatIsDuplicate() {
        ContentValues contact = new ContentValues();
        contact.put("data1", "13800000001");
        // data1 is the phone number column. The inbox copy below carries the country code and is
        // still excluded as a contact's message.
        ctx.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        inbox("+8613800000001", "from a contact");
        // The same sender and content twice, so the second report counts as a repeat.
        inbox("10690001", "cheap loans");
        inbox("10690001", "cheap loans");
        InterceptListFragment f = (InterceptListFragment) tab("interceptListFragment");
        TestSupport.idleUntil(() -> f.adapter != null);
        // Two rows remain because the contact's message is excluded.
        assertEquals(2, f.adapter.getCount());
        ListView list = f.getListView();
        f.adapter.getView(0, null, list).findViewById(R.id.sms_btn_report).performClick();
        TestSupport.idleUntil(() -> row(f, 0).getReportStatus() == 1);
        assertEquals(ctx.getString(R.string.sms_toast_msg_sms_has_report_succeed), toast());
        // the same sender and content again, through the footer's "举报 (N)" button
        list.performItemClick(null, 1, 1);
        TextView button = (TextView) f.getView().findViewById(R.id.sms_footer_btn);
        // Selecting one row puts the selected count in the footer button's label.
        assertEquals(ctx.getString(R.string.sms_report) + " (1)", button.getText().toString());
        button.performClick();
        TestSupport.idleUntil(() -> row(f, 1).getReportStatus() == 1);
        assertEquals(ctx.getString(R.string.sms_toast_msg_report_repeat), toast());
        // The stub holds one report for t1, while both message ids end up among the reported ids.
        assertEquals(1, server.reportsOf("t1").size());
        assertEquals(2, FilterConfig.getInstance(ctx).getRids().length);
        // a changed inbox reloads the tab: the new list replaces the old one
        inbox("10690003", "new offer");
        // Calling onContentChanged triggers the reload a provider notification would.
        f.getLoaderManager().getLoader(0).onContentChanged();
        TestSupport.idleUntil(() -> f.adapter.getCount() == 3);
    }

    @Test
    public void withoutTokenNothingIsMarked() {
        // Without the token, reporting stops at the login check.
        ctx.getSharedPreferences("filter_config", 0).edit().remove("TOKEN").commit();
        inbox("10690001", "cheap loans");
        InterceptListFragment f = (InterceptListFragment) tab("interceptListFragment");
        TestSupport.idleUntil(() -> f.adapter != null && f.adapter.getCount() == 1);
        f.adapter.getView(0, null, f.getListView()).findViewById(R.id.sms_btn_report).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ctx.getString(R.string.sms_toast_msg_unlogin), toast());
        assertEquals(0, row(f, 0).getReportStatus());
        // No rids are ever written, so getRids stays null.
        assertNull(FilterConfig.getInstance(ctx).getRids());
    }

    @Test
    public void interceptedTabReportSetsRstatus() {
        ContentValues v = new ContentValues();
        v.put("address", "10690002");
        v.put("body", "you won");
        v.put("date", 1700000000000L);
        // The row is inserted straight into filterlist, and the returned row id is the item id
        // clicked below.
        long id = DatabaseHelper.getWritableDb(ctx).insert("filterlist", null, v);
        SmsInterceptFragment f = (SmsInterceptFragment) tab("smsInterceptFragment");
        TestSupport.idleUntil(() -> f.adapter != null && f.adapter.getCount() == 1);
        f.getListView().performItemClick(null, 0, id);
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Waits until the report sets rstatus to 1 on the stored row.
        TestSupport.idleUntil(() -> rstatus(id) == 1);
        assertEquals("you won", server.reportsOf("t1").get(0).get("content"));
    }

    private int rstatus(long id) {
        Cursor c = DatabaseHelper.getWritableDb(ctx).rawQuery("select rstatus from filterlist where _id=?",
                new String[] {String.valueOf(id)});
        // Reads only the first row; the test inserts exactly one row with this id.
        c.moveToFirst();
        int r = c.getInt(0);
        c.close();
        return r;
    }

    @Test
    public void reportRecordsPageAndDelete() throws Exception {
        // Sends twelve reports straight through HttpRequester, with numbers 10690 to 106911, which
        // is enough for two pages of ten.
        for (int i = 0; i < 12; i++) {
            UpdateWhiteRequest m = new UpdateWhiteRequest();
            m.setAddress("1069" + i);
            m.setBody("spam " + i);
            new HttpRequester(ctx).post(URL, new RequestParams(ctx).buildParams(m, ctx));
        }
        FragmentActivity a = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // The list wraps its rows with header and footer views, so row counts are read from the
        // wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestSupport.idleUntil(() -> rows.getCount() == 10);
        // The first row shown is the first report sent.
        assertEquals("10690", ((TextView) rows.getView(0, null, list).findViewById(R.id.sms_phone_number)).getText());
        // the footer (last view of the list) loads the next page
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestSupport.idleUntil(() -> rows.getCount() == 12);
        // Deleting row 0 also removes 10690 on the server, so the stub's first report becomes
        // 10691.
        rows.getView(0, null, list).findViewById(R.id.delete_btn).performClick();
        TestSupport.idleUntil(() -> rows.getCount() == 11);
        assertEquals(11, server.reportsOf("t1").size());
        assertEquals("10691", server.reportsOf("t1").get(0).get("number"));
    }
}
