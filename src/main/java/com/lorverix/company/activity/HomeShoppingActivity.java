package com.lorverix.company.activity;

import android.os.Bundle;

import com.lorverix.company.R;

import roboguice.inject.ContentView;

/**
 * 购物板块：the home page's shopping goods, every goods (id -1) listed as ThroughTrainActivity lists
 * them.
 */
@ContentView(R.layout.through_train_activity)
public class HomeShoppingActivity extends ThroughTrainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("id", -1);
		super.onCreate(savedInstanceState);
	}

}
