/*
 * Shows a shop's goods list with category tabs and a cart summary bar, and sends the user on to a
 * goods detail screen or to payment. initData sends three requests through the host activity's web
 * service with this fragment as the handler. The category reply builds the tab strip, while the
 * cart reply and the first goods page each raise the counter now, and the list and totals are
 * drawn only once both have arrived. Tab taps, pull-down and pull-up then reload goods by category
 * and page, with isRefresh choosing between replacing and appending.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.CarterGoodDetilActivity;
import com.lorverix.company.activity.CarterToPayActivity;
import com.lorverix.company.activity.CaterReservationDetilActivity_Test;
import com.lorverix.company.adapter.CarterGoodsAdapter;
import com.lorverix.company.entity.CarterGoodsOrderEntity;
import com.lorverix.company.entity.CaterDetilGoodEntity;
import com.lorverix.company.entity.CaterGooditemEntity;
import com.lorverix.company.response.CarterGoodItemResponse;
import com.lorverix.company.response.CarterGoodsOrderResponse;
import com.lorverix.company.response.CaterDetleGoodResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.OrderPopUpWindow;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class ReservationGoodsFragment extends BaseFragment implements
		View.OnClickListener, AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	private LinearLayout ll_item;
	private PullToRefreshListView lv_goods_list;
	/**
	 * Categories from the server; tab i (counting from 1) maps to items.get(i - 1), and tab 0 is
	 * the all-goods tab.
	 */
	private ArrayList<CaterGooditemEntity> items;
	private BaseActivity activity;
	private CarterGoodsAdapter mAdapter;
	private ArrayList<CaterDetilGoodEntity> goods;
	private TextView tv_money;
	private TextView tv_num;
	private TextView tv_total;
	private LinearLayout ll_good_order;
	/**
	 * Cart lines whose num and total_price sums drive the count badge, the money total and the pay
	 * button; the same list is handed to the adapter, the popup and the detail screen.
	 */
	private ArrayList<CarterGoodsOrderEntity> orderData;
	private TextView tv_topay;
	private OrderPopUpWindow orderWindow;
	private String shopid;
	/**
	 * Minimum order amount parsed from the arguments; money must reach it before payment is
	 * allowed.
	 */
	private Double starting_price;
	private Double money;
	boolean popisshow = false;
	private RelativeLayout rl_bottom_image;
	/**
	 * Category id sent with every goods query; 0 means all goods.
	 */
	private int shopCategory = 0;
	/**
	 * Goods page number, counted from 1 and reset to 1 on every full reload.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * When true, the goods reply replaces the goods and a new adapter is built; when false, the
	 * reply is appended and the existing adapter is only notified.
	 */
	boolean isRefresh = true;
	/**
	 * Counts cart and goods replies handled by this fragment since the last reset. The list is
	 * drawn once it reaches 2, and each later goods page through this handler redraws it again as
	 * the count keeps rising.
	 */
	int now = 0;

	/**
	 * Packs the shop values into arguments as strings; starting_price must hold a number because
	 * onCreateView parses it.
	 */
	public static ReservationGoodsFragment getInstance(String shop_id,
			String shop_name, String delivery_price, String starting_price,
			String delivery_time) {
		ReservationGoodsFragment reservationGoodsFragment = new ReservationGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shopid", shop_id);
		bundle.putString("shop_name", shop_name);
		bundle.putString("delivery_price", delivery_price);
		bundle.putString("starting_price", starting_price);
		bundle.putString("delivery_time", delivery_time);
		reservationGoodsFragment.setArguments(bundle);
		return reservationGoodsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopCategory = 0;
		view = inflater.inflate(R.layout.fragment_cartergood, container, false);
		activity = (BaseActivity) getActivity();
		ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		lv_goods_list = (PullToRefreshListView) view
				.findViewById(R.id.lv_goods_list);
		lv_goods_list.getRefreshableView().setSelector(
				R.drawable.list_selectorbg);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		ll_good_order = (LinearLayout) view.findViewById(R.id.ll_good_order);
		rl_bottom_image = (RelativeLayout) view
				.findViewById(R.id.rl_bottom_image);
		tv_topay = (TextView) view.findViewById(R.id.tv_topay);
		// Starts empty so the totals loop works before the cart reply arrives; the cart reply
		// replaces this list.
		orderData = new ArrayList<CarterGoodsOrderEntity>();
		shopid = getArguments().getString("shopid");
		// Double.valueOf throws if the argument is missing or not numeric; for example, "20" gives
		// 20.0.
		starting_price = Double.valueOf(getArguments().getString(
				"starting_price"));
		initData();
		return view;
	}

	private void initData() {
		// From this path the dialog is closed in initListView or in onWebserviceException.
		activity.showLoadingDialog();
		// The three requests answer independently and in any order, which is why drawing waits on
		// the counter now.
		activity.mAWs.queryCarterShopCategory(shopid, this);
		activity.mAWs.querycateringShopCar(shopid,
				activity.mLConfig.getUserId(), this);
		activity.mAWs.queryCarterShopGood(shopid,
				shopCategory, currentPage, pageSize, this);
	}

	/**
	 * Builds one tab per category plus a leading "全部" tab, so 3 categories give 4 tabs. Tapping a
	 * tab marks only that tab as selected, resets to page 1 in refresh mode and loads that
	 * category's goods.
	 */
	private void initItemView() {
		if (ll_item != null)
			ll_item.removeAllViews();
		for (int i = 0; i < items.size()+1; i++) {
			View view = View.inflate(activity, R.layout.cartergoodsitem_layout,
					null);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			if (i==0) {
				tv_item.setText("全部");
			}else {
				tv_item.setText(items.get(i-1).name);
			}
			// Captured for the click listener; with items [A, B, C], tab 2 selects B's id.
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isRefresh = true;
					currentPage = 1;
					activity.showLoadingDialog();
					if (position==0) {
						shopCategory = 0;
					}else {
						shopCategory = items.get(position - 1).id;
					}
					if (ll_item.getChildCount()>0) {
						for (int i = 0; i < ll_item.getChildCount(); i++) {
							if (i==position) {
								ll_item.getChildAt(i).setSelected(true);
							}else {
								ll_item.getChildAt(i).setSelected(false);
							}
						}
					}
					activity.mAWs
					.queryCarterShopGood(shopid, shopCategory, currentPage, pageSize, new AsyncWebservice.ResponseHandler() {
						@Override
						public void onWebserviceSucceed(Response<?> response) {
							activity.dismissLoadingDialog();
							if (response.getCode() == 1
									&& response.getData() != null) {
								goods = (ArrayList<CaterDetilGoodEntity>) response
										.getData();
								isRefresh = true;
								initListView();
							}
							
						}
						@Override
						public void onWebserviceException(Exception e) {
							activity.dismissLoadingDialog();
						}
					});
				}
			});
			ll_item.addView(view);
		}
		// Highlights the all-goods tab after each rebuild, which matches shopCategory 0 after a
		// reset.
		ll_item.getChildAt(0).setSelected(true);
	}

	/**
	 * In refresh mode a new adapter is bound to the current goods and cart; otherwise the existing
	 * adapter is told its list grew. Totals are recomputed from orderData on every call.
	 */
	private void initListView() {
		if (isRefresh) {
			mAdapter = new CarterGoodsAdapter(activity, goods, tv_money,
					tv_num, tv_total, orderData, tv_topay,
					starting_price);
			lv_goods_list.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		int num = 0;
		// Reset on each pass because money is a field that the threshold check below reads.
		money = 0.0;
		if (orderData.size() > 0) {
			for (CarterGoodsOrderEntity info : orderData) {
				num += info.num;
				// total_price is parsed from text; for example, lines of 12.5 and 7.5 give money
				// 20.0.
				money = money + Double.valueOf(info.total_price);
			}
		}
		tv_num.setText("" + num);
		// An empty cart hides the badge and the amount and shows the empty-cart text instead.
		if (num == 0) {
			tv_num.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_total.setText("购物车是空的");
			tv_money.setText("0.00");
		} else {
			tv_num.setVisibility(View.VISIBLE);
			tv_money.setVisibility(View.VISIBLE);
			tv_num.setText("" + num);
			tv_total.setText("共￥");
			tv_money.setText(DoubleUtils.m2(money));
		}
		// With starting_price 20, money 20.0 turns the button red with "选定了", while money 12.5
		// greys it and shows "还差" plus the 7.5 remainder formatted by DoubleUtils.m2. onClick
		// compares against this exact label before allowing payment.
		if (money >= starting_price) {
			tv_topay.setBackgroundColor(activity.getResources().getColor(
					R.color.red_sorting));
			tv_topay.setText("选定了");
		} else {
			tv_topay.setBackgroundColor(activity.getResources().getColor(
					R.color.gray_deep));
			tv_topay.setText("还差" + DoubleUtils.m2((starting_price - money)));
		}
		activity.dismissLoadingDialog();
		// Listeners are attached after every draw, so the cart bar, pay button and item taps
		// respond only after the first draw.
		initEvent();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initEvent() {
		ll_good_order.setOnClickListener(this);
		tv_topay.setOnClickListener(this);
		lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						CarterGoodDetilActivity.class);
				// The list reports positions one ahead of the adapter's items, so position - 1
				// picks the tapped goods.
				intent.putExtra("goodid",
						mAdapter.getItem(position - 1).goods_id);
				intent.putExtra("shopid", shopid);
				// The current cart travels with the intent. Request code 200 comes back through
				// onActivityResult, which reloads everything.
				intent.putExtra("orderData", orderData);
				intent.putExtra("shop_name",
						getArguments().getString("shop_name"));
				intent.putExtra("delivery_price",
						getArguments().getString("delivery_price"));
				intent.putExtra("starting_price", starting_price);
				intent.putExtra("delivery_time",
						getArguments().getString("delivery_time"));
				startActivityForResult(intent, 200);
			}

		});
		lv_goods_list.setOnRefreshListener(this);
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
		// Opens the cart popup only when the cart has lines. It dims the host screen through
		// CaterReservationDetilActivity_Test, so the host must be that class, and it hides the
		// bottom image until the popup is dismissed.
		case R.id.ll_good_order:
			if (orderData.size() == 0 || orderData == null) {
				activity.showShortToast("购物车为空");
			} else {
				showorderPopUpWindow();
				((CaterReservationDetilActivity_Test) activity).showzhezhao(true);
				popisshow = true;
				rl_bottom_image.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_topay:
			// Payment goes ahead only when initListView has set the "选定了" label; otherwise the
			// toast repeats the shortfall text shown on the button.
			if (tv_topay.getText().toString().equals("选定了")
					&& orderData.size() > 0) {
				Intent intent = new Intent(activity, CarterToPayActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("shop_name",
						getArguments().getString("shop_name"));
				intent.putExtra("delivery_price",
						getArguments().getString("delivery_price"));
				intent.putExtra("delivery_time",
						getArguments().getString("delivery_time"));
				startActivityForResult(intent, 300);
			} else if (orderData.size() == 0) {
				activity.showShortToast("购物车是空的");
			} else {
				activity.showShortToast(tv_topay.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private void showorderPopUpWindow() {
		// Created once and reused; addview refills it with the current cart each time it is shown.
		if (orderWindow == null) {
			orderWindow = new OrderPopUpWindow(getActivity(),
					activity.mAWs,
					activity.mLConfig.getUserId(), shopid);
		}
		orderWindow.addview(orderData, tv_num, tv_money);
		orderWindow.showAtLocation(ll_good_order, Gravity.BOTTOM, 0,
				ll_good_order.getHeight());
		// The cart may have changed inside the popup, so dismissing reloads categories, cart and
		// goods with the counter reset, the goods from page 1 of "全部" as the rebuilt tabs show.
		orderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((CaterReservationDetilActivity_Test) activity).showzhezhao(false);
				rl_bottom_image.setVisibility(View.VISIBLE);
				shopCategory = 0;
				currentPage = 1;
				isRefresh = true;
				now = 0;
				initData();
			}
		});
	}

	/**
	 * Dispatches on the response subclass. Category replies rebuild the tabs, and goods and cart
	 * replies each count toward now. A goods reply always ends the pull-to-refresh spinner, even
	 * when its code is not 1.
	 */
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			if (response instanceof CarterGoodItemResponse) {
				if (response.getCode() == 1
						&& response.getData() != null) {
					items = (ArrayList<CaterGooditemEntity>) response.getData();
					initItemView();
				}
			} else if (response instanceof CaterDetleGoodResponse) {
				if (response.getCode() == 1
						&& response.getData() != null) {
					ArrayList<CaterDetilGoodEntity> info = (ArrayList<CaterDetilGoodEntity>) response
							.getData();
					if (isRefresh) {
						goods = info;
					} else {
						// An empty append page marks the end of the list, so the page number is
						// taken back and a later pull-up asks for the same page again.
						if (info.size() == 0) {
							currentPage--;
							activity.showShortToast("没有更多数据");
						} else {
							goods.addAll(info);
						}
					}
					now++;
					if (now >= 2) {
						initListView();
					}
				}
				lv_goods_list.onRefreshComplete();
			} else if (response instanceof CarterGoodsOrderResponse) {
				if (response.getCode() == 1
						&& response.getData() != null) {
					orderData = (ArrayList<CarterGoodsOrderEntity>) response
							.getData();
					now++;
					if (now >= 2) {
						initListView();
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code and any result, including a cancel, leads to the full reload below.
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from detail or payment resets to page 1 of the "全部" category.
		shopCategory = 0;
		currentPage = 1;
		isRefresh = true;
		now = 0;
		initData();
	}

	@Override
	public void onWebserviceException(Exception e) {
		// An append failure takes the page number back; a refresh failure keeps page 1.
		activity.dismissLoadingDialog();
		lv_goods_list.onRefreshComplete();
		if (!isRefresh) {
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads the current category from page 1 and replaces the goods.
		currentPage = 1;
		isRefresh = true;
		activity.mAWs.queryCarterShopGood(shopid,
				shopCategory, currentPage, pageSize, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages are 1-based; pull-up requests the next page in append mode. A failed request rolls
		// currentPage back.
		isRefresh = false;
		currentPage++;
		activity.mAWs.queryCarterShopGood(shopid,
				shopCategory, currentPage, pageSize, this);
	}

}
