/*
 * Shows paged income records of the kind chosen by the "msg" extra, with a total over all loaded
 * rows. initViews maps msg to tag, attaches the adapter and sends the first request, and refresh
 * sends the user id, tag, page and page size. Pulling down resets to page 1 and replaces the list,
 * while pulling up advances the page and appends. Each success updates the empty hint and
 * recomputes the total.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.ShouyiAdapter;
import com.lorverix.company.entity.ShouYi;
import com.lorverix.company.entity.WhichMoney;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.zy_ShouyiMingxiResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ZY_ShouYiActivity extends BaseActivity implements
		AsyncWebservice.ResponseHandler, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Values 1 to 5 become the tag sent to the server; anything else leaves tag at its initial 1.
	 */
	@InjectExtra("msg")
	private int msg;
	@InjectView(R.id.money)
	private TextView money;
	@InjectView(R.id.shouyi_listview)
	private PullToRefreshListView shouyi_listview;
	@InjectView(R.id.z_tishi)
	private TextView z_tishi;

	@Inject
	AsyncWebservice aws;

	private ShouyiAdapter adapter;

	private List<WhichMoney> list = new ArrayList<WhichMoney>();
	/**
	 * Pages are numbered from 1, and each request asks for pageSize rows.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private int tag = 1;
	/**
	 * When true, the next successful reply replaces the list instead of appending to it. It starts
	 * true so that the first load also clears, and the pull handlers set it before each request.
	 */
	private boolean isrefresh = true;
	ShouYi shouYi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zy_shouyi);
		initViews();
		initEvents();
	}

	@Override
	public void onClick(View v) {

	}

	public void refresh() {
		showLoadingDialog();
		// Every argument is sent as a string built by concatenation.
		aws.getshouyi(mLConfig.getUserId() + "", tag + "", currentPage + "",
				pageSize + "", ZY_ShouYiActivity.this);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		if (response != null) {
			if (response instanceof zy_ShouyiMingxiResponse) {
				if (response.getCode() == 1) {
					if (response.getResult() != null) {

						shouYi = ((ShouYi) response.getResult());
						List<WhichMoney> temp = Arrays
								.asList(shouYi.getList());
						if (isrefresh) {
							list.clear();
						}
						list.addAll(temp);

						// An empty list shows the hint text in place of the list view.
						if (list.size() == 0) {
							z_tishi.setVisibility(View.VISIBLE);
							shouyi_listview.setVisibility(View.GONE);

						} else {
							z_tishi.setVisibility(View.GONE);
							shouyi_listview.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();
						// The total covers every loaded row, not just the latest page. Each money
						// string is parsed with Double.valueOf, so rows of "12.5" and "3" show as
						// "15.50元".
						double mmoney = 0.0;
						for (int i = 0; i < list.size(); i++) {
							mmoney = mmoney
									+ Double.valueOf(list.get(i).getMoney());
						}
						DecimalFormat decimalFormat = new DecimalFormat("0.00");// 格式化小数
						String p = decimalFormat.format(mmoney);// 返回的是String类型的
						money.setText(p + "元");

					}
				}
				// This runs for any reply of this response type whatever its code, so the pull
				// indicator stops even when no data came back.
				shouyi_listview.onRefreshComplete();
			}

		}

	}

	@Override
	public void onWebserviceException(Exception e) {
		System.out.println("shibai");
		dismissLoadingDialog();
		shouyi_listview.onRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (!isrefresh) {
			currentPage--;
		}
	}

	@Override
	protected void initViews() {

		// Each handled case keeps its number unchanged.
		switch (msg) {
		case 1:
			tag = 1;
			break;
		case 2:
			tag = 2;
			break;
		case 3:
			tag = 3;
			break;
		case 4:
			tag = 4;
			break;
		case 5:
			tag = 5;
			break;

		default:
			break;
		}

		adapter = new ShouyiAdapter(ZY_ShouYiActivity.this, list);
		shouyi_listview.setAdapter(adapter);
		refresh();
	}

	@Override
	protected void initEvents() {
		shouyi_listview.setOnRefreshListener(this);
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isrefresh = true;
		currentPage = 1;
		refresh();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isrefresh = false;
		// The page is advanced before the request, and the failure callback steps it back.
		currentPage++;
		refresh();
	}

}
