/*
 * Shows the user's history records in a pull-to-refresh list, one page of pageSize rows per
 * request to hisWin. Pulling down reloads page 1 and replaces the list, and pulling up asks for
 * the next page and adds to it. isRefresh and currenPage are set by the pull handlers before each
 * request and read by the reply callbacks. After each reply the whole list is cut down to entries
 * whose mark is "2".
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.HistoryEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.MainTab;
import com.lorverix.company.utils.StringUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 用户抽奖记录。
 */
@ContentView(R.layout.history_data_activity)
public class HistoryDataActivity extends BaseActivity implements
		AsyncWebservice.ResponseHandler, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Bound to list itself, so rows change by editing list and then calling notifyDataSetChanged.
	 */
	private CommonAdapter<HistoryEntity> adapter;
	/** 构件历史记录实体类的集合 */
	private List<HistoryEntity> list;
	/** 设置加载出来的页面条数是10 */
	private int pageSize = 10;
	/** 当前页码，从第一页开始加载 */
	private int currenPage = 1;
	/** 设置为刷新状态为真 */
	private boolean isRefresh = true;

	@Override
	protected void initViews() {
		// This list object is kept for the activity's life; later code clears and refills it and
		// never reassigns it.
		list = new ArrayList<HistoryEntity>();
		adapter = new CommonAdapter<HistoryEntity>(this, list,
				R.layout.item_lucky_history) {

			@Override
			public void convert(ViewHolder helper, HistoryEntity item) {

				helper.setText(R.id.tv_time, StringUtils.timeDateFormat(item
						.getTime()));
				helper.setText(R.id.tv_money, item.getMoney());

			}
		};
		mPullListView.setAdapter(adapter);

	}

	@Override
	protected void initEvents() {
		mPullListView.setOnRefreshListener(this);

	}

	@Override
	protected void networkAvailable() {
		// The first load runs whenever the network is reported available; the dialog closes when
		// the reply or its failure comes.
		showLoadingDialog();
		Refresh();
	}

	@Override
	protected void networkUnavailable() {

	}

	/** 请求历史中奖记录 */
	private void Refresh() {
		// Page number and page size are sent as decimal strings, e.g. "1" and "10".
		mAWs.hisWin(mLConfig.getUserId(), "" + currenPage, "" + pageSize, this);
	}

	@InjectView(R.id.pull_collection_list)
	private PullToRefreshListView mPullListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MainTab(this);

		initViews();
		initEvents();
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// The dialog is closed before the null check, so it also closes when the response is null.
		dismissLoadingDialog();
		if (response != null) {
			if (response.getCode() == 1 && response.getResult() != null) {
				// A successful result is an array of HistoryEntity, wrapped as a fixed-size list
				// and copied into list.
				List<HistoryEntity> temp = Arrays
						.asList((HistoryEntity[]) response.getResult());
				// A pull-down or first load replaces the rows; a pull-up keeps the rows already
				// shown.
				if (isRefresh)
					list.clear();
				list.addAll(temp);
				// The filter runs on the whole list after adding, so a page of 10 entries with 3
				// marked "2" adds only 3 rows.
				filterData();
				adapter.notifyDataSetChanged();

			}
		}
		// The pull indicator is reset in every case, including a null or failed response.
		mPullListView.onRefreshComplete();
	}

	public void filterData() {
		List<HistoryEntity> kept = new ArrayList<HistoryEntity>();
		for (HistoryEntity entry : list) {
			// Entries with a null mark or any mark other than "2" are dropped.
			if ((entry.getMark() != null) && (entry.getMark().equals("2"))) {
				kept.add(entry);
			}
		}
		list.clear();
		list.addAll(kept);

	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		mPullListView.onRefreshComplete();
		showShortToast("数据加载失败");
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (!isRefresh)
			currenPage--;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always starts again from the first page.
		currenPage = 1;
		isRefresh = true;
		Refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// The page is advanced before the request; onWebserviceException steps it back if the
		// request fails.
		currenPage++;
		Refresh();
	}
}
