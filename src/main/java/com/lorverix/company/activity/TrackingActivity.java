/*
 * Follows a courier on a Baidu map and lists the user's orders. On create, it starts device
 * location updates and asks for the user's order details. While the screen is resumed, a Handler
 * runnable asks for the courier's GPS positions every five seconds. onWebserviceSucceed acts on
 * the response class: GPS data moves the car marker and the polyline, logistics data fills the
 * order list, and order goods data fills a dialog. The location callback and the GPS handler both
 * add to boundsPoints, so the map can be framed around the device and the courier.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.dialog.OrderGpsDialog;
import com.lorverix.company.entity.GpsGoods;
import com.lorverix.company.entity.GpsObject;
import com.lorverix.company.entity.GpsOrder;
import com.lorverix.company.entity.GpsQueries;
import com.lorverix.company.entity.Logistics;
import com.lorverix.company.response.GpsOrderResponse;
import com.lorverix.company.response.GpsResponse;
import com.lorverix.company.response.LogisticsResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.OrderView;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackingActivity extends BaseActivity implements View.OnClickListener,
		AsyncWebservice.ResponseHandler {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private OverlayOptions ooPolyline;
	private OverlayOptions options;
	
	
	/**
	 * Latest device position from the location callback; drawline uses it as the second end of the
	 * polyline. Being static, it is shared by every instance of the activity.
	 */
	private static double lat;
	private static double lon;
	LatLng TrackingCar;
	MarkerOptions carMarkerOptions;
	
	private List<LatLng> points;
	/**
	 * Points the map is fitted to: the first device fix and the first courier point, in whichever
	 * order they arrive.
	 */
	private List<LatLng> boundsPoints;
	private Marker mCarMarker;
	
	private LocationClient locationClient;

	/**
	 * Delay between courier GPS requests, in milliseconds (five seconds).
	 */
	private static final int POST_GPS_TIME = 1000*5;

	private Handler mHandler;

	private OrderGpsDialog orderDialog;

	public static LBSTraceClient client = null;
	protected static OnTrackListener trackListener = null;
	private LinearLayout trackingOrderList;
	private Button show_orders;

	/**
	 * Makes sure only the first location fix centres the map and joins boundsPoints.
	 */
	boolean isFirstLoc = true;

	@Override
	protected void initViews() {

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
	 * Asks for the goods and courier of one order; the reply comes back as a GpsOrderResponse.
	 */
	private void queryUserOrderGoodsList(String transactionid, String shopid) {
		mAWs.queryUserOrderGoodsList(transactionid, shopid, this);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null) {
			if (response instanceof GpsResponse) {
				if (response.getCode() == 1) {
					List<GpsObject> object = Arrays
							.asList((GpsObject[]) response.getResult());
					if (object != null && object.size() > 0) {
						for (GpsObject gps : object) {
							List<GpsQueries> lines = gps.getCoursite();
							if (lines != null && lines.size() > 0) {
								// Only the first GPS reply that has points frames the map; later
								// replies only move the marker and the line.
								if (isFirst) {

									if (boundsPoints == null) {
										boundsPoints = new ArrayList<LatLng>();
									}
									// Only the first point of this object's track is added to the
									// framing points.
									boundsPoints.add(new LatLng(lines.get(0)
											.getLat(), lines.get(0).getLng()));

									loadBoundsMap();
									isFirst = false;
								}

								// The last point of the track is taken as the courier's current
								// position.
								int i = lines.size() - 1;
								drawPoint(new LatLng(lines.get(i).getLat(),lines.get(i).getLng()));
								drawline(lines);
							}
						}
					}
				}
			} else if (response instanceof LogisticsResponse) {
				if (response.getCode() == 1) {
					List<Logistics> object = Arrays
							.asList((Logistics[]) response.getResult());
					if (object != null && object.size() > 0) {
						// Tag "1" tells onClick that the orders are already loaded, so later taps
						// show or hide the list instead of fetching it again.
						show_orders.setTag("1");
						trackingOrderList.setVisibility(View.VISIBLE);

						for (Logistics order : object) {
							OrderView view = new OrderView(this, order);
							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The clicked view's tag is cast to Logistics to get the
									// transaction id and the shop id.
									Logistics data = (Logistics) v.getTag();
									showLoadingDialog();
									queryUserOrderGoodsList(
											data.getTransactionid(),
											String.valueOf(data.getShopid()));
								}
							});
							trackingOrderList.addView(view);
						}
					}
				}
			} else if (response instanceof GpsOrderResponse) {
				if (response.getCode() == 1) {
					GpsOrder order = (GpsOrder) response.getResult();
					List<GpsGoods> goods = order.getList();
					// Builds text with HTML line breaks and font colour tags. Each item gets a
					// name line, then quantity, price and subtotal; the courier's name and phone
					// follow when present.
					String goodStr = "";
					if (goods != null && goods.size() > 0) {
						for (int i = 0; i < goods.size(); i++) {
							goodStr += "<br/>【名称】" + goods.get(i).getGoods_name() + "<br/>"
									+ "【数量】<font color=\"#f4381b\">"
									+ goods.get(i).getNum()
									+ "</font>"
									+"\t【价格】<font color=\"#f4381b\">"
									+ goods.get(i).getPrice()
									+ "</font> 元\t【小计】<font color=\"#f4381b\">"
									+ goods.get(i).getTotal_price() + " </font> 元";
						}
					}
					if (order.getCourInfo() != null) {
						goodStr += "<br/>【快递员】" + order.getCourInfo().getName() + "<br/>"
								+ "【电话】" + order.getCourInfo().getTelphone();
					}
					orderDialog.setText(goodStr);
					orderDialog.show();
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// A failure only closes the loading dialog; the polling runnable goes on posting its own
		// requests regardless.
		dismissLoadingDialog();

	}

	/** 地图地图区域 */
	private MapStatusUpdate msUpdate = null;
	private List<LatLng> latLngList;
	Polyline mPolyline;
	
	/**
	 * Fits the camera to every point in boundsPoints; with an empty or null list, the previous
	 * msUpdate, if any, is applied again.
	 */
	private void loadBoundsMap() {
		if (boundsPoints != null && boundsPoints.size() > 0) {
			LatLngBounds.Builder bounds = new LatLngBounds.Builder();
			for (int i = 0; i < boundsPoints.size(); i++) {
				bounds.include(boundsPoints.get(i));// 把所有点都include进去
			}
			LatLngBounds bound = bounds.build();
			msUpdate = MapStatusUpdateFactory.newLatLngBounds(bound);

		}
		if (msUpdate != null) {

			mBaiduMap.setMapStatus(msUpdate);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracking_activity_xml);
		this.trackingOrderList = (LinearLayout) findViewById(R.id.tracking_order_list);
		this.show_orders = (Button) findViewById(R.id.show_orders);
		this.orderDialog = new OrderGpsDialog(this);
		show_orders.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mUiSettings = mBaiduMap.getUiSettings();
		mBaiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getApplicationContext());
		locationClient = new LocationClient(getApplicationContext());
		// The listener receives fixes at the interval set in setLocationOption.
		locationClient.registerLocationListener(myListener);
		setLocationOption();
		locationClient.start();
		// The order list is asked for at once, while GPS polling begins only in onResume.
		getDataWithOrder();

		// mHandler is created here, before onResume first posts to it.
		mHandler = new Handler();
	}

	@Override
	protected void onPause() {
		super.onPause();

		mMapView.onPause();
		// Stops polling while paused; onResume starts it again after a one-second delay.
		mHandler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mMapView.onResume();
		mHandler.postDelayed(runnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mMapView.onDestroy();
		
		locationClient.stop();
		// Stopping the client before unregistering ends location callbacks once the map view is
		// destroyed.
		locationClient.unRegisterLocationListener(myListener);

	}

	/**
	 * Each run sends one request and posts itself again, giving one request every POST_GPS_TIME
	 * until onPause removes it.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			getDataWithGps();
			mHandler.postDelayed(this, POST_GPS_TIME);
		}
	};

	private boolean isFirst = true;

	private UiSettings mUiSettings;

	private void getDataWithGps() {
		mAWs.queryUserOrderGpsSite(mLConfig.getUserId(), this);
	}

	private void getDataWithOrder() {
		showLoadingDialog();
		mAWs.queryUserOrderDetail(mLConfig.getUserId(), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_orders:
			// If the list is shown, hide it. If it is hidden and show_orders has no tag yet, fetch
			// the orders; otherwise show the list already loaded. The button background switches
			// between the open and close drawables.
			if (trackingOrderList.getVisibility() == View.VISIBLE) {
				trackingOrderList.setVisibility(View.GONE);
				show_orders
						.setBackgroundResource(R.drawable.logistics_details_open);
			} else {
				Object ob = v.getTag();
				if (ob == null) {
					getDataWithOrder();
				} else {
					trackingOrderList.setVisibility(View.VISIBLE);
					show_orders
							.setBackgroundResource(R.drawable.logistics_details_colse);
				}

			}
			break;
		default:
			// Any other clicked view id hides the list.
			trackingOrderList.setVisibility(View.GONE);
			break;
		}
	}
	
	
	/**
	 * 实现实位回调监听
	 */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null || mMapView == null) {
				return;
			}
			// Accuracy radius and position come from the fix, while the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			lat = location.getLatitude();
			lon = location.getLongitude();
			System.out.println(lat + ":" + lon);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				if (boundsPoints == null) {
					boundsPoints = new ArrayList<LatLng>();
				}
				boundsPoints.add(ll);
				
				// The first fix animates the map to zoom level 16, centred on the device.
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, 16);
				mBaiduMap.animateMapStatus(u);

			}
		}
	};

	// 基础配置信息实例化
	private void setLocationOption() {

		// Asks for GPS in high-accuracy mode, Baidu bd09ll coordinates, a fix every 5000 ms, and
		// address and direction data.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向

		locationClient.setLocOption(option);
	}
	
	// 画线
		private void drawline(List<GpsQueries> lines) {
			// For each track point, builds a two-point list from that point to the device position
			// and sets it on one polyline, creating the line on first use. setPoints replaces the
			// points, so after the loop the line joins the last track point to the device.
			// Example: for track A, B, C, the line runs from C to the device.
			if (lines != null) {
				for (GpsQueries gps : lines) {
					points = new ArrayList<LatLng>();
					LatLng point = new LatLng(gps.getLat(), gps.getLng());
					LatLng mPoint = new LatLng(lat, lon);
					points.add(point);
					points.add(mPoint);
					if (mPolyline == null) {
						// 2 pixels wide, red with alpha 0xAA, so partly transparent.
						ooPolyline = new PolylineOptions().width(2).color(0xAAFF0000).points(points);
						mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
					} else {
						mPolyline.setPoints(points);
					}
					
				}
			}
		}
		
		
		/**
		 * The icon is loaded once per activity instance and reused for the marker.
		 */
		BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.trackingcar);
		// 画点
		private void drawPoint(LatLng TrackingCar) {
			Log.i("fh", "drawpoint");
			// The marker is added once with z-index 9, and after that it is only moved.
			if (mCarMarker == null) {
				MarkerOptions carMarkerOptions = new MarkerOptions().position(TrackingCar).icon(carIcon).zIndex(9)
						.draggable(true);
				mCarMarker = (Marker) (mBaiduMap.addOverlay(carMarkerOptions));
				System.out.println(TrackingCar.latitude+":"+TrackingCar.longitude);
			} else {
				mCarMarker.setPosition(TrackingCar);
				System.out.println("画点");
			}

		}

}
