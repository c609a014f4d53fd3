package com.lorverix.company.adapter;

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
public class HomeBusnessTitleAdapter extends HomeBusnessAdapter {

	public HomeBusnessTitleAdapter(ArrayList<ArrayList<HomeDataThree.merchantlist>> data, BaseActivity activity) {
		super(data, activity);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AsyncLoadImg.LogdingImager(view, data.get(position % data.size()).get(0).logo);
		container.addView(view);
		return view;
	}

}
