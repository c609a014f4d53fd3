/*
 * Shows the user's saved addresses and opens AddAddressActivity in add mode. The list is fetched
 * with queryListAddress when the screen is created and again on each restart, so an address added
 * on the form appears on return. A successful reply stores the entries and builds a new
 * addressmanagerAdapter around them.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.addressmanagerAdapter;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class AddressManager extends BaseActivity implements AsyncWebservice.ResponseHandler{

	@InjectView(R.id.lv_address)
	private ListView lv_address;
	@InjectView(R.id.tv_add)
	private TextView tv_add;
	private ArrayList<AddressEntity> list;
	private addressmanagerAdapter mAdapter;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanager);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
    	// The loading dialog is shown only for this first load; reloads from onRestart fetch
    	// without it.
    	showLoadingDialog();
       RefreshListView();
    }
    private void RefreshListView(){
    	mAWs.queryListAddress(mLConfig.getUserId(), this);
    }
    @Override
    protected void initEvents() {
    	tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(AddressManager.this, AddAddressActivity.class);
				// state 1 opens the form in add mode.
				intent.putExtra("state", 1);
				startActivity(intent);
			}
		});
    }

    private void initListview(){
    	// Builds a fresh adapter for each reply, giving it the list, the user id and this
    	// activity.
    	if (list!=null) {
    		mAdapter = new addressmanagerAdapter(list, mLConfig.getUserId(),this);
    		lv_address.setAdapter(mAdapter);
		}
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
		// Only an AddressResponse with code 1 and a non-null result replaces the list; any other
		// reply leaves the shown list unchanged.
		if (response!=null && response instanceof AddressResponse) {
			if (response.getCode()==1) {
				if (response.getResult()!=null) {
					list = (ArrayList<AddressEntity>) response.getResult();
					initListview();
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		// A failure closes the dialog and shows a toast, leaving the list as it was.
		showShortToast("服务器异常");
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here picks up changes made on the address form once the user returns to this
		// screen.
		RefreshListView();
	}
}
