/*
 * Checks an 18-character ID number in three stages: 17 digits followed by a digit or X, a strict
 * yyyyMMdd birth date at positions 6 to 13 that is not in the future, and a check character
 * derived from a weighted sum of the first 17 digits.
 */
package com.garvotor.outsdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号校验：17位数字、合法的出生日期和按GB 11643计算的校验码（0-9或X）
 */
public final class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String CHECK_CODES = "10X98765432";

	private IdCardValidator() {
	}

	public static boolean isValid(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects a month 13 or a day 32 instead of rolling them over into a
		// valid date.
		format.setLenient(false);
		try {
			Date birth = format.parse(id.substring(6, 14));
			if (birth.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 indexes CHECK_CODES; for example, a sum of 189 gives 2 and so 'X'. Upper-casing
		// lets a lower-case x match.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
