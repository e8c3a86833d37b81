/*
 * Handles service checkbox toggles in FilterSettingFragment. It stores the Boolean value in the
 * fragment's FilterConfig, passes it with the hosting activity to SmsFilterUtils.setFilterEnabled,
 * and returns true to accept the change.
 */
package com.solsalix.extlib.smsfilter;

import android.preference.Preference;

final class FilterSettingFragmentChangeListener implements Preference.OnPreferenceChangeListener
{
    private FilterSettingFragment fragment;

    FilterSettingFragmentChangeListener(FilterSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean enabled = ((Boolean) newValue).booleanValue();
        fragment.settings.setFilterSwitchOn(enabled);
        SmsFilterUtils.setFilterEnabled(fragment.getActivity(), enabled);
        return true;
    }
}
