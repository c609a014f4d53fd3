/*
 * Shows one centred text page per title on a white background, repeating without end by position
 * modulo the title count. Each page gets a click that opens BusAndWalkActivity with a type taken
 * from the title's index. The type mapping therefore holds only for titles passed in the order the
 * caller uses.
 */
package com.lorverix.company.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.activity.BusAndWalkActivity;

/**
 * Travel pager of the home page: page position % titles picks the title. A tap opens
 * BusAndWalkActivity: 公交出行 the bus tab (type 1), 实时监控 the monitor tab (type 2), 预约停车
 * its default (type 0).
 */
public class HomeChuxingAdapter extends PagerAdapter {

	private String[] data;
	private BaseActivity activity;

	public HomeChuxingAdapter(String[] data, BaseActivity activity) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// data must not be empty, because each position is reduced modulo its length.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Computed once so the click listener captures the title index rather than the page
		// position.
		final int index = position % data.length;
		TextView view = new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setBackgroundColor(Color.WHITE);
		view.setText(data[index]);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BusAndWalkActivity.class);
				// The index is shifted by one and wrapped: with three titles, index 0 gives 1,
				// index 1 gives 2 and index 2 gives 0.
				intent.putExtra("type", (index + 1) % data.length);
				activity.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
