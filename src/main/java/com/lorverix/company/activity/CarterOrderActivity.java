/*
 * Lists the current user's catering orders, filtered by a type from the intent, in pages of 20 on
 * a pull-to-refresh list. Pulling down reloads page 1 and replaces the list; pulling up asks for
 * the next page and appends it. isRefresh tells the reply handler which case it is answering, and
 * currentPage is rolled back when a next-page load fails or comes back empty. Tapping an order
 * opens its detail screen with that entity.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CarterOrderAdapter;
import com.lorverix.company.entity.CarterOrderEntity;
import com.lorverix.company.response.CarterOrderListResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class CarterOrderActivity extends BaseActivity implements
		AsyncWebservice.ResponseHandler, PullToRefreshBase.OnRefreshListener2<ListView>{
	@InjectView(R.id.lv_caterer_order)
	private PullToRefreshListView lv_caterer_order;
	@InjectView(R.id.tv_no)
	private TextView tv_no;
	/**
	 * Passed unchanged to the list query; it defaults to 0 when the extra is missing.
	 */
	private int type;
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Set before each request and read when its reply arrives, so it must not change in between.
	 */
	boolean isRefresh = true;
	private ArrayList<CarterOrderEntity> orderData;
	private CarterOrderAdapter carterOrderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carter_order);
		type = getIntent().getIntExtra("type", 0);
		lv_caterer_order.getRefreshableView().setSelector(R.drawable.list_selectorbg);
		initData();
		initEvents();
	}

	private void initData() {
		// The dialog is dismissed in both the success and the failure callback.
		showLoadingDialog();
		mAWs.queryCarterOrderList(mLConfig.getUserId(), currentPage, pageSize,
				type, this);
	}

	@Override
	protected void initViews() {
		// A refresh builds a new adapter over the new list, while a page append reuses the adapter
		// built by an earlier refresh.
		if (isRefresh) {
			if (orderData.size() == 0) {
				tv_no.setVisibility(View.VISIBLE);
				lv_caterer_order.setVisibility(View.GONE);
			} else {
				tv_no.setVisibility(View.GONE);
				lv_caterer_order.setVisibility(View.VISIBLE);
				carterOrderAdapter = new CarterOrderAdapter(this, orderData);
				lv_caterer_order.setAdapter(carterOrderAdapter);
			}
		} else {
			carterOrderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvents() {
		lv_caterer_order.setOnRefreshListener(this);
		lv_caterer_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header occupies position 0
				CarterOrderEntity info = carterOrderAdapter
						.getItem(position - 1);
				Intent intent = new Intent(CarterOrderActivity.this,
						CarterOrderDetilActivity.class);
				intent.putExtra("shop_info", info);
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
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null && response instanceof CarterOrderListResponse) {
			// With no data the list stays as it was, but the refresh spinner is still stopped
			// below.
			if (response.getData() != null && !response.getData().equals("")) {
				ArrayList<CarterOrderEntity> temp = (ArrayList<CarterOrderEntity>) response
						.getData();
				if (isRefresh) {
					orderData = temp;
				} else {
					if (temp.size() == 0) {
						showShortToast("没有更多数据");
						// Undoes the page increment so the next pull-up asks for the same page
						// again. For example, pulling up from page 3 requests page 4, and an empty
						// page 4 sets currentPage back to 3.
						currentPage--;
					} else {
						orderData.addAll(temp);
					}
				}
				initViews();
			}
			lv_caterer_order.onRefreshComplete();
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		lv_caterer_order.onRefreshComplete();
		if (!isRefresh) {
			// Same rollback as for an empty page, so a failed page can be requested again.
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		currentPage = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no list loaded yet (the first load failed or had no data), page 1 is loaded instead.
		isRefresh = orderData == null;
		currentPage = isRefresh ? 1 : currentPage + 1;
		initData();
	}

}
