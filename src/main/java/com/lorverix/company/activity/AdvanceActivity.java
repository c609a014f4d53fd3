/*
 * Runs a withdrawal form that collects a card number, holder name, bank, province, city and
 * amount, checks them, and opens ActivityRePay to get a confirmation code. When that screen
 * returns RESULT_OK, the stored form values and the code go to toWithdrawDeposit, and the reply
 * comes back through onWebserviceSucceed. A YingXianResponse is kept in bean and shown in a
 * confirm dialog that calls withdrawDeposit. A StringResponse with code 1 ends the screen. The
 * province and city spinners are filled from a local SQLite database, and each province selection
 * reloads the city list.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CityAdapter;
import com.lorverix.company.data.CityItem;
import com.lorverix.company.data.DBManager;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.entity.YingLian;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.YingXianResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 提现
 */
@ContentView(R.layout.advance_activity)
public class AdvanceActivity extends BaseActivity implements AsyncWebservice.ResponseHandler, View.OnClickListener {

	/**
	 * Request code that ties the ActivityRePay result back to this screen in onActivityResult.
	 */
	private static final int PAY_ACTIVITY = 300;

	@InjectView(R.id.spinner1)
	private Spinner spinner;
	@InjectView(R.id.spinner2)
	private Spinner provinceSpinner;
	@InjectView(R.id.spinner3)
	private Spinner cityspinner;
	/**
	 * Optional extra; initViews puts an empty UserScore in its place when it is absent.
	 */
	@InjectExtra("bean")
	private UserScore userScore;
	@InjectView(R.id.advance_number_et)
	private EditText cardNOEt;
	@InjectView(R.id.advance_name_et)
	private EditText nameEt;
	@InjectView(R.id.advance_money_et)
	private EditText moneyEt;
	@InjectView(R.id.money)
	private TextView money;
	@Inject
	private AsyncWebservice mAWs;

	/**
	 * openbank through name are set in submit and read again in onActivityResult, so the request
	 * uses the form as it was at submit time, not at result time.
	 */
	private String openbank;

	private String prov;

	private String city;

	private String transamt;

	private String number;
	private String name;
	
	/**
	 * dbm and db are replaced each time a spinner is filled, and each filling method opens and
	 * closes them itself.
	 */
	private DBManager dbm;

	private SQLiteDatabase db;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advance_submit_but:
			submit();
			break;

		}

	}

	/**
	 * Does nothing; submit reads the city straight from the spinner's selected item.
	 */
	AdapterView.OnItemSelectedListener citySpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * Reloads the city spinner for the chosen province's code. Spinner also reports its first
	 * selection after an adapter is set, so the city list is filled for the first province without
	 * any tap.
	 */
	AdapterView.OnItemSelectedListener provinceSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			CityItem item = (CityItem)parent.getItemAtPosition(position);
			String pcode = item.getPcode();
			initSpinnerCity(pcode);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * With a login, reads every field first and then checks them in order: amount non-empty, card
	 * number non-empty, card length 16 to 19, name non-empty. The amount is only checked for
	 * emptiness, not parsed. If all pass, it opens ActivityRePay with type 3 and waits for its
	 * result.
	 */
	private void submit() {
		if (mLConfig == null) {
			showShortToast("帐号异常，请重新登录");
		} else {

			number = cardNOEt.getText().toString();
			name = nameEt.getText().toString();
			openbank = spinner.getSelectedItem().toString();
			// The casts rely on both location spinners holding CityItem adapters, as
			// initSpinnerProvince and initSpinnerCity set up.
			prov = ((CityItem)provinceSpinner.getSelectedItem()).getName();
			city = ((CityItem)cityspinner.getSelectedItem()).getName() ;
			transamt = moneyEt.getText().toString();

			if (TextUtils.isEmpty(transamt)) {
				showShortToast("提现金额不能为空");
				return;
			}
			if (TextUtils.isEmpty(number)) {
				showShortToast("银行卡号不能为空");
				return;
			}
			// Bounds are inclusive: a 15-digit number is rejected, while 16 and 19 digits pass.
			if (number.length() < 16 || number.length() > 19) {
				showShortToast("请输入合法的银行卡号");
				return;
			}
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "开户人姓名不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent intent = new Intent();

			intent.putExtra("title", "提现确认");
			intent.putExtra("titlePromt", "提现金额：" + transamt + " 元");
			intent.putExtra("type", 3);
			intent.setClass(this, ActivityRePay.class);
			startActivityForResult(intent, PAY_ACTIVITY);
		}
	}

	/**
	 * Acts only on RESULT_OK for PAY_ACTIVITY. It passes the returned "code" extra along with the
	 * fields captured in submit, and a cancelled result does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PAY_ACTIVITY:
			if (resultCode == RESULT_OK) {
				String code = data.getStringExtra("code");
				showLoadingDialog("正在提现中,请稍候...");
				mAWs.toWithdrawDeposit(number,
						name, openbank, prov, city,
						transamt, code, mLConfig.getUserId(), this);
			}
			break;
		}
	}

	// 格式化String
	private String moneyFormat(String m) {
		String s;
		if (TextUtils.isEmpty(m)) {
			s = "0.00";
		} else {
			float money = Float.parseFloat(m);
			DecimalFormat decimalFormat = new DecimalFormat(".00");
			s = decimalFormat.format(money);
		}
		return s;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}
	
	/**
	 * The list starts with a fixed first entry and then adds every T_Province row, using ProSort
	 * as the code and ProName as the name.
	 */
	private void initSpinnerProvince() {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItem> list = new ArrayList<CityItem>();
		CityItem myListItem = new CityItem();
		myListItem.setName("重庆市");
		myListItem.setPcode("27");
		list.add(myListItem);
		try {
			String sql = "select * from T_Province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops before the last row, and the lines after it add that last row, so
			// each row is added once. On an empty table the read after the loop throws, the catch
			// swallows it, and only the fixed entry remains.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("ProSort"));
				String name = cursor.getString(cursor.getColumnIndex("ProName"));
				CityItem myListItem1 = new CityItem();
				myListItem1.setName(name);
				myListItem1.setPcode(code);
				list.add(myListItem1);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("ProSort"));
			String name = cursor.getString(cursor.getColumnIndex("ProName"));
			CityItem myListItem1 = new CityItem();
			myListItem1.setName(name);
			myListItem1.setPcode(code);
			list.add(myListItem1);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		provinceSpinner.setAdapter(myAdapter);
		// The listener is attached after the adapter, so the first selection fills the city
		// spinner.
		provinceSpinner.setOnItemSelectedListener(provinceSpinnerListener);
	}

	/**
	 * Code "27" lists T_Zone rows filtered by CityId, using ZoneID and ZoneName. Any other code
	 * lists T_City rows whose ProID equals the code, passed as a bound argument and using CitySort
	 * and CityName. Both branches use the same last-row pattern as initSpinnerProvince and end
	 * with the adapter set.
	 */
	private void initSpinnerCity(String pcode) {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItem> list = new ArrayList<CityItem>();
		if (pcode.equals("27")) {
			try {
				String sql = "select * from T_Zone where CityId='4'";
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					String code = cursor.getString(cursor
							.getColumnIndex("ZoneID"));
					String name = cursor.getString(cursor
							.getColumnIndex("ZoneName"));
					CityItem myListItem = new CityItem();
					myListItem.setName(name);
					myListItem.setPcode(code);
					list.add(myListItem);
					cursor.moveToNext();
				}
				String code = cursor.getString(cursor.getColumnIndex("ZoneID"));
				String name = cursor
						.getString(cursor.getColumnIndex("ZoneName"));
				CityItem myListItem = new CityItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			} catch (Exception e) {
			}
			dbm.closeDatabase();
			db.close();
			CityAdapter myAdapter = new CityAdapter(this, list);
			cityspinner.setAdapter(myAdapter);
			cityspinner.setOnItemSelectedListener(citySpinnerListener);
		} else {
			try {
				String sql = "select * from T_City where ProID=?";
				Cursor cursor = db.rawQuery(sql, new String[] { pcode });
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					String code = cursor.getString(cursor
							.getColumnIndex("CitySort"));
					String name = cursor.getString(cursor
							.getColumnIndex("CityName"));
					CityItem myListItem = new CityItem();
					myListItem.setName(name);
					myListItem.setPcode(code);
					list.add(myListItem);
					cursor.moveToNext();
				}
				String code = cursor.getString(cursor
						.getColumnIndex("CitySort"));
				String name = cursor.getString(cursor
						.getColumnIndex("CityName"));
				CityItem myListItem = new CityItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
			} catch (Exception e) {
			}
			dbm.closeDatabase();
			db.close();
			CityAdapter myAdapter = new CityAdapter(this, list);
			cityspinner.setAdapter(myAdapter);
			cityspinner.setOnItemSelectedListener(citySpinnerListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the balance from userScore and fills the bank spinner from the yinghang string array.
	 * It finishes with initSpinnerProvince, which in turn fills the city spinner.
	 */
	@Override
	protected void initViews() {
		if (userScore == null) {
			userScore = new UserScore();
		}
		((Button) findViewById(R.id.advance_submit_but))
				.setOnClickListener(this);
		money.setText("零钱余额   ￥：" + userScore.getSparechange());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.z_simple_spinner_item);
		String[] banks = getResources().getStringArray(R.array.yinghang);
		for (int i = 0; i < banks.length; i++)
			adapter.add(banks[i]);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner.setAdapter(adapter);
		initSpinnerProvince();
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	/**
	 * The message is bean.toString(), so bean must already be set by a YingXianResponse. Confirm
	 * calls withdrawDeposit, and cancel only closes the dialog.
	 */
	private void showpaydialog() {
		new AlertDialog.Builder(this).setTitle("确认提现信息无误")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(bean.toString())
						// 点击“确认”后的操作
				.setNeutralButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						withdrawDeposit();
					}
				})
						// 点击“取消”后的操作,这里不设置没有任何操作
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Null until a YingXianResponse arrives; withdrawDeposit skips the request while it is null.
	 */
	private YingLian bean;

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response instanceof YingXianResponse) {
			bean = (YingLian) response.getResult();
			showpaydialog();
		} else if (response instanceof StringResponse) {
			// Only code 1 counts as success; for any other code the result text is shown as the
			// message.
			if (response.getCode() == 1) {
				showShortToast("提取成功");
				finish();
			} else {
				showShortToast(response.getResult().toString());
			}
		}

	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("服务器出错，请稍后...");
	}

	/**
	 * Sends every field of the server-supplied bean plus the user id, and the reply comes back
	 * through onWebserviceSucceed.
	 */
	private void withdrawDeposit() {
		if (bean != null) {
			showLoadingDialog("正在提现中,请稍候...");
			mAWs.withdrawDeposit(bean.getCardNo(), bean.getUserName(),
					bean.getOpenBank(), bean.getProv(), bean.getCity(),
					bean.getTransAmt(), bean.getTermType(), bean.getMerId(),
					bean.getChkValue(), bean.getMerDate(), bean.getMerSeqId(),
					bean.getSubBank(), bean.getFlag(), bean.getVersion(),
					mLConfig.getUserId(), this);
		}
	}

}
