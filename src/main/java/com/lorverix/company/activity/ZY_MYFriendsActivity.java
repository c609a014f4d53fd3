/*
 * Fetches the user's friends with a single request on create and shows them in two pull-to-refresh
 * lists. The top-level entries of the reply are appended to list_tudi, and every entry's nested
 * sublist is flattened into list_xueshen. initViews then builds a fresh adapter over each list.
 * initEvents wires only the back image, whose click finishes the screen.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.MyFriendsAdapter;
import com.lorverix.company.entity.Myfriend;
import com.lorverix.company.response.MyFriendResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;

public class ZY_MYFriendsActivity extends BaseActivity implements
		View.OnClickListener, AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	
	@InjectView(R.id.xueshen_listview)
	private PullToRefreshListView xueshen_listview;
	@InjectView(R.id.tudi_listview)
	private PullToRefreshListView tudi_listview;
	@InjectView(R.id.fanhuiimg)
	private ImageView img;

	@Inject
	AsyncWebservice AWs;
	
	private MyFriendsAdapter adapter;
	private MyFriendsAdapter adapter2;
	private boolean refresh = true;
	List<Myfriend> list_xueshen = new ArrayList<Myfriend>();
	List<Myfriend> list_tudi = new ArrayList<Myfriend>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zy_myfriends);
		initdata();
		initEvents();
	}
	private void initdata() {
		// The numeric user id is turned into a string by concatenation before the request.
		AWs.myfriends(mLConfig.getUserId() + "", ZY_MYFriendsActivity.this);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			if (response.getCode() == 1) {
				if (response.getResult() != null) {
					if (response instanceof MyFriendResponse) {
						List<Myfriend> list = new ArrayList<Myfriend>();
						// The result is cast to a Myfriend array and wrapped by Arrays.asList,
						// which is a fixed-size view, so its rows are copied into the member lists
						// below.
						List<Myfriend> temp = Arrays
								.asList((Myfriend[]) response.getResult());
						if(temp!=null&&temp.size()>0){
							
							list_tudi.addAll(temp);
							
							for (int i = 0; i < temp.size(); i++) {
								if(temp.get(i).getList()!=null&&temp.get(i).getList().size()>0){
									
									// For example, two friends whose sublists hold 2 and 0 entries
									// give 2 rows in each list.
									list_xueshen.addAll(temp.get(i).getList());
								}
							
							}
							// Adapters are created only once data has arrived; with an empty
							// result no adapter is ever set on either list.
							initViews();
						}
						
					}
				}

			}
			// Both refresh indicators are cleared for any non-null reply, whatever its code or
			// type.
			tudi_listview.onRefreshComplete();
			xueshen_listview.onRefreshComplete();
		}
	}

	@Override
	public void onWebserviceException(Exception e) {

	}

	@Override
	public void onClick(View v) {

		// 返回
		switch (v.getId()) {
		case R.id.fanhuiimg:

			finish();
			break;
		case R.id.textView1:
			finish();
			break;

		}
	}

	@Override
	protected void initViews() {

		adapter = new MyFriendsAdapter(this, list_tudi);
		tudi_listview.setAdapter(adapter);

		adapter2 = new MyFriendsAdapter(this, list_xueshen);
		xueshen_listview.setAdapter(adapter2);
		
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
		// 下啦刷新
		refresh = false;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉
		refresh = true;
	}

}
