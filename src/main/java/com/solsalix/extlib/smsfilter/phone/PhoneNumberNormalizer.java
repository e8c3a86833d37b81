/*
 * Strips one leading "+86" or "86" from numbers of 11 to 24 characters not starting with 0, then
 * deletes every non-digit: "+86 138-0000-0000" gives "13800000000".
 */
package com.solsalix.extlib.smsfilter.phone;

public final class PhoneNumberNormalizer {

	private static final String[] countryCodes = new String[] {
			"+86", "86" };

	/**
	 * 
	 * 标准化电话号码
	 * 
	 */
	public final static String normalize(String number) {
		if (number != null) {
			if (number.length() > 10 && number.length() < 25
					&& !number.startsWith("0")) {
				for (String cc : countryCodes) {
					if (number.startsWith(cc)) {
						number = number.substring(cc.length());
						break;
					}
				}
			}
		}
		number = number.replaceAll("[^\\d]", "");
		return number;
	}
}
