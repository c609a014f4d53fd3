/*
 * Lists one catering shop's goods by category with paging, plus a cart summary bar and a pay
 * button. getInstance puts the shop details into the arguments; onCreateView reads the shop id and
 * minimum order price, then initData fires three async requests: categories, the user's cart, and
 * page 1 of goods. Replies come back to onWebserviceSucceed and are sorted by response type; the
 * counter now holds off initListView until both the goods page and the cart have arrived, so
 * totals are always computed against a loaded cart. Category tabs, pull down and pull up, closing
 * the cart popup, and any returning activity all query goods again, using the shared currentPage,
 * shopCategory and isRefresh to decide whether results replace or extend the list.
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
import com.lorverix.company.activity.CatererDetilActivity;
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

public class CarterGoodsFragment extends BaseFragment implements View.OnClickListener, AsyncWebservice.ResponseHandler, PullToRefreshBase.OnRefreshListener2<ListView>{

	private BaseActivity activity;
	private View view;
	private LinearLayout ll_item;
	private LinearLayout ll_good_order;
	private RelativeLayout rl_bottom_image;
	private PullToRefreshListView lv_goods_list;
	/**
	 * Category list from the shop; tab i in ll_item shows items.get(i - 1), with tab 0 meaning
	 * all.
	 */
	private ArrayList<CaterGooditemEntity> items;
	private ArrayList<CaterDetilGoodEntity> goods;
	/**
	 * Cart lines; the same list is given to the adapter, the popup and the detail activity.
	 */
	private ArrayList<CarterGoodsOrderEntity> orderData;
	/**
	 * money is the cart total summed in initListView; starting_price is the minimum order parsed
	 * from the arguments.
	 */
	private Double money,starting_price;
	/**
	 * 0 selects all categories; any other value is a category id taken from items.
	 */
	private int shopCategory;
	private TextView tv_money,tv_num,tv_total;
	private TextView tv_topay;
	private CarterGoodsAdapter mAdapter;
	private int currentPage=1,pageSize=20;
	private String shopid;
	private OrderPopUpWindow orderWindow;
	/**
	 * isRefresh true means the next goods reply replaces goods and rebuilds the adapter; false
	 * means it is appended as the next page.
	 */
	boolean isRefresh=true, popisshow=false;
	/**
	 * Counts goods and cart replies since the last reset; the list is built only once it reaches
	 * 2.
	 */
	int now=0;
	
	/**
	 * All prices are passed as strings; starting_price must parse as a double, or onCreateView
	 * throws.
	 */
	public static CarterGoodsFragment getInstance(String shop_id, String shop_name, String delivery_price, String starting_price, String delivery_time){
		CarterGoodsFragment carterGoodsFragment = new CarterGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shopid", shop_id);
		bundle.putString("shop_name", shop_name);
		bundle.putString("delivery_price", delivery_price);
		bundle.putString("starting_price", starting_price);
		bundle.putString("delivery_time", delivery_time);
		carterGoodsFragment.setArguments(bundle);
		return carterGoodsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shopCategory = 0;
		view = inflater.inflate(R.layout.fragment_cartergood, container, false);
		activity = (BaseActivity)getActivity();
		ll_item = (LinearLayout)view.findViewById(R.id.ll_item);
		lv_goods_list = (PullToRefreshListView)view.findViewById(R.id.lv_goods_list);
		lv_goods_list.getRefreshableView().setSelector(R.drawable.list_selectorbg);
		tv_money = (TextView)view.findViewById(R.id.tv_money);
		tv_num = (TextView)view.findViewById(R.id.tv_num);
		tv_total = (TextView)view.findViewById(R.id.tv_total);
		ll_good_order = (LinearLayout)view.findViewById(R.id.ll_good_order);
		rl_bottom_image = (RelativeLayout)view.findViewById(R.id.rl_bottom_image);
		tv_topay = (TextView)view.findViewById(R.id.tv_topay);
		// Starts empty so the totals loop in initListView has a list to read if it runs before the
		// cart reply.
		orderData = new ArrayList<CarterGoodsOrderEntity>();
		shopid =  getArguments().getString("shopid");
		starting_price = Double.valueOf(getArguments().getString("starting_price"));
		initData();
		return view;
	}

	private void initData(){
		activity.showLoadingDialog();
		// The three requests run at the same time and may answer in any order, which is why the
		// now counter gates the list build.
		activity.mAWs.queryCarterShopCategory(shopid, CarterGoodsFragment.this);
		activity.mAWs.querycateringShopCar(shopid, activity.mLConfig.getUserId(), CarterGoodsFragment.this);
		activity.mAWs.queryCarterShopGood(shopid, shopCategory, currentPage, pageSize, CarterGoodsFragment.this);
	}
	/**
	 * 初始化条目
	 */
	private void initItemView(){
		if(ll_item != null){
			ll_item.removeAllViews();
		}
		// Builds one tab more than there are categories: with 3 categories, tab 0 is "全部" and tabs
		// 1 to 3 map to items 0 to 2.
		for (int i = 0; i < items.size() + 1; i++) {
			View view = View.inflate(activity, R.layout.cartergoodsitem_layout, null);
			TextView tv_item = (TextView)view.findViewById(R.id.tv_item);
			if (i == 0) {
				tv_item.setText("全部");
			}else{
				tv_item.setText(items.get(i - 1).name);
			}
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isRefresh = true;
					currentPage = 1;
					activity.showLoadingDialog();
					if (position == 0) {
						shopCategory = 0;
					}else{
						shopCategory = items.get(position-1).id;
					}
					// Marks only the tapped tab as selected and clears every other tab.
					if(ll_item.getChildCount() > 0){
						for (int j = 0; j < ll_item.getChildCount(); j++) {
							if(j == position){
								ll_item.getChildAt(j).setSelected(true);
							}else{
								ll_item.getChildAt(j).setSelected(false);
							}
						}
					}
					// This query uses its own handler, so the reply skips the now gate and
					// lv_goods_list.onRefreshComplete and always replaces goods, keeping the
					// current orderData.
					activity.mAWs.queryCarterShopGood(shopid, shopCategory, currentPage, pageSize, new AsyncWebservice.ResponseHandler() {
						@Override
						public void onWebserviceSucceed(Response<?> response) {
							activity.dismissLoadingDialog();
							if(response.getCode() == 1 && response.getData() != null){
								goods = (ArrayList<CaterDetilGoodEntity>) response.getData();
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
		// Tab 0 exists even with no categories, so selecting it cannot fail; it matches the
		// shopCategory 0 reset.
		ll_item.getChildAt(0).setSelected(true);
	}
	/**
	 * 初始化商品列表
	 */
	private void initListView(){
		// A refresh makes a new adapter bound to the summary views and the cart; an appended page
		// only notifies the current adapter.
		if(isRefresh){
			mAdapter = new CarterGoodsAdapter(activity, goods,tv_money,tv_num,tv_total,orderData,tv_topay,starting_price);
			lv_goods_list.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		// Example: cart lines with num 2, total "12.5" and num 1, total "8" give num 3 and money
		// 20.5; total_price must be numeric text.
		int num = 0;
		money = 0.0;
		if (orderData.size()>0) {
			for(CarterGoodsOrderEntity info:orderData){
				num = num+info.num;
				money = money+Double.valueOf(info.total_price);
			}
		}
		tv_num.setText(num+"");
		if(num==0){
			tv_num.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_total.setText("购物车是空的");
			tv_money.setText("0.00");
		}else{
			tv_num.setVisibility(View.VISIBLE);
			tv_money.setVisibility(View.VISIBLE);
			tv_num.setText(num+"");
			tv_total.setText("共￥");
			tv_money.setText(DoubleUtils.m2(money));
		}
		// Example: with starting_price 30 and money 20.5, the button turns gray and reads "还差"
		// followed by the m2 form of 9.5.
		if(money>=starting_price){
			tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.red_sorting));
			// onClick compares against this exact text to decide whether checkout may proceed.
			tv_topay.setText("选定了");
		}else{
			tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.gray_deep));
			tv_topay.setText("还差"+DoubleUtils.m2(starting_price-money));
		}
		activity.dismissLoadingDialog();
		// Runs after every list build; each call replaces the previous listeners, so none pile up.
		initEvent();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void initEvent(){
		ll_good_order.setOnClickListener(this);
		tv_topay.setOnClickListener(this);
		lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(activity, CarterGoodDetilActivity.class);
				// Positions include the pull-to-refresh header row at index 0, hence position - 1
				// for the adapter.
				intent.putExtra("goodid", mAdapter.getItem(position - 1).goods_id);
				intent.putExtra("shopid", shopid);
				intent.putExtra("orderData", orderData);
				intent.putExtra("shop_name", getArguments().getString("shop_name"));
				intent.putExtra("delivery_price", getArguments().getString("delivery_price"));
				intent.putExtra("starting_price", starting_price);
				intent.putExtra("delivery_time", getArguments().getString("delivery_time"));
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
		case R.id.ll_good_order:
			// An empty cart only shows a toast; otherwise the popup opens, the host's overlay is
			// shown and the bottom image is hidden until the popup closes.
			if(orderData.size() == 0 || orderData == null){
				activity.showShortToast("购物车为空");
			}else{
				showorderPopUpWindow();
				((CatererDetilActivity)activity).showzhezhao(true);
				popisshow = true;
				rl_bottom_image.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_topay:
			// Checkout opens only when the button shows the reached label and the cart has lines;
			// otherwise the toast repeats the button text, which holds the shortfall.
			if(tv_topay.getText().toString().equals("选定了") && orderData.size()>0){
				Intent intent = new Intent(activity, CarterToPayActivity.class);
				intent.putExtra("shopid", shopid);
				intent.putExtra("shop_name", getArguments().getString("shop_name"));
				intent.putExtra("delivery_price", getArguments().getString("delivery_price"));
				intent.putExtra("delivery_time", getArguments().getString("delivery_time"));
				startActivityForResult(intent, 300);
			}else if(orderData.size() == 0){
				activity.showShortToast("购物车是空的");
			}else{
				activity.showShortToast(tv_topay.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 商品总订单弹出框
	 */
	private void showorderPopUpWindow(){
		// The popup is made once and reused; addview loads the current cart into it each time it
		// opens.
		if(orderWindow == null){
			orderWindow = new OrderPopUpWindow(getActivity(),activity.mAWs,activity.mLConfig.getUserId(),shopid);
		}
		orderWindow.addview(orderData, tv_num, tv_money);
		orderWindow.showAtLocation(ll_good_order, Gravity.BOTTOM, 0,ll_good_order.getHeight());
		orderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((CatererDetilActivity)activity).showzhezhao(false);
				rl_bottom_image.setVisibility(View.VISIBLE);
				// The tabs are rebuilt with "全部" selected, so the goods restart there at page 1.
				shopCategory = 0;
				currentPage = 1;
				isRefresh = true;
				// Resetting now makes the rebuild wait again for both the fresh goods page and the
				// fresh cart.
				now = 0;
				initData();
			}
		});
	}
	
	
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			// Replies are sorted by concrete response type, since the same handler gets category,
			// goods and cart responses.
			if (response instanceof CarterGoodItemResponse) {
				if (response.getCode() == 1 && response.getData() != null) {
					items = (ArrayList<CaterGooditemEntity>) response.getData();
					// A category reply rebuilds the tabs, which also resets the selection to tab
					// 0.
					initItemView();
				}
			}else if(response instanceof CaterDetleGoodResponse){
				if(response.getCode() == 1 && response.getData() != null){
					ArrayList<CaterDetilGoodEntity> info = (ArrayList<CaterDetilGoodEntity>) response.getData();
					if(isRefresh){
						goods = info;
					}else{
						// An empty extra page undoes the increment from onPullUpToRefresh: page 3
						// empty sets currentPage back to 2, so the next pull asks for 3 again.
						if(info.size()==0){
							currentPage--;
							activity.showShortToast("没有更多数据");
						}else{
							goods.addAll(info);
						}
					}
					// After the first two replies, every later goods reply also rebuilds, since
					// now stays at 2 or more.
					now++;
					if(now>=2){
						initListView();
					}
				}
				// Stops the pull spinner even when the reply code is not 1.
				lv_goods_list.onRefreshComplete();
			}else if(response instanceof CarterGoodsOrderResponse){
				if(response.getCode() == 1 && response.getData() != null){
					orderData = (ArrayList<CarterGoodsOrderEntity>) response.getData();
					now++;
					if(now>=2){
						initListView();
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, whatever its request or result code, triggers a full reload of
		// the all category from page 1.
		shopCategory = 0;
		currentPage = 1;
		isRefresh = true;
		// Same reset as after the popup closes, so the list is built again only after both new
		// replies arrive.
		now = 0;
		initData();
	}
	
	@Override
	public void onWebserviceException(Exception e) {
		activity.dismissLoadingDialog();
		lv_goods_list.onRefreshComplete();
		// Only a failed next-page request rolls back the page number; a failed refresh keeps
		// currentPage at 1.
		if(!isRefresh){
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads page 1 of the current category and replaces the list; the reply goes through the
		// now gate, which is already at 2 or more once the list has been built.
		currentPage = 1;
		isRefresh = true;
		activity.mAWs.queryCarterShopGood(shopid, shopCategory, currentPage, pageSize, CarterGoodsFragment.this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Incremented before the request; rolled back when the page comes back empty or the
		// request fails.
		currentPage++;
		activity.mAWs.queryCarterShopGood(shopid, shopCategory, currentPage, pageSize, CarterGoodsFragment.this);
	}
}
