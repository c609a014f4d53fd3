/*
 * Lists the user's delivery addresses and links to screens for adding and managing them. The
 * layout comes from the ContentView annotation. onCreate requests the list through initViews, and
 * onRestart requests it again whenever the activity returns to the front, so changes made on the
 * add or manage screens show up on return. Replies reach onWebserviceSucceed, which reloads after
 * a successful CodeResponse and rebuilds the adapter from an AddressResponse.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.AddressListAdapter;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择收货地址
 *
 */
@ContentView(R.layout.activity_good_address)
public class GoodAddressActivity extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler
{

    @InjectView(R.id.tv_add)
    private TextView tv_add;
    @InjectView(R.id.tv_guanli)
    private TextView tv_guanli;
    @InjectView(R.id.lv_good_address)
    private ListView lv_good_address;

    /** 实体集合 */
    private ArrayList<AddressEntity> list;
    /** 地址列表的适配器 */
    private AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews()
    {
        RefreshAddressList();
    }

    @Override
    protected void initEvents()
    {
        tv_add.setOnClickListener(this);
        tv_guanli.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable()
    {

    }

    @Override
    protected void networkUnavailable()
    {

    }

    @Override
    public void onWebserviceSucceed(Response<?> response)
    {
        // Every reply closes the loading dialog first, whatever its type or code.
        dismissLoadingDialog();
        if (response != null)
        {
            if (response instanceof CodeResponse)
            {
                // A CodeResponse with code 1 starts a new address query, which shows the dialog
                // again.
                if (response.getCode() == 1)
                    RefreshAddressList();
            }
            else if (response instanceof AddressResponse)
            {
                // A failed or empty reply still installs an adapter over a new empty list, so
                // addresses from an earlier load are not left on screen.
                if (response.getCode() == 1 && response.getResult() != null)
                {
                    list = (ArrayList<AddressEntity>) response.getResult();
                    adapter = new AddressListAdapter(list, this, false);
                    lv_good_address.setAdapter(adapter);
                    dismissLoadingDialog();
                }
                else
                {
                    list = new ArrayList<AddressEntity>();
                    adapter = new AddressListAdapter(list, this, false);
                    lv_good_address.setAdapter(adapter);
                    dismissLoadingDialog();
                }
            }
        }
    }

    /**
     * 刷新收货地址列表
     */
    private void RefreshAddressList()
    {
        // Shows the dialog only when isShowingLoadDialog reports none, then asks for the current
        // user's addresses; the reply goes to onWebserviceSucceed as an AddressResponse.
        if (!isShowingLoadDialog())
            showLoadingDialog();
        mAWs.queryListAddress(mLConfig.getUserId(), this);
    }

    @Override
    public void back(View view)
    {
        // The back control only finishes, with no result set for the caller.
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_add:// 添加地址
                Intent intent = new Intent(this, AddAddressActivity.class);
                // The add screen opens with "state" 1, and the new address appears through
                // onRestart's reload on return.
                intent.putExtra("state", 1);
                startActivity(intent);
                break;
            case R.id.tv_guanli:// 地址管理
                Intent intent2 = new Intent(this, AddressManager.class);
                startActivity(intent2);
                break;

            default:
                break;
        }

    }

    @Override
    public void onWebserviceException(Exception e)
    {
        dismissLoadingDialog();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // onRestart runs only after the activity was stopped, so this never repeats the first load
        // from onCreate.
        RefreshAddressList();
    }

}
