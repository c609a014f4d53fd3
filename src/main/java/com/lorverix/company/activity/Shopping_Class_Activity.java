/*
 * Hosts a ClassFragment in R.id.fl_content. The activity loads no data itself and leaves its event
 * and network hooks empty.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.fragment.ClassFragment;

/**
 * 通用易购分类
 */
public class Shopping_Class_Activity extends BaseActivity {

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because the transaction needs fl_content to
		// exist.
		setContentView(R.layout.activity_shopping_class);
		initViews();
	}

	@Override
	protected void initViews() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace puts a fresh ClassFragment in place each time onCreate runs.
		transaction.replace(R.id.fl_content, new ClassFragment());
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
