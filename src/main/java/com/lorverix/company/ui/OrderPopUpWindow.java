/*
 * Shows a bottom popup listing cart order rows, each with plus and minus buttons that ask the web
 * service to change that item's count. On a reply code of 1, each button updates its row, the
 * shared orderData list, the caller's count and money TextViews and the popup's own count. The
 * constructor only inflates and sizes the popup. addview must run before any button or the clear
 * action is used, since their handlers read tv_num, tv_money and orderData as set there. Showing
 * the rows slides the content in, and the title animation starts only when that slide ends.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CarterGoodsOrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class OrderPopUpWindow extends PopupWindow implements View.OnClickListener, AsyncWebservice.ResponseHandler {

    private Context context;
    private View view;
    private RelativeLayout rl_title, ll_content;
    private LinearLayout ll_scroll;
    private ScrollView scroll;
    /**
     * tv_num and tv_money are views owned by the caller and are bound in addview; tv_num_pop is
     * the popup's own count view.
     */
    private TextView tv_clear, tv_num, tv_num_pop, tv_money;
    private TranslateAnimation translate;
    private TranslateAnimation contenttranslate;
    private AsyncWebservice mAWs;
    int type;//1代表加号2代表减号
    private String userid;
    private String shopid;
    /**
     * Index of the row acted on most recently; every row's click and reply handlers write it, so
     * it is only meaningful right after being set.
     */
    private int position;
    /**
     * Held by reference to the caller's list: rows change num and total_price in it and remove
     * entries, and the clear action empties it, so the caller sees every change.
     */
    private ArrayList<CarterGoodsOrderEntity> orderData;


    /**
     * userId and shopid are used only by the clear action. The row buttons send the user id from
     * the activity's config instead, so context must be a BaseActivity for the casts in those
     * handlers.
     */
    public OrderPopUpWindow(Context context, AsyncWebservice mAWs, String userId, String shopid) {
        this.context = context;
        this.mAWs = mAWs;
        this.userid = userId;
        this.shopid = shopid;
        initview();
    }

    /**
     * Inflates the popup layout, makes it full width and content high, gives it an empty
     * ColorDrawable background and makes it focusable.
     */
    private void initview() {
        view = View.inflate(context, R.layout.orderpopupwindow_layout, null);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
        ll_scroll = (LinearLayout) view.findViewById(R.id.ll_scroll);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        scroll = (ScrollView) view.findViewById(R.id.scroll);
        tv_num_pop = (TextView) view.findViewById(R.id.tv_num);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);

        // The scroll area is fixed at 200dp, converted to pixels for the screen density, so a long
        // list scrolls inside it instead of growing the popup.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Tool.dp2px(context, 200));
        scroll.setLayoutParams(lParams);
        addEvent();
    }

    /**
     * Only the clear button uses this class as its listener; the row buttons get their own
     * listeners in addview.
     */
    private void addEvent() {
        tv_clear.setOnClickListener(this);

    }

    /**
     * 添加view
     */
    public void addview(final ArrayList<CarterGoodsOrderEntity> orderData, final TextView tv_num, final TextView tv_money) {
        // Kept in fields so the clear action, which runs later, can also reset the caller's count
        // and money.
        this.tv_num = tv_num;
        this.tv_money = tv_money;
        // Old rows are dropped first, so calling addview again rebuilds the list instead of
        // appending to it.
        if (ll_scroll != null) {
            ll_scroll.removeAllViews();
        }
        this.orderData = orderData;
        for (int i = 0; i < orderData.size(); i++) {
            // Set here for each row, but every click recomputes it from the row's child index
            // because removals shift later rows down.
            position = i;
            final View view = View.inflate(context, R.layout.carter_order_item_layout, null);
            final TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);//商品名字
            final TextView tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);//订单数量
            final TextView tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);//总价
            final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
            final ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
            tv_good_name.setText(orderData.get(i).goods_name);
            tv_order_num.setText(orderData.get(i).num + "");
            tv_totalprice.setText("￥" + orderData.get(i).total_price);
            System.out.println("总价" + orderData.get(i).total_price);
            //加号
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the reply or error arrives, so a second tap cannot send a
                    // second request for the same row.
                    iv_jia.setClickable(false);
                    // 当前条目在列表中的位置
                    position = ll_scroll.indexOfChild(view);
                    type = 1;
                    // Sends this row's goods_id with type 1, meaning one more unit.
                    mAWs.ChangeOrderNum(
                            ((BaseActivity) context).mLConfig.getUserId(),
                            orderData.get(position).goods_id,
                            type,
                            new AsyncWebservice.ResponseHandler() {
                                @Override
                                public void onWebserviceSucceed(Response<?> response) {
                                    // position is shared by all rows, so it is looked up again for
                                    // this row when its reply arrives.
                                    position = ll_scroll.indexOfChild(view);
                                    // The row's own text gives the current count, and on success
                                    // each figure moves by one unit price. Example: num 2 at price
                                    // 3.50 becomes 3, the row shows ￥10.50, tv_money rises by
                                    // 3.50, and tv_num and the popup count each rise by 1.
                                    int num = Integer.valueOf(tv_order_num.getText().toString());
                                    // 1为成功
                                    if (response.getCode() == 1) {
                                        ((BaseActivity) context).showShortToast("修改成功");
                                        //数量+1
                                        num = num + 1;
                                        tv_order_num.setText(num + "");
                                        //总数量+1
                                        tv_totalprice.setText("￥" + DoubleUtils.m2(num * Double.valueOf(orderData.get(position).price)));
                                        // The caller's views are parsed back from their text, so
                                        // tv_num must hold a plain integer and tv_money a plain
                                        // number with no currency sign.
                                        tv_num.setText(Integer.valueOf(tv_num.getText().toString()) + 1 + "");
                                        tv_money.setText(DoubleUtils.m2((Double.valueOf(tv_money.getText().toString()))
                                                + Double.valueOf(orderData.get(position).price)));
                                        //修改数据源
                                        orderData.get(position).num = num;
                                        // The list entry is updated as well, so the caller's data
                                        // matches the row on screen.
                                        orderData.get(position).total_price = DoubleUtils.m2(Double.valueOf(orderData.get(position).price) * num);
                                        //修改弹出窗口中的数量
                                        tv_num_pop.setText(Integer.valueOf(tv_num_pop.getText().toString()) + 1 + "");
                                    } else {
                                        ((BaseActivity) context).showShortToast("修改失败");
                                    }
                                    // Re-enabled whether the code was 1 or not.
                                    iv_jia.setClickable(true);
                                }

                                @Override
                                public void onWebserviceException(Exception e) {
                                    // Re-enabled on an error too, so a failed request does not
                                    // leave the button dead.
                                    iv_jia.setClickable(true);
                                    ((BaseActivity) context).showShortToast("修改失败");
                                }
                            });
                }
            });
            //减号
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the plus button, for the same reason.
                    iv_jian.setClickable(false);
                    // 当前条目在列表中的位置
                    position = ll_scroll.indexOfChild(view);
                    // Type 2 asks the service for one unit fewer.
                    type = 2;
                    mAWs.ChangeOrderNum(
                            ((BaseActivity) context).mLConfig.getUserId(),
                            orderData.get(position).goods_id,
                            type,
                            new AsyncWebservice.ResponseHandler() {
                                @Override
                                public void onWebserviceSucceed(Response<?> response) {
                                    // Looked up again because a plus or minus on another row may
                                    // have changed position or removed rows since the click.
                                    position = ll_scroll.indexOfChild(view);
                                    int num = Integer.valueOf(tv_order_num.getText().toString());
                                    // 1为成功
                                    if (response.getCode() == 1) {
                                        ((BaseActivity) context).showShortToast("添加成功");
                                        //商品数量-1
                                        num = num - 1;
                                        // At zero the row is removed rather than shown with 0.
                                        // Only the money total is lowered inside this branch; both
                                        // counts are lowered after it, for either case. Example:
                                        // the last unit at 5.00 takes 5.00 off tv_money, removes
                                        // the entry and the row, then tv_num and the popup count
                                        // each drop by 1.
                                        if (num == 0) {
                                            tv_money.setText(DoubleUtils.m2((Double.valueOf(tv_money.getText().toString())) //总价减降低
                                                    - Double.valueOf(orderData.get(position).price)));
                                            //移除该商品
                                            orderData.remove(position);
                                            // The entry and the row are removed at the same index,
                                            // which keeps orderData and ll_scroll's children in
                                            // step for later indexOfChild lookups.
                                            ll_scroll.removeViewAt(position);
                                            //-1为了内置的点击时间还能继续使用不出现角标越界
                                            position = position - 1;
                                        } else {
                                            //商品数量-1
                                            tv_order_num.setText(num + "");
                                            //商品总价格-一个商品价格
                                            tv_totalprice.setText("￥" + DoubleUtils.m2(num * Double.valueOf(orderData.get(position).price)));
                                            //订单总价-一个商品价格
                                            tv_money.setText(DoubleUtils.m2(Double.valueOf(tv_money.getText().toString()) - Double.valueOf(orderData.get(position).price)));
                                            //保存值
                                            orderData.get(position).num = num;
                                            orderData.get(position).total_price = DoubleUtils.m2(Double.valueOf(orderData.get(position).price) * num);
                                        }
                                        // Runs for both branches, so the counts fall by one
                                        // whether the row stayed or was removed.
                                        tv_num.setText(Integer.valueOf(tv_num.getText().toString()) - 1 + "");
                                        //修改弹出窗口中的数量
                                        tv_num_pop.setText(Integer.valueOf(tv_num_pop.getText().toString()) - 1 + "");
                                    } else {
                                        ((BaseActivity) context).showShortToast("添加失败");
                                    }
                                    // Re-enabled whatever the reply code; after a removal the row
                                    // is already gone from the list.
                                    iv_jian.setClickable(true);
                                }

                                @Override
                                public void onWebserviceException(Exception e) {
                                    // Re-enabled on an error so the row can be tried again.
                                    iv_jian.setClickable(true);
                                    ((BaseActivity) context).showShortToast("添加失败");
                                }
                            });
                }
            });
            ll_scroll.addView(view);
        }
        // The popup count starts from the caller's count text, not from orderData, so it shows
        // whatever the caller's view held.
        tv_num_pop.setText(tv_num.getText().toString());
        // Starts the slide-in; the title animation follows from the content animation's end
        // listener.
        showtranslenAnimation(true);
    }

    /**
     * 弹出动画
     *
     * @param appear
     */
    private void showtranslenAnimation(final boolean appear) {
        // The content moves by its own height: appearing goes from one height below (1) to its
        // place (0), disappearing the reverse, and fill-after holds the end position.
        if (appear) {
            contenttranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            contenttranslate.setDuration(500);
            contenttranslate.setFillAfter(true);
        } else {
            contenttranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            contenttranslate.setDuration(500);
            contenttranslate.setFillAfter(true);
        }
        ll_content.startAnimation(contenttranslate);
        // Chains the title animation to the end of this one, so the two run one after the other,
        // 500 ms each.
        contenttranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                showtitleAnimation(appear);
            }
        });
    }

    /**
     * 标题栏动画
     *
     * @param appear
     */
    private void showtitleAnimation(final boolean appear) {
        // Appearing moves the title up by its own height, from 0 to -1, and fill-after keeps it
        // there; disappearing brings it back from -1 to 0.
        if (appear) {
            // 弹出动画
            translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1);
            // 持续时间
            translate.setDuration(500);
            // 保持动画终点值
            translate.setFillAfter(true);
        } else {
            // 消失动画
            translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0);
            translate.setDuration(500);
            translate.setFillAfter(true);
        }
        rl_title.startAnimation(translate);
    }

    @Override
    public void onClick(View v) {
        // Only tv_clear is wired to this method, in addEvent.
        switch (v.getId()) {
            case R.id.tv_clear:
                //清空购物车
                mAWs.removeAllOrder(userid, shopid, new AsyncWebservice.ResponseHandler() {
                    @Override
                    public void onWebserviceSucceed(Response<?> response) {
                        // On code 1 the rows and the shared orderData list are both emptied, and
                        // the outer count and money and the popup count drop to nothing.
                        if (response.getCode() == 1) {
                            Toast.makeText(context, "清空成功", Toast.LENGTH_SHORT).show();
                            ll_scroll.removeAllViews();
                            orderData.clear();
                            tv_num.setText("0");
                            tv_money.setText("0.00");
                            tv_num_pop.setText("0");
                        } else {
                            Toast.makeText(context, "清空失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onWebserviceException(Exception e) {
                        Toast.makeText(context, "清空失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * The popup's own handler methods do nothing; each request passes its own anonymous handler
     * instead.
     */
    @Override
    public void onWebserviceSucceed(Response<?> response) {

    }

    @Override
    public void onWebserviceException(Exception e) {

    }
}
