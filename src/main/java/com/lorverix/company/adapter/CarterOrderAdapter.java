/*
 * Binds catering orders to rows that show the shop, goods name, total price, time and a status
 * label, plus one action button whose text and visibility depend on the order's status and comment
 * flag. That one button routes by status: a refund request goes through a confirmation dialog,
 * confirming receipt calls the web service and then prompts for a comment, and a received order
 * opens the comment screen. Action results are written straight into the shared order entities and
 * the rows are redrawn with notifyDataSetChanged. The hosting CarterOrderActivity supplies the web
 * service, the user id, toasts and the loading dialog.
 */
package com.lorverix.company.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorverix.company.R;
import com.lorverix.company.activity.CarterCommentActivity;
import com.lorverix.company.activity.CarterOrderActivity;
import com.lorverix.company.entity.CarterOrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class CarterOrderAdapter extends BaseAdapter {

    /**
     * The host activity is the Context for views and dialogs, and the source of the web service
     * (mAWs), the current user id (mLConfig), toasts, the loading dialog and startActivity/finish.
     */
    private CarterOrderActivity activity;
    /**
     * Held by reference, so status changes made by the dialogs land in the same entities the
     * activity holds, and getCount reads the size live.
     */
    private ArrayList<CarterOrderEntity> orderData;

    public CarterOrderAdapter(CarterOrderActivity mContext,
                              ArrayList<CarterOrderEntity> orders) {
        this.activity = mContext;
        this.orderData = orders;
    }

    @Override
    public int getCount() {
        return orderData.size();
    }

    @Override
    public CarterOrderEntity getItem(int position) {
        return orderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
        // kept as the tag, and a recycled row reuses that holder, so every field below must be set
        // again for the current item.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity,
                    R.layout.item_carter_orderitem, null);
            holder.civ_title = (CircleImageView) convertView
                    .findViewById(R.id.civ_title);
            holder.tv_shop_name = (TextView) convertView
                    .findViewById(R.id.tv_shop_name);
            holder.tv_goodname = (TextView) convertView
                    .findViewById(R.id.tv_goodname);
            holder.tv_total_price = (TextView) convertView
                    .findViewById(R.id.tv_total_price);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_tocomment = (TextView) convertView
                    .findViewById(R.id.tv_tocomment);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarterOrderEntity item = getItem(position);
        if (item.logo != null) {
            AsyncLoadImg.LogdingImager(holder.civ_title, item.logo);
        }
        holder.tv_goodname.setText(item.orderName);
        holder.tv_shop_name.setText(item.shop_name);
        holder.tv_time.setText(item.addtime);
        // The total is converted with Double.valueOf and formatted by DoubleUtils.m2 before the
        // yuan sign is prefixed.
        holder.tv_total_price.setText("￥"
                + DoubleUtils.m2(Double.valueOf(item.totalPrice).doubleValue()));
        // status --0：未处理(可申请退款),1-未接单，2-已接单，3-配送中，4-配送完成，5-已收货(按 comment 区分是否已评论)
        // -1:退款成功
        if (item.status == 1) {
            // Each branch sets the button's visibility as well as its text, because a recycled row
            // may still carry the button of an earlier item; for status 1 the button is hidden.
            holder.tv_status.setText("未接单");
            holder.tv_tocomment.setVisibility(View.GONE);
        } else if (item.status == 2) {
            holder.tv_status.setText("已接单");
            holder.tv_tocomment.setVisibility(View.GONE);
        } else if (item.status == 3) {
            holder.tv_status.setText("配送中");
            holder.tv_tocomment.setVisibility(View.GONE);
        } else if (item.status == 4) {
            holder.tv_status.setText("配送完成");
            // For status 4 the button becomes the receipt confirmation, which the click handler
            // below sends to qurenShouhuo.
            holder.tv_tocomment.setText("确认收货");
            holder.tv_tocomment.setVisibility(View.VISIBLE);
        } else if (item.status == 5) {
            // Status 5 splits on the comment flag: 0 offers the comment button, and 1 hides it,
            // leaving a commented order with no action.
            if (item.comment == 0) {
                holder.tv_status.setText("未评论");
                holder.tv_tocomment.setText("去评价");
                holder.tv_tocomment.setVisibility(View.VISIBLE);
            } else if (item.comment == 1) {
                holder.tv_status.setText("已评论");
                holder.tv_tocomment.setVisibility(View.GONE);
            }

        } else if (item.status == 0) {
            holder.tv_status.setText("未处理");
            holder.tv_tocomment.setText("申请退款");
            holder.tv_tocomment.setVisibility(View.VISIBLE);
        } else if (item.status == -1) {
            holder.tv_status.setText("退款成功");
            holder.tv_tocomment.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so a recycled row acts on the item it now
        // shows. It reads item.status at click time, so a status changed by a dialog takes effect
        // without rebinding. For example, status 4 calls the receipt web method and, on response
        // code 1, opens the comment prompt.
        holder.tv_tocomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.status == 0) {
                    showTuiHuoDialog(item);
                } else if (item.status == 4) {
                    // Sends the user id, shop id and transaction id. Any code other than 1, or an
                    // exception, only shows the failure toast and leaves the entity unchanged.
                    activity.mAWs.qurenShouhuo(activity.mLConfig.getUserId(), item.shopid, item.transactionid,
                            new AsyncWebservice.ResponseHandler() {
                                @Override
                                public void onWebserviceSucceed(Response<?> response) {
                                    if (response.getCode() == 1) {
                                        showShouHuoDialog(item);
                                    } else {
                                        activity.showShortToast("操作失败，请稍后重试");
                                    }
                                }

                                @Override
                                public void onWebserviceException(Exception ex) {
                                    activity.showShortToast("操作失败，请稍后重试");
                                }
                            });
                } else if (item.status == 5) {
                    // This branch only runs for comment 0, because the button is hidden otherwise.
                    // The entity is passed as the "shopinfo" extra, so its class must be
                    // Serializable or Parcelable.
                    Intent intent = new Intent(activity,
                            CarterCommentActivity.class);
                    intent.putExtra("shopinfo", item);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Shown after the server accepts the receipt. Accepting opens the comment screen and finishes
     * the order activity. Cancelling instead marks the entity as received but not commented
     * (status 5, comment 0), so the row switches to the comment button.
     */
    private void showShouHuoDialog(final CarterOrderEntity item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您的订单已配送完成，去评价一下吧╰(*´︶`*)╯♡");
        builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity,
                        CarterCommentActivity.class);
                intent.putExtra("shopinfo", item);
                activity.startActivity(intent);
                activity.finish();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                item.status = 5;
                item.comment = 0;
                notifyDataSetChanged();
            }
        });
        AlertDialog shouHuoDialog = builder.show();
        // A tap outside the dialog cannot dismiss it; only its buttons or Back can.
        shouHuoDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Only the confirm button calls the server; cancel just closes the dialog.
     */
    private void showTuiHuoDialog(final CarterOrderEntity item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("申请退款后，此订单将取消，\n您真的要退款吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog opened here is dismissed first in both callbacks, so it
                // closes whether the call succeeds, is refused or throws.
                activity.showLoadingDialog(R.string.tuihuo_dialog);
                activity.mAWs.cateringRefundOrder(activity.mLConfig.getUserId(), item.shopid, item.transactionid, new AsyncWebservice.ResponseHandler() {
                    @Override
                    public void onWebserviceSucceed(Response<?> response) {
                        activity.dismissLoadingDialog();
                        // Only response code 1 counts as success. The entity then becomes status
                        // -1, which the redraw shows as refunded with the button hidden.
                        if (response.getCode() == 1) {
                            activity.showShortToast("退款成功");
                            item.status = -1;
                            notifyDataSetChanged();
                        } else {
                            activity.showShortToast("操作失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onWebserviceException(Exception ex) {
                        activity.dismissLoadingDialog();
                        activity.showShortToast("操作失败，请稍后重试");
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    class ViewHolder {
        private CircleImageView civ_title;
        private TextView tv_shop_name;
        private TextView tv_goodname;
        private TextView tv_total_price;
        private TextView tv_time;
        private TextView tv_tocomment;
        private TextView tv_status;
    }

}
