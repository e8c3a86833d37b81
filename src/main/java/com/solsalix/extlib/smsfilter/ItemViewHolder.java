/*
 * Caches the child views of one UnInterceptAdapter row, stored as that row's tag.
 */
package com.solsalix.extlib.smsfilter;

import android.widget.Button;
import android.widget.TextView;

final class ItemViewHolder {
	TextView phoneNumber;
	TextView content;
	TextView date;
	TextView state;
	Button reportButton;
}
