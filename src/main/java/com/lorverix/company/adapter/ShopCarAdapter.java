/*
 * Shows a shopping cart whose goods arrive grouped by shop as ShapCarTotalEntity objects, and the
 * constructor flattens those groups into one row list. Each row shows picture, name, parameters,
 * line total and quantity. Its checkbox state is written straight back to the ShapCartEntity
 * through setCheck. A delete icon on each row asks for confirmation and sends deleteorder with the
 * item's order id. On a response code of 1 it removes that row from the flattened list and
 * refreshes.
 */
package com.lorverix.company.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.ShapCarTotalEntity;
import com.lorverix.company.entity.ShapCartEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<ShapCartEntity> list;
	private List<ShapCartEntity> testlist;
	private Context context;
	/**
	 * The constructor casts the passed activity, so it must be a BaseActivity; the delete flow
	 * uses its loading dialog and toast helpers.
	 */
	private BaseActivity activity;
    AsyncWebservice aws;
	String shop_name;
    /**
     * Holds the item bound most recently by getView; each call overwrites it.
     */
    ShapCartEntity shapCart;
	/**
	 * The grouped input; rows are read from list, which is built from it once in the constructor.
	 */
	private ArrayList<ShapCarTotalEntity> Data;
	
	public ShopCarAdapter(ArrayList<ShapCarTotalEntity> data, Context context, Activity mainactivity, AsyncWebservice aws) {
		this.Data = data;
		// The rows are the goods of every shop group, in order.
		list = new ArrayList<ShapCartEntity>();
		for (ShapCarTotalEntity info : data) {
			list.addAll(info.getShapCartEntity());
		}
		this.context = context;
		this.activity = (BaseActivity) mainactivity;
		inflater = LayoutInflater.from(context);
        this.aws = aws;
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
		ImageView ivShow;
		TextView tvName;
		TextView tvColor;
		TextView tvPrice;
		TextView tvNum;
		CheckBox cbBuy;
        ImageView delete;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_shap_car_item, null);
			ivShow = (ImageView) convertView.findViewById(R.id.logo);
			tvName = (TextView) convertView.findViewById(R.id.item_title);
            tvColor = (TextView) convertView.findViewById(R.id.tv_int);
			tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			tvNum = (TextView) convertView
					.findViewById(R.id.tv_num);
			cbBuy = (CheckBox) convertView.findViewById(R.id.cb_buy);
            delete = (ImageView) convertView.findViewById(R.id.delete);

			ViewHolder holder = new ViewHolder();
			holder.ivShow = ivShow;
			holder.tvName = tvName;
            holder.tvPrice = tvPrice;
			holder.tvColor = tvColor;
			holder.tvNum = tvNum;
			holder.cbBuy = cbBuy;
            holder.delete = delete;
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			ivShow = holder.ivShow;
			tvName = holder.tvName;
			tvPrice = holder.tvPrice;
			tvColor = holder.tvColor;
			tvNum = holder.tvNum;
			cbBuy = holder.cbBuy;
			delete = holder.delete;
		}

		shapCart = (ShapCartEntity) getItem(position);
		AsyncLoadImg.LogdingImager(ivShow, shapCart.getGoods_pic1());
		tvName.setText(shapCart.getGoods_name());
		tvColor.setText(shapCart.getParam());
		// Line total is the price text parsed as a double times the quantity, e.g. "9.9" and 2
		// give 19.8 before DoubleUtils.m2; a price text that is not a number makes parseDouble
		// throw.
		tvPrice.setText("合计 ￥"
				+ DoubleUtils.m2(Double.parseDouble(shapCart.getPrice())
						* shapCart.getNum()));
		tvNum.setText("数量" + shapCart.getNum());
		// The tag is set before setChecked. If the recycled checkbox still has the previous row's
		// listener, setChecked fires it, and that listener reads this tag, so it only rewrites
		// this item's own flag, not the old item's.
		cbBuy.setTag(shapCart);
		cbBuy.setChecked(shapCart.isCheck());		

		cbBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				ShapCartEntity orderInfo = (ShapCartEntity) buttonView.getTag();
				orderInfo.setCheck(isChecked);
			}
		});
        // A fresh listener on each bind keeps the captured position equal to this row.
        delete.setOnClickListener(new MyClickLsitener(position));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView ivShow;
		public TextView tvName;  
		public TextView tvPrice;
		public TextView tvColor;
		public TextView tvNum;
		public CheckBox cbBuy;
        public ImageView delete;
	}

	/**
	 * Rounds half up to two places from the exact binary value of a, so 1.005, which is stored
	 * just below 1.005, gives 1.0, while 0.125 gives 0.13.
	 */
	public static double get2Double(final double a) {
        return new BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Per-row delete handler that is also the webservice callback for that same delete.
     */
    class MyClickLsitener implements View.OnClickListener, AsyncWebservice.ResponseHandler {
        private int position;

        public MyClickLsitener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认删除订单？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.showLoadingDialog();
                            aws.deleteorder(list.get(position).getOrder_id(), MyClickLsitener.this);
                        }
                    }).setNegativeButton("取消", null).show();
        }

        @Override
        public void onWebserviceSucceed(Response<?> response) {
            activity.dismissLoadingDialog();
            // Only code 1 removes the row; other codes and exceptions just close the loading
            // dialog.
            if (null != response && response.getCode() == 1) {
                list.remove(position);
                ShopCarAdapter.this.notifyDataSetChanged();
                activity.showShortToast("订单删除成功");
            }
        }

        @Override
        public void onWebserviceException(Exception e) {
            activity.dismissLoadingDialog();
        }
    }
}
