package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.GoodsInfoEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 购物板块：the goods list of more.du (id -1, first page); a tap opens the goods detail.
 */
@ContentView(R.layout.activity_home_shopping)
public class HomeShoppingActivity extends BaseActivity implements AsyncWebservice.ResponseHandler,
		AdapterView.OnItemClickListener {

	@InjectView(R.id.gv_goods)
	private GridView mGVGoods;

	private List<GoodsInfoEntity> mGoodsList = new ArrayList<GoodsInfoEntity>();

	private CommonAdapter<GoodsInfoEntity> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		showLoadingDialog(R.string.loding);
		mAWs.queryThroughTrainGoodsInfo("-1", "0", "1", "1", "20", this);
	}

	@Override
	protected void initViews() {
		adapter = new CommonAdapter<GoodsInfoEntity>(this, mGoodsList, R.layout.through_goods_item) {
			@Override
			public void convert(ViewHolder helper, GoodsInfoEntity item) {
				helper.setImageByUrl(R.id.iv, item.getGoods_pic1());
				helper.setText(R.id.tv_name, item.getGoods_name());
				helper.setText(R.id.tv_price, "￥" + item.getPrice());
				helper.setText(R.id.tv_num_pay, item.getOrderNum() + "人付款");
			}
		};
		mGVGoods.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		mGVGoods.setOnItemClickListener(this);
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
		if (response != null && response.getCode() == 1 && response.getResult() != null) {
			mGoodsList.addAll(Arrays.asList((GoodsInfoEntity[]) response.getResult()));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("暂无数据");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewGoodsDetailsActivity.class);
		intent.putExtra("id", "" + mGoodsList.get(position).getGoods_id());
		startActivity(intent);
	}

}
