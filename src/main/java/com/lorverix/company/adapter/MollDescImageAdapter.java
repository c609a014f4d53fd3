package com.lorverix.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorverix.company.R;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

/**
 * 无限的
 * */
public class MollDescImageAdapter extends BaseAdapter {
	private int len = 0;
	private int width;
	private LayoutInflater inflater;
	private ArrayList<String> data;

	public MollDescImageAdapter(Context context, ArrayList<String> data,
			int width) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.width = width;
	}

	@Override
	public int getCount() {
		// Reports an endless count for a looping gallery and records the real size in len as a
		// side effect. getItem and getView read len, so getCount must have run first. An empty
		// list counts 0, even after it has been shown with items.
		if (data != null && data.size() > 0) {
			len = data.size();
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position >= len ? position % len : position;
	}

	@Override
	public long getItemId(int position) {
		return position >= len ? position % len : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell, null);
		}
		// With 3 images, position 7 maps to image 7 % 3 = 1.
		position = position >= len ? position % len : position;
		position = position % len;
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		// Cells are square, width by width.
		int height =width;
		convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
		// Resets a recycled cell to the placeholder before the asynchronous load.
		iv.setImageResource(R.drawable.goods_empty);
		AsyncLoadImg.LogdingImager(iv,data.get(position),width,height);

		return convertView;
	}

}
