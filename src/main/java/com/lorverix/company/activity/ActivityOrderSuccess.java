/*
 * Confirmation screen for a finished purchase. It reads the Buygoodssuccess extra that the payment
 * screen builds and shows its amount, goods name, time, quantity and order id. Pressing system
 * back or the on-screen back button finishes this screen and opens NewMainActivity.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.Buygoodssuccess;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

	@ContentView(R.layout.activity_order_success)
public class ActivityOrderSuccess extends 
BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.money)
	private TextView money;
	@InjectView(R.id.goodsname)
	private TextView goodsname;
	@InjectView(R.id.time)
	private TextView time;
	@InjectView(R.id.num)
	private TextView num;
	@InjectView(R.id.orderid)
	private TextView orderid;
	@InjectView(R.id.back)
	private Button back;
	@InjectExtra("Buygoodssuccess")
	private Buygoodssuccess success;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}
	
	@Override
	protected void initViews() {
		money.setText(success.getMoney());
		goodsname.setText(success.getGoodsname());
		time.setText(success.getTime());
		// Quantity is shown with the 份 unit suffix.
		num.setText(success.getNum()+"份");
		orderid.setText(success.getOrderid());
		
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
		
	}

	@Override
	protected void networkUnavailable() {
		
	}

	public void mainHome() {
		startActivity(NewMainActivity.class, null);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, and NewMainActivity is then started, so back always leads
		// to the main screen.
		super.onBackPressed();
		mainHome();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The on-screen back button reuses onBackPressed, so both ways back end on the main
			// screen.
			onBackPressed();
			break;

		default:
			break;
		}
		
	}

}
