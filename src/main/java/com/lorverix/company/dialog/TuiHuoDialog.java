/*
 * An AlertDialog subclass with no behaviour of its own: each of its three constructors passes its
 * arguments to the matching AlertDialog constructor.
 */
package com.lorverix.company.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TuiHuoDialog extends AlertDialog {
	private AlertDialog dialog;

	public TuiHuoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public TuiHuoDialog(Context context, int theme) {
		super(context, theme);

	}

	public TuiHuoDialog(Context context) {
		super(context);

	}

}
