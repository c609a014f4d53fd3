/*
 * Checks out the cart items returned by mLConfig.getCartList(). On creation it shows the sum of
 * price times quantity and requests both the address list and the user's score and change balance.
 * The pay button opens a method dialog that sets paytype and calls shapBuy. shapBuy joins the
 * order ids and either submits the order at once (UnionPay 1, Alipay 4) or first opens
 * ActivityRePay for a password (score 2, change 3); onActivityResult then submits with the
 * returned code. onWebserviceSucceed branches on the response subclass: addresses, the order
 * submission, which starts the UnionPay plugin or Alipay or opens the success screen, or the
 * balance. The isfirsh flag decides whether an address reply fills in the default address or opens
 * the picker dialog.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.AddressListAdapter;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.entity.Buygoodssuccess;
import com.lorverix.company.entity.ShapCartEntity;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.utils.StringUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 购物车结算
 */
@ContentView(R.layout.activity_shap_cart_buy)
public class ShapCartBuy extends BaseActivity implements View.OnClickListener, AsyncWebservice.ResponseHandler {
    /**
     * 选择地址
     */
    @InjectView(R.id.replace_address)
    private Button mBtSelectAddress;

    // 支付
    @InjectView(R.id.tv_pay)
    private TextView mTVPay;

    // =============视图相关 ===============//
    // 收件人姓名 电话 地址
    @InjectView(R.id.tv_address)
    private TextView mTVAddress;

    // 商品名称列表
    @InjectView(R.id.lv_goods)
    private ListView mLVGoods;

    // 总金额
    @InjectView(R.id.tv_price)
    private TextView mTVPrice;
    // =============视图相关 ===============//


    private List<AddressEntity> list;

    /**
     * Recomputed from the cart on each successful order submission; it is the Alipay amount and
     * the money shown on the success screen.
     */
    private double totalPrice = 0;
    // =============传值 相关 ===============//
    private String shapId;
    // 选中的地址的ID
    private String addressID;
    // 价格
    private double price;
    // 用户积分，零钱
    private UserScore userScore;

    // 批量订单号
    private StringBuilder betchNum;
    // 订单号
    private String betchOrderId;

    // =============传值 相关 ===============//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shapList must be loaded before initViews, which iterates over it.
        shapList = mLConfig.getCartList();
        initViews();
        initEvents();
        // 查询积分，零钱
        mAWs.getTopaymethod(mLConfig.getUserId(), this);
    }

    List<ShapCartEntity> shapList;

    @Override
    protected void initViews() {
        initListView();
        for (ShapCartEntity entity : shapList) {
            // Adds the unit price, parsed from its string, times the quantity; for example, "12.5"
            // with quantity 2 adds 25.0.
            price += Double.valueOf(entity.getPrice()) * entity.getNum();
            if (shapId == null) {
                // Builds the cart ids joined by dashes with a trailing dash; for example, ids 7
                // and 9 give "7-9-".
                shapId = entity.getCart_id() + "-";
            } else {
                shapId += entity.getCart_id() + "-";
            }
        }
        String price1 = DoubleUtils.m2(price);
        mTVPrice.setText("￥" + price1);
        // isfirsh is still true here, so this reply fills in the first address as the default.
        mAWs.queryListAddress(mLConfig.getUserId(), this);
    }

    private void initListView() {
        mLVGoods.setAdapter(new CommonAdapter<ShapCartEntity>(this, shapList, R.layout.item_shap_car_buy_item) {

            @Override
            public void convert(ViewHolder helper, ShapCartEntity item) {
                helper.setImageByUrl(R.id.logo, item.getGoods_pic1());
                helper.setText(R.id.item_title, item.getGoods_name());
                helper.setText(R.id.tv_int, item.getParam());
                // The line total is not formatted; for example, 12.5 × 2 shows as "￥25.0".
                helper.setText(R.id.tv_price, "￥" + Double.valueOf(item.getPrice()) * item.getNum());
                helper.setText(R.id.tv_num, "数量" + item.getNum());
            }
        });
    }

    @Override
    protected void initEvents() {
        mTVPay.setOnClickListener(this);
        mBtSelectAddress.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable() {
    }

    @Override
    protected void networkUnavailable() {
    }

    /* ===============通用易购支付，对接【支付宝】、【银联】 相关变量===============start */
    // 支付密码页面的请求码
    private static final int PAY_ACTIVITY = 300;

    // 测试环境01 正式环境00
    private final String mMode = "00";

    // 选择地址的标识
    boolean isfirsh = true;

    /* ===============通用易购支付，对接【支付宝】、【银联】 相关变量===============end */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 选择收件地址
        case R.id.replace_address:
            // From now on every address reply opens the picker dialog instead of setting the
            // default; the flag is never set back to true.
            isfirsh = false;
            showLoadingDialog();
            mAWs.queryListAddress(mLConfig.getUserId(), this);
            break;
        case R.id.tv_pay:
            showpaydialog();
            break;
        default:
            break;
        }
    }

    /**
     * Requires a chosen address and a paytype set by showpaydialog. It rebuilds betchNum on each
     * call.
     */
    private void shapBuy() {
        if (mLConfig == null) {
            showShortToast("帐号异常，请重新登录");
            return;
        }
        // betchNum joins the order ids with commas and no trailing comma; for example, orders 11
        // and 12 give "11,12".
        if (addressID != null) {
            betchNum = new StringBuilder();
            for (int i = 0; i < shapList.size(); i++) {
                if (i != shapList.size() - 1) {
                    betchNum.append(shapList.get(i).getOrder_id());
                    betchNum.append(",");
                } else {
                    betchNum.append(shapList.get(i).getOrder_id());
                }
            }

            // UnionPay is submitted at once with a null password code; the transaction number
            // comes back in the StringResponse.
            if (paytype == 1) {
                showLoadingDialog();
                mAWs.shapCartBuy(betchNum.toString(), addressID, String.valueOf(paytype), null, mLConfig.getUserId(),
                        null, this);
                // 发起积分支付
            } else if (paytype == 2) {
                // 调用支付密码输入页面确定是否使用积分支付
                Intent intent = new Intent();
                // 标题
                intent.putExtra("title", "积分支付确认");
                // 提示语
                intent.putExtra("titlePromt", "积分支付：" + price * 100);
                // The score and change branches both open the password page with type 2 and differ
                // only in title and prompt; for example, a price of 25.0 prompts "积分支付：2500.0".
                intent.putExtra("type", 2);
                intent.setClass(this, ActivityRePay.class);
                // The password page reports back through onActivityResult under PAY_ACTIVITY, and
                // only then is the order submitted.
                startActivityForResult(intent, PAY_ACTIVITY);
                // 发起零钱支付
            } else if (paytype == 3) {
                // 调用支付密码输入页面
                Intent intent = new Intent();
                // 标题
                intent.putExtra("title", "零钱支付确认");
                // 提示语
                intent.putExtra("titlePromt", "零钱支付：" + price + " 元");
                intent.putExtra("type", 2);
                intent.setClass(this, ActivityRePay.class);
                startActivityForResult(intent, PAY_ACTIVITY);
                // 发起支付宝支付
            } else if (paytype == 4) {
                // Alipay also submits the order first; the Alipay payment itself starts only after
                // the batch number comes back.
                showLoadingDialog();
                mAWs.shapCartBuy(betchNum.toString(), addressID, String.valueOf(paytype), null, mLConfig.getUserId(),
                        null, this);
            }
        } else {
            showShortToast("请选择收货地址");
        }
    }

    // 1银联2积分3零钱4支付宝
    private int paytype = 0;

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        if (response != null) {

            // 查询收货地址列表
            if (response instanceof AddressResponse) {
                // Each successful reply replaces list, which MyDialog reads.
                if (response.getCode() == 1 && response.getResult() != null) {
                    list = ((AddressResponse) response).getResult();
                    if (isfirsh) {
                        if (list.size() == 0) {
                            mTVAddress.setText("您还未添加收货地址");
                        } else {
                            mTVAddress.setText(list.get(0).getAddr() + "\n\n收件人:" + list.get(0).getName() + "\n\n电话:"
                                    + list.get(0).getTel());
                            addressID = list.get(0).getId();
                        }
                    } else {
                        if (list.size() == 0) {
                            // With no saved addresses, the picker path opens the address screen
                            // instead of the dialog.
                            startActivity(GoodsAddressActivity.class, null);
                        } else {
                            MyDialog dialog = new MyDialog(this);
                            dialog.show();
                        }
                    }
                }
                // 支付
            } else if (response instanceof StringResponse) {
                // A successful submission must carry a batch number, which becomes the order id
                // used by every payment path.
                if (response.getCode() == 1 && response.getBetchNum() != null) {
                    betchOrderId = response.getBetchNum();
                    totalPrice = 0;
                    // Sums quantity times unit price, passing the running total through
                    // ContentUtils.get2Double at each step; for example, 25.0 plus 1 × 10 becomes
                    // get2Double(35.0).
                    for (int i = 0; i < shapList.size(); i++) {
                        totalPrice = ContentUtils.get2Double(shapList.get(i).getNum()
                                * Double.valueOf(shapList.get(i).getPrice()) + totalPrice);
                    }

                    if (paytype == 1) {
                        if (response.getResult() == null) {
                            showShortToast("订单提交失败，不能发启银联支付");
                        } else {
                            showShortToast("订单提交成功正在跳转付款");
                            // For UnionPay the result holds the transaction number passed to the
                            // plugin, whose outcome arrives in the default branch of
                            // onActivityResult.
                            String tn = response.getResult().toString();
                            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);
                        }
                    } else if (paytype == 2) {
                        // For score and change, a successful submission already included the
                        // password code, so it goes straight to the success screen.
                        paySuccessActivity();
                    } else if (paytype == 3) {
                        paySuccessActivity();
                    } else if (paytype == 4) {
                        // A new PayUtils is built for each payment; the amount is totalPrice as a
                        // string, and the batch number is used as the order id.
                        initZFBPay();
                        zfbPay.pay("V7宝订单-" + betchOrderId, betchOrderId, "" + totalPrice, betchOrderId);
                    }
                } else if (response.getResult() != null) {
                    // A failed submission shows the server's result text, if there is any.
                    showShortToast(response.getResult().toString());
                }

                // 查询积分零钱
            } else if (response instanceof UserScoreResponse) {
                // Once userScore is set, the pay button shows the method dialog instead of going
                // straight to UnionPay.
                userScore = (UserScore) response.getResult();
            }
        }
    }

    private PayUtils zfbPay;

    private void initZFBPay() {
        zfbPay = new PayUtils(this, new PayUtils.ResponseHandler() {
            @Override
            public void onWebserviceSucceed() {
                // Alipay success opens the success screen; unlike paySuccessActivity, it does not
                // finish the checkout.
                Intent intent = new Intent(ShapCartBuy.this, ActivityOrderSuccess.class);
                Buygoodssuccess info = setGoodsSuccessInfo();
                intent.putExtra("Buygoodssuccess", info);
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转成功界面.
     */
    private void paySuccessActivity() {
        Buygoodssuccess info = setGoodsSuccessInfo();
        Intent intent = new Intent(ShapCartBuy.this, ActivityOrderSuccess.class);
        intent.putExtra("Buygoodssuccess", info);
        startActivity(intent);
        // Finishing means Back from the success screen does not return to this checkout.
        finish();
    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        showShortToast("服务器错误，请稍后在试");
    }

    /**
     * Several items are named as a comma list with a count; for example, "A" and "B" give
     * "A,B,等2件商品". A single item gives just its name.
     */
    private Buygoodssuccess setGoodsSuccessInfo() {
        Buygoodssuccess info = new Buygoodssuccess();
        if (shapList.size() > 1) {
            String name = "";
            for (int i = 0; i < shapList.size(); i++) {
                name += shapList.get(i).getGoods_name() +",";
            }
            info.setGoodsname(name+"等"+ shapList.size()+"件商品");
        } else {
            info.setGoodsname(shapList.get(0).getGoods_name());
        }

        int num = 0;
        for (int i = 0; i < shapList.size(); i++) {
            num += shapList.get(i).getNum();
        }
        info.setNum(String.valueOf(num));
        // Uses the totalPrice from the last order submission, not the price computed in initViews.
        info.setMoney(String.valueOf(totalPrice));
        info.setOrderid(betchOrderId);
        String time = StringUtils.timeDateFormat(String.valueOf(System.currentTimeMillis()));
        info.setTime(time);
        return info;
    }

    // 支付方式名称
    private static final String pay_lingqian = "零钱"; // 零钱
    private static final String pay_jifei = "积分"; // 积分
    private static final String pay_yinglian = "银联"; // 银联
    private static final String pay_alipay = "支付宝"; // 支付宝

    /**
     * 显示支付对话框
     */
    private void showpaydialog() {
        // 用户积分 零钱 为空
        if (userScore == null) {
            // Without a loaded balance, score and change can't be offered, so payment goes
            // straight to UnionPay with no dialog.
            paytype = 1;
            shapBuy();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("请选择支付方式")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(new String[] { pay_jifei, pay_lingqian, pay_yinglian, pay_alipay }, 0,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case 0:
                                        if (userScore != null) {
                                            // 判断积分是否够支付
                                            if (userScore.getAccountscore() >= price * 100) {
                                                // The score cost is price × 100; for example, a
                                                // price of 25.0 needs at least 2500 points.
                                                paytype = 2;
                                                shapBuy();
                                            } else {
                                                showShortToast("支付需要：" + price * 100 + "积分");
                                            }
                                        } else {
                                            // Returning here skips the dismiss below, so the
                                            // dialog stays open.
                                            return;
                                        }
                                        break;
                                    case 1:

                                        if (userScore != null) {
                                            // 判断零钱是否够支付
                                            if (userScore.getSparechange().floatValue() >= price) {
                                                // Change is compared as a float with the price in
                                                // yuan.
                                                paytype = 3;
                                                shapBuy();
                                            } else {
                                                showShortToast("您的零钱余额：" + userScore.getSparechange());
                                            }
                                        } else {
                                            return;
                                        }
                                        break;
                                    case 2:
                                        paytype = 1;
                                        shapBuy();
                                        break;
                                    case 3:
                                        paytype = 4;
                                        shapBuy();
                                        break;
                                    }
                                    // The dialog closes after any handled choice, even when the
                                    // balance was too low.
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("取消", null).show();
        }
    }


    // 支付密码页面、银联支付的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case PAY_ACTIVITY:
            if (RESULT_OK == resultCode) {
                // The code from the password page goes out with the same betchNum and paytype that
                // shapBuy set.
                String code = data.getStringExtra("code");
                showLoadingDialog();
                mAWs.shapCartBuy(betchNum.toString(), addressID, String.valueOf(paytype), code, mLConfig.getUserId(),
                        null, this);
            }
            break;
        default:
            // Any other request code is treated as the UnionPay plugin result, which carries
            // "pay_result" in its extras.
            if ((data == null) || (data.getExtras() == null)) {
                break;
            }
            String str = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                break;
            }
            // The match ignores case; values other than success, fail or cancel are silently
            // ignored.
            if (str.equalsIgnoreCase("success")) {
                resultPayApplyApp();
            } else if (str.equalsIgnoreCase("fail")) {
                showShortToast("支付失败！");
            } else if (str.equalsIgnoreCase("cancel")) {
                showShortToast("支付取消");
            }
            break;
        }
    }

    /**
     * Lists the addresses from the latest reply; tapping one shows it and sets addressID for
     * shapBuy.
     */
    private class MyDialog extends Dialog {
        private ListView mLv;
        private Context context;

        public MyDialog(Context context) {
            super(context, R.style.MyDialogStyle);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_tourline_time_item);
            mLv = (ListView) findViewById(R.id.lv_order);
            AddressListAdapter adapter = new AddressListAdapter(list, context, true);
            mLv.setAdapter(adapter);
            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressEntity addr = list.get(position);
                    mTVAddress.setText(addr.getAddr() + "\n\n收件人:" + addr.getName() + "\n\n电话:" + addr.getTel());
                    addressID = addr.getId();
                    dismiss();
                }
            });
        }
    }

    /**
     * 支付结果回调.
     */
    private void resultPayApplyApp() {
        // Does nothing when there is no batch number yet; on success the server's code 1 leads to
        // the success screen.
        if (!TextUtils.isEmpty(betchOrderId)) {
            mAWs.resultPayApplyApp(betchOrderId, new AsyncWebservice.ResponseHandler() {
                @Override
                public void onWebserviceSucceed(Response<?> response) {
                    if (response.getCode() == 1) {
                        paySuccessActivity();
                    } else {
                        showShortToast("服务错误，回调处理中...");
                    }
                }

                @Override
                public void onWebserviceException(Exception e) {
                    showShortToast("服务错误，回调处理中...");
                }
            });
        }
    }

}
