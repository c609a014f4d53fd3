/*
 * Lists ShopClassEntity categories for a popup, each row showing the channel name and its count.
 * Rows are inflated against the given activity and reuse a ViewHolder kept in the view's tag.
 */
package com.lorverix.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.ShopClassEntity;

import java.util.ArrayList;

public class PopShopClassAdapter extends BaseAdapter {
	private BaseActivity activity;
	private ArrayList<ShopClassEntity> data;

	public PopShopClassAdapter(BaseActivity catererActivity,
			ArrayList<ShopClassEntity> shopinfo) {
		this.activity = catererActivity;
		this.data = shopinfo;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the entity type directly so getView needs no cast.
	 */
	@Override
	public ShopClassEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; recycled rows take them from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.shop_class_item, null);
			viewHolder.tv_shop_class = (TextView) convertView.findViewById(R.id.tv_shop_class);
			viewHolder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_shop_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShopClassEntity item = getItem(position);
		viewHolder.tv_shop_class.setText(item.channel_name);
		viewHolder.tv_shop_num.setText(item.counts);
		return convertView;
	}

	class ViewHolder {
		private TextView tv_shop_class;
		private TextView tv_shop_num;
	}
}
