/*
 * Activity whose layout holds a container; each onCreate puts a new ReportRecordFragment into it,
 * replacing any fragment already there.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 过滤短信-上报记录页面
 */
public class ReportRecordActivity extends FragmentActivity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_activity_reportrecord);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ReportRecordFragment recordFragment = new ReportRecordFragment();
        transaction.replace(R.id.content_fragment, recordFragment);
        // commit only schedules the transaction, so the fragment is attached after onCreate
        // returns, not at this line.
        transaction.commit();
        
    }
}
