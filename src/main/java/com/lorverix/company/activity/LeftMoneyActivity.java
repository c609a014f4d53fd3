/*
 * Account page that shows the logged-in user's name and head image, with rows for water and power
 * payment and for binding a bank card. When no user is logged in it opens LoginActivity and closes
 * itself. Otherwise initViews fills in the user data and calls initEvents to attach the row
 * listeners. Each row only shows a dialog saying the feature is not supported yet.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;

public class LeftMoneyActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_woter;
	private RelativeLayout rl_power;
	private RelativeLayout rl_additem;
	private CircleImageView civ_head;
	private TextView tv_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_leftmoney);
		rl_woter = (RelativeLayout) findViewById(R.id.rl_woter);
		rl_power = (RelativeLayout) findViewById(R.id.rl_power);
		rl_additem = (RelativeLayout) findViewById(R.id.rl_additem);
		civ_head = (CircleImageView) findViewById(R.id.civ_head);
		tv_username = (TextView) findViewById(R.id.tv_username);
		// Without a login the views stay empty and no listeners are attached, since initViews is
		// skipped.
		if (!isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void initViews() {

		tv_username.setText(mLConfig.getUserName());
		// The head image is loaded only when a non-empty image address is stored.
		if (!TextUtils.isEmpty(mLConfig.getHeadImg())) {
			AsyncLoadImg.LogdingImager(civ_head, mLConfig.getHeadImg());

		}
		// Listeners are attached from initViews, so they exist only on the logged-in path.
		initEvents();

	}

	@Override
	protected void initEvents() {
		rl_additem.setOnClickListener(this);
		rl_power.setOnClickListener(this);
		rl_woter.setOnClickListener(this);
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
		case R.id.rl_woter:
			// The water and power rows show the same unsupported-payment message.
			showDialog("暂不支持缴费");
			break;
		case R.id.rl_power:
			showDialog("暂不支持缴费");
			break;
		case R.id.rl_additem:
			showDialog("暂不支持绑定银行卡");
			break;

		default:
			break;
		}
	}

	@Override
	public void back(View view) {
		// Closes the page and returns to the screen beneath it.
		finish();

	}
}
