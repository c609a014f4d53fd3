/*
 * Shows the user's orders for one status code as a paged, pull-to-refresh list backed by the async
 * web service. The status comes from the launching intent, or from the radio group when no known
 * status was passed. Refresh sends the shared page, page size and status, and the response
 * handlers replace or extend the list depending on isRefresh. Pull-down reloads page 1 and pull-up
 * appends the next page. Tapping a row opens a follow-up screen chosen by the current status.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.adapter.OrderAdapter;
import com.lorverix.company.entity.OrderEntity;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity implements
		AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	@Inject
	private LocalConfig mLconfig;
	@Inject
	private AsyncWebservice mAWs;
	
	private OrderAdapter adapter;
	/**
	 * Backing list handed to the adapter and mutated in place, so notifyDataSetChanged shows new
	 * rows without a new adapter.
	 */
	private List<OrderEntity> list;
	@InjectView(R.id.pull_collection_list)
	private PullToRefreshListView mPullListView;
	@InjectView(R.id.rb_order)
	private RadioGroup mRg;
	@InjectView(R.id.rb_no_consumption)
	private RadioButton mRb;
	@InjectView(R.id.mydingdantitle)
	private TextView mydingdantitle;
	@InjectView(R.id.zy_tishi)
    private TextView zy_tishi;
	/**
	 * True means the next successful response replaces the list; false means it is appended after
	 * the loaded pages.
	 */
	private boolean isRefresh = true;
	private int pageSize = 10;
	/**
	 * 1-based page number sent with every request and moved by the pull and reset handlers.
	 */
	private int currenPage = 1;
	public int status = 2; // order 状态 1：全部订单 2：待付款 3：待收货 4：待评价 5：退换货 6：全部
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	/**
	 * 普通初始化
	 */
	private void initListView() {
		list = new ArrayList<OrderEntity>();
		adapter = new OrderAdapter(list, this, mAWs);
		mPullListView.setAdapter(adapter);
	}

	/***
	 * 所有的控件初始化话
	 */
	protected void initViews() {
		initListView();
		showLoadingDialog();
	
		// An absent or unknown extra (-1 by default) keeps status 2 and leaves the radio group
		// visible for switching filters.
		switch (getIntent().getIntExtra("status", -1)) {
		case 2:
			mRg.setVisibility(View.GONE);
			mydingdantitle.setText("待 付 款");
			status = 2;
			break;
		case 3:
			mRg.setVisibility(View.GONE);
			mydingdantitle.setText("待 收 货");
			status = 3;
			break;
		case 4:
			mRg.setVisibility(View.GONE);
			mydingdantitle.setText("待 评 价");
			status = 4;
			break;
		case 5:
			mRg.setVisibility(View.GONE);
			mydingdantitle.setText("退 换 货");
			status = 5;
			break;
		case 6:
			mRg.setVisibility(View.GONE);
			mydingdantitle.setText("全 部");
			status = 6;
			break;
		default:
			break;
		}
		// The checked-change listener is only attached later in initEvents, so this call fires no
		// request; the Refresh below does the first load.
		mRb.setChecked(true);
		Refresh();
	}


	/***
	 * 事件监听初始化
	 */
	protected void initEvents() {
		orderSelectListener();

		mPullListView.setOnRefreshListener(this);//刷新
		mPullListView.setOnItemClickListener(this);
	}



	/***
	 * 订单 状态监听
	 */
	private void orderSelectListener() {
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching filters restarts from page 1 in replace mode, so rows of the old
				// status are cleared when the answer arrives.
				currenPage = 1;
				isRefresh = true;
				showLoadingDialog(R.string.loding);
				switch (checkedId) {
				//order 状态1：全部订单 2：待付款 3：待收货 4：待评价 5：退换货 6：全部
				case R.id.rb_all_order:
					status = 1;
					Refresh();
					break;
				case R.id.rb_no_consumption:
					status = 2;
					Refresh();
					break;
				case R.id.rb_no_comment:
					status = 3;
					Refresh();
					break;
				case R.id.rb_consumption:
					status = 4;
					Refresh();
					break;
				case R.id.rb_return:
					status = 5;
					Refresh();
					break;
				case R.id.rb_all:
					status = 6;
					Refresh();
					break;
				}

			}
		});
	}

	private void Refresh() {
		// All values are sent as strings, e.g. status 3 on the first page gives page "1", size
		// "10", status "3"; the answer comes back through onWebserviceSucceed or
		// onWebserviceException on this activity.
		mAWs.queryHistoryList(mLconfig.getUserId(), currenPage+"", pageSize+"", status+"", this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}


	// 发送请求返回成功
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null) {
			// A code other than 1 or a null result leaves the list untouched but still ends the
			// pull animation below.
			if (response.getCode() == 1) {
				if (response.getResult() != null) {
					// The result is expected to be an OrderEntity array.
					OrderEntity[] result = (OrderEntity[]) response.getResult();
					List<OrderEntity> temp = Arrays.asList(result);
					if(isRefresh){
						list.clear();
					}
					list.addAll(temp);
					// The empty hint is based on the whole list, so an empty later page after
					// earlier rows keeps the list visible.
					if(list.size()==0){
						zy_tishi.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						zy_tishi.setText("暂无详细信息");
					}else{
						zy_tishi.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
					}	
					adapter.notifyDataSetChanged();	
				}

			}
		}
		mPullListView.onRefreshComplete();
	}

	// 发送请求返回失败
	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		mPullListView.onRefreshComplete();
		// Undoes the pull-up increment so the next pull-up asks for the same page again, e.g. page
		// 2 fails, the page returns to 1, and the next pull-up requests 2.
		if (!isRefresh) currenPage--;
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currenPage = 1;
		isRefresh = true;
		Refresh();
	}
	

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up fetches the following page, e.g. from page 1 the request asks for page 2 with
		// pageSize 10. A failed request lowers the page again.
		isRefresh = false;
		currenPage++;
		Refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are one higher than the data index, so the first order arrives as
		// position 1 and maps to list.get(0).
		judgePayStatus(list.get(position-1));
	}
	
	
	/***
	 * 根据订单状态跳转
	 */
	private void judgePayStatus(OrderEntity orderEntity){
		Intent intent;
		// Under status 1 only orders with ostatus 0 open the payment screen, while status 2 always
		// does. Statuses 3 and 4 open the same screen with which set to 1 or 2. Statuses 5 and 6
		// do nothing on tap.
		switch (status) {
		case 1:
			if(orderEntity.getOstatus()==0){
				intent = new Intent(OrderActivity.this, OrderToPayActivity.class);
				intent.putExtra("orderID", orderEntity.getOrder_id());
				intent.putExtra("good_price", orderEntity.getPrice());
				intent.putExtra("shop_name", orderEntity.getShop_name());
				intent.putExtra("params", orderEntity.getParam());
				// Besides the extras, the order is also stored as PayGoods in the config for the
				// payment screen.
				mLConfig.setmPayGoods(new PayGoods(orderEntity));
				
				startActivity(intent);
			}
			break;
		case 2://待付款
			intent = new Intent(OrderActivity.this, OrderToPayActivity.class);
			intent.putExtra("orderID", orderEntity.getOrder_id());
			intent.putExtra("good_price", orderEntity.getPrice());
			intent.putExtra("shop_name", orderEntity.getShop_name());
			intent.putExtra("params", orderEntity.getParam());
			mLConfig.setmPayGoods(new PayGoods(orderEntity));
			
			startActivity(intent);
			break;
		case 3://待收货
			intent = new Intent(OrderActivity.this, ZY_DaiShouHuoActivity.class);
			intent.putExtra("orderentity", orderEntity);
			intent.putExtra("which", 1);
			startActivity(intent);
			break;
		case 4://待评价
			// A comment_flag of 1 means the order is already reviewed, so only a toast is shown.
			if(orderEntity.getComment_flag()==1){
				Toast.makeText(this, "商品已评价", Toast.LENGTH_SHORT).show();
			}else
			{
				intent = new Intent(OrderActivity.this, ZY_DaiShouHuoActivity.class);
				intent.putExtra("orderentity", orderEntity);
				intent.putExtra("which", 2);
				startActivity(intent);
				
			}
			break;
		case 5:
			break;
		case 6:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the current status from page 1 on return.
		currenPage = 1;
		isRefresh = true;
		Refresh();
	}
}
