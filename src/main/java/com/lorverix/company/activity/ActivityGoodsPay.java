/*
 * Lets the user pay for one goods order. It shows the goods and the total from the cached PayGoods
 * in mLConfig, loads the user's delivery addresses and balances, and submits the order with a
 * chosen payment type. The label in txt_fangshi is the shared state that drives the flow: onClick
 * maps it to payType, and buyGoods sends UnionPay and Alipay orders straight to shapCartBuy, while
 * points and change go through ActivityRePay first. onWebserviceSucceed sorts web replies by
 * response class and branches on the same label once a batch number returns. Results from the
 * confirmation screen, the address picker and any reply carrying pay_result arrive in
 * onActivityResult, and each successful path ends on ActivityOrderSuccess.
 */
package com.lorverix.company.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.PayUtils;
import com.google.inject.Inject;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.entity.AddressEntity;
import com.lorverix.company.entity.BuyGoods;
import com.lorverix.company.entity.Buygoodssuccess;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.utils.ContentUtils;
import com.lorverix.company.utils.DoubleUtils;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_goods_pay)
public class ActivityGoodsPay extends
        BaseActivity implements
        View.OnClickListener, AsyncWebservice.ResponseHandler {

    /**
     * Request codes keep the two startActivityForResult replies apart in onActivityResult; any
     * other code falls through to the default branch that reads pay_result.
     */
    private static final int PAY_ACTIVITY = 300;
    private static final int GOODSADDRESS_ACTIVITY = 400;
    private static final String pay_jifei = "积分";
    private static final String pay_lingqian = "零钱";
    private static final String pay_yinglian = "银联";
    private static final String pay_alipay = "支付宝";


    @Inject
    private LocalConfig mConfig;
    @Inject
    private AsyncWebservice mAWs;

    @InjectView(R.id.goods_name)
    private TextView mTVGoodsName;
    @InjectView(R.id.num_tv)
    private TextView mTVGoodsPrice;
    @InjectView(R.id.tv_goods_num)
    private TextView mTVNum;
    @InjectView(R.id.goods_detail)
    private TextView mTVDetail;
    @InjectView(R.id.shop_name)
    private TextView mTVShop;
    @InjectView(R.id.goods_all_price_tv)
    private TextView mTVALlPrice;
    @InjectView(R.id.iv_goods_pic1)
    private ImageView mIV;
    @InjectView(R.id.relaty)
    private RelativeLayout mRelativeLayout;
    @InjectView(R.id.re)
    private RelativeLayout mRelativeLayout2;
    @InjectView(R.id.username)
    private TextView mTVUserName;
    @InjectView(R.id.phone)
    private TextView mTVPhone;
    @InjectView(R.id.tv_address)
    private TextView mTVAddress;
    @InjectView(R.id.bt_ok)
    private Button mBtOK;
    @InjectView(R.id.txt_fangshi)
    private TextView txt_fangshi;
    @InjectView(R.id.rl_payfangshi)
    private RelativeLayout rl_payfangshi;
    @InjectView(R.id.tv)
    private TextView mTextView;
    @InjectView(R.id.gond)
    private ImageView gond;


    @InjectExtra("orderID")
    private String orderID;

    /**
     * Id of the selected delivery address; it stays null until an address list arrives, and
     * buyGoods refuses to submit while it is null.
     */
    private String addressID;
    /**
     * Order total in yuan, price times quantity; the points price is this value times 100, so a
     * total of 37.5 needs 3750 points.
     */
    private double allmoney;
    /**
     * Batch number the server returns for a submitted order; it serves as the order id for Alipay,
     * the UnionPay completion report and the success screen.
     */
    private String betchOrderId;
    /**
     * Index into list of the address to show; it is replaced by the position the address picker
     * returns.
     */
    private int postion = 0;
    private PayGoods mGoods;
    private List<AddressEntity> list;
    private int payType;//支付方式：1银联 2积分 3零钱 4支付宝
    /**
     * Passed as the mode argument to UPPayAssistEx.startPayByJAR.
     */
    private final String mMode = "00";

    private List<BuyGoods> buyList;
    private PayUtils zfbPay;
    /**
     * Balances from the user-score reply; while it is null the chooser rejects both points and
     * change.
     */
    private UserScore userScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goods come from the shared config rather than the intent; the intent supplies only
        // orderID and the display extras.
        mGoods = mLConfig.getmPayGoods();
        buyList = new ArrayList<BuyGoods>();

        initViews();
        initEvents();


    }


    @Override
    protected void initViews() {
        Intent i = getIntent();
        // Addresses load even when mGoods is missing, so the loading dialog shown here is closed
        // by the address reply.
        RefreshAddressList(postion);
        if (mGoods != null && !mGoods.equals("")) {
            Log.i("返回数据", mGoods.getGoodsName() + "￥" + mGoods.getPrice());
            mTVGoodsName.setText(mGoods.getGoodsName());
            mTVGoodsPrice.setText("￥" + mGoods.getPrice());
            mTVNum.setText("X" + mGoods.getGoodsNum());
            // Example: price "12.50" and quantity 3 give 37.5, which feeds the balance checks and
            // the payment amounts; the label text is formatted separately by DoubleUtils.m2.
            allmoney = ContentUtils.get2Double(Double.valueOf(mGoods.getPrice()) * Integer.valueOf(mGoods.getGoodsNum()));
            String m2 = DoubleUtils.m2((Double.parseDouble(mGoods.getPrice()) * mGoods.getGoodsNum()));
            mTVALlPrice.setText("￥" + m2);
            // Prefer the params stored on the cached goods, and fall back to the params intent
            // extra when that is null or empty.
            if (mLConfig.getmPayGoods().getParam() != null && !mLConfig.getmPayGoods().getParam().equals("")) {
                mTVDetail.setText(mLConfig.getmPayGoods().getParam());
            } else {
                mTVDetail.setText(i.getStringExtra("params"));
            }
            mTVShop.setText(i.getStringExtra("shop_name"));
            AsyncLoadImg.LogdingImager(mIV, mGoods.getPic());

            //请求用户支付方式
            mAWs.getTopaymethod(mLConfig.getUserId(), ActivityGoodsPay.this);
        }

    }

    /**
     * 加载默认支付方式
     */

    private void loadPayTeyp() {

        // Picks the default label. It is empty when change or points can cover allmoney, so
        // pressing OK opens the chooser, and UnionPay is the default only when neither balance is
        // enough; nothing changes while userScore is null.
        if (userScore != null) {
            if (userScore.getSparechange() >= allmoney) {    //零钱足够支付
                txt_fangshi.setText("");
            } else if (userScore.getAccountscore() >= (allmoney * 100)) {  //积分足够支付
                txt_fangshi.setText("");
            } else {  //否则显示银联卡
                txt_fangshi.setText("银联");
            }
        }

    }

    public String gettime() {
        // Timestamp for the success screen, in a pattern with Chinese year, month and day markers
        // and trailing spaces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 支付宝初始化和回调
     */
    private void initZFBPay() {
        // A new PayUtils is built for each Alipay payment, and its success callback opens the same
        // success screen as paySuccessActivity, with betchOrderId already set by the order reply.
        zfbPay = new PayUtils(this, new PayUtils.ResponseHandler() {
            @Override
            public void onWebserviceSucceed() {
                Intent intent = new Intent(ActivityGoodsPay.this, ActivityOrderSuccess.class);
                Buygoodssuccess buygoodssuccess = new Buygoodssuccess(mGoods.getGoodsName(), allmoney + "", gettime(), betchOrderId, mGoods.getGoodsNum() + "");
                intent.putExtra("Buygoodssuccess", buygoodssuccess);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {
        mBtOK.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
        rl_payfangshi.setOnClickListener(this);
    }


    @Override
    protected void networkAvailable() {
    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onClick(View v) {
        // An empty label means no method has been chosen yet, so the chooser opens instead of
        // paying; each label maps to the payType codes listed at that field.
        if (v.getId() == R.id.bt_ok) {
            if (TextUtils.isEmpty(txt_fangshi.getText())) {
                showpaydialog();
            } else if (txt_fangshi.getText().equals("银联")) {
                payType = 1;
                buyGoods();
            } else if (txt_fangshi.getText().equals("零钱")) {
                payType = 3;
                buyGoods();

            } else if (txt_fangshi.getText().equals("积分")) {
                payType = 2;
                buyGoods();

            } else if (txt_fangshi.getText().equals("支付宝")) {
                payType = 4;
                buyGoods();

            }
        } else if (v.getId() == R.id.relaty) {
            // The picker answers with result code 2 and a position extra, which onActivityResult
            // handles.
            Intent i = new Intent(this, GoodAddressActivity.class);
            startActivityForResult(i, GOODSADDRESS_ACTIVITY);
        } else if (v.getId() == R.id.rl_payfangshi) {
            showpaydialog();
        }
    }

    /**
     * 弹出支付对话框
     */
    private void showpaydialog() {
        new AlertDialog.Builder(this)
                .setTitle("请选择支付方式")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"积分", "零钱", "银联", "支付宝"}, 0,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {

                                    case 0:  //判断积分是否足够支付
                                        if (userScore != null && userScore.getAccountscore() >= allmoney * 100) {
                                            txt_fangshi.setText("积分");
                                        } else {

                                            showShortToast("支付需要的积分不够");
                                        }
                                        break;

                                    case 1:   //判断零钱是否足够支付
                                        if (userScore != null && userScore.getSparechange() >= allmoney) {
                                            txt_fangshi.setText("零钱");
                                        } else {
                                            showShortToast("您的零钱余额不够");
                                        }
                                        break;

                                    case 2:
                                        txt_fangshi.setText("银联");
                                        break;

                                    case 3:
                                        txt_fangshi.setText("支付宝");
                                        break;
                                }

                                // The dialog closes on every tap, rejected choices included, so
                                // the user must reopen it to try again.
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
    }

    private void buyGoods() {

        // The injected config supplies the user id for every order submission below.
        if (mConfig == null) {
            showShortToast("帐号异常，请重新登录");
            return;
        }
        if (addressID != null) {
            // UnionPay and Alipay submit the order at once with a null code, while points and
            // change first open ActivityRePay and submit only after it returns RESULT_OK with a
            // code.
            if (payType == 1) {
                showLoadingDialog();
                System.out.println(orderID + ";" + addressID + ";" + payType);
                mAWs.shapCartBuy(orderID, addressID, String.valueOf(payType),
                        null, mConfig.getUserId(), null, ActivityGoodsPay.this);
            } else if (payType == 2) {
                Intent intent = new Intent();
                intent.putExtra("title", "积分支付确认");
                // The confirmation prompt shows the points amount, which is allmoney times 100.
                intent.putExtra("titlePromt", "积分支付：" + (allmoney * 100));
                intent.putExtra("type", 2);
                intent.setClass(this, ActivityRePay.class);
                startActivityForResult(intent, PAY_ACTIVITY);
            } else if (payType == 3) {
                Intent intent = new Intent();
                intent.putExtra("title", "零钱支付确认");
                intent.putExtra("titlePromt", "零钱支付：" + (allmoney) + " 元");
                intent.putExtra("type", 2);
                intent.setClass(this, ActivityRePay.class);
                startActivityForResult(intent, PAY_ACTIVITY);
            } else if (payType == 4) {
                showLoadingDialog();
                mAWs.shapCartBuy(orderID, addressID, String.valueOf(payType),
                        null, mConfig.getUserId(), null, ActivityGoodsPay.this);
            }
        } else {
            showShortToast("请选择收货地址");
        }
    }


    private void RefreshAddressList(int postion) {
        // This runs from initViews and again after the address picker, so a loading dialog is
        // shown only if none is up.
        if (!isShowingLoadDialog()) {
            showLoadingDialog();
        }
        // The whole list is reloaded, and the entry at postion is picked once the AddressResponse
        // arrives.
        mAWs.queryListAddress(mLConfig.getUserId(), ActivityGoodsPay.this);
    }

    private void paySuccessActivity() {
        Intent intent = new Intent(ActivityGoodsPay.this, ActivityOrderSuccess.class);
        Buygoodssuccess buygoodssuccess = new Buygoodssuccess(mGoods.getGoodsName(), allmoney + "", gettime(), betchOrderId, mGoods.getGoodsNum() + "");
        intent.putExtra("Buygoodssuccess", buygoodssuccess);
        startActivity(intent);
    }

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        // Every reply closes the loading dialog first, including the address and balance replies.
        dismissLoadingDialog();
        if (response != null) {
            if (response instanceof AddressResponse) {
                // A failed address reply, or one with no result, sends the user to
                // GoodsAddressActivity to add one; a successful but empty list instead shows the
                // placeholder views and leaves addressID as it was.
                if (response.getCode() == 1 && response.getResult() != null) {
                    list = ((AddressResponse) response).getResult();

                    if (list != null && list.size() > 0) {
                        // Shows the entry at postion and takes its id as addressID.
                        mTVUserName.setText(list.get(postion).getName());
                        mTVPhone.setText(list.get(postion).getTel());
                        mTVAddress.setText(list.get(postion).getAddr());
                        mRelativeLayout2.setVisibility(View.VISIBLE);
                        mTextView.setVisibility(View.GONE);
                        addressID = list.get(postion).getId();
                    } else {
                        mRelativeLayout2.setVisibility(View.GONE);
                        mTextView.setVisibility(View.VISIBLE);
                        gond.setVisibility(View.VISIBLE);
                    }

                } else {
                    showShortToast("没有添加收货地址");
                    startActivity(GoodsAddressActivity.class, null);

                }
            } else if (response instanceof StringResponse) {
                // An order reply needs code 1 and a batch number. The branch then follows the
                // label, not payType, so the label must stay the same between submission and
                // reply.
                if (response.getCode() == 1 && response.getBetchNum() != null) {
                    betchOrderId = response.getBetchNum();
                    // For UnionPay the result holds the trade number handed to UPPayAssistEx, and
                    // the payment outcome is then read from pay_result in onActivityResult.
                    if (txt_fangshi.getText().equals("银联")) {
                        if (response.getResult() == null) {
                            showShortToast("订单提交失败，不能发启银联支付");
                        } else {
                            showShortToast("订单提交成功正在跳转付款");
                            Class c = PayActivity.class;
                            String tn = response.getResult().toString().trim();
                            UPPayAssistEx.startPayByJAR(this, c, null, null, tn, mMode);
                        }
                    } else if (txt_fangshi.getText().equals("积分")) {
                        // Points and change were submitted with the confirmation code, so a
                        // successful reply goes straight to the success screen.
                        paySuccessActivity();
                    } else if (txt_fangshi.getText().equals("零钱")) {
                        paySuccessActivity();
                    } else if (txt_fangshi.getText().equals("支付宝")) {

                        System.out.println("订单生成成功，支付宝支付");
                        initZFBPay();
                        // The Alipay order uses betchOrderId both as the subject suffix and as the
                        // trade id, with allmoney as the amount string.
                        zfbPay.pay("V7宝订单-" + betchOrderId, mGoods.getGoodsName(), allmoney + "", betchOrderId);


                    }


                } else {
                    // On failure the result, if there is one, is shown as the error message.
                    if (response.getResult() != null)
                        showShortToast(response.getResult().toString());
                }
            } else if (response instanceof UserScoreResponse) {

                // Balances may arrive after the addresses, so the default label is worked out
                // again from them.
                userScore = ((UserScoreResponse) response).getResult();

                loadPayTeyp();
            }
        }
    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        showShortToast("服务器错误，请稍后在试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The confirmation code from ActivityRePay is sent with the stored payType to submit
            // the points or change order.
            case PAY_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    String code = data.getStringExtra("code");
                    showLoadingDialog();

                    mAWs.shapCartBuy(orderID, addressID, String.valueOf(payType),
                            code, mConfig.getUserId(), null, ActivityGoodsPay.this);
                }
                break;
            case GOODSADDRESS_ACTIVITY:
                // Only result code 2 from the picker selects an address; any other result keeps
                // the current one.
                if (resultCode == 2) {
                    postion = data.getIntExtra("position", 0);
                    RefreshAddressList(postion);
                }
                break;
            default:
                // Any other request code is treated as a payment result, and a reply without
                // extras is ignored.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                String str = data.getExtras().getString("pay_result");
                // A success value triggers the server completion report, while fail and cancel
                // only show a toast.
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

    private void resultPayApplyApp() {
        // Skipped when no batch number is known; on code 1 the success screen opens, and otherwise
        // the user is told the callback is still being processed.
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
