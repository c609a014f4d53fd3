package com.lorverix.company.utils;

import java.text.DecimalFormat;

/**
 * Money and distance text: m2 gives two decimals ("12.50"), m1 one ("2.5").
 */
public class DoubleUtils {
	public static String m2(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	public static String m1(double value) {
		return new DecimalFormat("0.0").format(value);
	}
}
