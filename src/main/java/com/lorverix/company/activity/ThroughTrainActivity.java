/*
 * Shows a paged, sortable grid of goods and opens a goods detail screen when an item is tapped.
 * The goods come either from a plain listing for the id and position passed in the Intent, or from
 * a keyword search. Every way of loading goes through the same steps: changing the sort, pressing
 * search, pulling down, pulling up, or the network becoming available. Each one sets the page
 * number and the flags, then calls Refresh, which picks the web service call. Replies arrive later
 * in onWebserviceSucceed or onWebserviceException, which read isRefresh to decide whether to
 * replace or append the list, and whether to roll the page back.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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

@ContentView(R.layout.through_train_activity)
public class ThroughTrainActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, AsyncWebservice.ResponseHandler, View.OnClickListener,
		AdapterView.OnItemClickListener {
	@InjectView(R.id.et_search)
	private EditText mETSearch;

	@InjectView(R.id.bt_search)
	private Button mBTSearch;

	@InjectView(R.id.iv_logo)
	private ImageView backIv;

	@InjectView(R.id.pull_refresh_grid)
	private PullToRefreshGridView mPullRefreshListView;

	@InjectView(R.id.noResult_tv)
	private TextView noResutlTv;

	@InjectView(R.id.rg_sorting)
	private RadioGroup mRbSorting;

	/**
	 * Page number sent to the service, starting at 1; pull-up raises it, and a failed append
	 * lowers it back.
	 */
	private int currenPage = 1;

	private int pageSize = 20;

	private int id;
	private int position;
	private int type;
	private String name;
	/**
	 * Sort code sent to the service, 1 to 4 from the radio group; it stays 1 until the user picks
	 * another.
	 */
	private int sort = 1;

	private CommonAdapter<GoodsInfoEntity> adapter;

	private List<GoodsInfoEntity> mGoodsList;

	/**
	 * True when the next reply should replace mGoodsList rather than be added to its end.
	 */
	private boolean isRefresh = true;

	/**
	 * Set only by a successful Search, and cleared when a pull finds the search box empty.
	 */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Missing extras give id 1, position 0 and type 0; a missing name stays null, which
		// Refresh treats the same as empty.
		id = getIntent().getIntExtra("id", 1);
		position = getIntent().getIntExtra("position", 0);
		name = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("type", 0);

		// The list must exist before initViews gives it to the adapter, which keeps this same
		// instance, so later clear and addAll calls show up after notifyDataSetChanged.
		mGoodsList = new ArrayList<GoodsInfoEntity>();
		super.onCreate(savedInstanceState);
		mETSearch.setText(name);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		initRefreshHead();

		adapter = new CommonAdapter<GoodsInfoEntity>(this, mGoodsList,
				R.layout.through_goods_item) {
			@Override
			public void convert(ViewHolder helper, GoodsInfoEntity item) {
				helper.setImageByUrl(R.id.iv, item.getGoods_pic1());
				helper.setText(R.id.tv_name, item.getGoods_name());
				// The price gets a yuan sign in front, and the order count gets a "people paid"
				// label after it.
				helper.setText(R.id.tv_price, "￥" + item.getPrice());
				helper.setText(R.id.tv_num_pay, item.getOrderNum() + "人付款");
			}
		};
		mPullRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		mPullRefreshListView.setOnRefreshListener(this);
		backIv.setOnClickListener(this);
		mBTSearch.setOnClickListener(this);
		mRbSorting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_com:
					sort = 1;
					break;
				case R.id.rb_new:
					sort = 2;
					break;
				case R.id.rb_sales:
					sort = 3;
					break;
				case R.id.rb_price:
					sort = 4;
					break;
				default:
					break;
				}
				// A new sort order makes the loaded pages stale, so loading restarts at page 1 and
				// replaces the list.
				isRefresh = true;
				currenPage = 1;
				showLoadingDialog(R.string.loding);
				Refresh();
			}
		});
		mPullRefreshListView.setOnItemClickListener(this);
	}

	private void initRefreshHead() {

		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy();
		startLabels.setPullLabel("下拉刷新数据...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("松开刷新数据...");// 下来达到一定距离时，显示的提示

	}

	/**
	 * Calls the plain listing only when not searching and name is empty; every other case calls
	 * the keyword search with the fixed extra argument "2". All numbers go out as strings: sort 3,
	 * page 2 and size 20 become "3", "2" and "20".
	 */
	private void Refresh() {
		if (!isSearch) {
			if (TextUtils.isEmpty(name)) {
				mAWs.queryThroughTrainGoodsInfo("" + id,
						String.valueOf(position), "" + sort,
						"" + currenPage, "" + pageSize, this);
			} else {
				mAWs.searchGoodsInfo("" + id,
						String.valueOf(position), name, "" + sort, "2",
						"" + currenPage, "" + pageSize, this);
			}
		} else {
			mAWs.searchGoodsInfo("" + id,
					String.valueOf(position), name, "" + sort, "2",
					"" + currenPage, "" + pageSize, this);
		}
	}

	@Override
	protected void networkAvailable() {

		showLoadingDialog(R.string.loding);
		Refresh();
	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		isRefresh = true;
		currenPage = 1;
		// The search box is read again on every pull, so an edited keyword applies without
		// pressing the search button, and an empty box drops back to the plain listing.
		name = mETSearch.getText().toString();
		if (name == null || name.equals("")) {
			isSearch = false;
		}
		// For type 2, a pull-down sends no request; it only redraws the current list and stops the
		// spinner.
		if (type == 2) {
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		} else {
			Refresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

		// Load-more asks for the next page and appends it; if the call fails,
		// onWebserviceException undoes this increment.
		currenPage++;
		isRefresh = false;
		name = mETSearch.getText().toString();
		if (name == null || name.equals("")) {
			isSearch = false;
		}
		Refresh();
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// A null result or a code other than 1 leaves the list as it is, but the spinner is still
		// stopped below.
		if (response != null && response.getCode() == 1
				&& response.getResult() != null) {
			List<GoodsInfoEntity> temp = Arrays
					.asList((GoodsInfoEntity[]) response.getResult());
			if (isRefresh) {
				mGoodsList.clear();
				mGoodsList.addAll(temp);
				// The empty-result label changes only when the list is replaced, so an empty
				// appended page leaves it as it was.
				if (temp != null && temp.size() > 0) {
					noResutlTv.setVisibility(View.GONE);
				} else {
					noResutlTv.setVisibility(View.VISIBLE);
				}
			} else {
				mGoodsList.addAll(temp);
			}
			adapter.notifyDataSetChanged();
		}
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		// Example: pull-up raised the page from 2 to 3 and the call failed; the page goes back to
		// 2, so the next pull-up asks for 3 again.
		if (!isRefresh) {
			currenPage--;
		}
		mPullRefreshListView.onRefreshComplete();
		showShortToast("暂无数据");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo:
			finish();
			break;
		case R.id.bt_search:
			Search();
			break;
		default:
			break;
		}
	}

	private void Search() {

		name = mETSearch.getText().toString();
		// An empty keyword is refused with a toast, and no request is sent.
		if (name == null || name.equals("")) {
			showShortToast("搜索商品内容不能为空");
			return;
		}
		isSearch = true;
		isRefresh = true;
		currenPage = 1;
		showLoadingDialog();
		Refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes straight into mGoodsList, and the goods id goes to the detail
		// screen as a String extra.
		int goodsId = mGoodsList.get(position).getGoods_id();
		Intent intent = new Intent(this, NewGoodsDetailsActivity.class);
		intent.putExtra("id", "" + goodsId);
		startActivity(intent);
	}

}
