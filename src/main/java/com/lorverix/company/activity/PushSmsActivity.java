/*
 * Shows one of three list tabs (listType 1, 2, 3) in a pull-to-refresh list, with unread counts on
 * the tab labels. onCreate requests the unread counts and the first page for the tab named by the
 * "listtype" extra. Both replies come to onWebserviceSucceed, which tells them apart by response
 * class. A pull-down or a tab click reloads page 1 and replaces the adapter, a pull-up appends the
 * next page, and isrefresh tells the reply handler which mode is active. Clicking an unread item
 * marks it read on the server and lowers that tab's count. In tab 2 a click opens a screen chosen
 * from the item's JSON, and in the other tabs it resizes the content text.
 */
package com.lorverix.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.UserListInfoAdapter;
import com.lorverix.company.entity.UnReadNews;
import com.lorverix.company.entity.UserListInfo;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UnReadNewsResponse;
import com.lorverix.company.response.UserListInfoResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSmsActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView iv_back;
	private PullToRefreshListView lv_sms_list;
	private UserListInfoAdapter mAdapter;
	private ArrayList<UserListInfo> adapterDatas;
	private TextView tv_sms;
	private TextView tv_tongzhi;
	private TextView tv_huodong;
	private TextView tv_advice;
	/**
	 * Tab 1, 2 or 3, sent with every list and read-flag request; pages are numbered from 1, with
	 * 20 items each.
	 */
	int listType = 1;
	int currentPage = 1;
	int pageSize = 20;

	/**
	 * True only while a pull-up is pending, so the reply is appended instead of replacing the
	 * list.
	 */
	boolean isrefresh = false;
	boolean first = true;
	/**
	 * Content height taken on the first item click, then used by setHeight as the collapsed
	 * height.
	 */
	int firstheight = -1;
	int firstmeasureheight = -1;
	/**
	 * Holds only the first unread position clicked in the current tab. Later clicks on that same position subtract
	 * nothing from the badge.
	 */
	int currentpositon = -1;

	/**
	 * Unread counts from the UnReadNews reply (notice, activity, transfer), lowered as unread
	 * items are clicked.
	 */
	private int tongzhi;
	private int huodong;
	private int sms;

	/**
	 * Lets the anonymous click listener pass the activity as the read-flag handler.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushsms);
		context = this;
		listType = getIntent().getIntExtra("listtype", 1);
		// The reply sets tongzhi, huodong and sms and the tab labels.
		mAWs.queryUnReadNews(mLConfig.getUserId(), this);
		tv_sms = (TextView) findViewById(R.id.tv_sms);
		tv_tongzhi = (TextView) findViewById(R.id.tv_tongzhi);
		tv_huodong = (TextView) findViewById(R.id.tv_huodong);
		tv_advice = (TextView) findViewById(R.id.tv_advice);
		// A listType outside 1 to 3 leaves every tab unselected.
		if (listType == 1) {
			tv_sms.setSelected(true);
		} else if (listType == 2) {

			tv_huodong.setSelected(true);
		} else if (listType == 3) {

			tv_tongzhi.setSelected(true);
		}
		lv_sms_list = (PullToRefreshListView) findViewById(R.id.lv_sms_list);
		lv_sms_list.getRefreshableView().setSelector(
				R.drawable.list_selectorbg);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		initData();
		initEvents();
	}

	/**
	 * The loading dialog is dismissed by either web service callback.
	 */
	private void initData() {
		showLoadingDialog();
		mAWs.queryUserListInfo(mLConfig.getUserId(),listType, currentPage, pageSize, this);
	}
	@Override
	protected void initViews() {
		// Builds a fresh adapter around adapterDatas each time, so mAdapter is null until the
		// first list reply in replace mode.
		mAdapter = new UserListInfoAdapter(adapterDatas, this);
		lv_sms_list.setAdapter(mAdapter);

	}

	@Override
	protected void initEvents() {
		tv_sms.setOnClickListener(this);
		tv_tongzhi.setOnClickListener(this);
		tv_huodong.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		lv_sms_list.setOnRefreshListener(this);
		lv_sms_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Either 1 or 0, the amount taken off the current tab's count for this click.
			private int newlyRead;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// the pull-to-refresh header takes list position 0
				UserListInfo item = mAdapter.getItem(position - 1);
				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_tltle);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

				if (item.isread == 0) {
					mAWs.setreadFlag(listType, mLConfig.getUserId(), item.id, (AsyncWebservice.ResponseHandler) context);
					tv_title.setTextColor(getResources().getColor(R.color.push_sms_content));
					tv_time.setTextColor(getResources().getColor(R.color.push_sms_content));
					tv_content.setTextColor(getResources().getColor(R.color.push_sms_content));
					// First unread click at position 3 sets currentpositon to 3 and takes count 5
					// to 4; clicking 3 again subtracts 0, and clicking 5 takes it to 3.
					if (currentpositon == -1) {
						currentpositon = position;
						newlyRead = 1;
					} else {
						if (currentpositon == position) {
							newlyRead = 0;
						} else {
							newlyRead = 1;
						}
					}
					if (listType == 1) {
						sms = sms - newlyRead;
						// The count is shown only while positive; at 0 or below the label shows
						// the plain title.
						if (sms > 0) {
							tv_sms.setText("消息(" + sms + ")");
						} else {
							tv_sms.setText("消息");
						}
					} else if (listType == 2) {

						huodong = huodong - newlyRead;
						if (huodong > 0) {
							tv_huodong.setText("活动(" + huodong + ")");
						} else {
							tv_huodong.setText("活动");
						}
					} else if (listType == 3) {
						tongzhi = tongzhi - newlyRead;
						if (tongzhi > 0) {
							tv_tongzhi.setText("通知(" + tongzhi + ")");
						} else {
							tv_tongzhi.setText("通知");
						}
					}
				}

				// Only the first click in this screen's life is measured, even after tab changes.
				if (first) {
					firstheight = tv_content.getHeight();
					firstmeasureheight = getmeasureHeight(tv_content);
					first = false;
				}

				// Tab 2 items carry JSON in userParam: type 0 opens HuodongActivity with its
				// "url", and type 1 opens NewGoodsDetailsActivity with its "goodid". Other types
				// do nothing, and a missing key throws JSONException, which is printed.
				if (listType == 2) {
					int type = item.type;
					try {
						JSONObject obj = new JSONObject(item.userParam);
						if (type == 0) {
							String url = obj.getString("url");
							if (url != null) {
								Intent intent = new Intent(
										getApplicationContext(),
										HuodongActivity.class);
								intent.putExtra("url", url);
								intent.putExtra("type", 1);
								startActivity(intent);
							}
						} else if (type == 1) {
							String goodid = obj.getString("goodid");
							if (goodid != null) {
								Intent intent = new Intent(
										getApplicationContext(),
										NewGoodsDetailsActivity.class);
								intent.putExtra("id", goodid);
								startActivity(intent);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					setHeight(tv_content);
				}

			}

			// Toggles the text height. If the full measured height is less than 10 px above the
			// current height, the view is set to firstheight; otherwise it grows to the full
			// height. At 200 px measured and 200 px current it collapses, while at 200 px measured
			// and 60 px current it expands. Both branches keep a 40 px top margin.
			private void setHeight(TextView tv_content) {
				if (getmeasureHeight(tv_content) - tv_content.getHeight() < 10) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, firstheight);
					lp.topMargin = 40;
					tv_content.setLayoutParams(lp);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							getmeasureHeight(tv_content));
					lp.topMargin = 40;
					tv_content.setLayoutParams(lp);
				}
			}
		});
	}

	/**
	 * Measures at the view's current measured width and at most 1000 px tall, then returns the
	 * height; the view's own measured size changes as a side effect.
	 */
	public int getmeasureHeight(TextView tv_content) {
		int width = View.MeasureSpec.makeMeasureSpec(
				tv_content.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int Heigth = View.MeasureSpec.makeMeasureSpec(1000,
				View.MeasureSpec.AT_MOST);
		tv_content.measure(width, Heigth);
		return tv_content.getMeasuredHeight();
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
		case R.id.iv_back:
			Intent intent = new Intent();
			// Result code 1 with an empty intent, the same as the back key.
			setResult(1, intent);
			finish();
			break;
		case R.id.tv_sms:
			// A tab click reloads page 1 in replace mode and clears the remembered clicked
			// position.
			reset();
			currentPage = 1;
			listType = 1;
			tv_sms.setSelected(true);
			initData();
			isrefresh = false;
			break;
		case R.id.tv_huodong:

			isrefresh = false;
			currentPage = 1;
			reset();
			listType = 2;
			tv_huodong.setSelected(true);
			initData();
			break;
		case R.id.tv_tongzhi:
			reset();
			currentPage = 1;
			isrefresh = false;
			listType = 3;
			tv_tongzhi.setSelected(true);
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Resetting currentpositon means the first unread click in the new tab is subtracted from its
	 * count.
	 */
	private void reset() {
		currentpositon = -1;
		tv_sms.setSelected(false);
		tv_tongzhi.setSelected(false);
		tv_huodong.setSelected(false);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Ends the pull indicator for every list reply, in both replace and append modes.
		if (response instanceof UserListInfoResponse) {
			lv_sms_list.onRefreshComplete();
		}
		// Only code 1 with non-null data is handled. Other replies just close the loading dialog
		// and the pull indicator.
		if (response.getCode() == 1) {
			if (response.getData() != null) {
				if (response instanceof UserListInfoResponse) {
					
					ArrayList<UserListInfo> infos = (ArrayList<UserListInfo>) response
							.getData();
					 System.out.println("请求数据" +infos);
					if (!isrefresh) {
						 System.out.println("不是刷新");
						// In replace mode an empty page hides the list and shows a per-tab message
						// in tv_advice.
						adapterDatas = infos;
						 if(adapterDatas.size() == 0){
								tv_advice.setVisibility(View.VISIBLE);
								lv_sms_list.setVisibility(View.GONE);
								if(listType == 1){
									tv_advice.setText("您当前没有消息");
								}else if(listType == 2){
									tv_advice.setText("您当前没有活动");
								}else if(listType==3){
									tv_advice.setText("您当前没有通知");
								}
								
							}else{
								tv_advice.setVisibility(View.GONE);
								lv_sms_list.setVisibility(View.VISIBLE);
							}
						
						// Rebuilds the adapter so the list shows the new data.
						initViews();

					} else {
						
						 // In append mode an empty page shows a toast and gives the page back, so
						 // an empty page 3 leaves currentPage at 2 for the next pull-up.
						 if(infos.size() == 0){
							 showShortToast("没有更多数据");
							 currentPage --;
							 }else{
								 adapterDatas.addAll(infos);
								 mAdapter.notifyDataSetChanged();
							 }
						
					}
				} else if (response instanceof UnReadNewsResponse) {
					UnReadNews info = (UnReadNews) response.getData();
					tongzhi = info.notice;
					huodong = info.activity;
					sms = info.transfer;
					// Labels are rewritten only for positive counts; a zero leaves the label text
					// as it was.
					if (info.notice > 0) {
						tv_tongzhi.setText("通知(" + info.notice + ")");
					}
					if (info.activity > 0) {
						tv_huodong.setText("活动(" + info.activity + ")");
					}
					if (info.transfer > 0) {
						tv_sms.setText("消息(" + info.transfer + ")");
					}
				}
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets result 1 and finishes; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
		}
		return false;
	}
	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("数据加载失败");
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (isrefresh && lv_sms_list.isRefreshing()) {
			currentPage--;
		}
		lv_sms_list.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down goes back to page 1 in replace mode.
		isrefresh = false;
		currentPage = 1;
		initData();

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {

		// Incremented before the request. Rolled back if the page comes back empty or the request
		// fails.
		currentPage++;
		isrefresh = true;
		initData();

	}

}
