/*
 * Handles service checkbox toggles in FilterSettingActivity2. It stores the Boolean value in the
 * activity's FilterConfig, passes it to SmsFilterUtils.setFilterEnabled, and returns true so the
 * preference keeps the change.
 */
package com.solsalix.extlib.smsfilter;

import android.preference.Preference;

final class FilterSettingActivity2PreferenceListener implements Preference.OnPreferenceChangeListener
{
    private FilterSettingActivity2 activity;

    FilterSettingActivity2PreferenceListener(FilterSettingActivity2 activity)
    {
        this.activity = activity;
    }
    
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean enabled = ((Boolean) newValue).booleanValue();
        activity.settings.setFilterSwitchOn(enabled);
        SmsFilterUtils.setFilterEnabled(activity, enabled);
        return true;
    }
}
