package com.lorverix.company.utils;

import android.content.Context;

public class Tool {
	/**
	 * Converts dp to pixels for the screen's density, rounded.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
