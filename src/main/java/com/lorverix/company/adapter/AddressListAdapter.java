/*
 * Shows a user's saved addresses as list rows and lets the user pick or delete one. getView fills
 * each row with the recipient, phone and address, and marks the default address with a colored
 * prefix and an icon. When the adapter is not in dialog mode, tapping a row returns its position
 * to the calling activity and closes it. deletedialog asks for confirmation and then calls
 * deleteAddr, which asks the web service to delete the address and drops it from the adapter's own
 * copy of the list only after the server reports success.
 */
package com.lorverix.company.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.ActivityGoodsPay;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	/**
	 * A private copy of the caller's list, so deleting a row here never changes the caller's list.
	 */
	private ArrayList<AddressEntity> list;
	private LayoutInflater inflater;
	private int ischeck;
	private boolean isDialog;
	private BaseActivity activity;
	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	/**
	 * The context must be a BaseActivity or the cast throws; it supplies the loading dialog,
	 * toasts, web service and result handling.
	 */
	public AddressListAdapter(List<AddressEntity> list, Context context, boolean isDialog) {
		this.list  = new ArrayList<AddressEntity>(list);
		this.isDialog = isDialog;
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.new_address_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AddressEntity addr = (AddressEntity) getItem(position);
		viewHolder.tv_name.setText("收件人:"+addr.getName());
		viewHolder.tv_phone.setText(addr.getTel());
		// A getMr value other than 1 or 0 sets neither branch, so the address text and icon stay
		// as the recycled row last showed them.
		if (addr.getMr()==1) {
			SpannableString text = new SpannableString("【默认地址】："+addr.getAddr());
			// Characters 0 to 6 cover exactly the six-character default label, so only the label
			// is colored and the address is not.
			text.setSpan(new ForegroundColorSpan(
					Color.parseColor("#fb8e6c")), 0, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_address.setText(text);
			viewHolder.iv_advice.setVisibility(View.VISIBLE);
		}else if(addr.getMr()==0){
			viewHolder.tv_address.setText("收货地址："+addr.getAddr());
			viewHolder.iv_advice.setVisibility(View.GONE);
		}

		// 选中地址后带着位置返回支付页面
		if (!isDialog) viewHolder.ll_choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 2 carries the index of the tapped row in this adapter's list, and
				// finish() hands it back to the caller.
				Intent i = new Intent(activity,ActivityGoodsPay.class);
				i.putExtra("position", position);
				activity.setResult(2, i);
				activity.finish();
			}
		});
		return convertView;
	}
	
	/**
	 * 
	 * 删除地址对话框提示
	 * @param addr 要删除的地址
	 */
	public void deletedialog(final AddressEntity addr){
		
		new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("确认删除该地址吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button starts the delete; cancel just closes the dialog.
				activity.showLoadingDialog();
				deleteAddr(addr);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		
	}
	/**
	 * 
	 * 删除地址
	 * @param addr 要删除的地址
	 */
	public void deleteAddr(final AddressEntity addr){
		activity.showLoadingDialog();
		String id = addr.getId();
		// Every outcome of the call dismisses the loading dialog first, so the spinner never
		// outlives the request.
		activity.mAWs.delectAddress( id, new ResponseHandler() {
			
			@Override
			public void onWebserviceSucceed(Response<?> response) {
				activity.dismissLoadingDialog();
				// Only a non-null response with code 1 counts as success; anything else, including
				// a thrown exception, shows the failure toast and keeps the row.
				if (response!=null && response.getCode()==1) {
					activity.showShortToast("删除成功");
					// The entity is removed by equality from the private copy, and
					// notifyDataSetChanged redraws the list without it.
					list.remove(addr);
					AddressListAdapter.this.notifyDataSetChanged();
				}else {
					activity.showShortToast("删除失败");
				}
			}
			
			@Override
			public void onWebserviceException(Exception e) {
				activity.dismissLoadingDialog();
				activity.showShortToast("删除失败");
			}
		});
	}
	class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
        CheckBox cb_defult;
        TextView tv_editor;
        TextView tv_delete;
        TextView tv_detiladdress;
        LinearLayout ll_choose;
        ImageView iv_advice;

		/**
		 * The constructor looks up only the five views that getView sets.
		 */
		public ViewHolder(View v) {
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			tv_phone = (TextView) v.findViewById(R.id.tv_phone);
			tv_address = (TextView) v.findViewById(R.id.tv_address);
			ll_choose = (LinearLayout) v.findViewById(R.id.ll_choose);
			iv_advice = (ImageView) v.findViewById(R.id.iv_advice);
		}

	}
}
