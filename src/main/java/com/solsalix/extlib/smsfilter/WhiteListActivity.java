/*
 * Hosts WhiteListFragment: onCreate sets the whitelist layout and puts a new fragment into the
 * content_fragment container.
 */
package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class WhiteListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_activity_whitelist);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		WhiteListFragment fragment = new WhiteListFragment();
		// replace runs on every onCreate, swapping out whatever fragment the container already
		// holds.
		ft.replace(R.id.content_fragment, fragment);
		ft.commit();
	}
}
