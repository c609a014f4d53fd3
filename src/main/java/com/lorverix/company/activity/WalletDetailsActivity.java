/*
 * Lists the user's consume records page by page, ten at a time, in a pull-to-refresh list. A
 * pull-down sets refresh and page 1 and then replaces the list. A pull-up clears refresh, moves to
 * the next page and adds that page's records to the end. The refresh flag, currentPage and the
 * shared list carry the state between a request and its reply in onWebserviceSucceed. A failed
 * pull-up moves the page back.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.WalletDetailsAdapter;
import com.lorverix.company.entity.WalletDetails;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.WalletDetailResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 享点明细页面
 */
@ContentView(R.layout.wallet_details_activity)
public class WalletDetailsActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler,PullToRefreshBase.OnRefreshListener2<ListView>{
	@InjectView(R.id.fanhuiimg)//返回按钮
	private ImageView img;
	@InjectView(R.id.tudi_listview)
	private PullToRefreshListView tudi_listview;
	
	 @InjectView(R.id.noResult_tv)
	 private TextView 	noResultTv;	                    // 无结果显示
	
	private WalletDetailsAdapter adapter ;
	/**
	 * When true, the next reply replaces the list and creates a new adapter; when false, the reply
	 * is added to the list and the existing adapter is notified.
	 */
	private boolean refresh = true;              // 是否是刚跳进这个界面(刷新)
	@Inject
	AsyncWebservice AWs;
	/**
	 * The one list given to the adapter; it is cleared and refilled in place, never replaced.
	 */
	List<WalletDetails> list = new ArrayList<WalletDetails>();
	boolean isfirst = true;
	/**
	 * Pages start at 1.
	 */
	private int currentPage = 1;	// 当前页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tudi_listview.setOnRefreshListener(this);
		initEvents();
		showLoadingDialog();
		initdata();
	}
	private void initdata() {
		// Page size is fixed at "10", so page 3 asks for records 21 to 30.
		AWs.queryUserConsumeRecord(mLConfig.getUserId()+"", String.valueOf(currentPage), "10", this);
	}
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if(response != null){
			if(response.getResult()!= null){
				if(response instanceof WalletDetailResponse){
					List<WalletDetails> temp = new ArrayList<WalletDetails>();
					// The result is cast to a WalletDetails array; the list from Arrays.asList is
					// only read, and its elements are copied into list.
					temp = Arrays.asList((WalletDetails[])response.getResult());
					// An empty page shows 没有更多数据 and leaves the list unchanged.
					if(temp != null && temp.size() > 0){
						if(refresh){
							if(list != null){
								list.clear();
							}
						
							list.addAll(temp);
							// On a refresh, initViews creates a new adapter bound to list.
							initViews();
						}else{
							list.addAll(temp);
							adapter.notifyDataSetChanged();
						}
						// 显示无结果数据
						if (adapter.getCount() == 0) {
							noResultTv.setVisibility(View.VISIBLE);
						} else {
							noResultTv.setVisibility(View.GONE);
						}
						// The pull indicator is stopped on both the data and the empty-page paths.
						tudi_listview.onRefreshComplete();
					}else {
						showShortToast("没有更多数据");
						tudi_listview.onRefreshComplete();
					}
				}
			}
		}
	}

	private String fromTime(String dataStr){
		String result = "";
		if(!TextUtils.isEmpty(dataStr)){
			int index = dataStr.indexOf(".");
			if(index != -1){
				result = dataStr.substring(0, dataStr.indexOf("."));
			}else{
				result = dataStr;
			}
		}
		
		return result;
	}
	
	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("暂无数据");
		tudi_listview.onRefreshComplete();
		// Undoes the increment from onPullUpToRefresh so that the next pull-up asks for the same
		// page again, e.g. page 2, then a pull-up to 3 fails, so the page goes back to 2.
		if (!refresh) {
			currentPage--;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   // Both ids close the screen, but only img gets this listener in initEvents.
		   case R.id.fanhuiimg:
		   case R.id.textView1:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void initViews() {
		adapter =new WalletDetailsAdapter(this, list);
		tudi_listview.setAdapter(adapter);
	}
	
	@Override
	protected void initEvents() {
		img.setOnClickListener(this);
		
	}

	@Override
	protected void networkAvailable() {
		
	}

	@Override
	protected void networkUnavailable() {
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		// Resets to the first page; its reply replaces the list because refresh is true.
		currentPage = 1;
		initdata();	
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		// Moves to the next page before the request; onWebserviceException moves it back if the
		// request fails.
		currentPage++;
		initdata();
	}
}
