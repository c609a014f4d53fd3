/*
 * Shows the current user's UserRebateList entries in a pull-to-refresh list. On create it shows a
 * loading dialog and calls queryUserRebateInfoList. A pull-down repeats the same query. Each
 * successful response replaces the contents of the list the adapter holds, then notifies the
 * adapter.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.adapter.UserRebateAdapter;
import com.lorverix.company.entity.UserRebateList;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UserRebateListResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyFanliActivity extends BaseActivity implements AsyncWebservice.ResponseHandler {
    @InjectView(R.id.lv_lists)
    private PullToRefreshListView listView;
    @Inject
    private LocalConfig mConfig;
    private AsyncWebservice webservice;
    /**
     * The adapter is built on this exact list, so it is changed in place with clear/addAll and
     * never reassigned.
     */
    private List<UserRebateList> userRebateLists;
    private UserRebateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fanli);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        userRebateLists = new ArrayList<>();
        mAdapter = new UserRebateAdapter(userRebateLists, this);
        listView.setAdapter(mAdapter);
        // The webservice must exist before initData runs, because the first request is sent
        // straight from initViews.
        webservice = new AsyncWebservice();
        showLoadingDialog();
        initData();
    }

    /**
     * Each call asks for the whole list for mConfig.getUserId(). There is no paging, so pull-up
     * does nothing.
     */
    private void initData() {
        webservice.queryUserRebateInfoList(this, mConfig.getUserId());
    }

    private void initListView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //未使用
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        // Runs on every response, including the first load, so the pull indicator and the dialog
        // always stop.
        listView.onRefreshComplete();
        if (response != null) {
            // A non-null response of another type is ignored with no message.
            if (response instanceof UserRebateListResponse) {
                if (response.getCode() == 1 && ((UserRebateListResponse) response).getData() != null) {
                    List<UserRebateList> temp = ((UserRebateListResponse) response).getData();
                    // The data is checked for non-null before clear, so a failed refresh keeps the
                    // old rows. Clearing first makes a refresh replace the rows rather than
                    // append.
                    userRebateLists.clear();
                    userRebateLists.addAll(temp);
                    initListView();
                } else
                    showShortToast("连接错误");
            }
        } else
            showShortToast("连接错误");
    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        listView.onRefreshComplete();
        // The exception's own text is shown to the user.
        showShortToast(e.toString());
    }
}
