/*
 * Builds the home screen's main list from the server's category list, which the constructor splits
 * once into three sources. Categories with id 2 feed their goods into a flat hot-goods list, the
 * id 4 category is kept for a two-column grid, and every other category before the first id 6
 * becomes a scrolling category row. The list shows the category rows first, then one combined
 * block at position findlists.size(), then the hot goods. getCount, getItemViewType and getItem
 * all depend on that fixed order. Category and hot-goods rows are recycled through holders, while
 * the combined block is rebuilt on every bind.
 */
package com.lorverix.company.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.NewGoodsDetailsActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.entity.MainClassData;
import com.lorverix.company.entity.NewMainData;
import com.lorverix.company.ui.MyGridView;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;
import java.util.List;

public class HomelistAdapter extends BaseAdapter {
	private ArrayList<NewMainData.goodlists> lists;// 所有的列表
	private BaseActivity activity;
	private ArrayList<NewMainData.goodlists> findlists;// 发现更多的集合
	private ArrayList<NewMainData.itemgoods> hotlists;// 热销类别
	/**
	 * Grid inside the combined block. It is set only when that block binds with gvlists present,
	 * and Measure reads it.
	 */
	private MyGridView gv_good;
	int totalWidth;
	private NewMainData.goodlists gvlists;// 海量热销中的数据
	private List<MainClassData> mainDatalList;// 每个标题类别的商品

	public HomelistAdapter(ArrayList<NewMainData.goodlists> lists,
			BaseActivity activity) {
		this.lists = lists;
		this.activity = activity;
		hotlists = new ArrayList<NewMainData.itemgoods>();
		findlists = new ArrayList<NewMainData.goodlists>();

		// Categories are read in server order. Because the loop returns at the first id 6, every
		// entry after it is dropped, including later id 2 or id 4 entries. A second id 4 before
		// that point replaces the first in gvlists.
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).id == 2) {// id为2表示热销新品
				hotlists.addAll(lists.get(i).clazz);
			} else if (lists.get(i).id == 4) {

				gvlists = lists.get(i);
			} else {
				// id为6时停止读取后面的类别
				if (lists.get(i).id == 6) {
					return;
				}
				findlists.add(lists.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		// The extra slot holds the combined block. For example, 3 category rows and 5 hot goods
		// give 9 rows: 0 to 2 are categories, 3 is the block, and 4 to 8 are hot goods.
		return hotlists.size() + findlists.size() + 1;
	}

	@Override
	public NewMainData.itemgoods getItem(int position) {
		// Only hot-goods rows have an item. In the example above, position 4 maps to hotlists
		// index 4 - 3 - 1 = 0, and earlier positions return null.
		return position < findlists.size() + 1 ? null : hotlists.get(position
				- findlists.size() - 1);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType returns, so the list recycles each layout only
		// into rows of its own type.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns 0 for a category row, 1 for the single block right after the category rows, and
		// 2 for hot goods.
		return position < findlists.size() ? 0 : position == findlists.size() ? 1
				: 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder;
		Holder holder;
		switch (type) {
		case 0:
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(activity,
						R.layout.item_homelist1, null);
				holder.scroll = (HorizontalScrollView) convertView
						.findViewById(R.id.scroll);
				holder.iv_rightscroll = (ImageView) convertView
						.findViewById(R.id.iv_rightscroll);
				holder.iv_leftscroll = (ImageView) convertView
						.findViewById(R.id.iv_leftscroll);
				holder.ll_scroll = (LinearLayout) convertView
						.findViewById(R.id.ll_scroll);
				holder.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				holder.iv_titleimage = (ImageView) convertView
						.findViewById(R.id.iv_titleimage);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);			

				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.iv_titleimage.setScaleType(ImageView.ScaleType.FIT_XY);
			AsyncLoadImg.LogdingImager(holder.iv_titleimage, findlists.get(position).pic,activity.screenWidth,activity.screenWidth);
			AsyncLoadImg.LogdingImager(holder.iv_img, findlists.get(position).img);
			// A recycled row still holds the previous category's goods, so the strip is emptied
			// before it is refilled.
			holder.ll_scroll.removeAllViews();
			holder.tv_title.setText(findlists.get(position).name);
			// The color must be a string that Color.parseColor accepts, such as #RRGGBB. Otherwise
			// binding throws IllegalArgumentException.
			holder.tv_title.setTextColor(Color.parseColor(findlists.get(position).color));
			holder.line.setBackgroundColor(Color.parseColor(findlists.get(position).color));
			if(findlists.get(position).clazz.size()>0){
				// A row recycled from a category without goods has these hidden.
				holder.ll_scroll.setVisibility(View.VISIBLE);
				holder.iv_leftscroll.setVisibility(View.VISIBLE);
				holder.iv_rightscroll.setVisibility(View.VISIBLE);
				holder.iv_more.setVisibility(View.VISIBLE);
				for (int i = 0; i < findlists.get(position).clazz
						.size(); i++) {			
					View view = View.inflate(activity,
							R.layout.item_home_scroll, null);
					ImageView iv_scrollimage = (ImageView) view.findViewById(R.id.iv_scrollimage);
					AsyncLoadImg.LogdingImager(iv_scrollimage,findlists.get(position).clazz
							.get(i).goods_pic1);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					TextView tv_pic = (TextView) view.findViewById(R.id.tv_pic);
					tv_name.setText(findlists.get(position).clazz
							.get(i).goods_name);
					tv_pic.setText("￥"+findlists.get(position).clazz
							.get(i).price);
					// Copied into a final local so each child's click opens the goods it was built
					// for, not the last one in the loop.
					final String  goods_id = findlists.get(position).clazz
							.get(i).goods_id;
					view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent (activity, NewGoodsDetailsActivity.class);
								intent.putExtra("id", goods_id);
								activity.startActivity(intent);
							}
						});
						holder.ll_scroll.addView(view);
					
				}	
			}else{
				holder.ll_scroll.setVisibility(View.GONE);
				holder.iv_leftscroll.setVisibility(View.GONE);
				holder.iv_rightscroll.setVisibility(View.GONE);
				holder.iv_more.setVisibility(View.GONE);
			}
			
			// measure(0, 0) passes UNSPECIFIED specs, so the scroll view reports its full content
			// width rather than its on-screen width.
			holder.scroll.measure(0,0);
			// totalWidth stores that width. It is one field shared by all rows,
			// so the right arrow uses the width of whichever type 0 row was bound last.
			totalWidth = holder.scroll.getMeasuredWidth();
			// Both the more icon and the title image (below) open this category's list by its id.
			holder.iv_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (activity, ThroughTrainActivity.class);
					intent.putExtra("id", findlists.get(position).id);
					activity.startActivity(intent);
				}
			});
			// Final alias so the arrow listeners can reach this row's scroll view after getView
			// returns.
			final Holder holderCopy =holder;
			holder.iv_leftscroll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 int currentX = holderCopy.scroll.getScrollX();  
				        // Steps 300 px left unless the strip is already at its start.
				        if(currentX != 0 ){
				        	holderCopy.scroll.smoothScrollBy(-300, 0);
				        }
				       
				}
			});
			holder.iv_rightscroll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int currentX = holderCopy.scroll.getScrollX();
					// Steps 300 px right until scrollX equals totalWidth minus the screen width.
					// For example, with content 1500 wide on a 720 screen, stepping stops once
					// scrollX is 780.
					if(currentX != totalWidth-activity.screenWidth ){
						holderCopy.scroll.smoothScrollBy(300, 0);
					}
				}
			});
			holder.iv_titleimage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (activity, ThroughTrainActivity.class);
					intent.putExtra("id", findlists.get(position).id);
					activity.startActivity(intent);
					
				}
			});
			break;
		case 1:
				// Inflated anew on every bind without reading convertView, so no holder is kept.
				// Only one row has this type.
				convertView = View.inflate(activity, R.layout.item_homelist2,
						null);
				TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tv_bot = (TextView) convertView.findViewById(R.id.tv_bot);
				ImageView tv_more1 = (ImageView) convertView.findViewById(R.id.tv_more1);
				ImageView tv_more2 = (ImageView) convertView.findViewById(R.id.tv_more2);
				View line = convertView.findViewById(R.id.line);
				View line1 = convertView.findViewById(R.id.line1);
				ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				ImageView iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
				
				// The lower section always shows the second entry of the full server list,
				// whatever its id, so that list needs at least two entries.
				tv_bot.setText(lists.get(1).name);
				tv_bot.setTextColor(Color.parseColor(lists.get(1).color));
				line1.setBackgroundColor(Color.parseColor(lists.get(1).color));
				AsyncLoadImg.LogdingImager(iv_img1, lists.get(1).img);
				// gvlists is null when no id 4 category comes before the first id 6; the upper
				// section is then left unbound.
				if (gvlists != null) {
					tv_title.setText(gvlists.name);
					tv_title.setTextColor(Color.parseColor(gvlists.color));
					line.setBackgroundColor(Color.parseColor(gvlists.color));
					AsyncLoadImg.LogdingImager(iv_img, gvlists.img);
					gv_good = (MyGridView) convertView
							.findViewById(R.id.gv_good);
					
					// A fresh grid adapter on each bind. It reads gvlists directly, so it is only
					// created inside this non-null check.
					gv_good.setAdapter(new gvAdapter());
					
					tv_more1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent (activity, ThroughTrainActivity.class);
							intent.putExtra("id", gvlists.id);
							activity.startActivity(intent);
							
						}
					});
				}
				tv_more2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent (activity, ThroughTrainActivity.class);
						intent.putExtra("id", lists.get(1).id);
						activity.startActivity(intent);
						
					}
				});

			break;
		case 2:
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.litem_homelist,
						null);

				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				viewHolder.tv_pic = (TextView) convertView
						.findViewById(R.id.tv_pic);
				viewHolder.iv_goodimage = (ImageView) convertView
						.findViewById(R.id.iv_goodimage);
				viewHolder.frm_good = (FrameLayout) convertView
						.findViewById(R.id.frm_good);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			/***
			 * 海量热销中需要特殊处理的商品
			 * */
			final NewMainData.itemgoods item = getItem(position);
			if (item != null && !item.equals("")) {
				String goodinfo = item.goods_name;
				// 名称以【店名】开头时拆分出店名和商品名
				if(goodinfo.startsWith("【") && goodinfo.indexOf("】")!=-1){
					// The name starts with 【. For "【AB】CD", 】 is at 3, so shopname is
					// "【AB" with the closing bracket excluded. goodname then starts at 3 + 1 = 4,
					// giving "CD", and the shop label shows "【AB】".
					String shopname = goodinfo.substring(goodinfo.indexOf("【"),goodinfo.indexOf("】"));
					String goodname = goodinfo.substring(shopname.length()+1,goodinfo.length());
					
					viewHolder.tv_name.setText(goodname);
					viewHolder.tv_shopname.setText(shopname + "】");
				}else{
					// Any other name is shown whole, with no shop label.
					viewHolder.tv_name.setText(goodinfo);
					viewHolder.tv_shopname.setText("");
				}

				viewHolder.tv_pic.setText("￥" + item.price);

				AsyncLoadImg.LogdingImager(viewHolder.iv_goodimage,
						item.goods_pic1);
				
				// The whole frame is the click target. item is final, so the click opens the goods
				// bound to this row.
				viewHolder.frm_good.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent (activity, NewGoodsDetailsActivity.class);
						intent.putExtra("id", item.goods_id);
						activity.startActivity(intent);
					}
				});

			}

			break;
		}
		return convertView;

	}

	/*
	 * 每次更新完或者新增完都要自己调用来测量他的高度
	 */ 
	private void Measure() {
		// Sizes the grid so it shows all its rows without scrolling on its own; gv_good must
		// already be set by a type 1 bind. For two columns the row count rounds up: 5 items give
		// (int)(2.5 + 0.5) = 3, and 4 items give (int)(2.0 + 0.5) = 2. The first that many item
		// views are measured unconstrained and their heights are summed as the row heights.
		ListAdapter mAdapter = gv_good.getAdapter();
		int totalHeight = 0;
		int count = mAdapter.getCount();
		int lines = (int) (count / 2.0 + 0.5);
		for (int i = 0; i < lines; i++) {
			View mView = mAdapter.getView(i, null, gv_good);
			mView.measure(0, 0);
			totalHeight += mView.getMeasuredHeight();
		}
		// Width fills the parent, and height is the summed heights plus 20.
		android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				totalHeight + 20);
		gv_good.setLayoutParams(lParams);
	}

	/**
	 * Views of a hot-goods row, stored as the tag of the recycled layout.
	 */
	class ViewHolder {
		private TextView tv_name, tv_shopname, tv_pic;
		private ImageView iv_goodimage;
		private FrameLayout frm_good;

	}

	class ViewHolder2 {
		private TextView tv_name, tv_shopname, tv_pic;
		private ImageView iv_image;

	}

	/**
	 * Views of a category row, stored as the tag of the recycled layout.
	 */
	class Holder {
		private HorizontalScrollView scroll;
		private LinearLayout ll_findimage, ll_scroll;
		private ImageView iv_img;
		private TextView tv_title;
		private ImageView iv_more;
		private ImageView iv_titleimage, iv_leftscroll, iv_rightscroll;
		private View  line;
	}

	class Holder2 {
		private GridView gv_good;
	}

	/**
	 * Feeds the two-column grid from gvlists' goods. getCount and getItem both dereference
	 * gvlists, which holds because the grid only gets this adapter when gvlists is non-null.
	 */
	class gvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gvlists.clazz.size();
		}

		@Override
		public NewMainData.itemgoods getItem(int position) {
			return gvlists.clazz.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 viewHolder2;
			if (convertView == null) {
				viewHolder2 = new ViewHolder2();
				convertView = View.inflate(activity,
						R.layout.item_homegridview, null);

				viewHolder2.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder2.tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				viewHolder2.tv_pic = (TextView) convertView
						.findViewById(R.id.tv_pic);
				viewHolder2.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			final NewMainData.itemgoods item = getItem(position);
			AsyncLoadImg.LogdingImager(viewHolder2.iv_image, item.goods_pic1);
			// tv_name is hidden, and the goods name goes in tv_shopname instead.
			viewHolder2.tv_name.setVisibility(View.GONE);
			viewHolder2.tv_shopname.setText(item.goods_name);
			viewHolder2.tv_pic.setText("￥" + item.price);
			// Only the image opens the goods details, with the item captured for this cell.
			viewHolder2.iv_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (activity, NewGoodsDetailsActivity.class);
					intent.putExtra("id", item.goods_id);
					activity.startActivity(intent);
				}
			});
			
			return convertView;
		}

	}
}
