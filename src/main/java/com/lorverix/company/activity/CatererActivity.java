/*
 * Lists delivery shops near the device and lets the user filter them by category, change their
 * sort order and page through them. Each location fix from the Baidu LocationClient stores lng and
 * lat, then starts a first-page list request and a category request. Both replies reach this
 * activity's onWebserviceSucceed, which tells them apart by response class. Pull-down, pull-up and
 * the sort and category popups resend the list request with the current category, order, position
 * and page, and every result ends in Datas and initViews. The isRefresh and currentPage pair
 * decides whether a result replaces the list or is appended to it.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CatererDetilAdapter;
import com.lorverix.company.adapter.PopShopClassAdapter;
import com.lorverix.company.entity.CarterClassResponse;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.entity.ShopClassEntity;
import com.lorverix.company.response.CarterListResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 送餐
 * 
 */
public class CatererActivity extends BaseActivity implements
		View.OnClickListener, AsyncWebservice.ResponseHandler,PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(R.id.iv_dingdan)
	private ImageView iv_dingdan;
	@InjectView(R.id.tv_shop_class)
	private TextView tv_shop_class;
	@InjectView(R.id.tv_order)
	private TextView tv_order;

	@InjectView(R.id.zhezhao)
	private View zhezhao;
	/**
	 * Sort options in the order popup; they stay null until that popup is first shown.
	 */
	private TextView tv_distance_order, tv_heigh_order, tv_intelligent_order,
			tv_num_order, tv_fast_order;
	private PopupWindow mPopupWindow, mOrderpopupWindow;
	private View view, orderView;
	private ListView lv_class_list;
	@InjectView(R.id.fr_shop_class)
	private FrameLayout fr_shop_class;
	@InjectView(R.id.fr_order)
	private FrameLayout fr_order;

	/**
	 * Track whether each popup is open; the popups' dismiss listeners reset them to false.
	 */
	boolean classisshow = false, ordershow = false;

	private PopShopClassAdapter shopClassAdapter;

	@InjectView(R.id.lv_caterer_list)
	private PullToRefreshListView lv_caterer_list;

	private LocationClient mlClient;
	/**
	 * Zero until the first location fix arrives.
	 */
	private float lng, lat;

	private ArrayList<ShopClassEntity> shopClassDatas = new ArrayList<ShopClassEntity>();
	private ArrayList<CatererShopDetilEntity> Datas;
	private CatererDetilAdapter mAdapter;
	/**
	 * currentPage counts from 1; category and order go out with every list request and keep the
	 * last choice made in the popups.
	 */
	private int currentPage = 1, pageSize = 20, category = 0, order = 0;
	/**
	 * True when the next list result replaces Datas, false when it is appended as a further page.
	 */
	private boolean isRefresh = true;
	private int type=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caterer);
		// The dialog stays up until the first response, which follows the first location fix.
		showLoadingDialog();
		mlClient = new LocationClient(getApplicationContext());
		mlClient.registerLocationListener(myListener);
		mlClient.start();
		lv_caterer_list.getRefreshableView()
				.setSelector(
						getResources().getDrawable(R.drawable.list_selectorbg));
		initEvents();
	}

	/**
	 * Runs on every fix the client delivers, so each one restarts the list at page 1 with the new
	 * position.
	 */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			lng = (float) location.getLongitude();
			lat = (float) location.getLatitude();
			query();

		}
	};

	private void query() {
		isRefresh = true;
		currentPage = 1;
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat,
				currentPage, pageSize,type, CatererActivity.this);
		// The category reply fills shopClassDatas for the category popup.
		mAWs.queryCartertype(type, CatererActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client and removing the listener keeps further fixes from reaching query
		// after the activity is gone.
		mlClient.stop();
		mlClient.unRegisterLocationListener(myListener);
	}

	@Override
	protected void initViews() {
		// A replacing result needs a new adapter built on the new list. An appended page was added
		// to the same list object the current adapter was built with, so a notify is enough.
		if (isRefresh) {
			mAdapter = new CatererDetilAdapter(Datas, this);
			lv_caterer_list.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvents() {
		iv_dingdan.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		tv_shop_class.setOnClickListener(this);
		lv_caterer_list.setOnRefreshListener(this);
		lv_caterer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refreshable list counts its header row in position, so the first shop
				// arrives as 1 and maps to adapter item 0.
				CatererShopDetilEntity info = mAdapter.getItem(position-1);
				Intent intent = new Intent(CatererActivity.this,CatererDetilActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop_info", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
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
		case R.id.tv_shop_class:
			// Both the selected state and the branch use the open state from before the toggle
			// below.
			tv_shop_class.setSelected(!classisshow);
			if (classisshow) {
				mPopupWindow.dismiss();
			} else {
				zhezhao.setVisibility(View.VISIBLE);
				showclassPopupWindow();
			}
			classisshow = classisshow ? false : true;
			break;
		case R.id.tv_order:
			tv_order.setSelected(!ordershow);
			if (ordershow) {
				mOrderpopupWindow.dismiss();
			} else {
				zhezhao.setVisibility(View.VISIBLE);
				showorderPopupWindow();
			}
			ordershow = ordershow ? false : true;
			break;
		case R.id.iv_dingdan:
			Intent intent=new Intent(CatererActivity.this, CarterOrderActivity.class);
			intent.putExtra("type",1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showorderPopupWindow() {
		// The popup and its views are built once and reused; the click listeners below are
		// attached again on each show, replacing the earlier ones.
		if (mOrderpopupWindow == null) {
			orderView = View.inflate(CatererActivity.this,
					R.layout.shop_order_layou, null);
			tv_distance_order = (TextView) orderView
					.findViewById(R.id.tv_distance_order);
			tv_heigh_order = (TextView) orderView
					.findViewById(R.id.tv_heigh_order);
			tv_intelligent_order = (TextView) orderView
					.findViewById(R.id.tv_intelligent_order);
			tv_num_order = (TextView) orderView.findViewById(R.id.tv_num_order);
			tv_fast_order = (TextView) orderView
					.findViewById(R.id.tv_fast_order);

			mOrderpopupWindow = new PopupWindow(orderView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			// A background drawable lets the focusable popup close when the user touches outside
			// it.
			mOrderpopupWindow.setBackgroundDrawable(new ColorDrawable());
		}
		// Each option sets the order code sent to the server and reloads page 1. tv_distance_order
		// sends 2, tv_heigh_order 1, tv_intelligent_order 0 and tv_fast_order 4, while
		// tv_num_order only closes the popup.
		tv_distance_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOrderpopupWindow.dismiss();
				order = 2;
				queryData();
			}
		});
		tv_heigh_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOrderpopupWindow.dismiss();
				order = 1;
				queryData();
			}
		});
		tv_intelligent_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOrderpopupWindow.dismiss();
				order = 0;
				queryData();
			}
		});
		tv_num_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOrderpopupWindow.dismiss();
			}
		});
		tv_fast_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOrderpopupWindow.dismiss();
				order = 4;
				queryData();
			}
		});
		// Both popups drop down from fr_shop_class.
		mOrderpopupWindow.showAsDropDown(fr_shop_class, 0, 0);
		mOrderpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// However the popup closes, by an option or by a touch outside, the overlay and
				// the tab's selected state are cleared.
				zhezhao.setVisibility(View.GONE);
				tv_order.setSelected(false);
				ordershow = false;
			}
		});
	}
	/**
	 * Reloads page 1 with its own handler, so the result bypasses onWebserviceSucceed. Any
	 * non-null list replaces Datas, even an empty one, and the pull-to-refresh state is left
	 * alone.
	 */
	private void queryData(){
		isRefresh=true;
		currentPage = 1;
		showLoadingDialog();
		AsyncWebservice.ResponseHandler onResponseHandler=new AsyncWebservice.ResponseHandler() {

			@Override
			public void onWebserviceSucceed(Response<?> response) {
				dismissLoadingDialog();
				if(response.getCode()==1){
					if(response.getData()!=null){
						Datas=(ArrayList<CatererShopDetilEntity>) response.getData();
						initViews();
					}
				}
				
			}

			@Override
			public void onWebserviceException(Exception e) {
				dismissLoadingDialog();
				
			}
		};
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat,
				currentPage, pageSize,type, onResponseHandler);
		
	}

	private void showclassPopupWindow() {
		if (mPopupWindow == null) {
			view = View.inflate(CatererActivity.this,
					R.layout.shop_class_layou, null);
			lv_class_list = (ListView) view.findViewById(R.id.lv_class_list);
			// The adapter keeps shopClassDatas, which a later category response fills in place.
			shopClassAdapter = new PopShopClassAdapter(this, shopClassDatas);
			lv_class_list.setAdapter(shopClassAdapter);
			mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		}

		lv_class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isRefresh = true;
				currentPage = 1;
				showLoadingDialog();
				// The chosen category is stored, so later pulls and sort changes keep filtering by
				// it.
				category = Integer.valueOf(shopClassAdapter.getItem(position).category);
				mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat,
						currentPage, pageSize,type, new AsyncWebservice.ResponseHandler() {

							@Override
							public void onWebserviceSucceed(Response<?> response) {
								dismissLoadingDialog();
								if (response.getCode() == 1) {
									if (response.getData() != null) {
										Datas = (ArrayList<CatererShopDetilEntity>) response
												.getData();
										initViews();
									}
								}
							}

							@Override
							public void onWebserviceException(Exception e) {
								dismissLoadingDialog();

							}
						});
				// The request is already sent; dismissing fires the listener below, which clears
				// the overlay.
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAsDropDown(fr_shop_class, 0, 0);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				zhezhao.setVisibility(View.GONE);
				classisshow = false;
				tv_shop_class.setSelected(false);
			}
		});
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null) {
			// List and category requests share this handler, so the response class picks the
			// branch.
			if (response instanceof CarterListResponse) {
				if (response.getCode() == 1) {
					if (response.getData() != null) {
						ArrayList<CatererShopDetilEntity> temp = (ArrayList<CatererShopDetilEntity>) response
								.getData();
						// An empty page keeps the current list and steps currentPage back, so the
						// next pull-up asks for the same page again. For example, an empty page 3
						// sets currentPage to 2, and the next pull-up requests 3.
						if (temp.size() > 0) {
							if (isRefresh) {
								Datas = temp;
							} else {
								Datas.addAll(temp);
							}
							initViews();
						} else {
							currentPage--;
							showShortToast("没有更多数据");
						}
					}
				}
				// Runs for each list reply whatever its code, so the pull indicator stops after
				// any answer.
				lv_caterer_list.onRefreshComplete();
			} else if (response instanceof CarterClassResponse) {
					if (response.getCode() == 1) {
						if (response.getData() != null) {
							// Refilled in place, so a popup adapter built earlier shows the new
							// categories after the notify.
							shopClassDatas.clear();
							shopClassDatas.addAll((ArrayList<ShopClassEntity>) response.getData());
							if (shopClassAdapter != null) {
								shopClassAdapter.notifyDataSetChanged();
							}
						}
					}
				} 
		}

	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		lv_caterer_list.onRefreshComplete();
		// A failed refresh is already at page 1; only a failed next-page request steps currentPage
		// back.
		if (!isRefresh) {
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Replaces the list with page 1 under the current category, order and position.
		isRefresh = true;
		currentPage = 1;
		showLoadingDialog();
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat,
				currentPage, pageSize,type,
				CatererActivity.this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no list loaded yet (the first query failed or found none), page 1 is loaded instead.
		isRefresh = Datas == null;
		// Incremented before the request. onWebserviceSucceed undoes it when the page is empty,
		// onWebserviceException when the request fails.
		currentPage = isRefresh ? 1 : currentPage + 1;
		showLoadingDialog();
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat,
				currentPage, pageSize,type,
				CatererActivity.this);
	}
}
