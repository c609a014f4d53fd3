/*
 * Supplies ad images for a gallery-style list. Each position gets a freshly inflated ImageView
 * that first shows a default drawable and then loads the ad picture at the screen width. The
 * Context must be a BaseActivity, because the constructor casts it.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.AdvertisingEntity;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.List;

public class GalleryIndexAdapter extends BaseAdapter {
    List<AdvertisingEntity> list;
    Context context;
    BaseActivity activity;
    
	public GalleryIndexAdapter(List<AdvertisingEntity> list, Context cx) {
        this.list = list;
        this.context = cx;
    	this.activity = (BaseActivity)context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
	    return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a new view.
		View mView = LayoutInflater.from(context).inflate(R.layout.imageview, null);
		ImageView imageView = (ImageView) mView.findViewById(R.id.iv);
		imageView.setImageResource(R.drawable.drawablenet_image_default);
		// The position is wrapped modulo the list size, and the size check keeps that modulo from
		// dividing by zero.
		if(list.size()!=0){
			AsyncLoadImg.LogdingImager(imageView, list.get(position%list.size()).getAd_pic_path(),
					activity.screenWidth,imageView.getHeight());
		}
		
			return mView;
	}

}
