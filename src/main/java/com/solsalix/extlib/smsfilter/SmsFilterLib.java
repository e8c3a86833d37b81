/*
 * Entry activity for the filter screens. Each onCreate puts a fresh FilterTabFragment into the
 * main container, then runs SmsFilterUtils.runInBackground with the enter-filter action string.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 过滤短信-容器类
 */
public class SmsFilterLib extends FragmentActivity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_activity_main);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        FilterTabFragment fragment = new FilterTabFragment();
        transaction.replace(R.id.sample_content_fragment, fragment);
        transaction.commit();
        
        // Uses the activity itself as the context. It runs once the commit is scheduled, before
        // the fragment is attached.
        SmsFilterUtils.runInBackground(SmsFilterLib.this, getString(R.string.sms_uaction_enter_filter));
    }
}
