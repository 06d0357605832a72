/*
 * Inserts hyphens into phone-number strings according to a country code and a numeric type. format
 * sends "KR" numbers to formatKorean and "US" numbers to formatUnitedState, and returns numbers
 * for any other country unchanged. Each formatter picks a grouping from the string length alone,
 * plus a "02" prefix check in one Korean case. Lengths with no rule pass through unchanged, and
 * any exception is logged while the input is returned as given.
 */
package com.dorbeno.ContactsPlus.util;

import android.util.Log;

public class PhoneNumberFormatter {

	private static String formatKorean(String phonenumber, int type) {

		String s = phonenumber;
		try {
			// Type 2 reformats only 10 or 11 characters, grouped 3-3-4 or 3-4-4.
			if (type == 2) {
				int len = s.length();
				if (len == 10)
					s = new StringBuilder().append(s.substring(0, 3))
							.append("-").append(s.substring(3, 6)).append("-")
							.append(s.substring(6, 10)).toString();
				else if (len == 11)
					s = new StringBuilder().append(s.substring(0, 3))
							.append("-").append(s.substring(3, 7)).append("-")
							.append(s.substring(7, 11)).toString();
			} else if (type == 1) {
				int len = s.length();
				if (len == 7)
					s = new StringBuilder().append(s.substring(0, 3))
							.append("-").append(s.substring(3, 7)).toString();
				else if (len == 8)
					s = new StringBuilder().append(s.substring(0, 4))
							.append("-").append(s.substring(4, 8)).toString();
				else if (len == 9)
					s = new StringBuilder().append(s.substring(0, 2))
							.append("-").append(s.substring(2, 5)).append("-")
							.append(s.substring(5, 9)).toString();
				else if (len == 10) {
					// A leading "02" gets a two-character first group, e.g. "0212345678" becomes
					// "02-1234-5678"; other 10-character strings split 3-3-4.
					if ("02".equals(s.substring(0, 2)))
						s = new StringBuilder().append(s.substring(0, 2))
								.append("-").append(s.substring(2, 6))
								.append("-").append(s.substring(6, 10))
								.toString();
					else
						s = new StringBuilder().append(s.substring(0, 3))
								.append("-").append(s.substring(3, 6)).append(
										"-").append(s.substring(6, 10))
								.toString();
				} else if (len == 11)
					s = new StringBuilder().append(s.substring(0, 3))
							.append("-").append(s.substring(3, 7)).append("-")
							.append(s.substring(7, 11)).toString();
			} else {
				// Any type other than 1 or 2 is logged, and the number comes back as given.
				Log.e("ContactsPlus", new StringBuilder().append(
						"[WorldUtil] miss type. TYPE:").append(type)
						.toString());
			}
		} catch (Exception e) {
			// s is reassigned only after a whole string is built, so a failure such as a null
			// number (its length() throws) returns the input itself.
			Log.e("ContactPlus", new StringBuilder().append(
					"[WorldUtil] Exception(Korea) : ").append(s).append(",")
					.append(type).toString());
		}

		return s;
	}

	public static String format(String number, String name, String country,
			int type) {
		if ("KR".equals(country))
			number = formatKorean(number, type);
		else if ("US".equals(country))
			number = formatUnitedState(number, type);

		return number;
	}


	private static String formatUnitedState(String number, int type) {
		try {
			// Only 10-character strings change, e.g. "5551234567" becomes "555-123-4567"; type
			// appears only in the log message.
			if (number.length() == 10)
				number = new StringBuilder().append(number.substring(0, 3))
						.append("-").append(number.substring(3, 6)).append("-")
						.append(number.substring(6, 10)).toString();
		} catch (Exception e) {
			Log.e("ContactPlus", new StringBuilder().append(
					"[WorldUtil] Exception(UnitedState) : ").append(number)
					.append(",").append(type).toString());
		}
		return number;
	}

}
