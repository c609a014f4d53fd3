/*
 * Shows one order passed in through the intent extras and lets the user act on it: confirm
 * receipt, dial the delivery code, open the scoring screen or start a refund. onCreate fills every
 * view from orderentity in initViews and only then wires the click listeners. The "which" extra
 * picks a mode: 1 keeps the receipt buttons, and 2 shows only the scoring button. Confirming goes
 * through a dialog that calls aws.querenshouhuo with this activity as handler. A QrshResponse with
 * code 1 then shows a toast and closes the screen.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.OrderEntity;
import com.lorverix.company.response.QrshResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ZY_DaiShouHuoActivity extends BaseActivity implements AsyncWebservice.ResponseHandler,
		View.OnClickListener 

{

	/**
	 * Only 1 and 2 are handled in initViews; any other value leaves the title and button
	 * visibility as the layout defines them.
	 */
	@InjectExtra("which")
	private int which;
	@InjectView(R.id.title)
	private TextView title;
	@InjectExtra("orderentity")
	private OrderEntity orderentity;
	@InjectView(R.id.order_id)
	private TextView order_id;
	@InjectView(R.id.type)
	private TextView type;
	@InjectView(R.id.realname)
	private TextView realname;
	@InjectView(R.id.tel)
	private TextView tel;
	@InjectView(R.id.shop_name)
	private TextView shop_name;

	@InjectView(R.id.addr)
	private TextView addr;
	@InjectView(R.id.iv_goods_pic1)
	private ImageView goods_pic1;
	@InjectView(R.id.goods_name)
	private TextView goods_name;

	@InjectView(R.id.goods_detail)
	private TextView goods_detail;

	@InjectView(R.id.num_tv)
	private TextView num_tv;

	@InjectView(R.id.tv_goods_num)
	private TextView goods_num;
	@InjectView(R.id.zongmoney)
	private TextView zongmoney;
	/**
	 * Set once in initViews as quantity times unit price, and later handed to the refund screen as
	 * the goods price.
	 */
	private double allmoney;

	@InjectView(R.id.tijiao)
	private TextView tijiao;
	@InjectView(R.id.querenshouhuo)
	private TextView querenshouhuo;
	@InjectView(R.id.pinlun)
	private TextView pinlun;

	@Inject
	AsyncWebservice aws;
	@Inject
	AsyncLoadImg ali;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zy_daishouhuo);
		// Views are filled before listeners are attached, so allmoney already holds the total by
		// the time the refund button can send it.
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.querenshouhuo:
			showdialog();

			break;
		case R.id.order_id:
			// The order_id view shows the log code. A tap places a call only when
			// ContentUtils.isPhone accepts that code, and ACTION_CALL dials directly, which needs
			// the platform's call permission. Otherwise the same placeholder text is shown as a
			// toast.
			if (ContentUtils.isPhone(orderentity.getLogCode())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ orderentity.getLogCode()));
				startActivity(intent);
			} else
				showShortToast("配送人员拼命取件中...");
			break;
		case R.id.pinlun:
			/*
			 * 跳转评论
			 */
			Intent pinlun = new Intent(ZY_DaiShouHuoActivity.this,
					ActivityScore.class);
			pinlun.putExtra("orderentity", orderentity);
			startActivity(pinlun);
			break;
		case R.id.tijiao:
			Intent intent = new Intent(ZY_DaiShouHuoActivity.this,
					ActivityRefund.class);
			// The refund screen reads the order under the key "Orderentity" with a capital O,
			// unlike the "orderentity" key used for the scoring screen, so each receiver must use
			// its own spelling.
			intent.putExtra("Orderentity", orderentity);
			// The price is passed as plain string concatenation of the double, so 2 × 9.5 arrives
			// as "19.0", not as the formatted text shown in zongmoney.
			intent.putExtra("goodsPrice", "" + allmoney);
			intent.putExtra("orderId", orderentity.getOrder_id());
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Only a QrshResponse with code 1 closes the screen; any other reply just drops the
		// loading dialog and leaves the order open.
		if (response != null) {
			if (response instanceof QrshResponse) {
				if (response.getCode() == 1) {
					showShortToast("亲，你已确认收货啦~");
					finish();
				}

			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("链接失败.");
	}

	@Override
	protected void initViews() {

		// Mode 2 swaps the refund and confirm buttons for the scoring button, so an order awaiting
		// review can only be scored from here.
		switch (which) {
		case 1:
			title.setText("待收货");
			break;

		case 2:
			title.setText("待评论");
			pinlun.setVisibility(View.VISIBLE);
			tijiao.setVisibility(View.GONE);
			querenshouhuo.setVisibility(View.GONE);
			break;
		}
		// A null or empty log code shows the placeholder text, and onClick then gives the same
		// text as a toast because the code is not a phone number.
		if (TextUtils.isEmpty(orderentity.getLogCode()))
			order_id.setText("配送人员拼命取件中...");
		else
			order_id.setText(orderentity.getLogCode());
		realname.setText(orderentity.getRealname());
		tel.setText(orderentity.getTel());
		addr.setText(orderentity.getAddr());
		// Pay type codes "1", "2" and "3" each map to a fixed label; any other code leaves the
		// type view with its layout text.
		if (orderentity.getPay_type().equals("1")) {
			type.setText("银联");
		} else if (orderentity.getPay_type().equals("2")) {
			type.setText("积分");
		} else if (orderentity.getPay_type().equals("3")) {
			type.setText("零钱");
		}

		shop_name.setText("商家：" + orderentity.getShop_name());
		AsyncLoadImg.LogdingImager(goods_pic1, orderentity.getGoods_pic1(), 80, 90);
		goods_name.setText(orderentity.getGoods_name());
		goods_detail.setText(orderentity.getParam());
		num_tv.setText("￥" + orderentity.getPrice());
		goods_num.setText("x" + orderentity.getNum());
		// The price string is parsed with Double.valueOf, so quantity 3 and price "12.5" give
		// allmoney 37.5, which is then shown through DoubleUtils.m2.
		allmoney = (orderentity.getNum())
				* Double.valueOf((orderentity.getPrice()));
		zongmoney.setText("￥" + DoubleUtils.m2(allmoney));

	}

	@Override
	protected void initEvents() {

		tijiao.setOnClickListener(this);
		pinlun.setOnClickListener(this);
		querenshouhuo.setOnClickListener(this);
		order_id.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	/**
	 * Builds a confirm/cancel dialog. Only the positive button sends the receipt request; the
	 * negative one just closes the dialog.
	 */
	protected void showdialog() {
		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ZY_DaiShouHuoActivity.this);
		bulider.setTitle("提示");
		bulider.setMessage("您确定收货吗？");
		bulider.setPositiveButton("确定 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showShortToast("确认收货");
				showLoadingDialog();
				// The loading dialog stays up until the reply or the failure dismisses it.
				aws.querenshouhuo(orderentity.getOrder_id(),
						ZY_DaiShouHuoActivity.this);
			}
		});
		bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		bulider.create().show();
	}

}
