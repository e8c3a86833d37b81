/*
 * Shows the SMS filter preferences as a standalone PreferenceActivity, wired the same way as
 * FilterSettingFragment. onCreate loads the preference XML, applies the custom layout and title,
 * and hides the sms_btn image. It then syncs the service checkbox with FilterConfig before
 * attaching its change listener. Title clicks go to FilterSettingCloseListener. The activity
 * listens to FilterConfig from onCreate until onDestroy and reacts only to filter mode changes.
 */
package com.solsalix.extlib.smsfilter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.widget.FilterCheckBoxPreference;
import com.solsalix.extlib.smsfilter.widget.IntentSubPreference;

public class FilterSettingActivity2 extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private TextView titleView;
    private IntentSubPreference filterModePref;
    private FilterCheckBoxPreference serviceCheckPref;
    /**
     * Package-visible so FilterSettingActivity2PreferenceListener can write the switch state
     * through it.
     */
    FilterConfig settings;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sms_preferences);
        setContentView(R.layout.sms_fragment_preference);
        settings = FilterConfig.getInstance(this);
        settings.registerListener(this);
        titleView = (TextView) findViewById(R.id.sms_title);
        titleView.setText(getResources().getString(R.string.sms_filter_setting));
        ((ImageView) findViewById(R.id.sms_btn)).setVisibility(View.GONE);
        filterModePref = (IntentSubPreference) findPreference("sms_filter_mode_key");
        serviceCheckPref = (FilterCheckBoxPreference) findPreference("sms_filter_service");
        titleView.setOnClickListener(new FilterSettingCloseListener(this));
        serviceCheckPref.setChecked(settings.isFilterSwitchOn());
        serviceCheckPref.setOnPreferenceChangeListener(
                new FilterSettingActivity2PreferenceListener(this));
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Other keys are ignored; a mode change reloads the engine's mode and redraws the mode
        // preference summary.
        if (FilterConfig.FilterConfigConst.COLUMN_FILTER_MODE.equals(key))
        {
            SmsFilterEngine.getInstance(getApplicationContext()).refreshFilterMode();
            filterModePref.updateSummary();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        settings.unregisterListener(this);
    }
}
