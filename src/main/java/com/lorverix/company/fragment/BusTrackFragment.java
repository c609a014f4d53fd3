/*
 * Shows a Baidu map that follows the device's live position, with a collapsible panel of three
 * bus-data rows beneath it. onCreateView binds the views, then starts a LocationClient that is set
 * up to request a fix every 5 seconds; its listener draws each fix as the my-location marker and
 * animates the camera onto it at zoom 16. Tapping the arrow toggles the panel, with isopen holding
 * its state, and tapping any row shows the same no-data dialog through the host activity. MapView
 * gets the pause, resume and destroy callbacks, and onDestroyView also stops the location client.
 */
package com.lorverix.company.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.BusAndWalkActivity;

public class BusTrackFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private MapView mapView;
	private ImageView iv_showbusdata;
	private LinearLayout ll_busdatas;
	/**
	 * False means the next tap on iv_showbusdata opens ll_busdatas; each tap flips it together
	 * with the panel visibility and arrow image.
	 */
	boolean isopen = false;
	private RelativeLayout rl_dataone,rl_datatwo,rl_datathree;
	/**
	 * Set by casting the host in onCreateView, so attaching this fragment to any other activity
	 * throws ClassCastException there.
	 */
	private BusAndWalkActivity activity;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private LocationClient locationClient;// 定位服务

	// 获取显示位置
	public BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null fixes and any fix that arrives before initview has set mapView.
			if (location == null || mapView == null) {
				return;
			}
			// The accuracy radius comes from the fix, but the marker direction is the constant 100
			// degrees, not the fix's heading.
			MyLocationData locData = new MyLocationData.Builder()
					// 如果不显示定位精度圈，将accuracy赋值为0即可
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// 这句话设置地图中心点为定位点 并设置放大系数
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
					location.getLatitude(), location.getLongitude()), 16);
			// This runs on every fix, so with the 5000 ms scan span the camera re-centres about
			// every 5 seconds, even after the user pans away.
			mBaiduMap.animateMapStatus(u);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bustrack, container, false);
		activity = (BusAndWalkActivity)getActivity();
		// initview must run first because initEvent attaches listeners to the views it finds.
		initview();
		initEvent();
		return view;
	}


	private void initEvent() {
		iv_showbusdata.setOnClickListener(this);
		rl_dataone.setOnClickListener(this);
		rl_datatwo.setOnClickListener(this);
		rl_datathree.setOnClickListener(this);
	}

	private void initview() {
		iv_showbusdata = (ImageView)view.findViewById(R.id.iv_showbusdata);
		ll_busdatas = (LinearLayout)view.findViewById(R.id.ll_busdatas);
		rl_dataone = (RelativeLayout)view.findViewById(R.id.rl_dataone);
		rl_datatwo = (RelativeLayout)view.findViewById(R.id.rl_datatwo);
		rl_datathree = (RelativeLayout)view.findViewById(R.id.rl_datathree);
		mapView = (MapView)view.findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mUiSettings = mBaiduMap.getUiSettings();
		// Must be enabled, or the setMyLocationData calls from myListener draw no marker.
		mBaiduMap.setMyLocationEnabled(true);
		// 地图定位
		locationClient = new LocationClient(activity); // 实例化LocationClient类
		locationClient = new LocationClient(activity);
		// The listener and options are set before start so that the first fix already reaches the
		// map with these settings.
		locationClient.registerLocationListener(myListener);
		setLocationOption();
		locationClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// open gps
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// Battery_Saving:低功耗; Device_Sensors:仅Gps; Hight_Accuracy：高精度
		option.setScanSpan(5000); // 设置定位的时间间隔
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		// 设置locationClientOption
		locationClient.setLocOption(option);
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
		case R.id.iv_showbusdata:
			if(isopen == false){
				ll_busdatas.setVisibility(View.VISIBLE);
				isopen = true;
				iv_showbusdata.setImageResource(R.drawable.bus_down);
			}else{
				ll_busdatas.setVisibility(View.GONE);
				iv_showbusdata.setImageResource(R.drawable.bus_up);
				isopen = false;
			}
			break;
		// All three rows show the same message through the host activity's dialog.
		case R.id.rl_dataone:
			activity.showDialog("暂无公交数据");
			break;
		case R.id.rl_datatwo:
			activity.showDialog("暂无公交数据");
			break;
		case R.id.rl_datathree:
			activity.showDialog("暂无公交数据");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// MapView has its own lifecycle and must get each fragment pause and resume.
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView.onDestroy();
		// The map and the client belong to the view that onCreateView made. Stops updates before
		// removing the listener so no fix reaches a destroyed map.
		locationClient.stop();
		locationClient.unRegisterLocationListener(myListener);
	}
}
