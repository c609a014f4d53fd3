// Stand-in for the Alipay SDK wrapper PayUtils: a billing stand-in whose payments are never completed;
// the handler is never told of success.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

public class PayUtils {
	public interface ResponseHandler {
		void onWebserviceSucceed();
	}

	private final Activity activity;
	private final ResponseHandler handler;

	public PayUtils(Activity activity, ResponseHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(String subject, String body, String price, String orderNo) {
		Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
	}
}
