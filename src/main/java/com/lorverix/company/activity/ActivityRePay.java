/*
 * Lets the user request a verification code for the phone number stored as their user name, then
 * hands the typed code back to the screen that started it. Tapping send fires the request and
 * starts a 60-second countdown on the button, driven by a Handler. Tapping submit returns the
 * trimmed code as the "code" extra with RESULT_OK and finishes. The "title" and "titlePromt"
 * extras replace the layout text only when they are non-empty.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.BaseResponse;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_re_pay)
public class ActivityRePay extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.BaseResponseHanlder {

	// 倒计时
	private static final int LOAD_TIME = 60;
	/**
	 * Seconds left in the countdown. Each send sets it to LOAD_TIME, and each tick of the posted
	 * runnable lowers it by one.
	 */
	private int loadTime = 0;
	/**
	 * Created while the activity is being built on the main thread, so posted runnables run on the
	 * UI thread and may change the button.
	 */
	private Handler handler = new Handler();

	@InjectView(R.id.bt_send_code)
	private Button getCodeBut;
	@InjectExtra(value = "type")
	private int type;
	@InjectExtra(value = "title")
	private String title;
	@InjectExtra(value = "titlePromt")
	private String titlePromt;
	@InjectView(R.id.et_code)
	private EditText codeEt;
	@InjectView(R.id.submit_but)
	private Button submitCode;
	@InjectView(R.id.title)
	private TextView titleTv;
	@InjectView(R.id.one)
	private TextView titlePromtTv;
	@Inject
	private AsyncWebservice mAWs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(titlePromt)) {
			titlePromtTv.setText(titlePromt);
		}
	}

	private void sendMessage() {
		String phoneNum = mLConfig.getUserName();

		// A user name that is empty or does not pass ContentUtils.isPhone sends no request and
		// starts no countdown; a toast is shown instead.
		if (!TextUtils.isEmpty(phoneNum) && ContentUtils.isPhone(phoneNum)) {
			loadTime = LOAD_TIME;
			// Trace: the first tick comes after one second and takes loadTime from 60 to 59,
			// showing "59 s" and detaching the click listener. The tick that reaches 0 restores
			// the label and reattaches this activity as the listener, so sending is blocked for
			// about 60 seconds.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadTime--;
					if (loadTime > 0) {
						getCodeBut.setText(loadTime + " s");
						getCodeBut.setOnClickListener(null);
						handler.postDelayed(this, 1000);
					} else {
						getCodeBut.setText("获取验证码");
						getCodeBut.setOnClickListener(ActivityRePay.this);
						handler.removeCallbacks(this);
					}
				}
			}, 1000);
			// Runs at the same moment the countdown starts, without waiting for a reply. Success
			// only shows a toast, and exceptions are ignored.
			mAWs.sendcode(phoneNum, String.valueOf(type), this);
		} else {
			showShortToast("您的信息异常，不能获取验证码");
		}
	}

	@Override
	protected void initEvents() {
		getCodeBut.setOnClickListener(this);
		submitCode.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
	}

	@Override
	protected void networkUnavailable() {
	}

	public void mainHome() {
		startActivity(MainActivity.class, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_code:
			sendMessage();
			break;
		case R.id.submit_but:
			// Trimmed, so input made only of spaces counts as empty.
			String code = codeEt.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showShortToast("验证码为空");
			} else {
				Intent intent = new Intent();
				intent.putExtra("code", code);
				// The caller reads the code in onActivityResult under the "code" key.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void zonWebserviceSucceed(BaseResponse<?> response) {
		showShortToast("验证码已发送");
	}

	@Override
	public void zonWebserviceException(Exception e) {
	}

}
