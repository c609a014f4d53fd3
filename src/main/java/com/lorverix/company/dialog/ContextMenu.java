/*
 * Activity that offers three rows for paying an amount, read with a UserScore from its intent.
 * Rows 2 and 3 are greyed out and left without a click listener when the points or change cannot
 * cover the amount. Tapping a row marks it, and submit returns the marked index as selectType.
 * selectType and tempIndex hold the chosen and the currently painted row. A touch that no view
 * takes closes the screen without a result.
 */
package com.lorverix.company.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.UserScore;

public class ContextMenu extends BaseActivity implements View.OnClickListener {
	private TextView[] itemTv;
	/**
	 * Index of the chosen row, from 0 to 2, that submit sends back; starts at 0.
	 */
	private int selectType = 0;
	private TextView codeTv;
	private TextView moneyTv;
	private UserScore userSore;
	/**
	 * Row currently painted as marked; starts at 0, so the first row counts as marked until
	 * another is tapped.
	 */
	private int tempIndex = 0;
	/**
	 * Amount read from the "money" extra; 0 when the extra is absent.
	 */
	float turePay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		turePay = getIntent().getFloatExtra("money", 0);
		userSore = (UserScore) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.alert_dialog_order_type);
		itemTv = new TextView[3];
		itemTv[0] = (TextView) findViewById(R.id.dialogPlay_item_1_tv);
		itemTv[1] = (TextView) findViewById(R.id.dialogPlay_item_2_tv);
		itemTv[2] = (TextView) findViewById(R.id.dialogPlay_item_3_tv);

		codeTv = (TextView) findViewById(R.id.dialogPlay_item_2_promt_tv);
		moneyTv = (TextView) findViewById(R.id.dialogPlay_item_3_promt_tv);
		ininView();
	}

	/**
	 * Does nothing when no bean extra was passed, so no row gets a listener and only submit or a
	 * touch can close the screen.
	 */
	private void ininView() {
		if (userSore != null) {
			itemTv[0].setOnClickListener(this);

			int code = userSore.getAccountscore();
			codeTv.setText("可用积分：" + code);
			Drawable drawableNomor;
			// Points are multiplied by 100 before the comparison. 3 points give 300, which covers
			// an amount of 250 and enables the row, while 2 points give 200 and grey it out.
			if (code * 100 < turePay) {
				itemTv[1].setTextColor(0xffacacac);
				drawableNomor = getResources().getDrawable(
						R.drawable.z_play_lingqian);
				drawableNomor.setBounds(0, 0,
						drawableNomor.getMinimumWidth(),
						drawableNomor.getMinimumHeight());
				itemTv[1].setCompoundDrawables(drawableNomor, null, null, null);
				codeTv.setBackgroundResource(R.drawable.z_arler_dialog_button2);
			} else {
				itemTv[1].setTextColor(0xff535353);
				drawableNomor = getResources().getDrawable(
						R.drawable.z_play_jifen);
				drawableNomor.setBounds(0, 0,
						drawableNomor.getMinimumWidth(),
						drawableNomor.getMinimumHeight());
				itemTv[1].setCompoundDrawables(drawableNomor, null, null, null);

				itemTv[1].setOnClickListener(this);
				codeTv.setBackgroundResource(R.drawable.z_arler_dialog_button);
			}

			float money = userSore.getSparechange();
			moneyTv.setText("可用零钱：" + money);
			// Change is compared with the amount as it is; an equal value still enables the row.
			if (money < turePay) {
				itemTv[2].setTextColor(0xffacacac);
				drawableNomor = getResources().getDrawable(
						R.drawable.z_play_lingqian);
				drawableNomor.setBounds(0, 0,
						drawableNomor.getMinimumWidth(),
						drawableNomor.getMinimumHeight());
				itemTv[2].setCompoundDrawables(drawableNomor, null, null, null);
				moneyTv.setBackgroundResource(R.drawable.z_arler_dialog_button2);
			} else {
				itemTv[2].setTextColor(0xff535353);
				drawableNomor = getResources().getDrawable(
						R.drawable.z_play_jifen);
				drawableNomor.setBounds(0, 0,
						drawableNomor.getMinimumWidth(),
						drawableNomor.getMinimumHeight());
				itemTv[2].setCompoundDrawables(drawableNomor, null, null, null);
				itemTv[2].setOnClickListener(this);
				moneyTv.setBackgroundResource(R.drawable.z_arler_dialog_button);
			}
		}
	}

	/**
	 * Left empty; the views are wired in onCreate through ininView.
	 */
	@Override
	protected void initEvents() {

	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	protected void initViews() {

	}

	/**
	 * Any touch not consumed by a view finishes without setResult, so the caller receives
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Sends the current selectType back with RESULT_OK under the key "selectType".
	 */
	public void submit(View view) {
		setResult(RESULT_OK,
				new Intent().putExtra("selectType", selectType));
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogPlay_item_1_tv:
			selectType = 0;
			break;

		case R.id.dialogPlay_item_2_tv:
			selectType = 1;
			break;
		case R.id.dialogPlay_item_3_tv:
			selectType = 2;
			break;
		default:
			break;
		}

		// Repaints only when the tap picks a new row. With row 0 marked, tapping the third row
		// sets selectType to 2, paints row 2 with the highlight drawable, resets row 0 to the
		// normal look and stores 2 in tempIndex. Rows without a listener never reach this code.
		if (selectType != tempIndex) {
			itemTv[selectType].setTextColor(0xff9b6559);
			Drawable drawableSelect = getResources().getDrawable(
					R.drawable.z_play_yinglian);
			drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(),
					drawableSelect.getMinimumHeight());
			itemTv[selectType].setCompoundDrawables(drawableSelect, null, null,
					null);

			itemTv[tempIndex].setTextColor(0xff535353);
			Drawable drawableNomor = getResources().getDrawable(
					R.drawable.z_play_jifen);
			drawableNomor.setBounds(0, 0, drawableNomor.getMinimumWidth(),
					drawableNomor.getMinimumHeight());
			itemTv[tempIndex].setCompoundDrawables(drawableNomor, null, null,
					null);
			tempIndex = selectType;
		}

	}
}
