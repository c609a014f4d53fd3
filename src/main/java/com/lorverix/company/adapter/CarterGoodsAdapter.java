/*
 * Lists the goods a user can buy, each with a struck-through old price and plus and minus buttons.
 * Every bind copies a good's count from the shared cart list orderData into the good. A tap on
 * plus or minus calls ChangeOrderNum with type 1 or 2. On success the handler updates the good's
 * count and the caller's summary views: the total count, the total amount, its label, and a button
 * showing how far the total is below starting_price. It also updates orderData and then rebinds
 * every row. The caller owns orderData and the summary views, and this adapter changes both in
 * place.
 */
package com.lorverix.company.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CarterGoodsOrderEntity;
import com.lorverix.company.entity.CaterDetilGoodEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice.ResponseHandler;

import java.util.ArrayList;

public class CarterGoodsAdapter extends BaseAdapter{

	private BaseActivity activity;
	private ArrayList<CaterDetilGoodEntity> data;
	/**
	 * These are the caller's summary views, not row views. tv_money holds the running total as
	 * plain text, and it is read back with Double.valueOf, so it must always hold a number.
	 */
	private TextView tv_money,tv_num,tv_total,tv_topay;
	private ArrayList<CarterGoodsOrderEntity> orderData;
	/**
	 * The total in tv_money is compared with this amount to choose between showing a shortfall and
	 * showing the ready state.
	 */
	private Double starting_price;
	public CarterGoodsAdapter(BaseActivity fragmentActivity,
			ArrayList<CaterDetilGoodEntity> goods, TextView tv_money,
			TextView tv_num, TextView tv_total,
			ArrayList<CarterGoodsOrderEntity> orderData,
			TextView tv_topay,
			Double starting_price) {

		this.activity = fragmentActivity;
		this.data = goods;
		this.tv_money = tv_money;
		this.tv_topay=tv_topay;
		this.tv_num = tv_num;
		this.tv_total = tv_total;
		this.orderData = orderData;
		this.starting_price=starting_price;
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public CaterDetilGoodEntity getItem(int position) {
		
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	/**
	 * This field is shared by all rows and set just before each request, 1 for add and 2 for
	 * subtract. Its value is read when the call is made.
	 */
	int type;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.cartergoods_layout,
					null);
			viewHolder.iv_goodimage = (ImageView) convertView
					.findViewById(R.id.iv_goodimage);
			viewHolder.tv_good_name = (TextView) convertView
					.findViewById(R.id.tv_good_name);
			viewHolder.tv_param = (TextView) convertView
					.findViewById(R.id.tv_param);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			viewHolder.iv_jian = (ImageView) convertView
					.findViewById(R.id.iv_jian);
			viewHolder.iv_jia = (ImageView) convertView
					.findViewById(R.id.iv_jia);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CaterDetilGoodEntity item = getItem(position);
		// 根据购物车中的数据同步商品数量
		if(orderData.size()>0){
			for (CarterGoodsOrderEntity info : orderData) {
				if(info.goods_id.equals(item.goods_id)){
					item.goodnum=info.num;
				}
			}
		}else{
			item.goodnum=0;
		}
		// A final copy of the holder, so the anonymous listeners can re-enable their button after
		// the response arrives.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_good_name.setText(item.goods_name);
		if(item.goods_pic1!=null){
			AsyncLoadImg.LogdingImager(viewHolder.iv_goodimage, item.goods_pic1);
		}
		// A zero count hides the minus button and the count, so only plus can be tapped.
		if(item.goodnum==0){
			viewHolder.iv_jian.setVisibility(View.GONE);
			viewHolder.tv_num.setVisibility(View.GONE);
		}else{
			viewHolder.iv_jian.setVisibility(View.VISIBLE);
			viewHolder.tv_num.setVisibility(View.VISIBLE);
			viewHolder.tv_num.setText(""+item.goodnum);
		}
		// 原价显示删除线
		viewHolder.tv_param.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  
		viewHolder.tv_param.setText(item.old_price);
		viewHolder.tv_price.setText("￥"+item.price);
		viewHolder.iv_jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type=1;
				// Plus stays disabled until a response or exception comes back, so one tap sends
				// one request. Both callbacks re-enable it.
				holder.iv_jia.setClickable(false);
				activity.mAWs.ChangeOrderNum(activity.mLConfig.getUserId(), item.goods_id, type, new ResponseHandler() {
					
					@Override
					public void onWebserviceSucceed(Response<?> response) {
						if (response.getCode()==1) {
							item.goodnum++;
							activity.showShortToast("修改成功");
							int itemnum = item.goodnum;
						   int num =0;
							tv_num.setVisibility(View.VISIBLE);
			         		tv_money.setVisibility(View.VISIBLE);
			         		tv_total.setText("共￥");
			         		// An empty tv_num means the cart was empty, so the count starts at 1.
			         		// Otherwise it goes up by one, for example from 3 to 4.
			         		if(tv_num.getText()!=null && !tv_num.getText().toString().equals("")){
								num =Integer.valueOf(tv_num.getText().toString());
								num++;
							}else{
								num =1;
							}
							// The text 0.00 is the empty-cart value that the minus path sets, so
							// the total becomes just the price. Otherwise the price is added, for
							// example 12.50 plus 3.20 gives m2(15.70).
							if(tv_money.getText()!=null && !tv_money.getText().toString().equals("0.00")){
								tv_money.setText(""+DoubleUtils.m2(Double.valueOf(tv_money.getText().toString())+Double.valueOf(item.price))+"");
							}else{
								tv_money.setText(""+item.price+"");
							}
							// For example, a starting price of 20 and a total of 15.70 show a
							// shortfall of m2(4.30) on a gray background. A total at or above the
							// starting price gets the red ready state.
							if(Double.valueOf(tv_money.getText().toString())<starting_price){
								tv_topay.setText("还差"+DoubleUtils.m2((starting_price-Double.valueOf(tv_money.getText().toString())))+"元");
								tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.gray_deep));
							}else {
								tv_topay.setText("选定了");
								tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.red_sorting));
							}
							tv_num.setText(""+num);
							// An empty cart gets a new entry for this good.
							if(orderData.size()==0){
								CarterGoodsOrderEntity info = new CarterGoodsOrderEntity();			
								info.goods_name=item.goods_name;
								info.num=itemnum;
								info.total_price=DoubleUtils.m2(num*Double.valueOf(item.price));
								info.price=item.price;
								info.goods_id=item.goods_id;
								orderData.add(info);
							}else {
								// Otherwise every entry with this goods_id gets the new count and
								// total. If none matches, a new entry is appended.
								boolean has=false;
								for (CarterGoodsOrderEntity info : orderData) {
									if(info.goods_id.equals(item.goods_id)){
										info.num=itemnum;
										info.price=item.price;
										info.total_price=DoubleUtils.m2(itemnum*Double.valueOf(item.price));
										has=true;
									}
								}
								if(!has){
									CarterGoodsOrderEntity info = new CarterGoodsOrderEntity();			
									info.goods_name=item.goods_name;
									info.num=itemnum;
									info.goods_id=item.goods_id;
									info.total_price=DoubleUtils.m2(itemnum*Double.valueOf(item.price));
									info.price=item.price;
									orderData.add(info);
								}
								
							}
							
						}else{
							activity.showShortToast("修改失败");
						}
						// Rebinding copies orderData back into every row, so the counts and minus
						// buttons match the cart.
						notifyDataSetChanged();
						holder.iv_jia.setClickable(true);
					}
					
					@Override
					public void onWebserviceException(Exception e) {
						holder.iv_jia.setClickable(true);
						activity.showShortToast("修改失败");
					}
				});
				
			}
		});
		viewHolder.iv_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.iv_jian.setClickable(false);
				type=2;
				activity.mAWs.ChangeOrderNum(activity.mLConfig.getUserId(), item.goods_id, type, new ResponseHandler() {
					
					@Override
					public void onWebserviceSucceed(Response<?> response) {
						if (response.getCode()==1) {
							activity.showShortToast("修改成功");
							item.goodnum--;
							int itemnum = item.goodnum;
							// num is the cart-wide count read from tv_num, not this good's count.
							int num =Integer.valueOf(tv_num.getText().toString());
							num--;
							// When the cart becomes empty, the summary is reset and tv_money is
							// set to 0.00, which is the value the plus path checks for.
							if(num==0){
				         		tv_num.setVisibility(View.GONE);
				         		tv_num.setText("");
				         		tv_total.setText("购物车是空的");
				         		tv_money.setVisibility(View.GONE);
				         		tv_money.setText("0.00");
							}else{
								tv_num.setText(""+num);
								tv_total.setText("共￥");
								// The item's price is taken off the displayed total.
								tv_money.setText(""+DoubleUtils.m2((Double.valueOf(tv_money.getText().toString())-Double.valueOf(item.price)))+"");
							}
							if(Double.valueOf(tv_money.getText().toString())<starting_price){
								tv_topay.setText("还差"+DoubleUtils.m2((starting_price-Double.valueOf(tv_money.getText().toString())))+"元");
								tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.gray_deep));
							}else {
								tv_topay.setText("选定了");
								tv_topay.setBackgroundColor(activity.getResources().getColor(R.color.red_sorting));
							}
							// A good whose count reaches zero has its entries removed from
							// orderData. Otherwise its entries get the new count and total.
							if(itemnum==0){
								for (int i=0;i<orderData.size();i++) {
									if(orderData.get(i).goods_id.equals(item.goods_id)){
										orderData.remove(i);
									}
								}
								
							}else{
								for (CarterGoodsOrderEntity info : orderData) {
									if(info.goods_id.equals(item.goods_id)){
										info.num=itemnum;
										info.total_price=DoubleUtils.m2(itemnum*Double.valueOf(item.price));
										info.price=item.price;
										info.goods_id=item.goods_id;
									}
								}
							}
								
							// On this path rows are rebound only after a successful change. A
							// failure leaves the rows as they were.
							notifyDataSetChanged();
						}else{
							activity.showShortToast("修改失败");
						}	
						holder.iv_jian.setClickable(true);
					}
					
					@Override
					public void onWebserviceException(Exception e) {
						holder.iv_jian.setClickable(true);
						activity.showShortToast("修改失败");
					}
				});
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_goodimage, iv_jian, iv_jia;
		private TextView tv_good_name, tv_param, tv_price, tv_num;
	}
	}
