/*
 * Lets a user pay for a catering delivery order. On create it sends three requests without
 * waiting: the address list, the user's points and balance, and the shop cart. Each reply reaches
 * onWebserviceSucceed, which branches on the response class; the cart reply fills the item rows
 * and the totals allnum and allmoney, which later drive the balance checks, the amounts shown and
 * the success page. Pressing pay opens a dialog whose listener sets payType and calls nowtopay,
 * which either submits at once (UnionPay, Alipay) or first asks for a password through
 * ActivityRePay and submits from onActivityResult.
 */
package com.lorverix.company.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.entity.Buygoodssuccess;
import com.lorverix.company.entity.CarterGoodsOrderEntity;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.CarterGoodsOrderResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.ui.ChoosePayTypeDialog;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.utils.StringUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 餐饮外卖支付页面
 * 
 */
public class CarterToPayActivity extends BaseActivity implements AsyncWebservice.ResponseHandler,
		View.OnClickListener{
	

	/**
	 * Cart lines from the cart reply; null until that reply succeeds, which nowtopay checks before
	 * building order ids.
	 */
	private ArrayList<CarterGoodsOrderEntity> orderData;
	/**
	 * Index into list of the address picked on the address screen; 0 until one is picked.
	 */
	private int postion = 0;
	/**
	 * Set once an address is picked, so the default-address loop no longer overrides the picked
	 * index.
	 */
	private boolean picked = false;
	private ArrayList<AddressEntity> list;
	/**
	 * addressID is the address shown; orderID is the comma-joined order ids built in nowtopay;
	 * betchOrderId is the batch number from the submit reply, used for Alipay, the confirmation
	 * call and the success page.
	 */
	private String addressID, orderID ,betchOrderId;
	private UserScore userScore;
	private ChoosePayTypeDialog dialog;
	/**
	 * 1 UnionPay, 2 points, 3 small change, 4 Alipay; set by the dialog listener just before
	 * nowtopay reads it.
	 */
	private int payType;
	/**
	 * Item count and amount summed in initViews; allmoney also includes the delivery price.
	 */
	private int allnum;
	private double allmoney;
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.tv_phone)
	private TextView tv_phone;
	@InjectView(R.id.tv_address)
	private TextView tv_address;
	@InjectView(R.id.tv_shop_name)
	private TextView tv_shop_name;
	@InjectView(R.id.tv_needtime)
	private TextView tv_needtime;
	@InjectView(R.id.et_need)
	private EditText et_need;
	@InjectView(R.id.tv_peisong_money)
	private TextView tv_peisong_money;
	@InjectView(R.id.tv_totalmoney)
	private TextView tv_totalmoney;
	@InjectView(R.id.tv_true_money)
	private TextView tv_true_money;
	@InjectView(R.id.iv_choose_adr)
	private LinearLayout iv_choose_adr;
	@InjectView(R.id.tv_sendtype)
	private TextView tv_sendtype;
	@InjectView(R.id.btn_pay)
	private Button btn_pay;
	/**
	 * Mode string passed unchanged to UPPayAssistEx.startPayByJAR.
	 */
	private final String mMode = "00";
	// 创建支付宝工具类
	private PayUtils zfbPay;
	@InjectView(R.id.ll_order)
	private LinearLayout ll_order;
	@InjectView(R.id.tv_num)
	private TextView tv_num;
	@InjectView(R.id.tv_totalprice)
	private TextView tv_totalprice;
	/**
	 * Request codes that let onActivityResult tell the password screen from the address screen;
	 * any other code falls to the branch reading a pay_result extra.
	 */
	private static final int PAY_ACTIVITY = 300;
	private static final int GOODSADDRESS_ACTIVITY = 400;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartertopay);
		// Closed by the first reply or failure that arrives, since both callbacks dismiss it.
		showLoadingDialog();
		initData();
		initEvents();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		RefreshAddressList(postion);
		mAWs.getTopaymethod(mLConfig.getUserId(), this);
		// The shop whose cart is loaded comes from the "shopid" intent extra.
		mAWs.querycateringShopCar(getIntent().getStringExtra("shopid"), mLConfig.getUserId(), this);
	}

	@Override
	protected void initViews() {
		// One row per cart line, with totals added onto the fields. Lines with num 2 at "10.5" and
		// num 1 at "4", plus delivery "3", give allnum 3 and allmoney 17.5.
		for (final CarterGoodsOrderEntity info : orderData) {
			allnum+=info.num;
			allmoney+=Double.valueOf(info.total_price);
			View view = View.inflate(this, R.layout.carter_pay_item_layout, null);
			TextView tv_good_name = (TextView)view.findViewById(R.id.tv_good_name);
			TextView tv_good_num = (TextView)view.findViewById(R.id.tv_good_num);
			TextView tv_good_money = (TextView)view.findViewById(R.id.tv_good_money);
			tv_good_money.setText("￥"+info.total_price);
			tv_good_name.setText(info.goods_name);
			tv_good_num.setText("x"+info.num);
			ll_order.addView(view);
		}
		// The delivery price comes from the intent as a string, so every amount shown and charged
		// includes it.
		allmoney+=Double.valueOf(getIntent().getStringExtra("delivery_price"));
		tv_num.setText(""+allnum);
		tv_totalprice.setText(DoubleUtils.m2(allmoney));
		tv_shop_name.setText(getIntent().getStringExtra("shop_name"));
		tv_needtime.setText(getIntent().getStringExtra("delivery_time")+"分钟(仅供参考)");
		tv_peisong_money.setText("￥"+getIntent().getStringExtra("delivery_price"));
		tv_totalmoney.setText("总计￥"+DoubleUtils.m2(allmoney));
		tv_true_money.setText("￥"+DoubleUtils.m2(allmoney));
	}
	
	/**
	 * 刷新收货地址列表
	 * @param position
	 */
	private void RefreshAddressList(int position) {
		// The reply arrives as an AddressResponse, where the stored index postion is applied.
		mAWs.queryListAddress(mLConfig.getUserId(), this);
	}

	@Override
	protected void initEvents() {
		btn_pay.setOnClickListener(this);
		iv_choose_adr.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
		
	}

	@Override
	protected void networkUnavailable() {
		
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null) {
			if (response instanceof AddressResponse) {
				// A failed or empty list sends the user to GoodsAddressActivity to add an address.
				if (response.getCode() == 1 && response.getResult() != null && ((ArrayList<?>) response.getResult()).size() > 0) {
					// 有地址
					list = (ArrayList<AddressEntity>) response.getResult();
					if (list != null && list.size() > 0) {
						boolean has = false;
						// Until an address is picked, the default (mr == 1) is shown. There is no
						// break, so when several entries have mr == 1, the last one wins.
						for (AddressEntity info : list) {
							if (info.getMr() == 1 && !picked) {
								has = true;
								// 默认收货地址
								tv_name.setText("收货人：" + info.getName());
								tv_phone.setText(info.getTel());
								tv_address.setText("收货地址："+info.getAddr());
								addressID = info.getId();
							}
						}
						// Reached when no entry is marked default or an address has been picked,
						// so the entry at postion is shown.
						if (!has) {
							tv_name.setText("收货人：" + list.get(postion).getName());
							tv_phone.setText(list.get(postion).getTel());
							tv_address.setText("收货地址："+list.get(postion).getAddr());
							addressID = list.get(postion).getId();
						}
					}
				} else {// 如果没有地址列表，跳转添加收货地址
					showShortToast("没有添加收货地址");
					startActivity(GoodsAddressActivity.class, null);
				}
			} else if (response instanceof UserScoreResponse) {
				// 用户信息
				userScore = (UserScore) response.getResult();
			} else if (response instanceof CarterGoodsOrderResponse) {
				// 餐饮商家获取用户购物车
				if (response.getCode() == 1 && response.getData() != null) {
					orderData = (ArrayList<CarterGoodsOrderEntity>) response.getData();
					initViews();
				}
			} else if (response instanceof StringResponse) {
				// A successful submit needs code 1 and a batch number; otherwise any result text
				// is shown as the error.
				if (response.getCode() == 1 && response.getBetchNum() != null) {
					betchOrderId = response.getBetchNum();
					if (payType == 1) { // 银联
						// The result holds the UnionPay transaction number; the outcome comes back
						// through onActivityResult as a pay_result extra.
						if (response.getResult() == null) {
							showShortToast("订单提交失败，不能发启银联支付");
						} else {
							showShortToast("订单提交成功正在跳转付款");
							final Class<PayActivity> c = PayActivity.class;
							final String tn = response.getResult().toString().trim();
							UPPayAssistEx.startPayByJAR(this, c, null, null, tn, mMode);
						}
					} else if (payType == 2) { // 积分
						paySuccessActivity();
					} else if (payType == 3) { // 零钱
						paySuccessActivity();
					} else if (payType == 4) { // 支付宝
						// A new PayUtils is built for each payment; its success callback opens the
						// same success page as paySuccessActivity.
						initZFBPay();
						zfbPay.pay("V7宝订单-" + betchOrderId, betchOrderId, DoubleUtils.m2(allmoney), betchOrderId);
					}
				} else {
					if (response.getResult() != null) {
						showShortToast(response.getResult().toString());
					}
				}
			}
		}
	}

	private void initZFBPay() {
		zfbPay = new PayUtils(this, new PayUtils.ResponseHandler() {
			@Override
			public void onWebserviceSucceed() {
				Intent intent = new Intent(CarterToPayActivity.this, ActivityOrderSuccess.class);
				Buygoodssuccess info = setGoodsSuccessInfo();
				intent.putExtra("Buygoodssuccess", info);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * 购买商品成功对象
	 * 
	 * @return
	 */
	private Buygoodssuccess setGoodsSuccessInfo() {
		Buygoodssuccess info = new Buygoodssuccess();
		// With several lines the names are joined with commas and the count appended: "A" and "B"
		// give "A,B,等2件商品".
		if (orderData.size() > 1) {
			String name = "";
			for(int i=0;i<orderData.size();i++){
				name+=orderData.get(i).goods_name+",";
			}
			info.setGoodsname(name+"等"+orderData.size()+"件商品");
		} else {
			info.setGoodsname(orderData.get(0).goods_name);
		}
		info.setNum(String.valueOf(allnum));
		info.setMoney(DoubleUtils.m2(allmoney));
		info.setOrderid(betchOrderId);
		// The current time in milliseconds is formatted by StringUtils.timeDateFormat.
		String time = StringUtils.timeDateFormat(String.valueOf(System.currentTimeMillis()));
		info.setTime(time);
		return info;
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
	}

	

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.iv_choose_adr:
			i = new Intent(this, GoodAddressActivity.class);
			startActivityForResult(i, GOODSADDRESS_ACTIVITY);
			break;
		case R.id.btn_pay:
			showchoosepaytypeDialog();
			break;
		default:
			break;
		}
	}
	
	private void showchoosepaytypeDialog() {
		// The dialog gets userScore, which stays null if its reply has not arrived; the listener
		// then treats both balance checks as failing.
		dialog = new ChoosePayTypeDialog(CarterToPayActivity.this, R.style.CustomDialog, mOnClickListener,userScore,mLConfig);
		dialog.show();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_cancle:
				dialog.dismiss();
				break;
			case R.id.rl_yinlian:
				payType = 1;
				nowtopay();
				dialog.dismiss();
				break;
			case R.id.rl_jifen:
				// Points are counted at 100 per unit of money: allmoney 17.5 needs at least 1750.
				// The dialog closes in both outcomes.
				if (userScore != null && userScore.getAccountscore()>=allmoney*100) {
					payType = 2;
					nowtopay();
				} else {
					showShortToast("支付需要的积分不够");
				}
				dialog.dismiss();
				break;
			case R.id.rl_lingqian:
				// Small change must cover the full allmoney, delivery included.
				if (userScore != null && userScore.getSparechange() != null && userScore.getSparechange() >= allmoney) {
					payType = 3;
					nowtopay();
				} else {
					showShortToast("您的零钱余额不够");
				}
				dialog.dismiss();
				break;
			case R.id.rl_zhifubao:
				payType = 4;
				nowtopay();
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 立即支付
	 */
	protected void nowtopay() {
		if (mLConfig == null) {
			showShortToast("帐号异常，请重新登录");
		} else if (orderData == null) {
			// The cart reply has not arrived or failed, so there are no order ids to pay for.
			showShortToast("数据加载失败");
		} else if (addressID != null) {
			// Order ids joined with commas and no trailing comma: 11, 12 and 13 give "11,12,13"; a
			// single line gives "11".
			StringBuilder betchNum = new StringBuilder();
			for(int i=0;i<orderData.size();i++){
				if(i != orderData.size() -1){
					betchNum.append(orderData.get(i).order_id);
					betchNum.append(",");
				}else{
					betchNum.append(orderData.get(i).order_id);
				}
			}
			orderID = betchNum.toString();
			System.out.println("订单编号"+orderID);
			// UnionPay and Alipay submit with a null password; points and small change open
			// ActivityRePay and submit after it returns.
			if (payType == 1){ //银联
				showLoadingDialog();
				mAWs.shapCartBuy(orderID, addressID, String.valueOf(payType), null,
						mLConfig.getUserId(),et_need.getText().toString(), this);
			}else if(payType == 2) {// 积分
				Intent intent = new Intent();
				intent.putExtra("title", "积分支付确认");
				// The prompt shows the points needed, allmoney times 100.
				intent.putExtra("titlePromt", "积分支付：" + DoubleUtils.m2(allmoney*100));
				intent.putExtra("type", 2);
				intent.setClass(this, ActivityRePay.class);
				startActivityForResult(intent, PAY_ACTIVITY);
			} else if (payType == 3){//零钱支付
				Intent intent = new Intent();
				intent.putExtra("title", "零钱支付确认");
				intent.putExtra("titlePromt", "零钱支付：" + DoubleUtils.m2(allmoney) + " 元");
				intent.putExtra("type", 2);
				intent.setClass(this, ActivityRePay.class);
				startActivityForResult(intent, PAY_ACTIVITY);
			} else if (payType == 4) { //支付宝
				showLoadingDialog();
				mAWs.shapCartBuy(orderID, addressID, String.valueOf(payType), null,
						 mLConfig.getUserId(), et_need.getText().toString(),this);
			}
		} else {
			showShortToast("请选择收货地址");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PAY_ACTIVITY:// 支付密码
			if (resultCode == Activity.RESULT_OK) {
				// The password screen returns "code"; the submit reuses orderID and addressID from
				// nowtopay and the payType from the dialog.
				String code = data.getStringExtra("code");
				showLoadingDialog();
				 mAWs.shapCartBuy(orderID.toString(), addressID, String.valueOf(payType), code,
						 mLConfig.getUserId(), et_need.getText().toString(),this);
			}
			break;
		case GOODSADDRESS_ACTIVITY: {// 获取地址
			// Result code 2 carries the chosen index. The list is fetched again and the entry at
			// that index is shown over the default.
			if (resultCode == 2) {
				picked = true;
				postion = data.getIntExtra("position", 0);
				RefreshAddressList(postion);
			}
			break;
		}
		default:
			// Results from other screens carry the payment outcome in pay_result, compared
			// case-insensitively; only "success" triggers server confirmation.
			if (data == null || data.getExtras() == null) {
				return;
			}
			String str = data.getExtras().getString("pay_result");
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					resultPayApplyApp();
				} else if (str.equalsIgnoreCase("fail")) {
					showShortToast("支付失败！");
				} else if (str.equalsIgnoreCase("cancel")) {
					showShortToast("支付取消");
				}
			}
			break;
		}

	}
	
	private void resultPayApplyApp(){
		// Confirmation needs the batch number from the submit reply; without it nothing happens.
		if (!TextUtils.isEmpty(betchOrderId)) {
			mAWs.resultPayApplyApp(betchOrderId, new AsyncWebservice.ResponseHandler() {
				@Override
				public void onWebserviceSucceed(Response<?> response) {
					// Code 1 opens the success page; other codes and exceptions show the same
					// pending message.
					if (response.getCode() == 1) {
						paySuccessActivity();
					}else {
						showShortToast("服务错误，回调处理中...");
					}
				}
				
				@Override
				public void onWebserviceException(Exception e) {
					showShortToast("服务错误，回调处理中...");
				}
			});
		}
	}

	/**
	 * 支付成功页面
	 */
	private void paySuccessActivity() {
		Intent intent = new Intent(CarterToPayActivity.this, ActivityOrderSuccess.class);
		Buygoodssuccess info = setGoodsSuccessInfo();
		intent.putExtra("Buygoodssuccess", info);
		startActivity(intent);
	}
}
