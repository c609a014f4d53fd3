/*
 * Sets up a FragmentTabHost with five fragment tabs in a fixed order, then selects the tab whose
 * index the opener passed. The order of the addTab calls is what gives each index its meaning, so
 * reordering them changes what callers open.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.fragment.ClassFragment;
import com.lorverix.company.fragment.HomeFragment;
import com.lorverix.company.fragment.ShapCarFragment;
import com.lorverix.company.fragment.SmsFragment;
import com.lorverix.company.fragment.UserFragment;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The older tab shell: tabs 0 home, 1 class, 2 sms, 3 order, 4 user; the int extra "tab" picks
 * the one shown first.
 */
@ContentView(R.layout.activity_main_tabs)
public class MainActivity extends BaseActivity {

	@InjectView(android.R.id.tabhost)
	public FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		// Selection runs after initViews so the tabs already exist; a missing extra gives 0, the
		// home tab.
		mTabHost.setCurrentTab(getIntent().getIntExtra("tab", 0));
	}

	@Override
	protected void initViews() {
		// setup must come before any addTab; tab fragments are placed in fl_tab_content.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_tab_content);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("首页"), HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("class").setIndicator("分类"), ClassFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("sms").setIndicator("消息"), SmsFragment.class, null);
		// The tab tagged "order" shows the cart fragment.
		mTabHost.addTab(mTabHost.newTabSpec("order").setIndicator("订单"), ShapCarFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("user").setIndicator("我的"), UserFragment.class, null);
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
