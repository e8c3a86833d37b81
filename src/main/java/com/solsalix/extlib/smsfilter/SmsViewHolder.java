/*
 * Caches the two TextViews of one inbox row so SmsAdapter looks them up only once.
 */
package com.solsalix.extlib.smsfilter;

import android.widget.TextView;

final class SmsViewHolder {
	TextView name, body;
}
