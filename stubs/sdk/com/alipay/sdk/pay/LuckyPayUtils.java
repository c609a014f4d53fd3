// Stand-in for the Alipay SDK wrapper LuckyPayUtils (lottery bets): the same unpaid billing stand-in as
// PayUtils.
package com.alipay.sdk.pay;

import android.app.Activity;

public class LuckyPayUtils extends PayUtils {
	public interface ResponseHandler extends PayUtils.ResponseHandler {
	}

	public LuckyPayUtils(Activity activity, ResponseHandler handler) {
		super(activity, handler);
	}
}
