package com.lorverix.company.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ContentUtils {
	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/**
	 * Rounds to two decimals, half up.
	 */
	public static double get2Double(double value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
