package com.solsalix.extlib.smsfilter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.extlib.smsfilter.store.FilterConfig;
import com.solsalix.extlib.smsfilter.widget.FilterCheckBoxPreference;
import com.solsalix.extlib.smsfilter.widget.IntentSubPreference;

public final class FilterSettingFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private TextView titleView;
    private IntentSubPreference filterModePref;
    private FilterCheckBoxPreference serviceCheckPref;
    FilterConfig settings;

    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        addPreferencesFromResource(R.xml.sms_preferences);
        settings = FilterConfig.getInstance(getActivity());
        settings.registerListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        View localView = paramLayoutInflater.inflate(R.layout.sms_fragment_preference, paramViewGroup, false);
        titleView = (TextView) localView.findViewById(R.id.sms_title);
        titleView.setText(getResources().getString(R.string.sms_filter_setting));
        ((ImageView) localView.findViewById(R.id.sms_btn)).setVisibility(View.GONE);
        filterModePref = (IntentSubPreference) findPreference("sms_filter_mode_key");
        serviceCheckPref = (FilterCheckBoxPreference) findPreference("sms_filter_service");
        return localView;
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        titleView.setOnClickListener(new FilterSettingFragmentCloseListener(this));
        serviceCheckPref.setChecked(settings.isFilterSwitchOn());
        serviceCheckPref.setOnPreferenceChangeListener(new FilterSettingFragmentChangeListener(this));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
    {
        if (FilterConfig.FilterConfigConst.COLUMN_FILTER_MODE.equals(paramString))
        {
            SmsFilterEngine.getInstance(getActivity().getApplicationContext()).refreshFilterMode();
            filterModePref.updateSummary();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        settings.unregisterListener(this);
    }
}
