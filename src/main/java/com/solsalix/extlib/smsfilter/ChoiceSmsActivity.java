/*
 * Hosts one ChoiceSmsFragment: onCreate sets the layout, then places a new fragment in the
 * content_fragment container and commits it.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ChoiceSmsActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_activity_choicesms);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ChoiceSmsFragment fragment = new ChoiceSmsFragment();
        // There is no savedInstanceState check, so after recreation a fresh fragment replaces any
        // restored one.
        beginTransaction.replace(R.id.content_fragment,fragment);
        beginTransaction.commit();
    }
}
