/*
 * Lottery home screen. When the network is available it requests the current bet pool and the
 * prize history, then fills the labels and the list as the replies reach onWebserviceSucceed,
 * which tells them apart by response class. Pressing the bet button asks the server to create a
 * bet order, and the StringResponse carrying that order's id starts a LuckyPayUtils payment for a
 * fixed amount. The history button opens HistoryDataActivity.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.pay.LuckyPayUtils;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.EnterBet;
import com.lorverix.company.entity.UpHistoeyEntity;
import com.lorverix.company.response.EnterBetResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.UpHistoryEntityResponse;
import com.lorverix.company.ui.MainTab;
import com.lorverix.company.ui.MyListView;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 抽奖首页
 *
 */

@ContentView(R.layout.activity_lucky_deaw)
public class ActivityLuckyDraw extends
        BaseActivity implements
        AsyncWebservice.ResponseHandler, View.OnClickListener {

    @InjectView(R.id.tv_now_num)
    private TextView mTVNowNum;
    @InjectView(R.id.tv_now_price)
    private TextView mTVNowPrice;
    @InjectView(R.id.mlv_record)
    private MyListView mMLV;
    @InjectView(R.id.bt_now)
    private Button mBTNow;
    @InjectView(R.id.bt_history)
    private Button mBTHistory;
    private CommonAdapter<UpHistoeyEntity> adapter;
    private EnterBet enterBet;

    private String orderID;
    private List<UpHistoeyEntity> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new MainTab(this);

        // initViews is not called here because it reads enterBet, which is set only once the
        // EnterBetResponse arrives.
        initEvents();
    }

    @Override
    protected void initViews() {
        // Needs enterBet to be set; it shows the participant count and the prize pool in yuan.
        mTVNowNum.setText("当前参与人数" + enterBet.getPerson() + "人");
        mTVNowPrice.setText("当前奖金池" + enterBet.getMoney() + "元");
    }

    private void initAdapter() {
        // A new adapter is built over each history reply, and each row shows the user name, prize
        // level and prize amount.
        adapter = new CommonAdapter<UpHistoeyEntity>(ActivityLuckyDraw.this, list, R.layout.item_up_lucky_history) {
            @Override
            public void convert(ViewHolder helper, UpHistoeyEntity item) {
                helper.setText(R.id.tv_name, item.getUSERNAME() + "(" + item.getLevel() + "等奖,奖金" + item.getMoney() + "元)");
            }
        };
        mMLV.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        mBTNow.setOnClickListener(this);
        mBTHistory.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable() {
        // One loading dialog covers both requests, and the first non-null reply of either kind
        // closes it.
        showLoadingDialog();
        mAWs.enterBet(ActivityLuckyDraw.this);
        mAWs.hisCode(ActivityLuckyDraw.this);
    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        if (response != null) {
            // The dialog is closed only for a non-null response.
            dismissLoadingDialog();
            if (response instanceof EnterBetResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    enterBet = ((EnterBetResponse) response).getResult();
                    initViews();
                }
            } else if (response instanceof StringResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    // The string result is the new bet order id, which becomes the trade id of the
                    // payment.
                    orderID = (String) response.getResult();
                    LuckyPayUtils mLuckyPay = new LuckyPayUtils(ActivityLuckyDraw.this, new LuckyPayUtils.ResponseHandler() {
                        @Override
                        public void onWebserviceSucceed() {
                            showLongToast("投注成功");
                        }
                    });
                    // The bet is paid with a fixed amount of 0.01, and a successful payment only
                    // shows a toast.
                    mLuckyPay.pay("投注", "投注", "0.01", orderID);
                }
            } else if (response instanceof UpHistoryEntityResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    // The array result is wrapped as a fixed-size list for the adapter.
                    list = Arrays.asList(((UpHistoryEntityResponse) response).getResult());
                    initAdapter();
                }
            }
        }

    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        showShortToast("链接失败.");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_now:
                nowPay();
                break;
            case R.id.bt_history:
                startActivity(HistoryDataActivity.class, null);
                break;
        }
    }

    private void nowPay() {
        showLoadingDialog();
        // The bet order reply comes back through onWebserviceSucceed.
        mAWs.betting(mLConfig.getUserId(), ActivityLuckyDraw.this);
    }


}
