/*
 * Flattens the shop groups into one list: each shop contributes a name row followed by its goods
 * rows, and getItem walks the groups to map a flat position back to a shop or a goods. Name rows
 * are plain TextViews made here, while goods rows come from ShopCarAdapter with their delete
 * button rewired. Delete asks for confirmation, calls deleteorder and, on code 1, removes the
 * goods from Data, which is the caller's list held by reference.
 */
package com.lorverix.company.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.entity.ShapCarTotalEntity;
import com.lorverix.company.entity.ShapCartEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

/**
 * The cart grouped by shop: each shop's name row, then its goods rows, which ShopCarAdapter
 * draws. Deleting a goods row removes it from its shop, and an emptied shop goes too.
 */
public class NewShopCarAdapter extends ShopCarAdapter {

	private ArrayList<ShapCarTotalEntity> Data;
	private Context context;
	private BaseActivity activity;
	private AsyncWebservice aws;

	public NewShopCarAdapter(ArrayList<ShapCarTotalEntity> data, Context context, AsyncWebservice aws) {
		super(data, context, (Activity) context, aws);
		this.Data = data;
		this.context = context;
		// The context must be a BaseActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (BaseActivity) context;
		this.aws = aws;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ShapCarTotalEntity info : Data) {
			// Worked example: shops with 2 and 1 goods give 3 + 2 = 5 rows.
			count += 1 + info.getShapCartEntity().size();
		}
		return count;
	}

	/** A shop's ShapCarTotalEntity at its name row, a ShapCartEntity at each goods row. */
	@Override
	public Object getItem(int position) {
		// With shops of 2 and 1 goods: position 2 returns the first shop's second goods; position
		// 3 passes the first shop (3 rows), becomes 0 and returns the second shop.
		for (ShapCarTotalEntity info : Data) {
			if (position == 0) {
				return info;
			}
			if (position <= info.getShapCartEntity().size()) {
				return info.getShapCartEntity().get(position - 1);
			}
			position -= 1 + info.getShapCartEntity().size();
		}
		// Reached only for positions at or beyond getCount.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the list from handing a goods row's view to a name row, or the
		// reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a name row and type 1 a goods row; this must agree with the instanceof test in
		// getView.
		return getItem(position) instanceof ShapCarTotalEntity ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof ShapCarTotalEntity) {
			// Because of the type split, a recycled view at a name row is always a TextView made
			// here.
			TextView view = (TextView) convertView;
			if (view == null) {
				view = new TextView(context);
				view.setPadding(20, 20, 20, 10);
			}
			view.setText(((ShapCarTotalEntity) item).getShop_name());
			return view;
		}
		// The parent builds and tags the goods row. The delete listener is replaced at every bind
		// because the row may have been recycled from another goods.
		convertView = super.getView(position, convertView, parent);
		((ShopCarAdapter.ViewHolder) convertView.getTag()).delete
				.setOnClickListener(new DeleteListener((ShapCartEntity) item));
		return convertView;
	}

	private class DeleteListener implements View.OnClickListener, AsyncWebservice.ResponseHandler {
		private ShapCartEntity shapCart;

		public DeleteListener(ShapCartEntity shapCart) {
			this.shapCart = shapCart;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认删除订单？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.showLoadingDialog();
							// Passing DeleteListener.this routes the reply to the listener holding
							// this button's goods.
							aws.deleteorder(shapCart.getOrder_id(), DeleteListener.this);
						}
					}).setNegativeButton("取消", null).show();
		}

		@Override
		public void onWebserviceSucceed(Response<?> response) {
			activity.dismissLoadingDialog();
			// A failed code only closes the dialog and leaves the list unchanged.
			if (null != response && response.getCode() == 1) {
				for (ShapCarTotalEntity info : Data) {
					if (info.getShapCartEntity().remove(shapCart)) {
						if (info.getShapCartEntity().isEmpty()) {
							Data.remove(info);
						}
						// Breaking right after the change stops iteration over a list just
						// modified, and leaves every other shop untouched.
						break;
					}
				}
				notifyDataSetChanged();
				activity.showShortToast("订单删除成功");
			}
		}

		@Override
		public void onWebserviceException(Exception e) {
			// An exception only closes the dialog; the row stays in place.
			activity.dismissLoadingDialog();
		}
	}
}
