/*
 * Shows a checkout screen for either one quick-buy item (type 0, read from mLConfig's pay goods
 * and intent extras) or every cart entry (type 1), lets the user change quantities, pick a
 * delivery address and a pay type, then places the order and opens the success screen. Quantity
 * taps go to the server through setgoodnum, and the shared totals allmoney and allnum and their
 * labels change only when the reply has code 1. Payment runs from the dialog listener to nowtopay
 * to mAWs.shapCartBuy, directly for pay types 1 and 4 and through a code returned by ActivityRePay
 * for types 2 and 3. The order reply reaches onWebserviceSucceed, which stores the batch order id
 * and then opens ActivityOrderSuccess or starts PayUtils. Address and score replies arrive in the
 * same handler and are told apart by their response class.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtils;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.entity.Buygoodssuccess;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.entity.ShapCartEntity;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.ui.ChoosePayTypeDialog;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.utils.StringUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Serves as the reply handler for address, order and score requests, and as the click listener for
 * the pay button and the address row.
 */
public class OrderToPayActivity extends BaseActivity implements
		ResponseHandler, OnClickListener {
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.tv_phone)
	private TextView tv_phone;
	@InjectView(R.id.tv_address)
	private TextView tv_address;
	@InjectView(R.id.iv_choose_adr)
	private LinearLayout iv_choose_adr;

	// 商品列表
	@InjectView(R.id.ll_order)
	private LinearLayout ll_order;
	// 支付按钮
	@InjectView(R.id.btn_pay)
	private TextView btn_pay;
	@InjectView(R.id.tv_totalprice)
	private TextView tv_totalprice;
	@InjectView(R.id.tv_num)
	private TextView tv_allnum;

	/**
	 * Built only by initZFBPay, once an order for pay type 4 has come back successfully.
	 */
	private PayUtils zfbPay;

	/**
	 * Holds the latest address list from the server; postion indexes into it and is set from the
	 * address picker's result.
	 */
	private ArrayList<AddressEntity> list;
	private int postion = 0;
	List<ShapCartEntity> shapList;
	private PayGoods mGoods;
	/**
	 * For quick buy this comes from the intent; for cart checkout nowtopay replaces it with the
	 * comma-joined order ids of all cart entries.
	 */
	private String orderID;
	/**
	 * Set by the pay dialog: 1 bank card, 2 points, 3 change balance, 4 third-party pay; it
	 * decides both the request path in nowtopay and the follow-up in onWebserviceSucceed.
	 */
	private int payType;
	/**
	 * Batch order number from a successful order reply; it is reused as subject, order number and
	 * reference for PayUtils and shown on the success screen.
	 */
	private String betchOrderId;
	/**
	 * Filled from a UserScoreResponse and read by the dialog checks for points and change balance;
	 * while it is null those two options only show a toast.
	 */
	private UserScore userScore;
	private ChoosePayTypeDialog dialog;
	private String addressID;
	/**
	 * Running order total in yuan; every quantity change moves it by exactly one unit price.
	 */
	private double allmoney;
	private String mGoodname;
	private final String mMode = "00";

	private final static int PAY_ACTIVITY = 300;
	private final static int GOODSADDRESS_ACTIVITY = 400;
	/**
	 * Shared by all plus and minus listeners; 1 means add one and 2 means remove one, matching the
	 * numType passed to setgoodnum.
	 */
	int numtype;
	int type = 0;// 0是快速购买，1是购物车提交支付
	/**
	 * Running item count across all rows, shown in tv_allnum and passed to the success screen.
	 */
	int allnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ordertopay);
		// type must be read before initViews, which branches on it to build either the single row
		// or the cart rows.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			mGoods = mLConfig.getmPayGoods();
			orderID = getIntent().getStringExtra("orderID");
		} else if (type == 1) {
			shapList = mLConfig.getCartList();
		}

		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
		// Both requests reply to this activity's onWebserviceSucceed, so the address labels and
		// userScore are filled in asynchronously after the rows are built.
		RefreshAddressList(postion);

		mAWs.getTopaymethod(mLConfig.getUserId(), this);
		if (type == 0) {
			View view = View.inflate(this, R.layout.gooditem_layout, null);
			TextView tv_shopname = (TextView) view
					.findViewById(R.id.tv_shopname);
			ImageView iv_goodimage = (ImageView) view
					.findViewById(R.id.iv_goodimage);
			TextView tv_goodprice = (TextView) view
					.findViewById(R.id.tv_goodprice);
			TextView tv_goodname = (TextView) view
					.findViewById(R.id.tv_goodname);
			TextView tv_param = (TextView) view.findViewById(R.id.tv_param);
			TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
			ImageView tv_jian = (ImageView) view.findViewById(R.id.tv_jian);
			ImageView tv_jia = (ImageView) view.findViewById(R.id.tv_jia);
			final TextView tv_addnum = (TextView) view
					.findViewById(R.id.tv_addnum);

			tv_shopname.setText(getIntent().getStringExtra("shop_name"));
			tv_goodname.setText(mGoods.getGoodsName());
			tv_goodprice.setText("￥" + getIntent().getStringExtra("good_price"));
			tv_num.setText(mGoods.getGoodsNum() + "");
			tv_addnum.setText(mGoods.getGoodsNum() + "");
			// Total is unit price times count, e.g. "19.90" and 2 give 39.8; the label below
			// repeats the same product through DoubleUtils.m2.
			allmoney = Double.valueOf(getIntent().getStringExtra("good_price"))
					* Integer.valueOf(mGoods.getGoodsNum());
			allnum = mGoods.getGoodsNum();
			tv_totalprice.setText("￥"
					+ DoubleUtils.m2(Double.parseDouble(getIntent()
							.getStringExtra("good_price"))
							* mGoods.getGoodsNum()));
			tv_allnum.setText(mGoods.getGoodsNum() + "");
			// A non-empty param stored on the pay goods wins; otherwise the "params" intent extra
			// is shown.
			if (mLConfig.getmPayGoods().getParam() != null
					&& !mLConfig.getmPayGoods().getParam().equals(""))
				tv_param.setText(mLConfig.getmPayGoods().getParam());
			else
				tv_param.setText(getIntent().getStringExtra("params"));


			AsyncLoadImg.LogdingImager(iv_goodimage, mGoods.getPic());

			tv_jia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					numtype = 1;
					setgoodnum(tv_jia, tv_addnum, tv_num, orderID, numtype,
							getIntent().getStringExtra("good_price"));

				}
			});
			tv_jian.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					numtype = 2;
					// The count is read back from the row's own label, so a minus tap at 1 stops
					// here with a toast and sends no request.
					int num = Integer.valueOf(tv_num.getText().toString()) - 1;
					if (num == 0) {
						showShortToast("商品数量不能为0");
					} else {
						setgoodnum(tv_jian, tv_addnum, tv_num, orderID,
								numtype, getIntent().getStringExtra(
										"good_price"));
					}
				}
			});
			ll_order.addView(view);
		} else if (type == 1) {
			// One row per cart entry; allmoney and allnum are summed across rows before the totals
			// are shown after the loop.
			for (int i = 0; i < shapList.size(); i++) {
				View view = View.inflate(OrderToPayActivity.this,
						R.layout.gooditem_layout, null);
				TextView tv_shopname = (TextView) view
						.findViewById(R.id.tv_shopname);
				ImageView iv_goodimage = (ImageView) view
						.findViewById(R.id.iv_goodimage);
				TextView tv_goodprice = (TextView) view
						.findViewById(R.id.tv_goodprice);
				TextView tv_goodname = (TextView) view
						.findViewById(R.id.tv_goodname);
				TextView tv_param = (TextView) view
						.findViewById(R.id.tv_param);
				TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
				ImageView tv_jian = (ImageView) view.findViewById(R.id.tv_jian);
				ImageView tv_jia = (ImageView) view.findViewById(R.id.tv_jia);
				final TextView tv_addnum = (TextView) view
						.findViewById(R.id.tv_addnum);

				String goodname = shapList.get(i).getGoods_name();
				// Drops everything up to the closing bracket, so "【hot】Tea" shows as "Tea"; with
				// only an opening bracket, indexOf gives -1 and the whole name stays.
				if (goodname.contains("【") || goodname.contains("】"))
					mGoodname = goodname.substring(goodname.indexOf("】") + 1);
				else
					mGoodname = goodname;
				tv_shopname.setText(shapList.get(i).getShop_name());
				tv_goodname.setText(mGoodname);
				AsyncLoadImg.LogdingImager(iv_goodimage, shapList.get(i)
						.getGoods_pic1());
				tv_goodprice.setText("￥" + shapList.get(i).getPrice());
				tv_num.setText(shapList.get(i).getNum() + "");
				tv_addnum.setText(shapList.get(i).getNum() + "");
				tv_param.setText(shapList.get(i).getAttribute());

				allmoney += (shapList.get(i).getNum() * Double
						.valueOf(shapList.get(i).getPrice()));
				allnum += shapList.get(i).getNum();

				// Copied into a final local so each row's listeners send that row's own order id
				// and price.
				final int position = i;
				tv_jia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						numtype = 1;
						setgoodnum(tv_jia, tv_addnum, tv_num,
								shapList.get(position).getOrder_id(), numtype,
								shapList.get(position).getPrice());

					}
				});
				tv_jian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						numtype = 2;
						int num = Integer.valueOf(tv_num.getText().toString()) - 1;
						if (num == 0) {
							showShortToast("商品数量不能为0");
						} else {
							setgoodnum(tv_jian, tv_addnum, tv_num, shapList
									.get(position).getOrder_id(), numtype,
									shapList.get(position).getPrice());
						}
					}
				});
				ll_order.addView(view);
			}
			tv_totalprice.setText("￥" + DoubleUtils.m2(allmoney));
			tv_allnum.setText(allnum + "");
		}

	}

	/**
	 * Asks the server to change one order's count by one and updates the row and totals only after
	 * a reply with code 1. E.g. count 2 at price "5.5" with numType 1 gives count 3, allmoney up
	 * by 5.5 and allnum up by 1.
	 */
	protected void setgoodnum(final ImageView view, final TextView tv_addnum,
			final TextView tv_num, String orderId, final int numType,
			String price) {
		// Disabling the tapped button until a reply or an error blocks overlapping requests for
		// the same change.
		view.setClickable(false);
		mAWs.setGoodNum(orderId, numType, new ResponseHandler() {

			@Override
			public void onWebserviceSucceed(Response<?> response) {
				view.setClickable(true);
				if (response != null && response.getCode() == 1) {
					showShortToast("修改成功");
					int num = -1;
					if (numType == 1) {
						num = Integer.valueOf(tv_num.getText().toString()) + 1;
						allmoney = allmoney + Double.valueOf(price);
						allnum = allnum + 1;
					} else if (numType == 2) {
						num = Integer.valueOf(tv_num.getText().toString()) - 1;
						allmoney = allmoney - Double.valueOf(price);
						allnum = allnum - 1;
					}
					tv_num.setText(num + "");
					tv_addnum.setText(num + "");
					tv_allnum.setText(allnum + "");
					tv_totalprice.setText("￥" + DoubleUtils.m2(allmoney));
				}
			}

			@Override
			public void onWebserviceException(Exception ex) {
				showShortToast("修改失败");
				view.setClickable(true);
			}
		});

	}

	/**
	 * Prepares the payment helper whose success callback builds the same success data as
	 * paySuccessActivity and opens ActivityOrderSuccess.
	 */
	private void initZFBPay() {
		zfbPay = new PayUtils(this, new PayUtils.ResponseHandler() {

			@Override
			public void onWebserviceSucceed() {
				Intent intent = new Intent(OrderToPayActivity.this,
						ActivityOrderSuccess.class);
				if (type == 0) {
					Buygoodssuccess Buygoodssuccess = new Buygoodssuccess(
							mGoods.getGoodsName(), DoubleUtils.m2(allmoney), gettime(),
							betchOrderId, allnum + "");
					intent.putExtra("Buygoodssuccess", Buygoodssuccess);
				} else if (type == 1) {
					Buygoodssuccess info = setGoodsSuccessInfo();
					intent.putExtra("Buygoodssuccess", info);
				}
				startActivity(intent);
			}

		});
	}

	/**
	 * 获取支付时间
	 * 
	 * @return
	 */
	private String gettime() {
		// Formats the current device time for the quick-buy success screen; the cart path uses
		// StringUtils.timeDateFormat instead.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss     ");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	@Override
	protected void initEvents() {
		btn_pay.setOnClickListener(this);

		iv_choose_adr.setOnClickListener(this);
	}

	/**
	 * Left empty, so network changes cause no action on this screen.
	 */
	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	/**
	 * The position argument is not sent; the reply handler reads the field postion to choose which
	 * address to show.
	 */
	private void RefreshAddressList(int position) {
		mAWs.queryListAddress(mLConfig.getUserId(), this);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// A single handler serves three request kinds, so the response class chooses the branch.
		if (response != null) {
			// 收货地址
			if (response instanceof AddressResponse) {
				// A non-empty list fills the labels and addressID from entry postion; an empty
				// list leaves addressID unset, and nowtopay then asks for an address.
				if (response.getCode() == 1 && response.getResult() != null) {
					list = (ArrayList<AddressEntity>) response.getResult();
					if (list != null && list.size() > 0) {
						tv_name.setText("收货人：" + list.get(postion).getName());
						tv_phone.setText(list.get(postion).getTel());
						tv_address.setText("收货地址："
								+ list.get(postion).getAddr());
						addressID = list.get(postion).getId();
					}

				} else {
					showShortToast("没有添加收货地址");
					startActivity(GoodsAddressActivity.class, null);
				}
			} else if (response instanceof StringResponse) {
				// 订单生成结果
				if (response.getCode() == 1 && response.getBetchNum() != null) {
					this.betchOrderId = response.getBetchNum();
					// Types 2 and 3 were already confirmed through ActivityRePay before this order
					// request, so their success goes straight to the result screen.
					if (payType == 1) {
						// 银联支付
						showShortToast("银联支付禁用，请自行配置");
					} else if (payType == 2) {
						paySuccessActivity();

					} else if (payType == 3) {
						paySuccessActivity();

					} else if (payType == 4) {
						System.out.println("订单生成成功，支付宝支付");
						// 支付宝支付
						initZFBPay();
						if (mGoods != null) {
							System.out.println("商品名字" + mGoods.getGoodsName());
						}
						// The batch order id serves as subject suffix, order number and reference,
						// and allmoney sets the amount charged.
						zfbPay.pay("享来订单-" + betchOrderId, betchOrderId,
								DoubleUtils.m2(allmoney), betchOrderId);

					}
				} else if (response.getResult() != null) {
					showShortToast(response.getResult() + "");
				}
			} else if (response instanceof UserScoreResponse) {
				userScore = (UserScore) response.getResult();
			}
		}

	}

	@Override
	public void onWebserviceException(Exception ex) {
		dismissLoadingDialog();
		showShortToast("服务器错误，请稍后在试");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose_adr:
			Intent i = new Intent(this, GoodAddressActivity.class);

			// The picker answers with result code 2 and a "position" extra, handled in
			// onActivityResult.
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
		dialog = new ChoosePayTypeDialog(this, R.style.CustomDialog,
				mOnClickListener, userScore, mLConfig);
		dialog.show();
	}

	/**
	 * Listener for the pay-type dialog; every branch except cancel sets payType before calling
	 * nowtopay, which reads it.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_cancle:
				dialog.dismiss();
				break;
			case R.id.rl_yinlian:// 银联
				payType = 1;
				nowtopay();
				dialog.dismiss();
				break;

			case R.id.rl_jifen:// 积分
				// Points are compared at 100 per yuan, so a total of 12.5 needs at least 1250
				// points.
				if (userScore != null
						&& userScore.getAccountscore() >= (allmoney * 100)) {
					payType = 2;
					nowtopay();
				} else {
					showShortToast("支付需要的积分不够");
				}
				dialog.dismiss();
				break;
			case R.id.rl_lingqian:// 零钱
				// The change balance must cover the whole total in yuan, e.g. 12.5 or more for a
				// 12.5 total.
				if (userScore != null && userScore.getSparechange() != null
						&& userScore.getSparechange() >= allmoney) {
					payType = 3;
					nowtopay();
				} else {
					showShortToast("您的零钱余额不够");
				}

				dialog.dismiss();
				break;

			case R.id.rl_zhifubao:// 支付宝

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
	 * 付款操作
	 */
	protected void nowtopay() {
		if (mLConfig == null) {
			showShortToast("帐号异常，请重新登录");
		} else if (addressID != null) {
			if (type == 1) {
				StringBuilder betchNum = new StringBuilder();
				for (int j = 0; j < shapList.size(); j++) {
					// Joins cart order ids with commas and no trailing comma, so ids A1 and B2
					// become "A1,B2".
					if (j != shapList.size() - 1) {// 非最后一位，对字符串进行拼接的时候加上“，”
						betchNum.append(shapList.get(j).getOrder_id()).append(
								",");
					} else {// 最后一位不需要加上“，”
						betchNum.append(shapList.get(j).getOrder_id());
					}
				}
				orderID = betchNum.toString();
			}

			if (payType == 1) {
				showLoadingDialog();
				System.out.println("订单id" + orderID);
				mAWs.shapCartBuy(orderID, addressID, payType + "", null,
						mLConfig.getUserId(), null, this);

			} else if (payType == 2) {
				Intent intent = new Intent();
				intent.putExtra("title", "积分支付确认");
				// The prompt shows the points amount, total times 100, matching the check in the
				// dialog listener.
				intent.putExtra("titlePromt", "积分支付：" + DoubleUtils.m2(allmoney*100));
				intent.putExtra("type", 2);
				intent.setClass(this, ActivityRePay.class);
				startActivityForResult(intent, PAY_ACTIVITY);

			} else if (payType == 3) {// 零钱支付
				Intent intent = new Intent();
				intent.putExtra("title", "零钱支付确认");
				intent.putExtra("titlePromt", "零钱支付：" + DoubleUtils.m2(allmoney)
						+ " 元");
				intent.putExtra("type", 2);
				intent.setClass(this, ActivityRePay.class);
				startActivityForResult(intent, PAY_ACTIVITY);

			} else if (payType == 4) {
				showLoadingDialog();
				mAWs.shapCartBuy(orderID, addressID, payType + "", null,
						mLConfig.getUserId(), null, this);

			}

		} else {
			showShortToast("请选择收货地址");
		}
	}

	/**
	 * Clears the selected state of the four given pay-option check images.
	 */
	private void reset(ImageView iv_checkid_jifen,
			ImageView iv_checkid_lingqian, ImageView iv_checkid_yinlian,
			ImageView iv_checkid_zhifubao) {
		iv_checkid_jifen.setSelected(false);
		iv_checkid_lingqian.setSelected(false);
		iv_checkid_yinlian.setSelected(false);
		iv_checkid_zhifubao.setSelected(false);
	}

	/**
	 * Confirms a payment with the server by batch order id and opens the success screen only if
	 * the reply code is 1; it does nothing until an order has set betchOrderId.
	 */
	private void resultPayApplyApp() {
		if (!TextUtils.isEmpty(betchOrderId)) {
			mAWs.resultPayApplyApp(betchOrderId, new ResponseHandler() {

				@Override
				public void onWebserviceSucceed(Response<?> response) {
					if (response.getCode() == 1) {
						paySuccessActivity();
					} else {
						showShortToast("服务错误，回调处理中...");
					}
				}

				@Override
				public void onWebserviceException(Exception ex) {
					showShortToast("服务错误，回调处理中...");
				}
			});
		}
	}

	/**
	 * 支付成功之后吧的处理，
	 */
	private void paySuccessActivity() {
		Intent intent = new Intent(OrderToPayActivity.this,
				ActivityOrderSuccess.class);
		if (type == 0) {
			Buygoodssuccess Buygoodssuccess = new Buygoodssuccess(
					mGoods.getGoodsName(), DoubleUtils.m2(allmoney),
					gettime(), betchOrderId, allnum + "");
			intent.putExtra("Buygoodssuccess", Buygoodssuccess);
		} else if (type == 1) {
			Buygoodssuccess info = setGoodsSuccessInfo();
			intent.putExtra("Buygoodssuccess", info);
		}
		startActivity(intent);
	}

	/**
	 * 封装购物车数据
	 * 
	 * @return
	 */
	private Buygoodssuccess setGoodsSuccessInfo() {
		Buygoodssuccess info = new Buygoodssuccess();
		if (shapList.size() > 1) {
			String name = "";
			for (int i = 0; i < shapList.size(); i++) {
				name = name + shapList.get(i).getGoods_name() + ",";
			}
			info.setGoodsname(name + "等" + shapList.size() + "件商品");
		} else {
			info.setGoodsname(shapList.get(0).getGoods_name());
		}
		info.setNum(String.valueOf(allnum));
		info.setMoney(DoubleUtils.m2(allmoney));
		info.setOrderid(betchOrderId);

		String time = StringUtils.timeDateFormat(String.valueOf(System
				.currentTimeMillis()));
		info.setTime(time);

		return info;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Sends the order again with the confirmation code from ActivityRePay; any result other
		// than RESULT_OK cancels the payment silently.
		case PAY_ACTIVITY:
			if (resultCode == RESULT_OK) {
				String code = data.getStringExtra("code");
				showLoadingDialog();
				mAWs.shapCartBuy(orderID.toString(), addressID, payType + "",
						code, mLConfig.getUserId(), null, this);
			}
			break;
		case GOODSADDRESS_ACTIVITY:
			// Only result code 2 from the address picker carries a chosen position; the list is
			// then fetched again and shown from that index.
			if (resultCode == 2) {
				postion = data.getIntExtra("position", 0);
				RefreshAddressList(postion);

			}

			break;
		default:
			// 支付结果回调
			if (data != null && data.getExtras() != null) {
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
			}
			break;
		}

	}
}
