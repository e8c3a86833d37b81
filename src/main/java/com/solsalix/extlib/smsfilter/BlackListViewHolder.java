/*
 * Caches a list row's number text and check box so binding skips repeated view lookups.
 */
package com.solsalix.extlib.smsfilter;

import android.widget.CheckBox;
import android.widget.TextView;

final class BlackListViewHolder {
	
	TextView numberText;
	
	CheckBox checkBox;
}
