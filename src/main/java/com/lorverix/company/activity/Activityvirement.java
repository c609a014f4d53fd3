/*
 * Lists the user's past transfer recipients and lets the user search for other users, then opens
 * PaytoUserActivity for the person tapped. The field type picks the mode: 0 shows the history that
 * networkAvailable requests, and 1 shows results from queryUser. Every reply arrives in
 * onWebserviceSucceed or onWebserviceException, which stores the list and calls initViews to bind
 * it. initViews points adapterdata at the list for the current mode, and HistoryAdapter reads
 * adapterdata directly. Search results come in pages: currentPage and isrefresh decide whether a
 * reply replaces the list or is appended to it.
 */
package com.lorverix.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.moneyHistory;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.moneyHistoryResponse;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

/**
 * 转帐
 * */
public class Activityvirement extends BaseActivity implements View.OnClickListener,AsyncWebservice.ResponseHandler{

	/**
	 * 0 for history mode and 1 for search mode; it is set to 1 only after a search is sent, and
	 * nothing sets it back to 0.
	 */
	int type = 0;
	/**
	 * True when the latest search request is a pull for the next page, so its reply is appended
	 * rather than replacing the list.
	 */
	boolean isrefresh = false;
	private PullToRefreshListView lv_lists;
	private ImageView iv_back,iv_seacher;
	private EditText et_seacher;
	private TextView tv_history,tv_advice;
	private String text;
	private HistoryAdapter mAdapter;
	/**
	 * histories holds the transfer history and jieguolists the search results, while adapterdata
	 * refers to whichever of the two initViews chose, so appending to jieguolists also grows what
	 * the adapter shows.
	 */
	private ArrayList<moneyHistory> histories,jieguolists,adapterdata;
	/**
	 * Page of search results last asked for: a new search asks for page 1 and each pull adds one,
	 * so the second pull asks for page 3.
	 */
	int currentPage = 1;
	int pageSize = 20;
	/**
	 * The activity itself, kept so that inner listeners can pass it to queryUser as the reply
	 * handler.
	 */
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virement);
		context = this;
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_seacher = (ImageView)findViewById(R.id.iv_seacher);
		et_seacher = (EditText)findViewById(R.id.et_seacher);
		tv_history = (TextView)findViewById(R.id.tv_history);
		lv_lists = (PullToRefreshListView)findViewById(R.id.lv_lists);
		lv_lists.getRefreshableView()
		.setSelector(R.drawable.list_selectorbg);
		tv_advice = (TextView)findViewById(R.id.tv_advice);
		// The adapter is built once but only attached to the list in initViews, after data has
		// arrived.
		mAdapter = new HistoryAdapter();
		initEvents();
	}
	@Override
	protected void initViews() {
		/*条目总数为0是，histories,和jieguolists都是空*/
		if (type == 0) {
			adapterdata = histories;
		} else if (type == 1) {
			adapterdata = jieguolists;
		}
		if (adapterdata.size()==0) {
			if (type == 0) {
				tv_advice.setVisibility(View.VISIBLE);
				tv_advice.setText("无转账历史");
				lv_lists.setVisibility(View.GONE);
			} else if (type == 1) {
				if (isrefresh==true) {
					showShortToast("无更多数据");
				}else {
					tv_advice.setVisibility(View.VISIBLE);
					tv_advice.setText("未搜索到用户");
					lv_lists.setVisibility(View.GONE);
				}
				
			}
			
		}else {
			tv_advice.setVisibility(View.GONE);
			lv_lists.setVisibility(View.VISIBLE);
			// Setting the adapter again rebinds the list to the adapterdata just chosen.
			lv_lists.setAdapter(mAdapter);
		}
	}
	@Override
	protected void initEvents() {
		iv_back.setOnClickListener(this);
		iv_seacher.setOnClickListener(this);
		addseacher();
		/*刷新事件处理*/
		lv_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The history list has no pages; only search results are paged.
				if (type == 0) {
					lv_lists.onRefreshComplete();
					return;
				}
				// Each pull asks for the next page of the last searched text, and
				// onWebserviceSucceed appends the reply.
				showLoadingDialog();
				isrefresh = true;
				currentPage++;
				mAWs.queryUser(text, currentPage, pageSize, (AsyncWebservice.ResponseHandler) context);
			}
		});
		/*条目点击事件处理*/
		lv_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count the pull-to-refresh header row, so position 1 is the first entry
				// of adapterdata.
				final moneyHistory info = mAdapter.getItem(position-1);
				Intent intent = new Intent(Activityvirement.this, PaytoUserActivity.class);
				intent.putExtra("id", info.userid);
				intent.putExtra("userimage", info.user_img);
				intent.putExtra("userrealname", info.realname);
				intent.putExtra("userphone", info.username);
				intent.putExtra("realstate", info.realstate);
				startActivity(intent);
				finish();
			}
		});
		
	}
	@Override
	protected void networkAvailable() {
		showLoadingDialog();
	  // type is still 0 here, so the reply to this request fills histories.
	  mAWs.queryMoneyHistory(mLConfig.getUserId(), this);
	}
	@Override
	protected void networkUnavailable() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_seacher:
			InputMethodManager imm = (InputMethodManager) et_seacher.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The trimmed query is kept in text so later pulls reuse it; a blank query sends
			// nothing.
			text = et_seacher.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showShortToast("输入的内容不能为空");
				return;
			} else {
				showLoadingDialog();
				// A new search starts again at page 1, and its reply replaces jieguolists instead
				// of being appended to it.
				isrefresh = false;
				currentPage = 1;
				mAWs.queryUser(text, currentPage, pageSize, (AsyncWebservice.ResponseHandler) context);
				type = 1;
			}
			break;
		}
	}
	private void addseacher() {
		et_seacher.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Runs the same search as the search icon when the keyboard's search action or
				// Enter is pressed; returning true consumes the event, while false lets other keys
				// through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager)et_seacher.getContext().getSystemService(INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				text = et_seacher.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					showShortToast("输入的内容不能为空");
				} else {
					showLoadingDialog();
					isrefresh = false;
					currentPage = 1;
					mAWs.queryUser(text, currentPage, pageSize, (AsyncWebservice.ResponseHandler) context);
					type = 1;
				}
				return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Only a moneyHistoryResponse with code 1 and non-null data is used; any other reply just
		// closes the loading dialog.
		if (response != null && response instanceof moneyHistoryResponse) {
			if (response.getCode() == 1) {
				if (response.getData() != null) {
					if (type == 0) {
						histories = (ArrayList<moneyHistory>) response.getData();
						initViews();
					} else if (type == 1) {
						if (isrefresh == true) {
							ArrayList<moneyHistory> morelists = (ArrayList<moneyHistory>) response.getData();
							// An empty page means there are no more results, and the list is left
							// as it is.
							if (morelists.size()==0) {
								showShortToast("没有更多数据");
							} else {
								jieguolists.addAll(morelists);
								mAdapter.notifyDataSetChanged();
							}
							lv_lists.onRefreshComplete();
						} else {
						jieguolists = (ArrayList<moneyHistory>) response.getData();
						// The header label changes to show that the list now holds search results.
						tv_history.setText("搜索结果");
					    initViews();
						}
					}
					
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// Failures show no message, and the list shown stays as it was.
		dismissLoadingDialog();
		lv_lists.onRefreshComplete();
		// A failed pull gives its page back, so the next pull asks for it again.
		if (isrefresh) {
			currentPage--;
		}
	}
	
	// 历史记录Adapter
	class HistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count follows adapterdata, so it reflects whichever list initViews chose
			// last.
			return adapterdata.size();
		}

		@Override
		public moneyHistory getItem(int position) {
			return adapterdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
			// tag, while a reused row takes the cached views back from its tag.
			if (convertView==null) {
				convertView = View.inflate(getApplicationContext(), R.layout.money_history_item, null);
				viewHolder = new ViewHolder();
				viewHolder.civ_image = (CircleImageView)convertView.findViewById(R.id.civ_image);
				viewHolder.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
				viewHolder.tv_realname = (TextView)convertView.findViewById(R.id.tv_realname);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			moneyHistory item = getItem(position);
			AsyncLoadImg.LogdingImager(viewHolder.civ_image, item.user_img);
			viewHolder.tv_phone.setText(item.username);
			viewHolder.tv_realname.setText(item.realname);
			return convertView;
		}
		
	}
	/**
	 * Holds the views of one row, so getView looks them up only once for each inflated row.
	 */
	class ViewHolder{
		private CircleImageView civ_image;
		private TextView tv_phone,tv_realname;
	}

}
