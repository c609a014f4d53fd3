/*
 * Confirmation popup for a withdrawal. The constructor copies the bank, user name, city, account
 * and money from the WhithDrawInfo into the popup_withdraw_info text views once, so later changes
 * to info are not shown. Only the countersign button is wired, to the caller's listener, which
 * decides what confirming does.
 */
package com.lorverix.company.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.entity.WhithDrawInfo;

/**
 * Bottom popup that shows the withdrawal form for checking; its countersign button goes to the
 * caller's listener.
 */
public class ShowWithdrawInfoPopupWindow extends PopupWindow {

	public ShowWithdrawInfoPopupWindow(Activity context, View.OnClickListener itemsOnClick, WhithDrawInfo info) {
		super(context);
		// Inflated without a parent because the PopupWindow, not a view tree, holds this view.
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_withdraw_info, null);
		((TextView) mMenuView.findViewById(R.id.tv_info_bank)).setText(info.getBank());
		((TextView) mMenuView.findViewById(R.id.tv_info_name)).setText(info.getUserName());
		((TextView) mMenuView.findViewById(R.id.tv_info_city)).setText(info.getCity());
		((TextView) mMenuView.findViewById(R.id.tv_info_account)).setText(info.getAccount());
		((TextView) mMenuView.findViewById(R.id.tv_info_money)).setText(info.getMoney());
		mMenuView.findViewById(R.id.countersign).setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Same full-width, content-high, focusable setup as SelectPicPopupWindow.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
