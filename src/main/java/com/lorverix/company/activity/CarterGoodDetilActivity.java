/*
 * Shows one good from a shop's cart: it fetches the good's description from the web service, then
 * fills in the name, price, sold count, an HTML detail page and a paged picture strip with one dot
 * per picture. The cart list arrives through the intent and is edited locally after each
 * successful quantity change, and refreshOrderData recomputes totals from it. The pay button is
 * enabled only when the total reaches the minimum order amount. The field type carries the last
 * request kind from onClick to the reply handler, and initViews runs only after the description
 * reply.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.GoodsDetilPagerAdapter;
import com.lorverix.company.entity.CarterGoodsOrderEntity;
import com.lorverix.company.entity.GoodsDesc;
import com.lorverix.company.response.ChangeOrderNumResponse;
import com.lorverix.company.response.GoodsDescResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.OrderPopUpWindow;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class CarterGoodDetilActivity extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler {
	
	@InjectView(R.id.vp_image)
	private ViewPager vp_image;
	@InjectView(R.id.ll_focus)
	private LinearLayout ll_focus;
	@InjectView(R.id.zhezhao)
	private View zhezhao;
	@InjectView(R.id.tv_goodname)
	private TextView tv_goodname;
	@InjectView(R.id.tv_price)
	private TextView tv_price;
	@InjectView(R.id.tv_month_sell)
	private TextView tv_month_sell;
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.web_detil)
	private WebView web_detil;
	@InjectView(R.id.ll_add)
	private LinearLayout ll_add;
	@InjectView(R.id.iv_jia)
	private ImageView iv_jia;
	@InjectView(R.id.tv_num)
	private TextView tv_num;
	@InjectView(R.id.iv_jian)
	private ImageView iv_jian;
	@InjectView(R.id.tv_add)
	private TextView tv_add;
	@InjectView(R.id.rl_bottom_image)
	private RelativeLayout rl_bottom_image;
	@InjectView(R.id.tv_totalnum)
	private TextView tv_totalnum;
	@InjectView(R.id.ll_good_order)
	private LinearLayout ll_good_order;
	@InjectView(R.id.tv_money)
	private TextView tv_money;
	@InjectView(R.id.tv_topay)
	private TextView tv_topay;
	@InjectView(R.id.tv_total)
	private TextView tv_total;


	/**
	 * Matched against goods_id of each cart entry to find this good's quantity.
	 */
	private String goodid;
	private String shopid;
	private GoodsDetilPagerAdapter headAdapter;
	private GoodsDesc mGoodsInfo;
	/**
	 * Picture URLs, rebuilt in initHeadImage; its size sets the dot count and the modulo for the
	 * pager position.
	 */
	private ArrayList<String> data;
	private String path;
	/**
	 * Cart entries, also passed to the popup window, so edits made there show up once the popup is
	 * dismissed and refreshOrderData runs.
	 */
	private ArrayList<CarterGoodsOrderEntity> orderData;
	private OrderPopUpWindow orderWindow;
	/**
	 * Minimum cart total needed to pay; a missing extra gives 0, so any total meets it.
	 */
	private Double starting_price;
	/**
	 * 1 adds one unit and 2 removes one. It is set before ChangeOrderNum and read when the reply
	 * arrives, which is why the buttons stay disabled meanwhile.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartergooddetil);
		goodid = getIntent().getStringExtra("goodid");
		shopid = getIntent().getStringExtra("shopid");
		starting_price = getIntent().getDoubleExtra("starting_price", 0);
		// refreshOrderData calls size() on this list right away, so callers are expected to pass
		// this extra.
		orderData = (ArrayList<CarterGoodsOrderEntity>) getIntent()
				.getSerializableExtra("orderData");
		
		// The answer arrives asynchronously in onWebserviceSucceed, and mGoodsInfo stays null
		// until then.
		mAWs.queryGoodsDesc(goodid, mLConfig.getUserId(), this);
		// The cart bar is filled from the passed list at once, without waiting for the
		// description.
		refreshOrderData();
		initEvents();
	}

	// 接受外面传来的订单总数，总价
	private void refreshOrderData() {
		// Sums num and total_price over all entries and shows this good's own quantity if it has
		// an entry. For example, entries (2, "10.00") and (1, "5.50") give num 3 and money 15.5;
		// with starting_price 20 the button shows the shortfall of 4.5.
		int num = 0;
		Double money = 0.0;
		boolean has = false;
		if (orderData.size() > 0) {
			for (CarterGoodsOrderEntity info : orderData) {
				if (info.goods_id.equals(goodid)) {
					tv_add.setVisibility(View.GONE);
					ll_add.setVisibility(View.VISIBLE);
					tv_num.setText(info.num+"");
					has = true;
				}
				num += info.num;
				// total_price is a string, so a non-numeric value throws NumberFormatException
				// here.
				money += Double.valueOf(info.total_price);
			}
		}
		if (!has) {
			tv_add.setVisibility(View.VISIBLE);
			ll_add.setVisibility(View.GONE);
		}
		// tv_num is cleared so the add reply treats this good as not yet in the cart.
		if (num == 0) {
			tv_totalnum.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_total.setText("购物车是空的");
			tv_money.setText("0.00");
			tv_totalnum.setText("");
			tv_num.setText("");
		} else {
			tv_totalnum.setVisibility(View.VISIBLE);
			tv_money.setVisibility(View.VISIBLE);
			tv_totalnum.setText(num+"");
			tv_total.setText("共￥");
			tv_money.setText(DoubleUtils.m2(money));
		}
		// The label set here is read back in onClick for tv_topay to decide whether to open the
		// pay screen, so the two must change together.
		if (money >= starting_price) {
			tv_topay.setBackgroundColor(getResources().getColor(R.color.red_sorting));
			tv_topay.setText("选定了");
		} else {
			tv_topay.setBackgroundColor(getResources().getColor(R.color.gray_deep));
			tv_topay.setText("还差"+DoubleUtils.m2(starting_price-money));
		}
	}

	// 获取封面图片
	private void getHeadImageData() {
		// Keeps only non-null, non-empty pictures, in order 1 to 5, so data holds between 0 and 5
		// entries.
		if (mGoodsInfo.getGoods_pic1() != null
				&& !mGoodsInfo.getGoods_pic1().equals(""))
			data.add(mGoodsInfo.getGoods_pic1());
		if (mGoodsInfo.getGoods_pic2() != null
				&& !mGoodsInfo.getGoods_pic2().equals(""))
			data.add(mGoodsInfo.getGoods_pic2());
		if (mGoodsInfo.getGoods_pic3() != null
				&& !mGoodsInfo.getGoods_pic3().equals(""))
			data.add(mGoodsInfo.getGoods_pic3());
		if (mGoodsInfo.getGoods_pic4() != null
				&& !mGoodsInfo.getGoods_pic4().equals(""))
			data.add(mGoodsInfo.getGoods_pic4());
		if (mGoodsInfo.getGoods_pic5() != null
				&& !mGoodsInfo.getGoods_pic5().equals(""))
			data.add(mGoodsInfo.getGoods_pic5());
	}

	@Override
	protected void initViews() {
		// Runs only from the description reply, once mGoodsInfo is set.
		tv_goodname.setText(mGoodsInfo.getGoods_name());
		tv_name.setText(mGoodsInfo.getGoods_name());
		tv_price.setText("￥" + mGoodsInfo.getPrice());
		tv_month_sell.setText("已售" + mGoodsInfo.getOrderNum());
		addWebview();
		initHeadImage();
		
	}

	// 初始化封面图片
	private void initHeadImage() {
		data = new ArrayList<String>();
		getHeadImageData();
		addfocus();
		// Without a picture there is no dot and no page, and the modulo below would divide by 0.
		if (data.size() == 0) return;
		headAdapter = new GoodsDetilPagerAdapter(data, this, screenWidth);
		vp_image.setAdapter(headAdapter);
		// The pager starts at a multiple of data.size(), so position % data.size() maps it to the
		// first dot. With 3 pictures it starts at page 30000, which is index 0.
		vp_image.setCurrentItem(data.size() * 10000);
		// Selects the dot that matches the start page.
		ll_focus.getChildAt(0).setSelected(true);
		vp_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				reset();
				// With 3 pictures, page 30004 selects dot 1.
				ll_focus.getChildAt(position % data.size()).setSelected(true);
			}

			private void reset() {
				// Clears every dot so that only one stays selected.
				for (int i = 0; i < data.size(); i++) {
					ll_focus.getChildAt(i).setSelected(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	// 增加焦点
	private void addfocus() {
		// Adds one dot per picture to ll_focus, with a 10-pixel right margin.
		for (int i = 0; i < data.size(); i++) {
			ImageView view = new ImageView(this);
			view.setBackgroundResource(R.drawable.focus);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.rightMargin = 10;
			view.setLayoutParams(lParams);
			ll_focus.addView(view);
		}
	}

	// 自适应加载WebView
	private void addWebview() {
		// Prepended so the detail page is laid out at device width with fixed zoom.
		String htmlHead = "<meta name=\"viewport\" "
				+ "content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>";
		// Group 1 is the img tag name in any case, and group 2 is the rest of the tag up to its
		// closing bracket.
		String regex = "(?i)(\\<img)([^\\>]+\\>)";
		path = mGoodsInfo.getDetail();
		// Inserts a full-width style into each image tag. For example, <IMG src="a.jpg"> becomes
		// <IMG style="width:100%" src="a.jpg">.
		path = path.replaceAll(regex, "$1 style=\"width:100%\"$2");
		System.out.println("地址" + path);

		web_detil.loadDataWithBaseURL(null, htmlHead + path, "text/html",
				"utf-8", null);
		web_detil.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = web_detil.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setAllowFileAccess(false);
		settings.setUseWideViewPort(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// Picks the default zoom from screen density: high, extra high and TV use FAR, low uses
		// CLOSE, and medium and all others use MEDIUM.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		web_detil.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView rather than being handed to another app.
				view.loadUrl(url);
				return true;
			}

		});

	}

	@Override
	protected void initEvents() {
		// These listeners are set before the description arrives, so each quantity click checks
		// mGoodsInfo first.
		iv_jia.setOnClickListener(this);
		iv_jian.setOnClickListener(this);
		tv_topay.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		ll_good_order.setOnClickListener(this);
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
		case R.id.tv_add:
			// The reply handler needs the good's name and price, so nothing is sent before the
			// description has arrived.
			if (mGoodsInfo == null) break;
			// The buttons stay disabled until either callback answers, which allows one pending
			// change at a time (tv_add shows only while iv_jia and iv_jian are hidden).
			tv_add.setClickable(false);
			// Adding from tv_add sends the same request as iv_jia.
			type = 1;
			mAWs.ChangeOrderNum(mLConfig.getUserId(), goodid, type, this);
			break;
		case R.id.iv_jian:
			if (mGoodsInfo == null) break;
			iv_jian.setClickable(false);
			iv_jia.setClickable(false);
			type = 2;
			mAWs.ChangeOrderNum(mLConfig.getUserId(), goodid, type, this);
			break;
		case R.id.iv_jia:
			if (mGoodsInfo == null) break;
			iv_jia.setClickable(false);
			iv_jian.setClickable(false);
			type = 1;
			mAWs.ChangeOrderNum(mLConfig.getUserId(), goodid, type, this);
			break;
		// 点击底部弹出的购物车详情
		case R.id.ll_good_order:
			if (orderData.size() != 0 && orderData != null) {
				// zhezhao dims the screen and the bottom bar is hidden while the popup is shown,
				// and the dismiss listener restores both.
				zhezhao.setVisibility(View.VISIBLE);
				showorderPopUpWindow();
				rl_bottom_image.setVisibility(View.GONE);
			} else {
				showShortToast("购物车是空的");
			}
			break;
		case R.id.tv_topay:
			// Opens the pay screen only when the label shows the minimum is met and the cart has
			// items; otherwise the toast repeats the empty-cart text or the shortfall label.
			if (tv_topay.getText().toString().equals("选定了")&&orderData.size()>0) {
				Intent intent = new Intent(getApplicationContext(),
						CarterToPayActivity.class);
				intent.putExtra("shopid", shopid);
				// These values are forwarded from this activity's own intent.
				intent.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
				intent.putExtra("delivery_price", getIntent().getStringExtra("delivery_price"));
				intent.putExtra("delivery_time", getIntent().getStringExtra("delivery_time"));
				startActivity(intent);
			} else {
				if (orderData.size() == 0) {
					showShortToast("购物车是空的");
				} else {
					showShortToast(tv_topay.getText().toString());
				}

			}
			break;

		default:
			break;
		}

	}

	// 底部购物车订单详情
	private void showorderPopUpWindow() {
		// Created once and reused. addview receives the list and two total views, and the dismiss
		// listener recomputes everything afterwards.
		if (orderWindow == null) {
			orderWindow = new OrderPopUpWindow(this, mAWs, mLConfig.getUserId(), shopid);
		}
		orderWindow.addview(orderData,tv_totalnum,tv_money);
		orderWindow.showAtLocation(ll_good_order, Gravity.BOTTOM, 0,
				ll_good_order.getHeight());
		orderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				rl_bottom_image.setVisibility(View.VISIBLE);
				zhezhao.setVisibility(View.GONE);
				refreshOrderData();
			}
		});
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			if (response instanceof GoodsDescResponse) {
				// Code 1 marks success; other codes or a null result leave the screen empty.
				if (response.getCode() == 1 && response.getResult() != null) {
					mGoodsInfo = (GoodsDesc) response.getResult();
					initViews();
				}
			} else if (response instanceof ChangeOrderNumResponse) {
				if (response.getCode() == 1) {
					showShortToast("修改成功");
					// 对订单列表数据进行修改
					if (type == 1) {
						int num;
						// 如果订单的数量为空服务器不会有数据
						if (tv_num.getText().equals("")) {
							tv_add.setVisibility(View.GONE);
							ll_add.setVisibility(View.VISIBLE);
							num = 1;

							CarterGoodsOrderEntity info = new CarterGoodsOrderEntity();
							info.goods_id = goodid;
							info.goods_name = mGoodsInfo.getGoods_name();
							info.num = num;
							info.total_price = DoubleUtils.m2(Double
									.valueOf(mGoodsInfo.getPrice()));
							info.price = mGoodsInfo.getPrice();
							orderData.add(info);
						} else {
							num = Integer.valueOf(tv_num.getText().toString()) + 1;

							for (CarterGoodsOrderEntity info : orderData) {
								if (info.goods_id.equals(goodid)) {
									info.price = mGoodsInfo.getPrice();
									info.num = num;
									info.total_price = DoubleUtils.m2((Double
											.valueOf(mGoodsInfo.getPrice()) + Double
											.valueOf(info.total_price)));
									info.goods_name = mGoodsInfo
											.getGoods_name();
								}
							}
							
						}
						tv_num.setText(num+"");
						
					} else if (type == 2) {
						// Above 1, num goes down by one and the price is subtracted from
						// total_price. At 1, the entry is removed and the single add button
						// returns.
						if (Integer.valueOf(tv_num.getText().toString()) > 1) {
							int num = Integer.valueOf(tv_num.getText()
									.toString()) - 1;
							for (CarterGoodsOrderEntity info : orderData) {
								if (info.goods_id.equals(goodid)) {
									info.price = mGoodsInfo.getPrice();
									info.num = num;
									info.total_price = DoubleUtils.m2((Double
											.valueOf(info.total_price) - Double
											.valueOf(mGoodsInfo.getPrice())));
								}
							}
							tv_num.setText(num+"");
						} else {
							for (int i = 0; i < orderData.size(); i++) {
								if (orderData.get(i).goods_id.equals(goodid)) {
									orderData.remove(i);
								}
							}
							tv_num.setText("");
							ll_add.setVisibility(View.GONE);
							tv_add.setVisibility(View.VISIBLE);
						}
					}
					// Recomputes totals and the pay label from the edited list.
					refreshOrderData();
				} else {
					showShortToast("修改失败");
				}
				// Runs after any change reply, successful or not, so the next change can be sent.
				iv_jia.setClickable(true);
				iv_jian.setClickable(true);
				tv_add.setClickable(true);
			}

		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// A failed request leaves the cart list unchanged and only re-enables the buttons.
		iv_jia.setClickable(true);
		iv_jian.setClickable(true);
		tv_add.setClickable(true);
	}

}
