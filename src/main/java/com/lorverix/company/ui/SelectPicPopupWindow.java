/*
 * Bottom picture chooser: popup_select_pic becomes the popup's content and its two photo buttons
 * share the caller's click listener, so the caller tells them apart by the clicked view's id; the
 * cancel button only dismisses.
 */
package com.lorverix.company.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorverix.company.R;

/**
 * Bottom popup for a picture: takePhotoBtn and pickPhotoBtn go to the caller's listener, and the
 * cancel button closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
		mMenuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		// Cancel is handled here, so the caller's listener never sees a cancel click.
		mMenuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup gets key events such as back while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
