package com.lorverix.company.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Records the screen size of the activity's display.
	 */
	public static void initScreen(Activity activity) {
		DisplayMetrics metric = activity.getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}
}
