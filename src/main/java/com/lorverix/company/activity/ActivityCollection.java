/*
 * Shows the user's saved goods in a pull-to-refresh list, ten per page: pulling down reloads page
 * one and replaces the list, and pulling up requests the next page and appends it. The first page
 * is requested from networkAvailable, and deleting a favourite reloads page one once the server
 * confirms. One list backs both the adapter and the click handler, and the empty-state text takes
 * the list's place when the list holds nothing.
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
import com.lorverix.company.adapter.CollectionAdapter;
import com.lorverix.company.entity.CollectionEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 *<p>name: ActivityCollection.java
 *<p>function:我的收藏
 */
@ContentView(R.layout.activity_collection)
public class ActivityCollection extends BaseActivity implements AsyncWebservice.ResponseHandler,
	PullToRefreshBase.OnRefreshListener2<ListView>{

	@InjectView(R.id.pull_collection_list) private PullToRefreshListView mPullListView;
	@InjectView(R.id.ifnull)
	private TextView ifnull;
	private CollectionAdapter adapter;
	private List<CollectionEntity> list;
	private int pageSize = 10;//每页显示条数
	/**
	 * Pages start at 1; isRefresh records whether the pending reply should replace the list (true)
	 * or be appended to it (false).
	 */
	private int currenPage = 1;//当前页
	private boolean isRefresh = true;//是否下拉刷新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		list = new ArrayList<CollectionEntity>();
		adapter = new CollectionAdapter(list,this);
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		mPullListView.setOnRefreshListener(this);
		mPullListView.setAdapter(adapter);
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ActivityCollection.this,GoodsDetailsActivity.class);
				// Positions from the pull-to-refresh view are one higher than list indices, so
				// position 1 opens the goods of list.get(0).
				intent.putExtra("id",list.get(position - 1).getGoods_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void networkAvailable() {
		showLoadingDialog();
		Refresh();
	}

	@Override
	protected void networkUnavailable() {
	}

	private void Refresh(){
		// Page number and page size are sent as strings, for example "2" and "10" for the second
		// page.
		mAWs.queryCollection(mLConfig.getUserId(), currenPage+"",pageSize+"", this);
	}


	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// A reply whose code is not 1, or that has no result, leaves the current list untouched.
		if(response != null && response.getCode() == 1 && response.getResult() != null){

			List<CollectionEntity> temp = Arrays.asList((CollectionEntity[])(response.getResult()));
			if(isRefresh){
				list.clear();
			}
			list.addAll(temp);
			// Visibility follows the size of the whole list, so an empty last page keeps the items shown.
			if(list.size() == 0 ){
				ifnull.setVisibility(View.VISIBLE);
				mPullListView.setVisibility(View.GONE);
			}
			else {
				mPullListView.setVisibility(View.VISIBLE);
				ifnull.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
		else if(!isRefresh){
			// Example: pulling up from page 2 moves to page 3; if that reply fails, the page goes
			// back to 2, so the next pull asks for page 3 again.
			currenPage--;
		}
		// Called on every path so the pull indicator stops whatever the reply was.
		mPullListView.onRefreshComplete();
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		if(!isRefresh){
			currenPage--;
		}
		mPullListView.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currenPage = 1;
		isRefresh = true;
		Refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The page is advanced before the request is sent and is rolled back if it fails.
		currenPage++;
		Refresh();
	}
	public void deleteCollection(String collectionId){
		showLoadingDialog(R.string.loding);
		mAWs.delCollectGoods(collectionId, new AsyncWebservice.ResponseHandler() {
			@Override
			public void onWebserviceSucceed(Response<?> response) {
				dismissLoadingDialog();
				if(response!=null){
					if(response.getCode()==1){
						showShortToast("删除收藏成功");
						// Reloading from page one replaces the whole list, so the deleted item
						// disappears and later pages are fetched afresh.
						currenPage  = 1;
						isRefresh = true;
						showLoadingDialog();
						Refresh();
					}else{
						showShortToast("删除收藏失败");
					}
				}else{
					showShortToast("删除收藏失败");
				}
			}
			@Override
			public void onWebserviceException(Exception e) {
				dismissLoadingDialog();
				showShortToast("删除收藏失败");
			}
		});
	}
}
