/*
 * Shows a paged grid of goods fetched for the "id" extra, with pull-to-refresh, load-more and a
 * sort choice. Refresh() sends the current page and sort code to the web service.
 * onWebserviceSucceed either replaces or extends mGoodsList, depending on isRefresh, and the
 * adapter draws from that list. Pull-down and a new sort choice both return to page 1 in replace
 * mode. Pull-up moves to the next page in append mode. If a load-more fails, the page number is
 * stepped back so the next pull-up asks for the same page again. Tapping a cell opens the details
 * of that goods item.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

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
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 搜索页面.
 */
@ContentView(R.layout.search_activity)
public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
        AsyncWebservice.ResponseHandler, AdapterView.OnItemClickListener {
    @InjectExtra("id")
    private String aid;

    /**
     * 查询关键字.
     */
    @InjectExtra("name")
    private String name;

    /**
     * One list instance is shared by the adapter, the response handler and the click handler, so
     * it is cleared and refilled but never replaced.
     */
    private List<GoodsInfoEntity> mGoodsList;

    @InjectView(R.id.pull_refresh_grid)
    private PullToRefreshGridView mPullRefreshListView;

    /**
     * 1-based page number of the most recent request; it is moved before the request is sent, not
     * after the reply.
     */
    private int currenPage = 1;

    /**
     * 每页显示条数.
     */
    private int pageSize = 20;

    private int id = 0;

    @InjectView(R.id.rg_sorting)
    private RadioGroup mRbSorting;
    /**
     * 排序方式 1综合2新品3销量4价格.
     */
    private int sort = 1;

    /**
     * 商品类型.
     */
    private int type = 1;

    /**
     * true:刷新. false:加载更多.
     */
    private boolean isRefresh = true;

    private CommonAdapter<GoodsInfoEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list must exist before initViews hands it to the adapter.
        mGoodsList = new ArrayList<GoodsInfoEntity>();
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        initRefreshHead();
        adapter = new CommonAdapter<GoodsInfoEntity>(this, mGoodsList, R.layout.through_goods_item) {
            @Override
            public void convert(ViewHolder helper, GoodsInfoEntity item) {
                // 图片
                helper.setImageByUrl(R.id.iv, item.getGoods_pic1());
                // 标题
                helper.setText(R.id.tv_name, item.getGoods_name());
                // 价格
                helper.setText(R.id.tv_price, "￥" + item.getPrice());
                // 支付人数
                helper.setText(R.id.tv_num_pay, item.getOrderNum() + "人付款");
            }
        };
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnItemClickListener(this);
    }

    private void initRefreshHead() {
        // 设置头部刷新提示文字.
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy();
        // 刷新前
        startLabels.setPullLabel("下拉刷新数据...");
        // 开始刷新
        startLabels.setRefreshingLabel("正在刷新...");
        // 松开刷新
        startLabels.setReleaseLabel("松开刷新数据...");
    }

    @Override
    protected void initEvents() {
        mPullRefreshListView.setOnRefreshListener(this);
        mRbSorting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                // 综合
                case R.id.rb_com:
                    sort = 1;
                    break;
                // 新品
                case R.id.rb_new:
                    sort = 2;
                    break;
                // 销量
                case R.id.rb_sales:
                    sort = 3;
                    break;
                // 价格
                case R.id.rb_price:
                    sort = 4;
                    break;
                }
                // A new sort starts over on page 1 in replace mode, and the chosen sort stays in
                // effect for later pulls.
                isRefresh = true;
                currenPage = 1;
                showLoadingDialog(R.string.loding);
                Refresh();
            }
        });
    }

    /**
     * 刷新数据.
     */
    private void Refresh() {
        // Page and sort go out as strings; for example, two pull-ups from page 1 with the price
        // sort send "3" and "4".
        mAWs.selectgoodsinfo(aid, currenPage + "", sort + "", this);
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
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        if (response != null) {
            if (response.getCode() == 1 && response.getResult() != null) {
                // The result is cast to a GoodsInfoEntity array. Arrays.asList wraps that array,
                // and addAll then copies its items into mGoodsList.
                List<GoodsInfoEntity> temp = Arrays.asList((GoodsInfoEntity[]) response
                        .getResult());
                // In replace mode the old items go first; in load-more mode the new page is
                // appended after them.
                if (isRefresh) {
                    mGoodsList.clear();
                }
                mGoodsList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
        }

        // Runs even when the code is not 1, so the pull indicator always stops after a reply.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        if (!isRefresh) {
            // Undoes the increment from onPullUpToRefresh; for example, page 2 loaded, a pull-up
            // asks for 3 and fails, so currenPage returns to 2.
            currenPage -= 1;
        }
        mPullRefreshListView.onRefreshComplete();
        showShortToast("数据加载失败");
    }

    /**
     * 下拉 刷新.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        isRefresh = true;
        currenPage = 1;
        Refresh();
    }

    /**
     * 上拉 加载更多.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is incremented before the request; a failure rolls it back in
        // onWebserviceException.
        currenPage += 1;
        isRefresh = false;
        Refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into mGoodsList.
        int goodsId = mGoodsList.get(position).getGoods_id();
        Intent intent = new Intent(this, NewGoodsDetailsActivity.class);
        intent.putExtra("id", "" + goodsId);
        startActivity(intent);
    }

}
