/*
 * Switches between two tabs that show either JianKongFragment or BusTrackFragment in frm_content.
 * The "type" extra picks the first tab: 1 opens the bus track, and 0 or 2 opens JianKong. Each tap
 * clears both tab highlights with reset, highlights the tapped tab and swaps in a new fragment.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.fragment.BusTrackFragment;
import com.lorverix.company.fragment.JianKongFragment;

public class BusAndWalkActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_bustrack, tv_jiankong;
	private FragmentManager fm;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busandwalk);
		initViews();
	}

	@Override
	protected void initViews() {
		tv_jiankong = (TextView) findViewById(R.id.tv_jiankong);
		tv_bustrack = (TextView) findViewById(R.id.tv_bustrack);
		tv_jiankong.setOnClickListener(this);
		tv_bustrack.setOnClickListener(this);
		// 初始情况下 监控按钮为选中状态
		tv_jiankong.setSelected(true);
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Any value other than 0, 1 or 2 commits no transaction, so JianKong stays highlighted
		// while no fragment is shown.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			// reset is needed because JianKong was already marked selected above.
			reset();
			tv_bustrack.setSelected(true);
			transaction.replace(R.id.frm_content, new BusTrackFragment());
			transaction.commit();
		} else if (type == 2) {
			transaction.replace(R.id.frm_content, new JianKongFragment());
			transaction.commit();
		} else if (type == 0) {
			transaction.replace(R.id.frm_content, new JianKongFragment());
			transaction.commit();
		}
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
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each tap makes a new fragment instance, even when the tab is already showing, so any
		// state in the old fragment is dropped.
		switch (v.getId()) {
		case R.id.tv_jiankong:
			reset();
			tv_jiankong.setSelected(true);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.frm_content, new JianKongFragment());
			transaction.commit();
			break;
		case R.id.tv_bustrack:
			reset();
			tv_bustrack.setSelected(true);
			FragmentTransaction transaction1 = fm.beginTransaction();
			transaction1.replace(R.id.frm_content, new BusTrackFragment());
			transaction1.commit();
			break;
		default:
			break;
		}
	}

	private void reset() {
		tv_bustrack.setSelected(false);
		tv_jiankong.setSelected(false);
	}
}
