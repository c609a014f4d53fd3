/*
 * Binds caterer shop entries to list rows that show the distance, units sold, logo, name, delivery
 * time, star rating, and the starting and delivery prices. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.lorverix.company.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.CatererActivity;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

public class CatererDetilAdapter extends BaseAdapter {
	
	private ArrayList<CatererShopDetilEntity> lists;

	private CatererActivity activity;

	public CatererDetilAdapter(ArrayList<CatererShopDetilEntity> datas,
			CatererActivity catererActivity) {
		// The list is kept by reference, so the row count follows later changes to it once the
		// adapter is notified.
		lists = datas;
		activity  = catererActivity;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public CatererShopDetilEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its seven views; a recycled row reuses the
		// holder from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.activity_caterer_item, null);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_shop_name  = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_sell_num = (TextView) convertView.findViewById(R.id.tv_sell_num);
			holder.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			holder.limit_money = (TextView) convertView.findViewById(R.id.limit_money);
			holder.iv_shop_image  = (ImageView) convertView.findViewById(R.id.iv_shop_image);
			holder.rb_size = ((RatingBar)convertView.findViewById(R.id.rb_size));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CatererShopDetilEntity  item  = getItem(position);
		// Distance is treated as meters. Above 1000 it is divided by 1000, formatted by
		// DoubleUtils.m1 and given a km suffix; otherwise it is printed as given with m. For
		// example, 2500 goes through m1(2.5) plus "km", while exactly 1000 stays "约1000m".
		if (Double.valueOf(item.distance) > 1000) {
			holder.tv_distance.setText("约"+ DoubleUtils.m1(Double.valueOf(item.distance)/1000)+"km");
		} else {
			holder.tv_distance.setText("约" + item.distance + "m");
		}
		holder.tv_sell_num.setText("已售"+item.ordernum+"份");
		// The logo is loaded only for a non-null, non-empty value.
		if(item.logo != null && !item.logo.equals("")){
			 AsyncLoadImg.LogdingImager(holder.iv_shop_image,item.logo);
		}
		holder.tv_shop_name.setText(item.shop_name);
		holder.tv_time.setText(item.delivery_time+"分钟");
		System.out.println("星星值"+item.graded);
		// graded is handed to the RatingBar unchanged as its rating.
		holder.rb_size.setRating(item.graded);
		holder.limit_money.setText("起送 ￥"+item.starting_price + "元   | 配送 ￥"+ item.delivery_price + "元");
		return convertView;
	}
	class ViewHolder{
		private TextView tv_distance;
		private TextView tv_shop_name;
		private TextView tv_sell_num;
		private TextView tv_time;
		private TextView limit_money;
		private ImageView iv_shop_image;
		private RatingBar rb_size;
	}

}
