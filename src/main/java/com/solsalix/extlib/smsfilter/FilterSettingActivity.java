/*
 * Hosts FilterSettingFragment in the content_fragment container, committing the replacement in
 * onCreate.
 */
package com.solsalix.extlib.smsfilter;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FilterSettingActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_activity_filtersetting);
        // Uses the framework fragment manager, not the support one, because FilterSettingFragment
        // extends the framework PreferenceFragment.
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        FilterSettingFragment fragment = new FilterSettingFragment();
        beginTransaction.replace(R.id.content_fragment, fragment).commit();
    }
}
