/*
 * Caches a row's text view and check box, filled by WhiteListAdapter.newView and read back in
 * bindView.
 */
package com.solsalix.extlib.smsfilter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder {
	
	TextView numberText;
	
	CheckBox checkBox;
}
