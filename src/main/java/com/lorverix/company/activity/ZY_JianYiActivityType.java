/*
 * A category picker for the feedback form. Each of the five text items returns a fixed id from 0
 * to 4 and its label to the caller, then closes the screen. The layout comes from the @ContentView
 * annotation rather than a setContentView call.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.zy_jianyi_type)
public class ZY_JianYiActivityType extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.yijian_1_tv)
	private TextView item1;
	@InjectView(R.id.yijian_2_tv)
	private TextView item2;
	@InjectView(R.id.yijian_3_tv)
	private TextView item3;
	@InjectView(R.id.yijian_4_tv)
	private TextView item4;
	@InjectView(R.id.yijian_5_tv)
	private TextView item5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yijian_1_tv:
			// Id 0 with this label is the same default that ZY_JianYiActivity sets before any
			// choice is made.
			setRuset(0, "功能意见");
			break;
		case R.id.yijian_2_tv:
			setRuset(1, "页面意见");
			break;
		case R.id.yijian_3_tv:
			setRuset(2, "操作意见");
			break;
		case R.id.yijian_4_tv:
			setRuset(3, "您的新需要");
			break;
		case R.id.yijian_5_tv:
			setRuset(4, "其它");
			break;

		default:
			break;
		}
	}

	/**
	 * The "type" and "typeValue" keys are the ones ZY_JianYiActivity reads in onActivityResult.
	 * Finishing right away means each tap returns exactly one choice. Leaving with back sends no
	 * RESULT_OK, so the caller keeps its earlier category.
	 */
	private void setRuset(int type, String typeValue) {
		Intent intent = new Intent();
		intent.putExtra("type", type);// 类型id 值
		intent.putExtra("typeValue", typeValue);// 类型名称
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

}
