/*
 * Phone-number helpers over Android content providers: stripping a country prefix, checking a
 * mobile prefix, collecting normalized contact numbers, and testing a number against sent SMS and
 * the call log. Each query method walks its cursor from the first row and closes it in finally;
 * loadContactNumbers and hasSentTo print and swallow exceptions and fall back to their empty list
 * or false.
 */
package com.solsalix.extlib.smsfilter.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;

import java.util.ArrayList;
import java.util.List;

public final class SmsContactUtils {

	private static final String[] countryCodes = new String[] {
			"+86", "86" };

	/**
	 * 剪切国家代码
	 * 
	 */
	public final static String stripCountryCode(String number) {
		if (number != null) {
			// Unlike PhoneNumberNormalizer.normalize, spaces and dashes are kept; null, short,
			// over-long or 0-prefixed numbers come back unchanged.
			if (number.length() > 10 && number.length() < 25
					&& !number.startsWith("0")) {
				for (String cc : countryCodes) {
					if (number.startsWith(cc)) {
						return number.substring(cc.length());
					}
				}
			}
		}
		return number;
	}

	/**
	 * 判断是否为手机号码
	 * 
	 */
	public static boolean isMobileNumber(String phone) {
		// 11位数字，第2位是3,4,5,8之一
		if (phone != null && phone.length() == 11
				&& (phone.startsWith("13") || phone.startsWith("14")
						|| phone.startsWith("15") || phone.startsWith("18"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保留所有的数字
	 * 
	 */
	private final static String keepDigits(String input) {
		// Null comes back as null and an empty input as an empty string; only the ten ASCII digits
		// survive.
		if (input == null) {
			return input;
		}
		String output = "";
		int len = input.length();
		if (len > 0) {
			String allowedChars = "0123456789";
			for (int i = 0; i < len; i++) {
				String current = input.substring(i, i + 1);
				if (allowedChars.contains(current)) {
					output += current;
				}
			}
		}
		return output;
	}

	/**
	 * 加载联系人号码
	 * 
	 */
	public final static List loadContactNumbers(Context context) {
		// One entry per phone row, so a number stored on several contacts appears several times.
		List phonesList = new ArrayList();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = null;
		try {
			cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cur != null) {
				// On an empty cursor isAfterLast is already true, so the loop runs zero times.
				cur.moveToFirst();
				for (; !cur.isAfterLast(); cur.moveToNext()) {
					String number = cur.getString(0); // for phonenumber
					number = PhoneNumberNormalizer.normalize(number);
					number = keepDigits(number);
					phonesList.add(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return phonesList;
	}

	/**
	 * 判断给指定号码是否发过短信
	 * 
	 */
	public static boolean hasSentTo(Context context, String phone) {
		Uri uri = Uri.parse("content://sms/sent"); // 已发送
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		try {
			if (cursor != null) {
				cursor.moveToFirst();
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					String number = cursor.getString(
							cursor.getColumnIndexOrThrow("address"));
					// Matching is exact string equality after prefix stripping: an address of
					// "+8613800000000" matches "13800000000", but one with spaces does not.
					number = stripCountryCode(number);
					if (number.equals(phone)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * 判断给指定号码是否有通话记录
	 * 
	 */
	public static boolean hasCallRecord(Context context, String phone,
			boolean out) {
		String[] projection = new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.TYPE, CallLog.Calls.DURATION };
		Cursor cursor = null;
		int connectedCalls = 0;
		try {
			// Only rows whose stored number equals phone exactly are read; exceptions here
			// propagate to the caller after the cursor is closed.
			cursor = SmsFilterUtils.queryCallLog(context, projection,
					CallLog.Calls.NUMBER + "=?", new String[] { phone },
					CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null) {
				cursor.moveToFirst();
				for (; !cursor.isAfterLast(); cursor.moveToNext()) {
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					long duration = cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DURATION));
					if (duration > 0) {
						connectedCalls++;
					}
					// Two connected calls of any type are enough, checked before the type rules:
					// with out true, incoming rows of 30 s and 20 s fail the 60 s rule singly but
					// the second row makes the count 2 and returns true.
					if (connectedCalls > 1) {
						return true;
					}
					switch (type) {
					case CallLog.Calls.INCOMING_TYPE:
						if ((out && duration >= 60) || (!out && duration > 0)) {
							return true;
						}
						break;
					case CallLog.Calls.OUTGOING_TYPE:
						if (duration > 0) {
							return true;
						}
						break;
					case CallLog.Calls.MISSED_TYPE:
						break;
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
}
