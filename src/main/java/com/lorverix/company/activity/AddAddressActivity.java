/*
 * Form for adding or editing an address, where the intent extra state picks the mode: 1 adds and 2
 * edits. initEvents sets the title and, when editing, fills in name, phone and address from intent
 * extras. Pressing save runs CheckInput, which checks the fields and then sends addAddress or
 * updateAddress. The reply reaches onWebserviceSucceed or onWebserviceException, and both only
 * report failure.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/*
	添加地址和修改地址，通过intent传递的state,分别跳到addaddress,和updateaddress
*/
@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements AsyncWebservice.ResponseHandler{

	@InjectView(R.id.tv_name)
	private EditText tv_name;
	@InjectView(R.id.tv_number)
	private EditText tv_number;
	@InjectView(R.id.tv_city)
	private EditText tv_city;
	@InjectView(R.id.tv_detiladdress)
	private EditText tv_detiladdress;
	@InjectView(R.id.tv_choosestate)
	private TextView tv_choosestate;
	@InjectView(R.id.tv_save)
	private TextView tv_save;
	private String name,addr,city,phone;
	/**
	 * Mode read from the intent: 1 adds and 2 edits, while the default 0 sets no title and sends
	 * nothing on save.
	 */
	private int STATE;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STATE=getIntent().getIntExtra("state", 0);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckInput();
			}
		});
    }

    @Override
    protected void initEvents() {
    		switch (STATE) {
    		
			case 1:
				
						tv_choosestate.setText("添加地址");
						
				break;
			case 2:
						tv_choosestate.setText("编辑地址");
						// When editing, the caller supplies the name, phone and address extras,
						// plus the id that updateAddress uses.
						tv_name.setText(getIntent().getStringExtra("name"));
						tv_number.setText(getIntent().getStringExtra("phone"));
						tv_detiladdress.setText(getIntent().getStringExtra("address"));
				
				break;
			}
    }

    @Override
    protected void networkAvailable() {

    }

    @Override
    protected void networkUnavailable() {

    }



    @Override
    public void back(View view) {
        finish();
    }

    
    private void CheckInput(){
    	addr=tv_detiladdress.getText().toString().trim();
    	name=tv_name.getText().toString().trim();
    	phone=tv_number.getText().toString().trim();
    	city=tv_city.getText().toString().trim();
    	// The checks run in order (address, then name, then phone) and stop at the first failure
    	// with the same input_error toast.
    	if (addr.equals("")||addr==null) {
			showShortToast(R.string.input_error);
		}else {
			if (name.equals("")||name==null) {
				showShortToast(R.string.input_error);
			}else{
				// The phone must be 1 followed by exactly ten digits: 13800000000 passes, while
				// 1380000000 (only ten digits in all) and 23800000000 fail.
				if (phone.equals("")||!phone.matches("^(1)\\d{10}$")) {
					showShortToast(R.string.input_error);
				}else {
					switch (STATE) {
					case 1:
						// The screen closes before the request is sent; only a failed save is
						// shown, as a toast.
						finish();
						showLoadingDialog();
						mAWs.addAddress(mLConfig.getUserId(), addr, phone, name, this);
						break;
					case 2:
						finish();
						showLoadingDialog();
						System.out.println(addr+name+phone);
						// The record to change is identified by the id extra.
						mAWs.updateAddress(getIntent().getStringExtra("id"), addr, phone, name, this);
						break;
					}
						
				}
			}
		}
    }
	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Any code other than 1 counts as a failure; success shows nothing, because the screen has
		// already closed.
		if (response == null || response.getCode() != 1) {
			showShortToast("保存失败");
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("保存失败");
	}

}
