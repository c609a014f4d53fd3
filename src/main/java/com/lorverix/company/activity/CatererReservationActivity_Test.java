/*
 * Shows a paged list of caterer shops for the device's location, with a category popup and a sort
 * popup that reload the list from page 1. onCreate starts the location client. Each fix stores lng
 * and lat and calls query, which requests page 1 and the category list. Every list request reads
 * the category, order, lng, lat, currentPage and type fields, so changing one and requerying keeps
 * the rest. Pull-down, pull-up and query report to this activity's handler, which replaces or
 * appends pages; the sort and category choices use their own handlers that only replace the list.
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
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.PopShopClassAdapter;
import com.lorverix.company.adapter.ReservationShopAdapter;
import com.lorverix.company.entity.CarterClassResponse;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.entity.ShopClassEntity;
import com.lorverix.company.response.CarterListResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class CatererReservationActivity_Test extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler, PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.iv_dingdan)
	private ImageView iv_dingdan;
	@InjectView(R.id.tv_order)
	private TextView tv_order;
	@InjectView(R.id.tv_shop_class)
	private TextView tv_shop_class;
	@InjectView(R.id.tv_dingwei)
	private TextView tv_dingwei;
	@InjectView(R.id.zhezhao)
	private View zhezhao;

	@InjectView(R.id.lv_caterer_list)
	private PullToRefreshListView lv_caterer_list;
	@InjectView(R.id.fr_order)
	private FrameLayout fr_order;
	@InjectView(R.id.fr_shop_class)
	private FrameLayout fr_shop_class;

	private ReservationShopAdapter mAdapter;
	/** 选择分类窗口 */
	private PopupWindow mPopupWindow;
	/** 排序方式的 */
	private PopupWindow mOrderpopupWindow;
	private View view;
	private ListView lv_class_list;
	private View orderView;
	private TextView tv_distance_order;
	private TextView tv_heigh_order;
	private TextView tv_intelligent_order;
	private TextView tv_num_order;
	private TextView tv_fast_order;

	/**
	 * classisshow and ordershow record whether each popup is open. The popups' dismiss listeners
	 * set them back to false, including when a popup closes by an outside touch.
	 */
	boolean classisshow = false;
	boolean ordershow = false;
	/**
	 * Null until the first non-empty page arrives. A refresh replaces the reference with the
	 * reply's list and a pull-up appends to it; onPullUpToRefresh reads null as nothing loaded
	 * yet.
	 */
	private ArrayList<CatererShopDetilEntity> Datas;
	private ArrayList<ShopClassEntity> shopClassDatas = new ArrayList<ShopClassEntity>();
	private PopShopClassAdapter shopClassAdapter;
	/**
	 * Page numbers start at 1, with pageSize items per page.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	private LocationClient mlClient;
	/**
	 * Coordinates of the last location fix, 0 until the first fix arrives; every list query sends
	 * them.
	 */
	private float lng;
	private float lat;
	// 分类
	private int category = 0;
	/**
	 * Sent with both the shop list query and the category query.
	 */
	private int type = 3;
	// 排序
	private int order = 0;
	/**
	 * True when the next list reply should replace Datas and rebuild the adapter, false when it
	 * should be appended. onWebserviceException also reads it to step currentPage back only after
	 * a failed pull-up.
	 */
	private boolean isRefresh = true;

	/** 百度地图的回调结果** */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every location fix stores the coordinates as floats, shows the address (when the fix
			// has one) with "中国" removed, and starts a new query.
			lng = (float) location.getLongitude();
			lat = (float) location.getLatitude();
			if (location.getAddrStr() != null) {
				tv_dingwei.setText("当前:" + location.getAddrStr().replace("中国", ""));
			}
			query();
		}
	};

	/**
	 * Requests page 1 of the shop list and also the category list. Both replies reach
	 * onWebserviceSucceed, which tells them apart by response class.
	 */
	private void query() {
		// query shows no loading dialog itself; the one opened in onCreate stays up until the
		// first reply.
		isRefresh = true;
		currentPage = 1;
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat, currentPage, pageSize, type,
				this);
		mAWs.queryCartertype(type, this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caterreservation_test);
		// Only the location listener calls query, so this dialog waits for a location fix and then
		// a list reply.
		showLoadingDialog();
		mlClient = new LocationClient(getApplicationContext());
		mlClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Asks for address data so the fix's getAddrStr can fill tv_dingwei.
		option.setIsNeedAddress(true);
		mlClient.setLocOption(option);
		mlClient.start();
		lv_caterer_list.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.list_selectorbg));
		initEvents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client and unregistering the listener keeps later fixes from calling query
		// after the activity is gone.
		mlClient.stop();
		mlClient.unRegisterLocationListener(myListener);
	}

	@Override
	protected void initViews() {
		// A refresh installs a new adapter over the new Datas reference; an append only notifies
		// the existing adapter after Datas was extended in place.
		if (isRefresh) {
			mAdapter = new ReservationShopAdapter(Datas, this);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions reported by the pull-to-refresh list are one ahead of the adapter's
				// indices, so the first shop arrives as position 1.
				CatererShopDetilEntity info = mAdapter.getItem(position - 1);
				Intent intent = new Intent(CatererReservationActivity_Test.this, CaterReservationVR_Activity.class);
				Bundle bundle = new Bundle();
				// The shop goes to the next screen as the serializable "shop_info" extra.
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
		case R.id.tv_shop_class:// 餐类型
			// The selected state follows the popup about to be shown or hidden. zhezhao is made
			// visible while a popup is open and hidden again by that popup's dismiss listener.
			tv_shop_class.setSelected(!classisshow);
			if (classisshow) {
				mPopupWindow.dismiss();
			} else {
				zhezhao.setVisibility(View.VISIBLE);
				showclassPopupWindow();
			}
			classisshow = classisshow ? false : true;
			break;
		case R.id.tv_order:// 排序
			tv_order.setSelected(!ordershow);
			if (ordershow) {
				mOrderpopupWindow.dismiss();
			} else {
				zhezhao.setVisibility(View.VISIBLE);
				showorderPopupWindow();
			}
			ordershow = ordershow ? false : true;
			break;
		case R.id.iv_dingdan:// 订单
			Intent intent = new Intent(this, CarterOrderActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showorderPopupWindow() {
		// The sort popup and its option views are built on first use and reused; the click
		// listeners below are set again on each showing.
		if (mOrderpopupWindow == null) {
			orderView = View.inflate(this, R.layout.shop_order_layou, null);
			tv_distance_order = (TextView) orderView.findViewById(R.id.tv_distance_order);
			tv_heigh_order = (TextView) orderView.findViewById(R.id.tv_heigh_order);
			tv_intelligent_order = (TextView) orderView.findViewById(R.id.tv_intelligent_order);
			tv_num_order = (TextView) orderView.findViewById(R.id.tv_num_order);
			tv_fast_order = (TextView) orderView.findViewById(R.id.tv_fast_order);
			mOrderpopupWindow = new PopupWindow(orderView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			// With a background drawable the focusable popup can close on an outside touch or the
			// back key, which runs the dismiss listener.
			mOrderpopupWindow.setBackgroundDrawable(new ColorDrawable());
		}

		// Each option sets order and reloads from page 1: distance 2, heigh 1, intelligent 0, fast
		// 4. The num option only closes the popup.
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
		// Anchored under fr_shop_class, the same frame the category popup drops from.
		mOrderpopupWindow.showAsDropDown(fr_shop_class, 0, 0);
		// Closing by any path clears zhezhao, the button's selected state and ordershow.
		mOrderpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				zhezhao.setVisibility(View.GONE);
				tv_order.setSelected(false);
				ordershow = false;
			}
		});

	}

	private void queryData() {
		// Reloads page 1 with its own handler, which replaces Datas with whatever list comes back,
		// even an empty one. It shows no "no more data" toast and does not call onRefreshComplete.
		isRefresh = true;
		currentPage = 1;
		showLoadingDialog();
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat, currentPage, pageSize, type,
				new AsyncWebservice.ResponseHandler() {
					@Override
					public void onWebserviceSucceed(Response<?> response) {
						dismissLoadingDialog();
						if (response.getCode() == 1 && response.getData() != null) {
							Datas = (ArrayList<CatererShopDetilEntity>) response.getData();
							initViews();
						}
					}

					@Override
					public void onWebserviceException(Exception e) {
						dismissLoadingDialog();
					}
				});
	}

	private void showclassPopupWindow() {
		if (mPopupWindow == null) {
			view = View.inflate(this, R.layout.shop_class_layou, null);
			lv_class_list = (ListView) view.findViewById(R.id.lv_class_list);
			// Built once, over shopClassDatas, which the category reply fills later if it has not
			// come yet.
			shopClassAdapter = new PopShopClassAdapter(this, shopClassDatas);
			lv_class_list.setAdapter(shopClassAdapter);
			mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		}
		// The item listener is set again on each showing, like the sort options.
		lv_class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isRefresh = true;
				currentPage = 1;
				showLoadingDialog();
				// The chosen entry's category string is parsed with Integer.valueOf, so a
				// non-numeric value throws NumberFormatException. The current order is kept.
				category = Integer.valueOf(shopClassAdapter.getItem(position).category);
				mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat, currentPage, pageSize,
						type, new AsyncWebservice.ResponseHandler() {
							@Override
							public void onWebserviceSucceed(Response<?> response) {
								dismissLoadingDialog();
								if (response.getCode() == 1 && response.getData() != null) {
									Datas = (ArrayList<CatererShopDetilEntity>) response.getData();
									initViews();
								}
							}

							@Override
							public void onWebserviceException(Exception e) {
								dismissLoadingDialog();
							}
						});
				// Dismissing runs the dismiss listener, which hides zhezhao and clears
				// classisshow.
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
			// Replies are told apart by class. List replies come from query, pull-down and
			// pull-up; category replies come from query.
			if (response instanceof CarterListResponse) {
				if (response.getCode() == 1 && response.getData() != null) {
					ArrayList<CatererShopDetilEntity> temp = (ArrayList<CatererShopDetilEntity>) response.getData();
					// An empty page means there is no more data. If a pull-up to page 3 returns
					// nothing, currentPage goes back to 2, so the next pull-up asks for page 3
					// again.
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
				// Called for every list reply, so the pull indicator stops even when the code is
				// not 1.
				lv_caterer_list.onRefreshComplete();
			} else if (response instanceof CarterClassResponse) {
				if (response.getCode() == 1 && response.getData() != null) {
					// Filled in place, so the category popup's adapter shows it.
					shopClassDatas.clear();
					shopClassDatas.addAll((ArrayList<ShopClassEntity>) response.getData());
					if (shopClassAdapter != null) {
						shopClassAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// A failed pull-up steps currentPage back so the same page is asked for next time. A
		// failed refresh leaves it at 1.
		dismissLoadingDialog();
		lv_caterer_list.onRefreshComplete();
		if (!isRefresh) {
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1 and replaces Datas.
		isRefresh = true;
		currentPage = 1;
		showLoadingDialog();
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat, currentPage, pageSize, type, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends the next page. With pageSize 20, page 2 covers items 21–40. With no list loaded
		// yet (the first query failed or found none), it loads page 1 instead.
		isRefresh = Datas == null;
		currentPage = isRefresh ? 1 : currentPage + 1;
		showLoadingDialog();
		mAWs.queryCarterList(mLConfig.getUserId(), category, order, lng, lat, currentPage, pageSize, type, this);
	}

}
