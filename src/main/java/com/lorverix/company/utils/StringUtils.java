package com.lorverix.company.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
	/**
	 * Formats a time given in milliseconds, e.g. "1420000000000", as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String timeDateFormat(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
	}
}
