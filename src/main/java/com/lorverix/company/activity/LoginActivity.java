/*
 * Checks the phone and password fields, sends them to the web service and waits for its callback.
 * On success it copies the returned user into the shared LocalConfig, with the typed phone as user
 * name, saves it, signs into chat with the same credentials and closes with RESULT_OK. A failed
 * code or an exception only shows a toast. The register and forgotten-password links open their
 * own screens.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CodeEntity;
import com.lorverix.company.entity.User;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 *<p>name: LoginActivity.java
 *<p>function: 登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler {

	@InjectView(R.id.et_phone)
	private EditText mETPhone;
	@InjectView(R.id.et_password)
	private EditText mETPassword;
	@InjectView(R.id.bt_login)
	private Button mBTLogin;
	@InjectView(R.id.tv_register)
	private TextView mTVRegister;
	@InjectView(R.id.tv_getpassword)
	private TextView mTVGetPassword;

	/**
	 * Kept from the click so the success callback can store the phone as user name and reuse both
	 * values for the chat login.
	 */
	private String mPhone;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
		mBTLogin.setOnClickListener(this);
		mTVRegister.setOnClickListener(this);
		mTVGetPassword.setOnClickListener(this);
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
		case R.id.bt_login:
			login();
			break;
		case R.id.tv_register:
			startActivity(RegisteredActivity.class, null);
			break;
		case R.id.tv_getpassword:
			startActivity(ActivityGetPassWord.class, null);
			break;
		}
	}

	// 登录
	private void login() {
		// Input is trimmed, so a field holding only whitespace counts as empty.
		mPhone = mETPhone.getText().toString().trim();
		mPassword = mETPassword.getText().toString().trim();
		if (TextUtils.isEmpty(mPhone))
			showShortToast("手机号不能为空");
		else if (TextUtils.isEmpty(mPassword))
			showShortToast("密码不能为空");
		else {
			// The dialog stays up until one of the two callbacks dismisses it.
			showLoadingDialog();
			// No push service: empty push token; os 1 is Android.
			mAWs.login(mPhone, mPassword, "", 1, this);
		}
	}

	/**
	 * Code 1 stores the user in mLConfig and the "configuration" preferences and signs into chat.
	 * When the screen that opened login finished itself, the main screen is opened again.
	 */
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// A null response only closes the dialog and shows no message.
		if (response != null) {
			if (response.getCode() == 1) {
				User user = ((CodeEntity) response.getResult()).getUser();
				mLConfig.setUserId(user.getUSERID());
				// The stored user name is the typed phone number, not a field of the response.
				mLConfig.setUserName(mPhone);
				mLConfig.setNickName(user.getNICKNAME());
				mLConfig.setHeadImg(user.getUser_img());
				mLConfig.setSign_(user.getSign_());
				mLConfig.setSex(user.getSEX());
				mLConfig.setAge(user.getAGE());
				mLConfig.setTrade(user.getTRADE());
				mLConfig.setJob(user.getJOB());
				mLConfig.setAddress(user.getADDRESS());
				mLConfig.setCreTime(user.getCRETIME());
				mLConfig.setNexus(user.getNEXUS());
				mLConfig.setLevel(user.getLEVEL());
				mLConfig.setGrade(user.getGRADE());
				// The save comes after every field is set, so the stored profile is complete.
				SaveLocalConfig();
				EMChatManager.getInstance().login(mPhone, mPassword);
				if (isTaskRoot())
					startActivity(NewMainActivity.class, null);
				// RESULT_OK tells an opener that started this screen for a result that the login
				// succeeded.
				setResult(RESULT_OK);
				finish();
			} else {
				showShortToast(response.getMessage());
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		// The exception path shows a fixed message, because there is no server message to show.
		showShortToast("登录失败");
	}

}
