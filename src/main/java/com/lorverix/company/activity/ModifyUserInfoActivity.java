/*
 * Edits one profile field, chosen by the "modify" extra. initViews shows either the sex radio
 * group or the text field and sets the matching title. onClick maps the field to a numeric type
 * code and sends it with the value through mAWs.editCentenr. On a response with code 1, the value
 * is written into mLConfig, saved, and the screen closes. param carries the submitted value from
 * onClick to the success callback.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.modify_userinfo_activity)
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler, RadioGroup.OnCheckedChangeListener {
	/**
	 * Every method calls modefy.equals, so the extra must be supplied; without it, initViews
	 * throws a NullPointerException.
	 */
	@InjectExtra("modify")
	private String modefy;
	@InjectView(R.id.rg_sex)
	private RadioGroup mRGSex;
	/**
	 * This field is not injected; onCreate fills it with findViewById before initViews uses it.
	 */
	EditText mETContent;
	@InjectView(R.id.tv_title)
	private TextView mTVTitle;
	@InjectView(R.id.bt_modify)
	private Button mBTModify;
	/**
	 * Starts at "1", the value rb_man sets, so submitting without touching the group sends "1".
	 */
	private String mSex = "1";
	/**
	 * Stays null until onClick. It is reset to null after a successful save.
	 */
	private String param = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mETContent = (EditText) findViewById(R.id.et_content);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// Exactly one input is made visible: the radio group for "sex", the text field for every
		// other value.
		if (modefy.equals("sex")) {
			mRGSex.setVisibility(View.VISIBLE);
			mTVTitle.setText("修改性别");
		} else {
			mETContent.setVisibility(View.VISIBLE);
			if (modefy.equals("age"))
				mTVTitle.setText("修改年龄");
			else if (modefy.equals("address"))
				mTVTitle.setText("修改地址");
			else if (modefy.equals("industry"))
				mTVTitle.setText("修改行业");
			else if (modefy.equals("position"))
				mTVTitle.setText("修改职务");
			else if (modefy.equals("nickname"))
				mTVTitle.setText("修改昵称");
			else if (modefy.equals("sign"))
				mTVTitle.setText("修改签名");
			else if (modefy.equals("pwd"))
				mTVTitle.setText("修改密码");
		}
	}

	@Override
	protected void initEvents() {
		mBTModify.setOnClickListener(this);
		mRGSex.setOnCheckedChangeListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onClick(View v) {
		// The type code sent to the server depends on the field. For example, "age" sends size "7"
		// with the typed text. A value outside the listed ones leaves size null.
		String size = null;
		if (modefy.equals("sex")) {
			size = "3";
			param = mSex;
		} else {
			if (modefy.equals("age"))
				size = "7";
			else if (modefy.equals("address"))
				size = "8";
			else if (modefy.equals("industry"))
				size = "4";
			else if (modefy.equals("position"))
				size = "5";
			else if (modefy.equals("nickname"))
				size = "2";
			else if (modefy.equals("sign"))
				size = "1";
			else if (modefy.equals("pwd"))
				size = "6";
			param = mETContent.getText().toString();
		}
		// For "sex", param is always mSex, so this check only stops empty text input.
		if (param != null && !param.equals("")) {
			showLoadingDialog();
			mAWs.editCentenr(mLConfig.getUserId(), param, size, this);
		} else
			showShortToast("输入内容不能为空");
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Only code 1 counts as success. Any other code just dismisses the dialog and keeps the
		// screen open with no message.
		if (response != null && response.getCode() == 1) {
			showShortToast("修改成功");
			// "pwd" has no branch here, so nothing is written to mLConfig for it, though
			// SaveLocalConfig still runs.
			if (modefy.equals("sex")) {
				mLConfig.setSex(param);
			} else if (modefy.equals("age")) {
				mLConfig.setAge(param);
			} else if (modefy.equals("address")) {
				mLConfig.setAddress(param);
			} else if (modefy.equals("industry")) {
				mLConfig.setTrade(param);
			} else if (modefy.equals("position")) {
				mLConfig.setJob(param);
			} else if (modefy.equals("nickname")) {
				mLConfig.setNickName(param);
			} else if (modefy.equals("sign")) {
				mLConfig.setSign_(param);
			}
			SaveLocalConfig();
			param = null;
			finish();
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("修改失败");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_sales maps to "3". Any other id leaves mSex unchanged.
		switch (checkedId) {
		case R.id.rb_man:
			mSex = "1";
			break;
		case R.id.rb_woman:
			mSex = "0";
			break;
		case R.id.rb_sales:
			mSex = "3";
			break;
		default:
			break;
		}
	}

}
