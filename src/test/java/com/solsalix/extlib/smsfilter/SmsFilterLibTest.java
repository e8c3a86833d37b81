/*
 * Checks the main SmsFilterLib screen. The tab strip must show both tab titles. A user-action row
 * must be written to ubdata when the screen opens. The button must open FilterSettingActivity, and
 * tapping the title must finish the activity.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.store.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterLibTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.installProviders();
    }

    @Test
    public void mainScreenShowsBothTabsRecordsEntryAndOpensSettings() {
        SmsFilterLib activity = Robolectric.buildActivity(SmsFilterLib.class).setup().get();

        StringBuilder titles = new StringBuilder();
        // Text from every TextView under the tab strip is joined with '|', and the joined string
        // also serves as the failure message, so a failure shows what was found.
        collectText(activity.findViewById(R.id.sms_sliding_tabs), titles);
        assertTrue(titles.toString(), titles.toString().contains("拦截记录"));
        assertTrue(titles.toString(), titles.toString().contains("未拦截陌生短信"));

        // The ubdata row is written off the main thread, so the test polls until at least one
        // exists and then compares the first row's action.
        TestSupport.idleUntil(() -> count("ubdata") > 0);
        Cursor c = DatabaseHelper.getReadableDb(activity).rawQuery("SELECT action FROM ubdata", null);
        c.moveToFirst();
        assertEquals(activity.getString(R.string.sms_uaction_enter_filter), c.getString(0));
        c.close();

        activity.findViewById(R.id.sms_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterSettingActivity.class.getName(), next.getComponent().getClassName());

        activity.findViewById(R.id.sms_title).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The table name is joined into the SQL, so only fixed names from the tests are passed.
     */
    private static int count(String table) {
        Cursor c = DatabaseHelper.getReadableDb(org.robolectric.RuntimeEnvironment.getApplication())
                .rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Recursive walk; a TextView's own text is taken, and only ViewGroups are descended into.
     */
    private static void collectText(android.view.View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), out);
            }
        }
    }
}
