package com.solsalix.extlib.smsfilter;

import android.preference.Preference;

final class FilterSettingFragmentChangeListener implements Preference.OnPreferenceChangeListener
{
    private FilterSettingFragment fragment;

    FilterSettingFragmentChangeListener(FilterSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        boolean bool = ((Boolean) paramObject).booleanValue();
        fragment.settings.setFilterSwitchOn(bool);
        SmsFilterUtils.setFilterEnabled(fragment.getActivity(), bool);
        return true;
    }
}
