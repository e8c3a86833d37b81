package com.solsalix.extlib.smsfilter;

import android.preference.Preference;

final class FilterSettingActivity2PreferenceListener implements Preference.OnPreferenceChangeListener
{
    private FilterSettingActivity2 activity;

    FilterSettingActivity2PreferenceListener(FilterSettingActivity2 activity)
    {
        this.activity = activity;
    }
    
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        boolean bool = ((Boolean) paramObject).booleanValue();
        activity.settings.setFilterSwitchOn(bool);
        SmsFilterUtils.setFilterEnabled(activity, bool);
        return true;
    }
}
