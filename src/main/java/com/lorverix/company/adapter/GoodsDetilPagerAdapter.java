package com.lorverix.company.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorverix.company.R;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

/**
 * Goods pictures pager that appears endless, like HomeAdapter: page position % list size picks
 * the picture. Each page holds its picture in iv_image.
 */
public class GoodsDetilPagerAdapter extends PagerAdapter {

	private ArrayList<String> list;
	private Context context;
	private int width;
	private View primaView;

	public GoodsDetilPagerAdapter(ArrayList<String> list, Context context, int screenWidth) {
		this.list = list;
		this.context = context;
		this.width = screenWidth;
	}

	@Override
	public int getCount() {
		// Goods without pictures have no pages.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detil_image, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		// Decoded at about the screen width.
		AsyncLoadImg.LogdingImager(imageView, list.get(position % list.size()), width, width);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		primaView = (View) object;
	}

	/** The page shown now; null until the pager has laid out its first page. */
	public View getPrimaView() {
		return primaView;
	}

}
