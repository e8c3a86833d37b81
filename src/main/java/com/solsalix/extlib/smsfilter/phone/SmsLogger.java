/*
 * Writes debug messages to logcat under the tag "SmsFilterLib".
 */
package com.solsalix.extlib.smsfilter.phone;

import android.util.Log;

public final class SmsLogger {

	public static boolean enabled = true;

	public static void log(String msg) {
		Log.d("SmsFilterLib", msg);
	}

}
