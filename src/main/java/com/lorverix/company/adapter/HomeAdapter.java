/*
 * Pages through ads in a ViewPager. It reports Integer.MAX_VALUE pages so paging can go on far
 * beyond the number of ads, and maps each page back onto the ad list with position modulo its
 * size. Each page is a new ImageView that instantiateItem adds to the container and destroyItem
 * removes.
 */
package com.lorverix.company.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.entity.AdvertisingEntity;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.List;

public class HomeAdapter extends PagerAdapter {


	private List<AdvertisingEntity> list;
	private BaseActivity activity;
	private LinearLayout ll_focus;
	int width;
	public HomeAdapter(List<AdvertisingEntity> mAdlist, BaseActivity activity,
			LinearLayout ll_focus, int screenWidth) {
		list = mAdlist;
		this.activity = activity;
		this.ll_focus = ll_focus;
		this.width = screenWidth;
	}

	@Override
	public int getCount() {
		// The list must hold at least one ad, since every page index is reduced modulo its size.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		  ImageView view = new ImageView(activity);
		  view.setScaleType(ImageView.ScaleType.FIT_XY);
		  AsyncLoadImg.LoadingImage(activity, view, list.get(position % list.size()).getAd_pic_path(),R.drawable.drawablenet_image_default);
		  view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ThroughTrainActivity.class);
				intent.putExtra("id", -2);
				// The ad's getSize value is parsed as the int extra "position", so it must be an
				// integer string, or parseInt throws on the click.
				intent.putExtra("position", Integer.parseInt(list.get(position%HomeAdapter.this.list.size()).getSize()));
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
