/*
 * Sends an amount from the logged-in user to the user whose id, image, name and phone come in the
 * launching intent, either from the getSparechange balance (type 1) or the getAccountscore balance
 * (type 2). initViews shows the recipient and requests the sender's balances, and checkinfo later
 * tests the entered amount against them. The get-code label starts EcodeService and asks the
 * server to send a code. A receiver, registered in onCreate and removed in onDestroy, drives the
 * resend countdown from broadcasts. Confirm validates the input and calls PaytoUser, and a code-1
 * reply stops the service and shows a dialog that leads to WalletActivity.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.Service.EcodeService;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.BaseResponse;
import com.lorverix.company.response.MsgResponse;
import com.lorverix.company.response.PaytoUserResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

/**
 * Passes itself as the handler for every request it makes, so onWebserviceSucceed tells replies
 * apart with instanceof.
 */
public class PaytoUserActivity extends BaseActivity implements AsyncWebservice.BaseResponseHanlder,
		View.OnClickListener, AsyncWebservice.ResponseHandler {

	@InjectView(R.id.iv_back)
	private ImageView iv_back;
	@InjectView(R.id.tv_advice)
	private TextView tv_advice;
	@InjectView(R.id.civ_head)
	private CircleImageView civ_head;
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.tv_phone)
	private TextView tv_phone;
	@InjectView(R.id.tv_realstate)
	private TextView tv_realstate;
	@InjectView(R.id.tv_linqian)
	private TextView tv_linqian;
	@InjectView(R.id.tv_jifen)
	private TextView tv_jifen;
	@InjectView(R.id.et_money)
	private EditText et_money;
	@InjectView(R.id.et_beizhu)
	private EditText et_beizhu;
	@InjectView(R.id.et_code)
	private EditText et_code;
	@InjectView(R.id.tv_getcode)
	private TextView tv_getcode;
	@InjectView(R.id.btn_queren)
	private Button btn_queren;

	/**
	 * Type 1 sends from tv_linqian's balance and type 2 from tv_jifen's; the default 1 matches
	 * tv_linqian being selected in initViews.
	 */
	int type = 1;
	/**
	 * Seconds left before a new code may be requested, overwritten by each broadcast and put back
	 * to 60 by starttime when it reaches 0.
	 */
	int time = 60;

	private String toUserid;
	private String userimage;
	private String userrealname;
	private String userphone;
	private String realstate;
	private String mcode;
	private String money;

	/**
	 * Both stay 0 until the balance reply arrives, so until then checkinfo refuses any positive
	 * amount as exceeding the balance.
	 */
	private int mjifen;
	private float mlinqian;
	private Timer timer;

	private UserScore userScore;
	private String beizhu;
	private updatatimeReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paytouser);

		toUserid = getIntent().getStringExtra("id");
		userimage = getIntent().getStringExtra("userimage");
		userrealname = getIntent().getStringExtra("userrealname");
		userphone = getIntent().getStringExtra("userphone");
		realstate = getIntent().getStringExtra("realstate");
		mReceiver = new updatatimeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renredor.vqibao.updatatime");
		// Must be paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mReceiver, filter);
		initViews();
	}

	@Override
	protected void initViews() {
		tv_advice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		AsyncLoadImg.LogdingImager(civ_head, userimage);
		tv_phone.setText(userphone);
		tv_name.setText(userrealname);
		tv_linqian.setSelected(true);
		// The reply comes back as a UserScoreResponse and fills mjifen and mlinqian.
		mAWs.getTopaymethod(mLConfig.getUserId(), this);
		initEvents();
	}

	@Override
	protected void initEvents() {
		tv_linqian.setOnClickListener(this);
		tv_jifen.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_queren.setOnClickListener(this);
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
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_linqian:
			type = 1;
			// Clearing both tabs first leaves exactly one selected.
			reset();
			tv_linqian.setSelected(true);
			break;
		case R.id.tv_jifen:
			type = 2;
			reset();
			tv_jifen.setSelected(true);
			break;
		case R.id.tv_getcode:
			System.out.println("发送验证码");

			 // The label stays unclickable until a broadcast carrying time 0 makes it clickable
			 // again.
			 startService(new Intent(this, EcodeService.class));

			mAWs.sendcode(mLConfig.getUserName(), "4", this);
			tv_getcode.setClickable(false);
			break;
		case R.id.btn_queren:
			// Both fields must be non-empty before anything is parsed; the note field may be
			// empty.
			if (!TextUtils.isEmpty(et_money.getText()) && !TextUtils.isEmpty(et_code.getText())) {
				money = et_money.getText().toString().trim();
				mcode = et_code.getText().toString().trim();
				if (et_beizhu.getText() != null) {
					beizhu = et_beizhu.getText().toString().trim();
				} else {
					beizhu = "";
				}
				if (checkinfo()) {
					if (type == 1) {
						// The amount goes in the slot for the chosen type and "0" in the other;
						// for type 2 with "30", the call gets "0", "30".
						mAWs.PaytoUser(mLConfig.getUserId(), toUserid, type, mcode, money, "0", beizhu, this);
						System.out.println("转零钱");
					} else if (type == 2) {
						mAWs.PaytoUser(mLConfig.getUserId(), toUserid, type, mcode, "0", money, beizhu, this);
					}
				}
			} else {
				showShortToast("金额或验证码不能为空");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Returns false after showing a toast when the amount is 0, above the chosen balance, or not a
	 * number (a lone ".", or a fraction of points).
	 */
	private boolean checkinfo() {
		try {
			// Every amount must parse as a double, and type 2 amounts must also parse as an int,
			// so "1.5" passes the first check and fails the second.
			Double.valueOf(money);
			if (type == 2) {
				Integer.valueOf(money);
			}
		} catch (NumberFormatException e) {
			showShortToast("请输入正确的金额");
			return false;
		}
		System.out.println(Double.valueOf(money));
		// Any zero form such as "0.00" is refused here.
		if (Double.valueOf(money) == 0) {
			showShortToast("输入的金额不能为0");
			return false;
		}
		if (Double.valueOf(money) > 0) {
			if (type == 1) {
				// Compared as floats, so with mlinqian 12.5 the input "12.50" passes while "12.51"
				// is refused.
				if (Float.valueOf(money) > mlinqian) {
					showShortToast("零钱不足");
					return false;
				}
			} else if (type == 2) {
				// Points must be whole; "1.5" was refused above.
				if (Integer.valueOf(money) > mjifen) {
					showShortToast("积分不足");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Ticks every 1000 ms after a first 1000 ms delay, counting down on the timer thread and
	 * updating the label on the UI thread; at 0 it restores the label, resets time to 60 and
	 * cancels the timer.
	 */
	private void starttime() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				time--;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (time != 0) {
							tv_getcode.setText(time + "秒后重发");
							System.out.println("在发送" + time);
						} else {
							tv_getcode.setClickable(true);
							tv_getcode.setText("发送验证码");
							time = 60;
							System.out.println("取消" + time);
							timer.cancel();
						}
					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * Clears the selection on both tabs; callers then select one.
	 */
	private void reset() {
		tv_jifen.setSelected(false);
		tv_linqian.setSelected(false);
	}

	@Override
	public void zonWebserviceSucceed(BaseResponse<?> response) {
		if (response != null) {
			if (response.getJsonDataBean() != null) {
				MsgResponse res = (MsgResponse) response;
				if (res.getJsonDataBean().getCode() == 1) {
				}
			}
		}
	}

	@Override
	public void zonWebserviceException(Exception e) {
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// Replies with any code other than 1 are dropped without a message.
		if (response.getCode() == 1) {
			
			if(response instanceof PaytoUserResponse){
				showShortToast(response.getMessage());
				showtishi(response.getMessage());
				// Stops the service that was started when a code was requested.
				stopService(new Intent(getApplicationContext(), EcodeService.class));
			}else if(response instanceof UserScoreResponse){
				// Stores the balances that checkinfo compares amounts against.
				userScore = (UserScore) response.getResult();
				mjifen = userScore.getAccountscore();
				mlinqian = userScore.getSparechange();
			}
		}

	}

	/**
	 * Shows the reply message in a dialog whose confirm button opens WalletActivity and closes
	 * this screen.
	 */
	private void showtishi(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		builder.setTitle("转账提示");
		builder.setMessage("\n" + string + "\n");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				startActivity(new Intent(getApplicationContext(), WalletActivity.class));
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void onWebserviceException(Exception e) {
		// Any failed request shows the same toast; the get-code label is left as it was.
		showShortToast("服务器异常，请稍后重试");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		mReceiver = null;
	}

	/**
	 * Reads the "time" extra, which defaults to 0. At 0 the get-code label is reset and becomes
	 * clickable; a value such as 42 shows the countdown text and keeps the label disabled.
	 */
	class updatatimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.renredor.vqibao.updatatime")) {
				time = intent.getIntExtra("time", 0);
				if (time == 0) {
					tv_getcode.setText("发送验证码");
					tv_getcode.setClickable(true);
				} else {
					tv_getcode.setText(time + "秒后重发");
					tv_getcode.setClickable(false);
				}
			}
		}
	}
}
