/*
 * Searches recommenders by name and shows the results in a pull-to-refresh list fetched 20 at a
 * time, page by page. Keyboard search, the two search buttons and pull-down reset to page 1, while
 * pull-up moves to the next page; each then calls initData. The shared isrefresh flag tells
 * onWebserviceSucceed whether to replace recommendlists or append to it. initViews then either
 * attaches a new adapter or refreshes the current one. Tapping a row returns its userid to the
 * caller with result code 999 and finishes.
 */
package com.lorverix.company.activity;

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
import com.lorverix.company.entity.GoodsrecommenderEntity;
import com.lorverix.company.response.GoodsRecommenderResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.List;

public class SeacherGoodsRecommenderActivity extends BaseActivity implements
		View.OnClickListener, AsyncWebservice.ResponseHandler {

	private AsyncWebservice aws;
	private EditText et_seacher;
	private TextView tv_seacher;
	private ImageView iv_back;
	private PullToRefreshListView lv_lists;
	private recommenderAdapter adapter;
	private ImageView iv_seacher;
	private String queryname;
	private List<GoodsrecommenderEntity> recommendlists;
	/**
	 * Pages are 1-based, and both values are sent as strings.
	 */
	int currentPage = 1, pageSize = 20;
	/**
	 * When true, the next reply replaces the list and a new adapter is built; when false, the
	 * reply is appended to the existing list.
	 */
	private boolean isrefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendlist);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_seacher = (ImageView) findViewById(R.id.iv_seacher);
		et_seacher = (EditText) findViewById(R.id.et_seacher);
		tv_seacher = (TextView) findViewById(R.id.tv_seacher);
		lv_lists = (PullToRefreshListView) findViewById(R.id.lv_lists);
		lv_lists.getRefreshableView().setSelector(R.drawable.list_selectorbg);

		aws = new AsyncWebservice();
		initEvents();
	}

	private void initData() {
		showLoadingDialog();
		// The query is read from the text field at request time, not from queryname.
		aws.queryRecommender(this, et_seacher.getText().toString(), currentPage
				+ "", pageSize + "");

	}

	@Override
	protected void initViews() {
		// The adapter reads recommendlists directly, so the list must be assigned before this
		// runs.
		if (isrefresh) {
			adapter = new recommenderAdapter();
			lv_lists.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void initEvents() {
		iv_back.setOnClickListener(this);
		iv_seacher.setOnClickListener(this);
		tv_seacher.setOnClickListener(this);
		lv_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				isrefresh = true;
				currentPage = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				isrefresh = false;
				// For example, after pages 1 and 2 have loaded, a pull-up requests page 3.
				currentPage = currentPage + 1;
				initData();
			}
		});

		lv_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The pull-to-refresh list puts its header row at position 0, so the entry index
				// is position - 1.
				String userid = recommendlists.get(position - 1).getUserid();
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				// The caller receives result code 999 and reads the "userid" extra.
				setResult(999, intent);
				finish();
			}
		});

		addseacher();

	}

	private void addseacher() {
		et_seacher.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// This fires on the keyboard search action or an Enter key event; returning true
				// consumes the event so the field does not handle it further.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// search
					InputMethodManager imm = (InputMethodManager) et_seacher
							.getContext().getSystemService(
									INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					currentPage = 1;
					isrefresh = true;
					initData();
					return true;
				}

				return false;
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_seacher:
			queryname = et_seacher.getText().toString();
			// Unlike the keyboard search, both buttons refuse an empty query.
			if (TextUtils.isEmpty(et_seacher.getText().toString())) {
				showShortToast("搜索内容不能为空");
			} else {
				currentPage = 1;
				isrefresh = true;
				initData();
			}
			break;
		case R.id.tv_seacher:
			queryname = et_seacher.getText().toString();
			if (TextUtils.isEmpty(et_seacher.getText().toString())) {
				showShortToast("搜索内容不能为空");
			} else {
				currentPage = 1;
				isrefresh = true;
				initData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// The refresh indicator is stopped only for a recommender reply, whether or not its code
		// is 1.
		if (response != null && response instanceof GoodsRecommenderResponse) {
			if (response.getCode() == 1) {
				List<GoodsrecommenderEntity> temp = (List<GoodsrecommenderEntity>) response
						.getData();
				if (isrefresh) {
					recommendlists = temp;
					initViews();
				} else {

					// Extra rows only apply to a load-more: an empty page shows a toast and leaves
					// the list and the page shown as they were.
					if (temp.size() == 0) {
						showShortToast("没有更多数据");
					} else {
						recommendlists.addAll(temp);
						initViews();
					}

				}

			}
			lv_lists.onRefreshComplete();

		}

	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("网络错误");
		// Stops the pull animation so the list can be pulled again after a failed request.
		lv_lists.onRefreshComplete();

	}

	class recommenderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recommendlists.size();
		}

		@Override
		public GoodsrecommenderEntity getItem(int position) {
			return recommendlists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A new row is inflated and its views are cached in a ViewHolder
			// tag only when no convertView is supplied.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.money_history_item, null);
				viewHolder = new ViewHolder();

				viewHolder.civ_image = (CircleImageView) convertView
						.findViewById(R.id.civ_image);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				viewHolder.tv_realname = (TextView) convertView
						.findViewById(R.id.tv_realname);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			GoodsrecommenderEntity item = getItem(position);
			AsyncLoadImg
					.LogdingImager(viewHolder.civ_image, item.getUser_img());
			viewHolder.tv_phone.setText(item.getUsername());
			// 带备注信息 姓名(昵称)
			String nickname_hg = item.getRealname();
			if (item.getNickname() != null && !"".equals(item.getNickname())) {
				nickname_hg += "(" + item.getNickname() + ")";
			}
			viewHolder.tv_realname.setText(nickname_hg);

			return convertView;
		}

	}

	class ViewHolder {

		private CircleImageView civ_image;
		private TextView tv_phone;
		private TextView tv_realname;
	}

}
