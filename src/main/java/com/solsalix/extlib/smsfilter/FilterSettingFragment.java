/*
 * Fragment form of the SMS filter settings screen, where lifecycle order matters. onCreate loads
 * the preference XML and registers with FilterConfig. onCreateView inflates the custom layout and
 * looks up the title and preferences. onActivityCreated then uses those lookups to wire the title
 * click and to sync and hook the service checkbox. onDestroy undoes the FilterConfig registration.
 */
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
    /**
     * Package-visible so FilterSettingFragmentChangeListener can store the switch state through
     * it.
     */
    FilterConfig settings;

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sms_preferences);
        settings = FilterConfig.getInstance(getActivity());
        settings.registerListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sms_fragment_preference, container, false);
        titleView = (TextView) view.findViewById(R.id.sms_title);
        titleView.setText(getResources().getString(R.string.sms_filter_setting));
        ((ImageView) view.findViewById(R.id.sms_btn)).setVisibility(View.GONE);
        // These lookups succeed here because onCreate already added the preferences; the casts
        // fail if the XML declares other preference types.
        filterModePref = (IntentSubPreference) findPreference("sms_filter_mode_key");
        serviceCheckPref = (FilterCheckBoxPreference) findPreference("sms_filter_service");
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        titleView.setOnClickListener(new FilterSettingFragmentCloseListener(this));
        // Sets the checkbox from the stored switch before the change listener is attached.
        serviceCheckPref.setChecked(settings.isFilterSwitchOn());
        serviceCheckPref.setOnPreferenceChangeListener(new FilterSettingFragmentChangeListener(this));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only the filter mode key matters; the engine is fetched with the application context and
        // its mode reloaded.
        if (FilterConfig.FilterConfigConst.COLUMN_FILTER_MODE.equals(key))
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
