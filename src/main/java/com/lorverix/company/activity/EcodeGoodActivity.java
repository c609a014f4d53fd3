/*
 * Shows the product details found for a barcode passed in the "ecode" intent extra. onCreate sends
 * the lookup right after setting the layout. onWebserviceSucceed then fills the labelled text
 * views from the returned EcodeEntity, or shows the advice text when the reply carries no data.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.EcodeEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.InjectView;

/**
 * 条形码查询商品详情页面
 * 
 */

public class EcodeGoodActivity extends BaseActivity implements AsyncWebservice.ResponseHandler {

	@InjectView(R.id.tv_ecode)
	private TextView tv_ecode;
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.tv_pym)
	private TextView tv_pym;
	@InjectView(R.id.tv_product)
	private TextView tv_product;
	@InjectView(R.id.tv_size)
	private TextView tv_size;
	@InjectView(R.id.tv_unit)
	private TextView tv_unit;
	@InjectView(R.id.tv_adview)
	private TextView tv_advice;
	@InjectView(R.id.ll_content)
	private LinearLayout ll_content;


	/**条形码*/
	private String ecode;
	/**条形码实体*/
	private EcodeEntity ecodeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecode);
		
		// If the extra is absent, ecode is null and is still passed to queryEcode.
		ecode = getIntent().getStringExtra("ecode");
		
		mAWs.queryEcode(ecode, this);
	}

	@Override
	protected void initViews() {
		
		
	}

	@Override
	protected void initEvents() {
		
		
	}

	@Override
	protected void networkAvailable() {
		
	}

	@Override
	protected void networkUnavailable() {
		
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			if (response.getCode() == 1) {
				// Null data, or data equal to the empty string, counts as no match: tv_advice is
				// shown and ll_content hidden. A code other than 1 changes neither view.
				if (response.getData() != null&&!response.getData().equals("")) {
					ecodeEntity = (EcodeEntity) response.getData();
					
					// Each line is a fixed label followed by the entity field, so a null field
					// appears as the text "null".
					tv_ecode.setText("条形码:"+ecodeEntity.item_no);
					tv_name.setText("名称:"+ecodeEntity.item_name);
					tv_pym.setText("拼音码:"+ecodeEntity.item_pym);
					tv_product.setText("产地:"+ecodeEntity.item_product_area);
					tv_size.setText("型号:"+ecodeEntity.item_size);
					tv_unit.setText("单位:"+ecodeEntity.item_unit_no);
					
					tv_advice.setVisibility(View.GONE);
					ll_content.setVisibility(View.VISIBLE);
					
				} else {
					tv_advice.setVisibility(View.VISIBLE);
					ll_content.setVisibility(View.GONE);
					
				}
				
			}
		}
		
	}

	@Override
	public void onWebserviceException(Exception e) {
		// This screen opens no loading dialog, so a failure is reported only by this toast.
		showShortToast("查询失败");
	}

	


}
