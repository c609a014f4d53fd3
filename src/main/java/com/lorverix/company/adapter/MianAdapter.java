/*
 * Lists main-screen categories, and each row shows the category name, a grid of its goods and a
 * more image. getView binds the row through a holder kept in the view's tag and rebuilds the
 * grid's adapter and item clicks for that category. It also stores the category id as the more
 * image's tag. The adapter itself is that image's click listener and reads the id back in onClick
 * to open ThroughTrainActivity, while grid taps open GoodsDetailsActivity with the tapped goods
 * id.
 */
package com.lorverix.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.GoodsDetailsActivity;
import com.lorverix.company.activity.MainActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.entity.GoodsEntity;
import com.lorverix.company.entity.MainClassData;
import com.lorverix.company.ui.MyGridView;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.Arrays;
import java.util.List;

public class MianAdapter extends BaseAdapter implements View.OnClickListener {
	private List<MainClassData> mList;
	private Context context;
	private MainActivity activity;
	private LayoutInflater inflate;

	public MianAdapter(List<MainClassData> mList, Context context) {
		this.mList = mList;
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		// The context must be a MainActivity, because getView reads its screenWidth. Any other
		// Context fails this cast.
		activity = (MainActivity) context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainClassData mainCalss = ((MainClassData) getItem(position));
		MyGridView mGVGoods;
		TextView mTitle;
		ImageView mMore;
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.main_list_item, null);
			mGVGoods = (MyGridView) convertView.findViewById(R.id.gv_goods);
			mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			mMore = (ImageView) convertView.findViewById(R.id.more_iv);

			ViewHoledr Holder = new ViewHoledr();
			Holder.mGVGoods = mGVGoods;
			Holder.moveIv = mMore;
			Holder.mTitle = mTitle;

			convertView.setTag(Holder);
		} else {
			ViewHoledr Holder = (ViewHoledr) convertView.getTag();
			mGVGoods = Holder.mGVGoods;
			mMore = Holder.moveIv;
			mTitle = Holder.mTitle;
		}
		mTitle.setText(mainCalss.getName());
		// Rebinds the grid on every call, because a recycled row may have shown another category.
		initGoodsList(mainCalss, mGVGoods);
		// Stored boxed so onClick can unbox it straight from the tag.
		mMore.setTag(Integer.valueOf(mainCalss.getId()));
		AsyncLoadImg.LogdingImager(mMore, mainCalss.getPic(),
				activity.screenWidth, 0);
		mMore.setOnClickListener(this);
		return convertView;
	}

	private void initGoodsList(final MainClassData mainCalss,MyGridView mGVGoods) {
		// getClazz returns an array, so it is wrapped as a list for CommonAdapter. convert only
		// sets each cell's picture.
		mGVGoods.setAdapter(new CommonAdapter<GoodsEntity>(context,
				Arrays.asList(mainCalss.getClazz()), R.layout.main_list_grid_item) {

			@Override
			public void convert(ViewHolder helper, GoodsEntity item) {

				helper.setImageByUrl(R.id.iv, item.getGoods_pic1(), 0, 0);

			}
		});
		mGVGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions follow the array order, so the tapped position indexes the goods
				// directly.
				String   goodsId =  Arrays.asList(mainCalss.getClazz()).get(position).getGoods_id();
				Intent mintenet = new Intent(context,
						GoodsDetailsActivity.class);
				mintenet.putExtra("id",goodsId);
				context.startActivity(mintenet);
			}
		});

	}

	private class ViewHoledr {
		private MyGridView mGVGoods;
		private TextView mTitle;
		private ImageView moveIv;
		private TextView mMore;
	}

	@Override
	public void onClick(View v) {
		// Every view this listener is set on carries the Integer tag set in getView.
		int  id = (Integer) v.getTag();
		Intent intent = new Intent (context, ThroughTrainActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
}
