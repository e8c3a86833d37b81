/*
 * Robolectric tests for the filter settings screen. setUp builds FilterSettingActivity, takes the
 * PreferenceFragment in R.id.content_fragment, and lays out its ListView so that adapter rows and
 * child views exist. click turns a preference key into an item click on that key's row, as a tap
 * would. The tests check four things: the filter switch stops and restarts SFService and the
 * engine singleton; a mode picked in FilterModeActivity is saved, passed to the engine and shown
 * in the list; every entry with an intent opens its screen; and the title of
 * FilterSettingActivity2 closes it.
 */
package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.bgo.SFService;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private FilterSettingActivity activity;
    private PreferenceFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        // Singletons and provider databases from an earlier test are dropped before new providers
        // are registered.
        TestSupport.reset();
        TestSupport.installProviders();
        activity = Robolectric.buildActivity(FilterSettingActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_fragment);
        list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // A fixed 480x2000 measure and layout makes the list create its child views; without it
        // texts(list) finds no TextViews to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private void click(String key) {
        Preference pref = fragment.findPreference(key);
        // Adapter items are the Preference objects themselves, so rows are matched by identity;
        // both position and id are passed as i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // An unknown key fails the test instead of passing without a click.
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void filterSwitchReleasesAndRestartsEngineAndService() {
        // The engine is created and fully loaded first, so the first click has a live engine to
        // release.
        SmsFilterEngine.getInstance(activity);
        TestSupport.awaitEngineLoaded();

        // The first tap is expected to turn the switch off, so the test relies on the switch being
        // on after reset.
        click("sms_filter_service");
        assertFalse(FilterConfig.getInstance(activity).isFilterSwitchOn());
        assertFalse(SmsFilterEngine.isCreated());
        assertEquals(SFService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        click("sms_filter_service");
        assertTrue(FilterConfig.getInstance(activity).isFilterSwitchOn());
        assertTrue(SmsFilterEngine.isCreated());
        assertEquals(SFService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The engine re-created by the second tap starts a new load, which must finish before the
        // test ends.
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void blackListModeIsSavedAndFollowedByEngineAndSummary() {
        SmsFilterEngine engine = SmsFilterEngine.getInstance(activity);
        click("sms_filter_mode_key");
        // Robolectric records the intent instead of launching it, so the test builds
        // FilterModeActivity itself from that intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterModeActivity.class.getName(), open.getComponent().getClassName());

        Activity mode = Robolectric.buildActivity(FilterModeActivity.class, open).setup().get();
        ListView modes = (ListView) mode.findViewById(android.R.id.list);
        // The row index is the stored mode value: row 0 is checked before the change, and tapping
        // row 1 must store and apply mode 1.
        assertTrue(modes.isItemChecked(0));
        modes.performItemClick(null, 1, 1);

        assertEquals(1, FilterConfig.getInstance(activity).getFilterMode());
        assertEquals(1, engine.filterMode);
        String name = activity.getResources().getStringArray(R.array.sms_filter_mode)[1];
        // The summary is checked through the text of the laid-out rows, so the settings list must
        // have refreshed after the mode screen saved.
        assertTrue(texts(list).contains(name));
        TestSupport.awaitEngineLoaded();
    }

    @Test
    public void entriesOpenTheirScreensAndOldScreenTitleCloses() {
        String[] targets = {BlackListActivity.class.getName(), WhiteListActivity.class.getName(),
                ReportRecordActivity.class.getName()};
        int found = 0;
        // Only rows whose item is a Preference with an intent are tapped; each started class is
        // matched against targets, and exactly three must match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && ((Preference) item).getIntent() != null) {
                list.performItemClick(null, i, i);
                String started = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
                for (String target : targets) {
                    found += target.equals(started) ? 1 : 0;
                }
            }
        }
        assertEquals(3, found);

        FilterSettingActivity2 old = Robolectric.buildActivity(FilterSettingActivity2.class).setup().get();
        old.findViewById(R.id.sms_title).performClick();
        assertTrue(old.isFinishing());
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by "|"; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
