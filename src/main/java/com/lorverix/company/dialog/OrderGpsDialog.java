/*
 * Wraps a Dialog in the CustomDialog style with the dialog_gps_order layout, exposing show,
 * dismiss, isShowing and setText for its one text view; touching outside closes it.
 */
package com.lorverix.company.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorverix.company.R;

public class OrderGpsDialog {
	private Dialog dialog;
	private TextView content;

	public OrderGpsDialog(Context context) {
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_gps_order, null);
		content = (TextView) view.findViewById(R.id.goodsContent_tv);

		dialog.setContentView(view);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The text is parsed as HTML, so markup tags in it are rendered as formatting instead of being
	 * shown literally.
	 */
	public void setText(String text) {
		content.setText(Html.fromHtml(text));
	}

	public boolean isShowing() {
		if (dialog != null)
			return dialog.isShowing();
		else
			return false;
	}
}
