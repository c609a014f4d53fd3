/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list grouped by shop, loading ten
 * items per page. onViewCreated either sends a signed-out user to login and closes the host
 * activity, or requests page one through initData. Every reply comes back to onWebserviceSucceed,
 * which groups the items by shop name into Data and then rebuilds the adapter or only notifies it,
 * depending on isRefresh. The select-all box checks every item. The pay button copies the checked
 * items into LocalConfig and opens the payment screen, and returning from that screen reloads page
 * one.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.OrderToPayActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.adapter.NewShopCarAdapter;
import com.lorverix.company.entity.ShapCarTotalEntity;
import com.lorverix.company.entity.ShapCartEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

public class ShapCarFragment extends BaseFragment implements AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		CompoundButton.OnCheckedChangeListener,
		View.OnClickListener
{
	@Inject
	private AsyncWebservice mAWs;
	@Inject
	private LocalConfig mLConfig;
	@InjectView(R.id.pull_collection_list)
	private PullToRefreshListView mPullListView;
	@InjectView(R.id.cb_all_goods)
	private CheckBox mCBAll;
	@InjectView(R.id.tv_pay)
	private TextView mTVPay;
	@InjectView(R.id.no_goods_iv)
	private ImageView noGoodsIv;
	private NewShopCarAdapter adapter;
	private BaseActivity activity;
	/**
	 * Both paging values are sent to the service as decimal strings, so page 2 goes out as "2" and
	 * "10".
	 */
	private int pageSize = 10;
	private int currenPage = 1;
	/**
	 * Set before each request and read when the reply arrives, it decides whether Data is replaced
	 * or appended to. It also decides whether a failed request rolls back the page number.
	 */
	private boolean isRefresh = true;
	private List<ShapCartEntity> list;
	/**
	 * Shop groups shown by the adapter; one element per shop name per loaded page.
	 */
	private ArrayList<ShapCarTotalEntity> Data;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		activity = (BaseActivity) getActivity();
		currenPage = 1;
		return inflater.inflate(R.layout.fragment_shap_car, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		initEvent();
		// The host activity is finished right after login is started, so the cart is not loaded in
		// this branch.
		if (!activity.isLogin()){
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
			activity.finish();
		}else{
			initData();
		}
	}

	private void initData(){
		isRefresh = true;
		// Unchecking here fires onCheckedChanged, which does nothing while Data is null and
		// otherwise unchecks every loaded item.
		mCBAll.setChecked(false);
		activity.showLoadingDialog();
		mAWs.queryShapCar(mLConfig.getUserId(), ""+currenPage, ""+pageSize, this);
	}
	private void initListView(){
		// The adapter holds the Data list it was built with. A refresh makes a new list, so it
		// needs a new adapter, as does a first list; load-more only adds to the same list.
		if (isRefresh || adapter == null){
			adapter = new NewShopCarAdapter(Data, getActivity(), mAWs);
			mPullListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	private void initEvent() {
		mPullListView.setOnRefreshListener(this);
		mCBAll.setOnCheckedChangeListener(this);
		mTVPay.setOnClickListener(this);
		noGoodsIv.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		activity.dismissLoadingDialog();
		if (response != null) {
			if (response.getCode() == 1) {
				if (response.getResult() != null) {
					// The cast assumes the cart query returns an ArrayList of ShapCartEntity.
					ArrayList<ShapCartEntity> temp = (ArrayList<ShapCartEntity>) response.getResult();
					// A refresh replaces Data, while load-more appends to it (or starts it, when no
					// load came back before). Groups are never merged across pages, so a shop split
					// between two pages gets a second group.
					if (isRefresh || Data == null){
						Data = new ArrayList<ShapCarTotalEntity>();
					}
					// 按店铺名称分组
					while (temp.size()>0){
						ShapCarTotalEntity info = new ShapCarTotalEntity();
						ArrayList<ShapCartEntity> shopGoods = new ArrayList<>();
						for (int i = 0; i < temp.size(); i++) {
						  if (temp.get(i).getShop_name().equals(temp.get(0).getShop_name())){
								shopGoods.add(temp.get(i));
						  }
						}
						info.setShop_name(shopGoods.get(0).getShop_name());
						info.setShapCartEntity(shopGoods);
						temp.removeAll(shopGoods);
						Data.add(info);
					}
					initListView();
				}

			}
			// Any reply code other than 1 leaves Data as it was, so the empty image only reflects
			// whatever was loaded before.
			if(Data == null || Data.size()==0){
				noGoodsIv.setVisibility(View.VISIBLE);
			}else{
				noGoodsIv.setVisibility(View.GONE);
			}
		}
		// Runs even for a null response, so the pull indicator always stops.
		mPullListView.onRefreshComplete();
	}

	@Override
	public void onWebserviceException(Exception e) {
		activity.dismissLoadingDialog();
		mPullListView.onRefreshComplete();
		// Rolls back the increment made in onPullUpToRefresh, so the next pull-up asks for the
		// same page again.
		if (!isRefresh) currenPage--;
	}

	private void Refresh(){
		// Unlike initData this shows no loading dialog, though the reply handlers still dismiss
		// it.
		mAWs.queryShapCar(mLConfig.getUserId(), ""+currenPage, ""+pageSize, this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currenPage = 1;
		isRefresh = true;
		Refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number goes up before the request is sent; a failed request lowers it again.
		isRefresh = false;
		currenPage++;
		Refresh();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Data is only assigned just before initListView creates the adapter, so once Data exists
		// the adapter does too.
		if (Data == null) {
			return;
		}
		for (ShapCarTotalEntity info:Data){
			for (ShapCartEntity infos :info.getShapCartEntity()){
				infos.setCheck(isChecked);
			}

		}

		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_pay:
				shapCartBuy();
				break;
			case R.id.no_goods_iv:
				Intent intent1 = new Intent(activity, ThroughTrainActivity.class);
				intent1.putExtra("id",-1);
				activity.startActivity(intent1);
		}
	}

	private void shapCartBuy() {
		// Request code 1 is not handled by onActivityResult, so returning from login does not
		// reload the cart.
		if (!activity.isLogin()){
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
		}else{
			List<ShapCartEntity> temp = new ArrayList<ShapCartEntity>();
			if (Data != null)
			for (ShapCarTotalEntity info:Data){

					for(ShapCartEntity shapCartEntity : info.getShapCartEntity()){
						if (shapCartEntity.isCheck()){
							temp.add(shapCartEntity);
						}
					}

			}
			if (temp.size() > 0){
				// The selected items reach the payment screen through LocalConfig, not through the
				// intent.
				mLConfig.setCartList(temp);
				Intent intent = new Intent(activity, OrderToPayActivity.class);
				intent.putExtra("type",1);
				startActivityForResult(intent, 300);
			}else{
				activity.showShortToast("最少需要选中一件商品");
			}

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the payment screen's request code triggers a reload, whatever its result code, and
		// it restarts at page one.
		if (requestCode == 300){
			currenPage = 1;
			initData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Rounds half-up to two decimals through BigDecimal, for example 2.5678 becomes 2.57.
	 */
	public static double get2Double(double value) {
		BigDecimal bg = new BigDecimal(value);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
