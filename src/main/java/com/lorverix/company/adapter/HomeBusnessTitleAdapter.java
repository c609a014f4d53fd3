package com.lorverix.company.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.entity.HomeDataThree;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

/**
 * Title pager of the merchant section, paired page by page with HomeBusnessAdapter: page
 * position % groups picks the group, shown by its first merchant's logo.
 */
public class HomeBusnessTitleAdapter extends PagerAdapter {

	private ArrayList<ArrayList<HomeDataThree.merchantlist>> data;
	private BaseActivity activity;

	public HomeBusnessTitleAdapter(ArrayList<ArrayList<HomeDataThree.merchantlist>> data, BaseActivity activity) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AsyncLoadImg.LogdingImager(view, data.get(position % data.size()).get(0).logo);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
