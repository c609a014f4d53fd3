/*
 * Shows one order's details from the CarterOrderEntity passed in the "shop_info" extra: shop name
 * and logo, one inflated row per goods item, the delivery fee and the total. One action view,
 * tv_tocomment, takes its label and behaviour from info.status and info.comment. Status 4 confirms
 * receipt through the web service and then offers to comment. Status 0 asks for a refund after a
 * confirmation dialog. Status 5 with comment 0 opens CarterCommentActivity. initViews and onClick
 * branch on the same status values, so they must change together; the phone view opens a dialog
 * that dials tel1 or tel2.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CarterOrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.InjectView;

public class CarterOrderDetilActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.tv_shop_name)
	private TextView tv_shop_name;
	@InjectView(R.id.civ_title)
	private CircleImageView civ_title;
	@InjectView(R.id.tv_title_name)
	private TextView tv_title_name;
	@InjectView(R.id.tv_phone)
	private TextView tv_phone;
	@InjectView(R.id.ll_order)
	private LinearLayout ll_order;
	@InjectView(R.id.tv_peisong_money)
	private TextView tv_peisong_money;
	@InjectView(R.id.tv_totalmoney)
	private TextView tv_totalmoney;
	@InjectView(R.id.tv_tocomment)
	private TextView tv_tocomment;
	private CarterOrderEntity info;
	@InjectView(R.id.tv_true_money)
	private TextView tv_true_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carter_orderdetil);
		// initViews dereferences info without a null check, so the extra must be present and read
		// before initViews runs.
		info = (CarterOrderEntity) getIntent().getSerializableExtra("shop_info");

		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		if (info.logo != null) {
			AsyncLoadImg.LogdingImager(civ_title, info.logo);
		}
		tv_title_name.setText(info.shop_name);
		tv_shop_name.setText(info.shop_name);
		tv_peisong_money.setText("￥" + info.delivery_price);
		// Both totals add the goods total and the delivery fee, rounded through DoubleUtils.m2;
		// for example totalPrice 12.5 and delivery_price 3 give m2 of 15.5 in both views.
		tv_totalmoney.setText("总计  ￥" + DoubleUtils.m2(Double.valueOf(info.totalPrice) + Double.valueOf(info.delivery_price)));
		tv_true_money.setText(DoubleUtils.m2(Double.valueOf(info.totalPrice) + Double.valueOf(info.delivery_price)));
		// Appends one row per goods item to ll_order in list order; running this loop again would
		// add the rows a second time.
		for (int i = 0; i < info.goodsList.size(); i++) {
			View view = View.inflate(this, R.layout.carter_orderdetil_item_layout, null);
			TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
			TextView tv_good_num = (TextView) view.findViewById(R.id.tv_good_num);
			TextView tv_good_money = (TextView) view.findViewById(R.id.tv_good_money);
			tv_good_money.setText("￥" + info.goodsList.get(i).total_price);
			tv_good_name.setText(info.goodsList.get(i).goods_name);
			tv_good_num.setText("x" + info.goodsList.get(i).num);
			ll_order.addView(view);
		}
		// Any status other than 4, 0 or 5, and status 5 with a nonzero comment, leaves
		// tv_tocomment with its layout's own visibility and text.
		if (info.status == 4) {
			tv_tocomment.setText("确认收货");
			tv_tocomment.setVisibility(View.VISIBLE);
		} else if (info.status == 0) {
			tv_tocomment.setText("申请退款");
			tv_tocomment.setVisibility(View.VISIBLE);
		} else if (info.status == 5) {
			if (info.comment == 0) {
				tv_tocomment.setText("去评价");
				tv_tocomment.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 退货
	 */
	private void showTuiHuoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("申请退款后，此订单将取消，\n您真的要退款吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoadingDialog(R.string.tuihuo_dialog);
				// Sends the user id, shop id and transaction id; only a response code of 1 counts
				// as success, and either outcome dismisses the loading dialog first.
				mAWs.cateringRefundOrder(mLConfig.getUserId(), info.shopid, info.transactionid, new AsyncWebservice.ResponseHandler() {

					@Override
					public void onWebserviceSucceed(Response<?> response) {
						dismissLoadingDialog();
						if (response.getCode() == 1) {
							showShortToast("退款成功");
							// Hiding the action view stops a second refund tap on this screen.
							tv_tocomment.setVisibility(View.GONE);
						} else {
							showShortToast("操作失败，请稍后重试");
						}

					}

					@Override
					public void onWebserviceException(Exception e) {
						showShortToast("操作失败，请稍后重试");
						dismissLoadingDialog();
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void initEvents() {
		tv_phone.setOnClickListener(this);
		tv_tocomment.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			showtoCall();
			break;
		case R.id.tv_tocomment:
			// These branches mirror the label choices in initViews, so each label leads to its
			// matching request or screen.
			if (info.status == 4) {// 确认收货
				mAWs.qurenShouhuo(mLConfig.getUserId(), info.shopid, info.transactionid, new AsyncWebservice.ResponseHandler() {

					@Override
					public void onWebserviceSucceed(Response<?> response) {

						if (response.getCode() == 1) {

							// Only after the server returns code 1 is the user offered the comment
							// screen; no loading dialog is shown on this path.
							showShouHuoDialog();
						} else {
							showShortToast("操作失败，请稍后重试");
						}
					}

					@Override
					public void onWebserviceException(Exception e) {
						showShortToast("操作失败，请稍后重试");
					}
				});
			} else if (info.status == 0) {// 退货
				showTuiHuoDialog();

			} else if (info.status == 5) {
				if (info.comment == 0) {
					Intent intent = new Intent(this, CarterCommentActivity.class);
					intent.putExtra("shopinfo", info);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Choosing to comment finishes this activity after starting CarterCommentActivity with the
	 * same info. Cancelling instead turns the action view into the comment entry point.
	 */
	private void showShouHuoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		builder.setMessage("您的订单已配送完成，去评价一下吧╰(*´︶`*)╯♡");
		dialog.setCanceledOnTouchOutside(false);
		builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getApplicationContext(), CarterCommentActivity.class);
				intent.putExtra("shopinfo", info);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_tocomment.setText("去评价");
				tv_tocomment.setVisibility(View.VISIBLE);
				// Setting status 5 and comment 0 locally makes the next tap on tv_tocomment take
				// the comment branch in onClick without reloading the order.
				info.status = 5;
				info.comment = 0;
			}
		});
		builder.show();
	}

	/**
	 * Set by showtoCall before its dialog appears and read by the dial button: 0 dials tel1, 1
	 * dials tel2, 2 means no number is known.
	 */
	private int calltype;

	private void showtoCall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		builder.setTitle("联系商家");
		// 电话1和2都有
		if ((info.tel1 != null && !info.tel1.equals("")) && (info.tel2 != null && !info.tel2.equals(""))) {
			builder.setMessage("\n" + info.tel1 + "\n");
			calltype = 0;
		} else if (info.tel1 != null && !info.tel1.equals("")) {
			builder.setMessage("\n" + info.tel1 + "\n");
			calltype = 0;
		} else if (info.tel2 != null && !info.tel2.equals("")) {
			builder.setMessage("\n" + info.tel2 + "\n");
			calltype = 1;
		} else {
			builder.setMessage("暂无商家电话");
			calltype = 2;
		}
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (calltype == 0) {

					// ACTION_CALL places the call directly rather than opening the dialer, which
					// on Android needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + info.tel1));
					startActivity(intent);

				} else if (calltype == 2) {
					alertDialog.dismiss();
				} else if (calltype == 1) {

					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + info.tel2));
					startActivity(intent);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
