/*
 * Runs the withdrawal flow: once the network is up it fetches the user's withdrawal data, and only
 * then shows the balance and fills the bank spinner. The form combines the chosen bank, a city
 * returned by CityListActivity, a name, an account and an amount; submit validates these, stores
 * them in withdrawlInfo and opens a confirmation popup. A successful StringResponse closes that
 * popup and opens a code popup whose keypad buttons report back to onClick here. On the sixth
 * digit, the stored info and the code are sent, and a successful WithdrawalMoneyResponse closes
 * the code popup. The popups and etInputCode are created on the way, so each step depends on the
 * step before it.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.WhithDrawInfo;
import com.lorverix.company.entity.Withdrawal;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.WithdrawalMoneyResponse;
import com.lorverix.company.response.WithdrawalResponse;
import com.lorverix.company.ui.InputMsgCodePopupWindow;
import com.lorverix.company.ui.MainTab;
import com.lorverix.company.ui.ShowWithdrawInfoPopupWindow;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户提现的界面
 */
@ContentView(R.layout.user_withdrawal_activity)
public class UserWithdrawalActivity extends BaseActivity implements AsyncWebservice.ResponseHandler , View.OnClickListener{
	@InjectView(R.id.tv_moery)
	private TextView		mTVMoery;									// 当前余额
	@InjectView(R.id.spinner_bank)
	private Spinner 		spinner;									// 选择银行按钮
	@InjectView(R.id.et_city)
	private EditText		etCity;										// 开户城市
	@InjectView(R.id.et_name)
	private EditText		etName;										// 开户姓名
	@InjectView(R.id.et_account)
	private EditText		etAccount;									// 银行账号
	@InjectView(R.id.et_money)
	private EditText		etMoney;									// 提现金额
	@InjectView(R.id.bt_submit)
	private Button			mBTSubmit;									// 确认提交
	
	/**
	 * Null until a successful WithdrawalResponse arrives; initViews reads it, and submit refuses
	 * to go on while it is still null.
	 */
	private Withdrawal 		withdrawal;									// 获取当前提现信息的实体Bean
	
	private ShowWithdrawInfoPopupWindow	popwindowInfo;					// 显示弹出信息窗口
	private InputMsgCodePopupWindow 	popupWindowInputCode;			// 显示验证码框
	/**
	 * Built by submit from the checked form; requestWithdrawmMoney reads it later, so edits made
	 * to the form after confirming are not sent.
	 */
	private WhithDrawInfo				withdrawlInfo;					// 提现信息的实体bean
	/**
	 * Set only by MyOnitemClicklistenr, so it holds the bank at the last selected spinner position
	 * and stays null until a selection is reported.
	 */
	private String						mBank;							// 储存银行名字
	/**
	 * Null until showInputCodePopWidnow runs; every keypad and backspace case in onClick writes to
	 * it.
	 */
	private EditText 					etInputCode;					// 获取验证码框
	/**
	 * Assigned in initViews after the adapter is set, which still works because
	 * MySpinnerAdaper.getView only runs when the spinner lays out, after initViews returns.
	 */
	private LayoutInflater 				inflater;						// 布局加载器
	private String 						checkedCity;					// 用户选择的城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MainTab(this);
		// initViews is not called here because it needs withdrawal, which is only set in
		// onWebserviceSucceed.
		initEvents();
	}
	
	@Override
	protected void initViews() {
		// The balance is joined into the label text, e.g. getSm() of 120.5 shows as 当前余额120.5元.
		mTVMoery.setText("当前余额"+withdrawal.getSm()+"元");
		spinner.setAdapter(new MySpinnerAdaper());
		inflater = LayoutInflater.from(this);
		spinner.setOnItemSelectedListener(new MyOnitemClicklistenr());
	}

	@Override
	protected void initEvents() {
		etCity.setOnClickListener(this);
		mBTSubmit.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
		showLoadingDialog();
		// The reply comes back to onWebserviceSucceed as a WithdrawalResponse.
		mAWs.ShowWithdrawal(mLConfig.getUserId(), this);
		
	}

	@Override
	protected void networkUnavailable() {
		
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// The dialog is dismissed for every response type, before the type is checked.
		dismissLoadingDialog();
		if(response != null){
			if(response instanceof WithdrawalResponse){
				WithdrawalResponse withdrawlResp = (WithdrawalResponse) response;
				if (withdrawlResp.getCode() == 1) {//返回对象的成功状态
					// With a failing code or a null result, withdrawal stays null, so submit later
					// shows 数据加载失败.
					if(withdrawlResp.getResult()!=null){
						withdrawal = withdrawlResp.getResult();
						initViews();// 对View进行初值化
					}
				}
			}else if(response instanceof StringResponse){
				StringResponse stringRESP = (StringResponse) response;
				if (stringRESP.getCode() == 1) {//返回对象的成功状态，验证码只通过短信发给用户
					// Closed first so that only the code popup stays on screen.
					popwindowInfo.dismiss();// 关闭提现信息框
					showShortToast("请输入短信中的验证码");
					// A new code popup, and with it a new empty input field, is created on every
					// successful code request.
					showInputCodePopWidnow();
				}
				
			}else if(response instanceof WithdrawalMoneyResponse){
				if (response.getCode() == 1) {// 服务器验证码校验通过，提现已提交
					popupWindowInputCode.dismiss();
				}
				// The server message is shown both on success and on failure; on failure the code
				// popup stays open with the digits already typed.
				showShortToast(response.getMessage());
			}
		}
		
	}

	private void showInputCodePopWidnow() {
		// 实例化弹出窗体
		popupWindowInputCode = new InputMsgCodePopupWindow(this, this);
		popupWindowInputCode.showAtLocation((View) findViewById(R.id.bt_submit),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//窗体显示位置
		// Keeps the popup's field so the keypad cases in onClick can append to it and backInput
		// can trim it.
		etInputCode = popupWindowInputCode.getEditText();
	}
	
	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:// 提交
			submit();
			break;
		case R.id.n1:// 数字键 1
			// Each digit key appends its digit and then checks whether the code is complete.
			etInputCode.setText(etInputCode.getText().toString() + "1");
			listtenerStringLength();
			break;
		case R.id.n2:// 数字键 2
			etInputCode.setText(etInputCode.getText().toString() + "2");
			listtenerStringLength();
			break;
		case R.id.n3:// 数字键 3
			etInputCode.setText(etInputCode.getText().toString() + "3");
			listtenerStringLength();
			break;
		case R.id.n4:// 数字键 4
			etInputCode.setText(etInputCode.getText().toString() + "4");
			listtenerStringLength();
			break;
		case R.id.n5:// 数字键 5
			etInputCode.setText(etInputCode.getText().toString() + "5");
			listtenerStringLength();
			break;
		case R.id.n6:// 数字键 6
			etInputCode.setText(etInputCode.getText().toString() + "6");
			listtenerStringLength();
			break;
		case R.id.n7:// 数字键 7
			etInputCode.setText(etInputCode.getText().toString() + "7");
			listtenerStringLength();
			break;
		case R.id.n8:// 数字键 8
			etInputCode.setText(etInputCode.getText().toString() + "8");
			listtenerStringLength();
			break;
		case R.id.n9:// 数字键 9
			etInputCode.setText(etInputCode.getText().toString() + "9");
			listtenerStringLength();
			break;
		case R.id.n0:// 数字键 0
			etInputCode.setText(etInputCode.getText().toString() + "0");
			listtenerStringLength();
			break;
		case R.id.back_input://退格键
			backInput();
			break;
		case R.id.countersign:// 重新发送验证码
			sendMessage();
			break;
		case R.id.et_city:// 选择城市
			// The chosen city arrives in onActivityResult, which tests the result code 2 and not
			// this request code.
			startActivityForResult(new Intent(UserWithdrawalActivity.this,CityListActivity.class), 1);
			break;

		default:
			break;
		}
	}
	
	// 监听输入的验证码达到6位数时执行的操作
	private void listtenerStringLength() {
		String inputcode = etInputCode.getText().toString();
		StringBuffer buffer = new StringBuffer(inputcode);
		// Fires only at exactly six characters: typing 1 to 6 sends the request on the sixth
		// press. A seventh digit makes the length 7 and sends nothing, so after a rejected code
		// the user must backspace to five digits and type one more to resend.
		if (buffer.length() == 6) {// 验证码由服务器校验
			requestWithdrawmMoney();
		}
	}
	
	private void requestWithdrawmMoney() {
		// Sends the confirmed withdrawlInfo values along with the typed code; the reply is handled
		// as a WithdrawalMoneyResponse.
		mAWs.requestWithdrawMoney(mLConfig.getUserId(), withdrawlInfo.getBank(),withdrawlInfo.getAccount(), withdrawlInfo.getCity(), 
				withdrawlInfo.getMoney(), etInputCode.getText().toString(), withdrawlInfo.getUserName(), "2", this);
	}
	
	
	// 退格键
	private void backInput() {
		String inputcode = etInputCode.getText().toString();
		// The empty check stops deleteCharAt from being called with index -1.
		if(!TextUtils.isEmpty(inputcode)){
			StringBuffer buffer = new StringBuffer(inputcode);
			buffer.deleteCharAt(buffer.length()-1);
			etInputCode.setText(buffer.toString());
		}
	}

	// 重新发送验证码
	private void sendMessage() {
		mAWs.sendMegForGetMoney(mLConfig.getUserId(), this);
	}

	private void submit() {
		// 获取用户输入的各项文字信息
		String mCity 		=  etCity.getText().toString().trim();	// 开户城市
		String name 		=  etName.getText().toString().trim();	// 开户姓名
		// Unlike the other fields, the account is not trimmed.
		String account 		=  etAccount.getText().toString();		// 银行账号
		String mMoney 		=  etMoney.getText().toString().trim();	// 提现金额
		
		// Fields are checked in order, and only the first empty one is reported.
		if(TextUtils.isEmpty(mCity)){
			showShortToast("开户城市不能为空");
		}else if(TextUtils.isEmpty(name)){
			showShortToast("开户姓名不能为空");
		}else if(TextUtils.isEmpty(account)){
			showShortToast("银行卡号不能为空");
		}else if(TextUtils.isEmpty(mMoney)){
			showShortToast("提现金额不能为空");
		}else if(withdrawal == null){// 余额未获取到
			showShortToast("数据加载失败");
		}else{
			double money;
			try {
				// parseDouble throws for text such as ".", and the method then returns without
				// building withdrawlInfo.
				money = Double.parseDouble(mMoney);
			} catch (NumberFormatException e) {// 如只输入了"."
				showShortToast("请输入正确的提现金额");
				return;
			}
			// The amount sent is the string DoubleUtils.m1 makes from the parsed value, not the
			// raw text.
			mMoney = DoubleUtils.m1(money);
			// Balance 100 with amount 150 gives -50 and is rejected; an amount equal to the
			// balance gives 0 and passes.
			if(withdrawal.getSm()-money<0){
				showShortToast("您的余额不足");
			}else{
				withdrawlInfo = new WhithDrawInfo();
				withdrawlInfo.setBank(mBank);
				withdrawlInfo.setUserName(name);
				withdrawlInfo.setCity(mCity);
				withdrawlInfo.setAccount(account);
				withdrawlInfo.setMoney(mMoney);
				showPopupWindow(withdrawlInfo);
			}
		}
	}
	
	private void showPopupWindow(WhithDrawInfo info){
		// 实例化弹出窗体
		popwindowInfo =  new ShowWithdrawInfoPopupWindow(this,this, info);
		// Anchored to the submit button and shown at the bottom centre of the window.
		popwindowInfo.showAtLocation((View) findViewById(R.id.bt_submit),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//窗体显示位置
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 is handled, and then the "city" extra fills the city field.
		if(resultCode == 2){//2：从cityList选择城市后返回该页；
			checkedCity = data.getStringExtra("city");
			etCity.setText(checkedCity);
		}
	}
	
	/**
	 * Shows four fixed banks. getItem returns null, so the selected bank is rebuilt from its
	 * position in MyOnitemClicklistenr, and both classes must list the banks in the same order.
	 */
	private class MySpinnerAdaper extends BaseAdapter{

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Inflates a new row on every call instead of reusing convertView.
			view = inflater.inflate(R.layout.item_spinner_checkbank, null);
			ImageView img = (ImageView) view.findViewById(R.id.im_banklog);
			TextView tvBankname = (TextView) view.findViewById(R.id.tv_bankname);
			TextView tvBankEg 	= (TextView) view.findViewById(R.id.tv_bankEg);
			if(position == 0){
				img.setImageResource(R.drawable.bank_js);
				tvBankname.setText("建设银行");
				tvBankEg.setText("China Construction Bank");
			}else  if(position == 1){
				img.setImageResource(R.drawable.bank_zg);
				tvBankname.setText("中国银行");
				tvBankEg.setText("Bank Of China");
			}else  if(position == 2){
				img.setImageResource(R.drawable.bank_gs);
				tvBankname.setText("工商银行");
				tvBankEg.setText("ICBC");
			}else  if(position == 3){
				img.setImageResource(R.drawable.bank_ny);
				tvBankname.setText("农业银行");
				tvBankEg.setText("Agricultural Bank Of China");
			}
			
			return view;
		}
		
	};
	
	private class MyOnitemClicklistenr implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Each position must match the bank that getView draws at that position, or the bank
			// submitted will differ from the bank shown.
			if(position == 0){
				mBank = "建设银行";
			}else if(position == 1){
				mBank = "中国银行";
			} else if(position == 2){
				mBank = "工商银行";
			} else if(position == 3){
				mBank = "农业银行";
			} 
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
		
	}
	
}
