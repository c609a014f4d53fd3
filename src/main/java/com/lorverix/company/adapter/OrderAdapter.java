/*
 * Binds a list of OrderEntity orders to list rows for OrderActivity, showing picture, name,
 * parameters, line total, quantity and a status label. The label depends first on the activity's
 * status field and then, for some values, on the order's own pay, comment or refund value. When
 * that field is 2 or 4 each row offers a delete action. MyClickLsitener asks for confirmation,
 * calls the webservice's deleteorder, and on a success code of 1 removes the row from the list and
 * refreshes. The list passed in is held by reference, so removals made here change the caller's
 * list too.
 */
package com.lorverix.company.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.entity.OrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderEntity> list;
    private Context context;
    /**
     * Same object as context, cast once, so the constructor throws ClassCastException unless the
     * context is an OrderActivity; its status field picks the label and the delete visibility for
     * every row.
     */
    private OrderActivity activity;
    /**
     * Shared service used by the delete listener; the delete result comes back to that listener as
     * a ResponseHandler.
     */
    private AsyncWebservice asw;

    public OrderAdapter(List<OrderEntity> list, Context context, AsyncWebservice asw) {
        this.list = list;
        this.context = context;
        this.activity = (OrderActivity) context;
        inflater = LayoutInflater.from(context);
        this.asw = asw;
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
        ImageView ivShow;
        TextView tvName;
        TextView tvIntroduce;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvOldPrice;
        TextView tvDeleteOrder;
        // Only a fresh row is inflated and has its views looked up; the holder stored in the tag
        // lets recycled rows skip findViewById.
        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.item_order_item, null);
            ivShow = (ImageView) convertView.findViewById(R.id.logo);
            tvName = (TextView) convertView.findViewById(R.id.item_title);
            tvIntroduce = (TextView) convertView.findViewById(R.id.tv_int);
            tvPrice = (TextView) convertView
                    .findViewById(R.id.item_scanNum_tv);
            tvStatus = (TextView) convertView.findViewById(R.id.tv_location);
            tvOldPrice = (TextView) convertView
                    .findViewById(R.id.tv_old_price);
            tvDeleteOrder = (TextView) convertView.findViewById(R.id.delete_order);
            ViewHolder holder = new ViewHolder();
            holder.ivShow = ivShow;
            holder.tvName = tvName;
            holder.tvIntroduce = tvIntroduce;
            holder.tvPrice = tvPrice;
            holder.tvStatus = tvStatus;
            holder.tvOldPrice = tvOldPrice;
            holder.tvDeleteOrder = tvDeleteOrder;
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ivShow = holder.ivShow;
            tvName = holder.tvName;
            tvIntroduce = holder.tvIntroduce;
            tvPrice = holder.tvPrice;
            tvStatus = holder.tvStatus;
            tvOldPrice = holder.tvOldPrice;
            tvDeleteOrder = holder.tvDeleteOrder;
        }
        OrderEntity orderInfo = (OrderEntity) getItem(position);
        AsyncLoadImg.LogdingImager(ivShow, orderInfo.getGoods_pic1(), 80, 95);
        tvName.setText(orderInfo.getGoods_name());
        tvIntroduce.setText(orderInfo.getParam());
        // The line total is unit price times quantity, e.g. price 12.5 and num 3 give 37.5, which
        // goes through DoubleUtils.m2 after the ￥ sign.
        tvPrice.setText("￥" + DoubleUtils.m2(Double.valueOf(orderInfo.getPrice()) * orderInfo.getNum()));
        // tvOldPrice is used for the quantity, not a price.
        tvOldPrice.setText("数量" + orderInfo.getNum());
        judgeOrderStatus(tvStatus,orderInfo);
        // Both branches set visibility because a recycled row may still carry the other state; a
        // new listener is bound on each call so its captured position matches this row.
        if(activity.status == 2 || activity.status ==4){
            tvDeleteOrder.setVisibility(View.VISIBLE);
            tvDeleteOrder.setOnClickListener(new MyClickLsitener(position));
        }else{
            tvDeleteOrder.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Dispatches on the activity's status, not the order's: 1, 4 and 5 look further into the
     * order's ostatus, comment_flag or mark, while 2 and 3 set a fixed label and background. Any
     * other value leaves the label untouched.
     */
    private void judgeOrderStatus(TextView tvStatus, OrderEntity orderInfo) {
        switch (activity.status){
            case 1://待付款
                judgePayStatus(tvStatus,orderInfo);
                break;
            case 2:
                tvStatus.setBackgroundResource(R.drawable.round_order_6);
                tvStatus.setText("未付款");
                System.out.println("mark"+orderInfo.getMark());
                break;
            case 3://待收货
                tvStatus.setBackgroundResource(R.drawable.round_order_2);
                System.out.println("mark"+orderInfo.getMark());
                tvStatus.setText("待收货");
                break;
            case 4://待评价
                judgeCommentStatus(tvStatus,orderInfo);
                break;
            case 5://退款
                judgeRefundStatus(tvStatus,orderInfo);
                System.out.println("mark"+orderInfo.getMark());
                break;
            default:
                break;
        }
    }
    /**
     * Maps ostatus 0, 1 and -1 to the unpaid, paid and failed labels; any other value leaves the
     * label untouched.
     */
    private void judgePayStatus(TextView tvStatus, OrderEntity orderInfo) {
        switch (orderInfo.getOstatus()){
            case 0://未付款
                tvStatus.setBackgroundResource(R.drawable.round_order_6);
                tvStatus.setText("未付款");
                break;
            case 1://付款成功
                tvStatus.setBackgroundResource(R.drawable.round_order_2);
                tvStatus.setText("付款成功");
                break;
            case -1://付款失败
                tvStatus.setBackgroundResource(R.drawable.round_order_1);
                tvStatus.setText("付款失败");
                break;
            default:
                break;
        }
    }
    /**
     * Maps mark 0, 1, -1 and 2 to the four refund labels, with 0 and 2 sharing a background; any
     * other value leaves the label untouched.
     */
    private void judgeRefundStatus(TextView tvStatus, OrderEntity orderInfo) {
        switch (orderInfo.getMark()){
            case 0://退款中
                tvStatus.setBackgroundResource(R.drawable.round_order_6);
                tvStatus.setText("退款中");
                break;
            case 1://退款成功
                tvStatus.setBackgroundResource(R.drawable.round_order_7);
                tvStatus.setText("退款成功");
                break;
            case -1://不退款
                tvStatus.setBackgroundResource(R.drawable.round_order_2);
                tvStatus.setText("不退款");
                break;
            case 2://退款失败
                tvStatus.setBackgroundResource(R.drawable.round_order_6);
                tvStatus.setText("退款失败");
                break;
            default:
                break;
        }
    }
    /**
     * 0 and -1 show 未评价 (OrderActivity opens the review for any flag but 1) and 1 shows 已评价.
     * Any other value leaves the label unchanged.
     */
    private void judgeCommentStatus(TextView tvStatus, OrderEntity orderInfo) {
        switch (orderInfo.getComment_flag()){
            case 0:
            case -1://未评价
                tvStatus.setBackgroundResource(R.drawable.round_order_4);
                tvStatus.setText("未评价");
                break;
            case 1://已评价
                tvStatus.setBackgroundResource(R.drawable.round_order_5);
                tvStatus.setText("已评价");
                break;
            default:
                break;
        }
    }
    /**
     * Holds one row's position and serves both as the delete button's click listener and as the
     * webservice callback for that same delete.
     */
    private class MyClickLsitener implements View.OnClickListener, AsyncWebservice.ResponseHandler {
        private int position;

        public MyClickLsitener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Nothing is sent until the positive button is pressed; the negative button only
            // closes the dialog.
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认删除订单？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog opened here is dismissed in both callbacks.
                                activity.showLoadingDialog();
                                // This listener is passed as the handler so the result comes back
                                // to the object that holds the position.
                                asw.deleteorder(list.get(position).getOrder_id(), MyClickLsitener.this);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        @Override
        public void onWebserviceSucceed(Response<?> response) {
            activity.dismissLoadingDialog();
            // Only a non-null response with code 1 removes the row; any other code just ends the
            // loading dialog with no message.
            if (null != response && response.getCode() == 1) {
                // Removes from the list given to the constructor, then notifyDataSetChanged makes
                // the list view rebind its rows.
                list.remove(position);
                OrderAdapter.this.notifyDataSetChanged();
                activity.showShortToast("订单删除成功");
            }
        }

        @Override
        public void onWebserviceException(Exception e) {
            // On failure the list is left unchanged.
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Caches one row's views; stored as the row's tag in getView.
     */
    public static class ViewHolder {
        public ImageView ivShow;
        public TextView tvName;
        public TextView tvIntroduce;
        public TextView tvPrice;
        public TextView tvStatus;
        public TextView tvOldPrice;
        public TextView tvDeleteOrder;
    }
}
