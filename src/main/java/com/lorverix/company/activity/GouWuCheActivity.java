/*
 * Shows the shopping cart screen by putting a new ShapCarFragment into the fl_gouwuche container
 * when the activity is created. The fragment does all the cart work; this activity only hosts it.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.fragment.ShapCarFragment;

public class GouWuCheActivity extends BaseActivity {
	private FrameLayout fl_gouwuche;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gouwuche);
		initViews();
	}

	@Override
	protected void initViews() {
		fl_gouwuche = (FrameLayout) findViewById(R.id.fl_gouwuche);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace rather than add, so any fragment already in the container is swapped out instead
		// of being stacked under the new one.
		transaction.replace(R.id.fl_gouwuche, new ShapCarFragment());
		transaction.commit();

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
