/*
 * A feedback form. The user picks a category on ZY_JianYiActivityType, types the content and an
 * optional phone number, and submits through aws.Newjianyi. The chosen category id is stored as
 * the tag of typeTv: initViews sets it to 0, onActivityResult replaces it, and the submit branch
 * reads it. A JianyiResponse with code 1 and a message shows that message, and a failure shows a
 * fixed toast.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.JianyiResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.inject.InjectView;

public class ZY_JianYiActivity extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler {
	@Inject
	private AsyncWebservice aws;
	@InjectView(R.id.two)
	private LinearLayout type;
	@InjectView(R.id.type_tv)
	private TextView typeTv;
	@InjectView(R.id.jianyineirong)
	private EditText jianyineirong;
	@InjectView(R.id.phone)
	private EditText phone;
	@InjectView(R.id.tijiao)
	private TextView tijiao;
	/**
	 * Both are read from the inputs only at submit time; mphone is assigned only when the phone
	 * field holds non-blank text.
	 */
	private String neirong, mphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_jianyi);
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.two:
			// 建议类型
			Intent intntent = new Intent();
			intntent.setClass(this, ZY_JianYiActivityType.class);
			// Request code 200 is the one onActivityResult matches to pick up the chosen category.
			startActivityForResult(intntent, 200);
			break;
		case R.id.tijiao:
			// 意见内容不能为空
			if (jianyineirong.getText().toString().trim() != null
					&& !jianyineirong.getText().toString().trim().equals("")) {
				neirong = jianyineirong.getText().toString().trim();
				if (phone.getText().toString().trim() != null
						&& !phone.getText().toString().trim().equals("")) {
					mphone = phone.getText().toString().trim();
				}
				// The tag is the Integer set by setTag, so toString yields "0" to "4", which is
				// sent as the category.
				String type = typeTv.getTag().toString();
				showLoadingDialog();
				// The loading dialog shown here is dismissed in both the success and the failure
				// callbacks.
				aws.Newjianyi(mphone, neirong, type, this);
			} else {
				showShortToast("请输入建议内容");
				return;
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 200:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A missing "type" extra falls back to 0, the first category.
					int type = data.getIntExtra("type", 0);
					String typeValue = data.getStringExtra("typeValue");
					typeTv.setText(typeValue);
					typeTv.setTag(type);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		typeTv.setText("功能意见");
		// Tag 0 and this label match the first option on the category screen, so submitting
		// without picking sends that category.
		typeTv.setTag(0);
	}

	@Override
	protected void initEvents() {
		tijiao.setOnClickListener(this);
		type.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	private boolean isPhone(String inputText) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(inputText);
		return m.matches();
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null)
			if (response instanceof JianyiResponse) {
				// Only code 1 with a non-null message gives feedback; other replies just close the
				// loading dialog.
				if (response.getCode() == 1 && response.getMessage() != null) {
					String msg;
					msg = response.getMessage();
					System.out.println("返回报文" + msg);
					showShortToast(msg);
				}
			}
	}

	@Override
	public void onWebserviceException(Exception e) {
		System.out.println("shibai");
		dismissLoadingDialog();
		showShortToast("提交失败");
	}
}
