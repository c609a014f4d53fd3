/*
 * Builds each page in code: a vertical column with one row per merchant of the chosen group,
 * showing a square logo loaded asynchronously beside two lines of name and content. The count is
 * Integer.MAX_VALUE and the position is reduced modulo the number of groups, so the pager can
 * scroll on without end. data and activity are protected so HomeBusnessTitleAdapter can reuse
 * them.
 */
package com.lorverix.company.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.entity.HomeDataThree;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

/**
 * Merchant pager of the home page: page position % groups picks a group, and the page lists its
 * merchants, each with logo, name and content.
 */
public class HomeBusnessAdapter extends PagerAdapter {

	protected ArrayList<ArrayList<HomeDataThree.merchantlist>> data;
	protected BaseActivity activity;

	public HomeBusnessAdapter(ArrayList<ArrayList<HomeDataThree.merchantlist>> data, BaseActivity activity) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// data must hold at least one group, because instantiateItem reduces the position modulo
		// its size.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		// 50 dp in pixels, for example 100 px at density 2.0. It sizes the square logo and,
		// divided by 5 (20 px), the text's left padding.
		int size = (int) (50 * activity.getResources().getDisplayMetrics().density);
		// Worked example: position 7 with 3 groups shows group 1.
		for (HomeDataThree.merchantlist info : data.get(position % data.size())) {
			LinearLayout row = new LinearLayout(activity);
			ImageView logo = new ImageView(activity);
			logo.setScaleType(ImageView.ScaleType.FIT_XY);
			AsyncLoadImg.LogdingImager(logo, info.logo);
			row.addView(logo, new LinearLayout.LayoutParams(size, size));
			TextView text = new TextView(activity);
			text.setPadding(size / 5, 0, 0, 0);
			text.setText(info.REALNAME + "\n" + info.content);
			row.addView(text);
			page.addView(row);
		}
		// The page is both added and returned, so isViewFromObject matches it by identity and
		// destroyItem can remove it.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
