/*
 * Return-request screen for one order. Tapping the button shows a loading dialog and sends a
 * tuikuan request with the order id from the "Orderentity" extra. The reply closes the dialog and
 * shows the server's result text. The screen closes only when the response code is 1.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.OrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 申请退货页面
 */
@ContentView(R.layout.activity_refund)
public class ActivityRefund extends BaseActivity implements AsyncWebservice.ResponseHandler {

	@InjectView(R.id.bt_refund)
	private Button mBtRefund;
	@InjectExtra("goodsPrice")
	private String mGoodsPirce;
	@InjectExtra("Orderentity")
	private OrderEntity Orderentity;
	@InjectExtra("orderId")
	private String mOrderId;
	private int index = 1;
	@Inject
	AsyncWebservice aws;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {

	};

	@Override
	protected void initEvents() {
		// 点击申请退货
		mBtRefund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingDialog(R.string.loding);
				// The order id comes from the OrderEntity extra, not the separate "orderId"
				// string. The other four request arguments are sent as empty strings.
				aws.tuikuan(Orderentity.getOrder_id(), "", "", "", "", ActivityRefund.this);
			}
		});
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {
		showShortToast(R.string.network_unavailable);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// A null response counts as failure and shows a fixed message. Otherwise the server's
		// result text is shown for both success and failure.
		if (response != null) {
			if (response.getCode() == 1) {
				showShortToast(response.getResult().toString());
				finish();
			} else {
				showShortToast(response.getResult().toString());
			}
		} else {
			showShortToast("申请退货失败");
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		// Closes the dialog so a failed request does not leave the loading overlay on screen.
		showShortToast("申请退货失败");
	}
}
