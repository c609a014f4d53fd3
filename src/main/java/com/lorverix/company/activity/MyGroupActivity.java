/*
 * Lists the current user's UserGroupList entries in a pull-to-refresh list, loaded by
 * queryUserGroupList on create and again on each pull-down. Responses replace the contents of the
 * list the adapter holds, in place. Tapping any row shows a toast and nothing else.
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
import com.lorverix.company.adapter.UserGroupAdapter;
import com.lorverix.company.entity.UserGroupList;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UserGroupListResponse;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyGroupActivity extends BaseActivity implements AsyncWebservice.ResponseHandler {
    @InjectView(R.id.lv_lists)
    private PullToRefreshListView GroupList;
    @Inject
    private LocalConfig mConfig;
    private AsyncWebservice webservice;
    /**
     * The adapter is built on this exact list, so refreshes change it with clear/addAll rather
     * than assigning a new list.
     */
    private List<UserGroupList> userGroupLists;
    private UserGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        userGroupLists = new ArrayList<>();
        mAdapter = new UserGroupAdapter(userGroupLists, this);
        GroupList.setAdapter(mAdapter);
        // The webservice has to be created before initData, which is called straight away to make
        // the first request behind the loading dialog.
        webservice = new AsyncWebservice();
        showLoadingDialog();
        initData();
    }

    /**
     * Each request fetches the full group list for mConfig.getUserId(). There are no pages, so
     * pull-up has nothing to load.
     */
    private void initData() {
        webservice.queryUserGroupList(this, mConfig.getUserId());
    }

    private void initListView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        GroupList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        GroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row gives the same toast whatever the position, and no detail screen
                // opens.
                showShortToast("您没有权限查看!");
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
        // Called for every response so the pull indicator stops, even when the request came from
        // initViews rather than a pull.
        GroupList.onRefreshComplete();
        if (response != null) {
            // Responses of other types are dropped silently. Only a null response or a bad code
            // shows the error toast.
            if (response instanceof UserGroupListResponse) {
                if (response.getCode() == 1 && ((UserGroupListResponse) response).getData() != null) {
                    List<UserGroupList> temp = ((UserGroupListResponse) response).getData();
                    // The data is checked for non-null before the list is cleared, so a failed
                    // refresh leaves the earlier rows visible.
                    userGroupLists.clear();
                    userGroupLists.addAll(temp);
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
        GroupList.onRefreshComplete();
        // Shows the exception's toString to the user.
        showShortToast(e.toString());
    }
}
