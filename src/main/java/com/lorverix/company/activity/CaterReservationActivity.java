/*
 * Shows the catering reservation layout and nothing else: every base-class hook is empty, so the
 * screen loads no data and handles no input.
 */
package com.lorverix.company.activity;

import android.os.Bundle;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

/**
 * 餐饮预订界面
 *
 */
public class CaterReservationActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cater_reservation);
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
	
}
