// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the given payment activity for a result
// (request code 10) with the transaction number in the extra "tn".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		activity.startActivityForResult(intent, 10);
	}
}
