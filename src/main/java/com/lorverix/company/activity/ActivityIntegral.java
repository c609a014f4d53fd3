/*
 * Shows the activity_integral layout only; its view, event and network hooks are all left empty.
 */
package com.lorverix.company.activity;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_integral)
public class ActivityIntegral extends BaseActivity {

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
