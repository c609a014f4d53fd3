/*
 * Shows one product's detail page and lets the user collect it, add it to the cart or buy it now.
 * The activity fetches the goods description when the network is available. Only once that arrives
 * does initViews fill the price, name, image gallery with page dots, one row of spec choices and
 * the comments. The timer advances the gallery every three seconds while the activity is resumed.
 * Cart, buy-now and collect requests share one response handler, which tells the results apart by
 * response type. A successful buy-now stores the goods and quantity in config and opens the pay
 * screen with the order id and chosen specs.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommentAdaper;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.MollDescImageAdapter;
import com.lorverix.company.adapter.ParamAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.GoodsDesc;
import com.lorverix.company.entity.ParamInfo;
import com.lorverix.company.entity.ParamList;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.response.AddCartResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.GoodsDescResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.ui.AddAndSubView;
import com.lorverix.company.ui.MyGallery;
import com.lorverix.company.ui.MyListView;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.goods_detalis_activity)
public class GoodsDetailsActivity extends BaseActivity implements AsyncWebservice.ResponseHandler, View.OnClickListener {
    /**
     * The goods id comes from the launching intent's "id" extra and is sent with the description,
     * collect, cart and pay requests.
     */
    @InjectExtra("id")
    private String mGoodsId;

    @InjectView(R.id.tv_goodsName)
    private TextView mTVGoodsName;

    @InjectView(R.id.tv_price)
    private TextView mTVPrice;

    @InjectView(R.id.tv_old_price)
    private TextView mTvOldPrice;

    @InjectView(R.id.rl_mode_color)
    private View mRLModeColor;

    @InjectView(R.id.ll_mode_color)
    private View mLLModeColor;

    @InjectView(R.id.bt_now_pay)
    private Button mBtNowPay;

    @InjectView(R.id.bt_add_shap_car)
    private Button mBtAddShapCar;

    @InjectView(R.id.ll_add_number)
    private LinearLayout mLLAddNum;

    @InjectView(R.id.rl_goods_parameter)
    private View mGoodsParameter;
    @InjectView(R.id.ll_collection)
    private View mLLCollection;

    @InjectView(R.id.gy)
    private MyGallery gallery;

    @InjectView(R.id.ll)
    private LinearLayout bottom;

    @InjectView(R.id.service)
    private TextView tvService;

    @InjectView(R.id.rl_goods_comment)
    private RelativeLayout rl_goods_comment;

    @InjectView(R.id.cb_collecton)
    private CheckBox mCBCollection;

    @InjectView(R.id.lv_param)
    private MyListView mLVParam;

    private List<ParamList> mParamList;

    private AddAndSubView addAndSubAdult;

    private MollDescImageAdapter imageAdapter;

    private Timer time;

    private ArrayList<String> data;

    private GoodsDesc mGoodsInfo;

    private String classid;

    /**
     * The index of the page dot now highlighted; it starts at 0 to match the first dot, which is
     * added without the grey background.
     */
    private int current = 0;

    /**
     * The order quantity kept in step with the plus/minus widget, never below 1.
     */
    private int mNum = 1;

    /**
     * Maps param id to the chosen value id plus a trailing comma. Because it is keyed by param id,
     * picking again in the same row overwrites the earlier choice.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private String mParamID;
    
    private String params;

    /**
     * Maps param name to the chosen value name plus a trailing comma, used to build the readable
     * spec text for the pay screen.
     */
    private Map<String, String> map1 = new HashMap<String, String>();

    /**
     * The gallery position to show next; it is written on the timer thread and read by the handler
     * on the main thread.
     */
    private int position = 0;

    private Handler handler_gallery = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            // Message 2 comes only from the auto-scroll timer task.
            case 2:

                gallery.setSelection(position);
                break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget must exist before initEvents, which registers its change listener; 1 is the
        // starting count.
        addAndSubAdult = new AddAndSubView(this, 1);
        mLLAddNum.addView(addAndSubAdult);
        initEvents();
    }

    @Override
    protected void initViews() {
        // Everything here reads mGoodsInfo, so it is called only after a successful
        // GoodsDescResponse.
        initHeadImage();
        mTVPrice.setText("￥" + mGoodsInfo.getPrice());
        mTvOldPrice.setText(mGoodsInfo.getOld_price());
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 划除线
        mTVGoodsName.setText(mGoodsInfo.getGoods_name());

        mCBCollection.setClickable(false);
        // A remark of "2" marks the goods as already collected. The checkbox is not clickable, so
        // its state changes only through this and collect responses.
        if (mGoodsInfo.getRemark() != null && mGoodsInfo.getRemark().equals("2")) {// 判断该商品是否已收藏
            mCBCollection.setChecked(true);
        }

        initParam();
        ininComment();
    }

    private void initParam() {
        // The goods' specs make one parameter: a single row of chips, or no row without specs.
        mParamList = mGoodsInfo.getParamList().subList(0, Math.min(1, mGoodsInfo.getParamList().size()));
        CommonAdapter<ParamList> adapter = new CommonAdapter<ParamList>(GoodsDetailsActivity.this, mParamList,
                R.layout.item_param_item) {

            @Override
            public void convert(ViewHolder helper, ParamList item) {
                // Every spec value of the goods fills the grid, and a tap records the choice in
                // map and map1 that nowPay and addShapCar read.
                List<ParamInfo> list = new ArrayList<ParamInfo>(mGoodsInfo.getParamList());
                final ParamAdapter mAdapter = new ParamAdapter(list, GoodsDetailsActivity.this);
                helper.setGridViewAdapter(R.id.gv_param, mAdapter, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mAdapter.setSelectedPosition(position);
                        // Redraws the grid so the highlighted cell moves to the tapped position.
                        mAdapter.notifyDataSetInvalidated();

                        mParamID = list.get(position).getParam_value_id() + ",";
                        params = list.get(position).getValue_name() +",";

                        map.put(list.get(position).getParam_id(), mParamID);
                        map1.put(list.get(position).getParam_name(),params);

                    }
                });

            }
        };

        mLVParam.setAdapter(adapter);

    }

    private void initHeadImage() {
        data = new ArrayList<String>();
        getHeadImageData();
        imageAdapter = new MollDescImageAdapter(this, data, screenWidth);
        gallery.setAdapter(imageAdapter);
        // Adds one dot per image. The first dot gets no background here; it is given the current
        // look when the gallery first reports a selection.
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(GoodsDetailsActivity.this);
            if (i != 0) {
                point.setBackgroundResource(R.drawable.feature_point);
            }
            bottom.addView(point);
        }

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The modulo maps a gallery position onto a dot index. With 3 images, position 7
                // selects dot 1.
                int i = position % data.size();
                View _view = bottom.getChildAt(i);
                View _currentview = bottom.getChildAt(current);
                // Both dots must exist before the highlight moves from the old dot to the new one,
                // and current is updated only then.
                if (_currentview != null && _view != null) {
                    ImageView pointView = (ImageView) _view;
                    ((ImageView) _currentview).setBackgroundResource(R.drawable.feature_point);
                    pointView.setBackgroundResource(R.drawable.feature_point_cur);
                    current = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void autogallery() {
        // A new Timer is made on every resume because onPause cancels the old one.
        time = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (gallery != null) {
                    Message m = new Message();
                    m.what = 2;
                    // Runs off the main thread, so it only computes the next position and lets the
                    // handler call setSelection.
                    position = gallery.getSelectedItemPosition();
                    position = position + 1;
                    handler_gallery.sendMessage(m);
                }
            }
        };
        // The first advance comes after 3 seconds, then one every 3 seconds.
        time.schedule(task, 3000, 3000);
    }

    private void getHeadImageData() {
        // Each of the five picture fields is added in order only when non-null and non-empty, so
        // data holds 0 to 5 URLs.
        if (mGoodsInfo.getGoods_pic1() != null && !mGoodsInfo.getGoods_pic1().equals("")) {
            data.add(mGoodsInfo.getGoods_pic1());
        }
        if (mGoodsInfo.getGoods_pic2() != null && !mGoodsInfo.getGoods_pic2().equals("")) {
            data.add(mGoodsInfo.getGoods_pic2());
        }
        if (mGoodsInfo.getGoods_pic3() != null && !mGoodsInfo.getGoods_pic3().equals("")) {
            data.add(mGoodsInfo.getGoods_pic3());
        }
        if (mGoodsInfo.getGoods_pic4() != null && !mGoodsInfo.getGoods_pic4().equals("")) {
            data.add(mGoodsInfo.getGoods_pic4());
        }
        if (mGoodsInfo.getGoods_pic5() != null && !mGoodsInfo.getGoods_pic5().equals("")) {
            data.add(mGoodsInfo.getGoods_pic5());
        }

    }
     
    @Override
    protected void initEvents() {
        addAndSubAdult.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View view, int num) {
                // Any count below 1 is reset to 1 in both the widget and mNum, and a toast is
                // shown.
                if (num < 1) {
                    addAndSubAdult.setNum(1);
                    mNum = 1;
                    showShortToast("订单数量不能为0");
                }
                else {
                    mNum = num;
                }
            }
        });

        mRLModeColor.setOnClickListener(this);
        mLLCollection.setOnClickListener(this);
        mBtAddShapCar.setOnClickListener(this);
        mBtNowPay.setOnClickListener(this);
        mGoodsParameter.setOnClickListener(this);
        tvService.setOnClickListener(this);
        rl_goods_comment.setOnClickListener(this);
    }

    @Override
    protected void networkAvailable() {
        showLoadingDialog();
        // The only call that loads the goods; its GoodsDescResponse triggers initViews.
        mAWs.queryGoodsDesc(mGoodsId, mLConfig.getUserId(), this);
    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        if (response != null) {
            if (response instanceof GoodsDescResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    mGoodsInfo = (GoodsDesc) response.getResult();
                    // initViews builds the gallery dots, spec rows and comments, so they exist
                    // only after this point.
                    initViews();
                }
            }
            else if (response instanceof CodeResponse) {
                // A collect or uncollect that succeeds just flips the checkbox; the request chose
                // its action from the current state.
                if (response.getCode() == 1) {
                    if (mCBCollection.isChecked()) {
                        mCBCollection.setChecked(false);
                    }
                    else {
                        mCBCollection.setChecked(true);
                    }
                }
            }
            else if (response instanceof AddCartResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    AddCartResponse order = (AddCartResponse) response;
                    // A result that is present but has an empty string form still counts as a
                    // failed add.
                    if (order.getResult() == null  || order.getResult().toString().length() == 0 ) {
                        showShortToast("加入购物车失败");
                    }
                    else {
                        showShortToast("加入购物车成功");
                    }
                }
                else {
                    showShortToast("网络请求失败1");
                }

            }
            else if (response instanceof StringResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    // Stores the goods and quantity in config before opening the pay screen, with
                    // the order id taken from the string result.
                    mLConfig.setmPayGoods(new PayGoods(mGoodsInfo, mNum));
                    Intent intent = new Intent(this, ActivityGoodsPay.class);
                    intent.putExtra("orderID", (String) response.getResult());
                    intent.putExtra("shop_name", mGoodsInfo.getShop_name());
                    // The pay screen receives the chosen spec text, or "无" when no spec was
                    // picked.
                    if (params != null && !params.equals("")) {
                        intent.putExtra("params", params);
                    }
                    else {
                        intent.putExtra("params", "无");
                    }
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        showShortToast("网络请求失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.rl_mode_color:
            colorModeShow();
            break;


        case R.id.rl_goods_parameter:

            // Opens the goods' detail page by passing its "detail" value as the web view path.
            Intent intent = new Intent(this, ActivityGoodsWebView.class);
            intent.putExtra("path", mGoodsInfo.getDetail());
            startActivity(intent);

            break;

        case R.id.rl_goods_comment:
            View v1 = findViewById(R.id.comment_listView);
            CommentAdaper adaper = new CommentAdaper(mGoodsInfo.getComments(), GoodsDetailsActivity.this,getLayoutInflater());
            break;
        case R.id.service:
            toService();
            break;
        case R.id.ll_collection:
            collectGoods();

            break;

        case R.id.bt_add_shap_car:
            addShapCar();
            break;

        case R.id.bt_now_pay:
            nowPay();
            break;

        default:
            break;

        }

    }

    private void ininComment() {
        MyListView myLvComment = (MyListView)findViewById(R.id.comment_listView);
        // The adapter is set only when there are comments, so with none the list stays empty.
        if (mGoodsInfo.getComments().size() != 0) {
            CommentAdaper adaper = new CommentAdaper(mGoodsInfo.getComments(), GoodsDetailsActivity.this,getLayoutInflater());
            myLvComment.setAdapter(adaper);
        }
    }

    private void toService() {
        classid = mGoodsInfo.get_classID();

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("nickNmae", mLConfig.getNickName());
        intent.putExtra("avatar", mLConfig.getHeadImg());

        // Without login the user is sent to the login screen. When logged in, every listed class
        // id opens chat with the same userId extra, and any other class id does nothing.
        if (!isLogin()) {
            startActivity(LoginActivity.class, null);
        }

        else if (classid == null || classid.equals("")) {
            intent.putExtra("userId", "01234567890");
            startActivity(intent);

        }
        else if (classid.equals("1") || classid.equals("2")) {
            intent.putExtra("userId", "01234567890");
            startActivity(intent);

        }
        else if (classid.equals("3") || classid.equals("4")) {
            intent.putExtra("userId", "01234567890");
            startActivity(intent);
        }
        else if (classid.equals("5") || classid.equals("6")) {
            intent.putExtra("userId", "01234567890");
            startActivity(intent);
        }

    }

    private void nowPay() {

        if (isLogin()) {
            // With no spec rows the order is sent directly with a null param id, and no loading
            // dialog is shown.
            if (mParamList != null && mParamList.size() == 0) {
                mAWs.toPay(mGoodsId, null, "" + mNum, mLConfig.getUserId(), null, "", this);

            }
            else if (mParamList != null && mParamList.size() > 0) {
                // Requires one chosen value per spec row; otherwise the spec panel is shown with a
                // toast.
                if (map.size() == mParamList.size()) {

                    showLoadingDialog();

                    Set<String> keySet = map.keySet();

                    Set<String> keySet1 = map1.keySet();

                    mParamID = "";

                    for (Object string : keySet) {
                        mParamID = mParamID + map.get(string).toString();

                    }
                    // Removes the final comma left by the joined values. With map holding "12,",
                    // mParamID becomes "12".
                    mParamID = mParamID.substring(0, mParamID.length() - 1);
                    
                    params = "";
                    for (String s : keySet1) {
                        try {
                            // Each entry adds "name:value," and the trailing comma is kept, so a
                            // single choice gives for example "颜色:红,".
                            params = params + s + ":" + map1.get(s).toString();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    mAWs.toPay(mGoodsId, mParamID, "" + mNum, mLConfig.getUserId(), null, "", this);

                }
                else if (map.size() != mParamList.size()) {
                    mLLModeColor.setVisibility(View.VISIBLE);
                    showShortToast("必须选择商品参数");
                }

            }
        }
        else {
            startActivity(LoginActivity.class, null);
        }

    }

    private void addShapCar() {

        if (isLogin()) {
            // With no spec rows the item is added with a null param id; the next check is false
            // for an empty list, so only one request is sent.
            if (mParamList != null && mParamList.size() == 0) {
                mAWs.addShapCar(mLConfig.getUserId(), mGoodsId, null, "" + mNum, null, "", this);

            }
            if (mParamList != null && mParamList.size() > 0) {
                if (map.size() == mParamList.size()) {
                    Set<String> keySet = map.keySet();

                    mParamID = "";

                    for (Object string : keySet) {
                        mParamID = mParamID + map.get(string).toString();

                    }
                    // As in nowPay, the last comma is cut from the joined value ids before the
                    // request.
                    mParamID = mParamID.substring(0, mParamID.length() - 1);

                    mAWs.addShapCar(mLConfig.getUserId(), mGoodsId, mParamID, "" + mNum, null, "", this);

                }
                else if (map.size() != mParamList.size()) {
                    mLLModeColor.setVisibility(View.VISIBLE);
                    showShortToast("必须选择商品参数");

                }

            }

        }
        else {
            startActivity(LoginActivity.class, null);
        }

    }

    private void collectGoods() {
        if (isLogin()) {
            showLoadingDialog();
            // A checked box sends "2" and an unchecked box sends "1". The checkbox flips only
            // after a successful CodeResponse.
            if (mCBCollection.isChecked()) {
                mAWs.collectGoods(mLConfig.getUserId(), mGoodsId, "2", this);
            }
            else {
                mAWs.collectGoods(mLConfig.getUserId(), mGoodsInfo.getGoods_id(), "1", this);
            }
        }
        else {
            startActivity(LoginActivity.class, null);
        }
    }

    private void colorModeShow() {
        // Toggles the spec panel between shown and gone.
        if (mLLModeColor.getVisibility() == View.GONE) {
            mLLModeColor.setVisibility(View.VISIBLE);
        }
        else {
            mLLModeColor.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the auto-scroll timer.
        time.cancel();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Auto-scroll runs only while resumed; onPause cancels the timer that is started here.
        autogallery();
        super.onResume();
    }

    @Override
    protected void onPause() {
        time.cancel();
        super.onPause();
    }

}
