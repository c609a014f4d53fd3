/*
 * Binds a user's collected goods to rows with a picture, name, price, description and delete
 * button. The Context given to the constructor must be the ActivityCollection, which supplies the
 * screen size for image loading and performs the deletion; the adapter itself never removes
 * entries from its list.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.ActivityCollection;
import com.lorverix.company.entity.CollectionEntity;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<CollectionEntity> list;
	private LayoutInflater inflater;
	private Context context;

	private ActivityCollection activity;

	public CollectionAdapter(List<CollectionEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// This cast throws ClassCastException if the Context is any other class.
		this.activity = (ActivityCollection) context;
		this.inflater = LayoutInflater.from(context);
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

		ViewHolder holder;
		ImageView IVShow;
		TextView TVGoodsName;
		TextView TVGoodsPrice;
		TextView TVGoodsDesc;
		Button BTDeletel;

		// A new row inflates its views and caches them in a ViewHolder. A recycled row copies them
		// back from the tag into the same locals, so both paths share the binding code below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_collection_item,
					null);
			IVShow = (ImageView) convertView.findViewById(R.id.iv_goods_show);
			TVGoodsName = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			TVGoodsPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			TVGoodsDesc = (TextView) convertView
					.findViewById(R.id.tv_goods_desc);
			BTDeletel = (Button) convertView.findViewById(R.id.bt_delete);
			holder = new ViewHolder();
			holder.IVShow = IVShow;
			holder.TVGoodsName = TVGoodsName;
			holder.TVGoodsPrice = TVGoodsPrice;
			holder.TVGoodsDesc = TVGoodsDesc;
			holder.BTDeletel = BTDeletel;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			IVShow = holder.IVShow;
			TVGoodsName = holder.TVGoodsName;
			TVGoodsPrice = holder.TVGoodsPrice;
			TVGoodsDesc = holder.TVGoodsDesc;
			BTDeletel = holder.BTDeletel;
		}
		final CollectionEntity collectionEntity = (CollectionEntity) getItem(position);
		// The picture is requested at the full screen width and half the screen height, both taken
		// from the activity.
		AsyncLoadImg.LogdingImager(IVShow,collectionEntity.getGoods_pic1(), activity.screenWidth, activity.screenHeight/2);
		TVGoodsName.setText(collectionEntity.getGoods_name());
		TVGoodsPrice.setText("￥" + collectionEntity.getPrice());
		TVGoodsDesc.setText(collectionEntity.getDetail());
		// The listener is replaced on each bind and captures this row's entity, so a recycled row
		// deletes the item it now shows, by its collection id.
		BTDeletel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteCollection(collectionEntity.getCollection_id());
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView IVShow;
		public TextView TVGoodsName;
		public TextView TVGoodsPrice;
		public TextView TVGoodsDesc;
		public Button BTDeletel;
	}

}
