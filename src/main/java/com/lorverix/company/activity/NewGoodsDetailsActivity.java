/*
 * Shows one product's detail screen and lets the user collect it, call or chat with the seller,
 * add it to the cart or order it straight away. onCreate asks the web service for recommended
 * goods and for the goods description. Replies come back through onWebserviceSucceed, which
 * branches on the response class: the description fills mGoodsInfo and runs initViews, which
 * builds the picture pager, price, style choice, HTML detail and click handlers. A purchase runs
 * through onClick, an optional recommender step, payORaddshopcar, the style popup, and then
 * addShapCar or nowpay. These steps share mParamsId, params, good_price, mNum, paytype and
 * recommender.
 */
package com.lorverix.company.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CommentAdaper;
import com.lorverix.company.adapter.GoodsDetilPagerAdapter;
import com.lorverix.company.dialog.ChooseRecommenderDialog;
import com.lorverix.company.entity.DetilRecommendGoods;
import com.lorverix.company.entity.GoodsDesc;
import com.lorverix.company.entity.ParamList;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.response.AddCartResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.GoodsDescResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.ui.AddAndSubView;
import com.lorverix.company.ui.ChooseParamsPopUpWindow;
import com.lorverix.company.ui.MyListView;
import com.lorverix.company.ui.ScrollDownLayout.ContentScrollView;
import com.lorverix.company.ui.ScrollDownLayout.ScrollDownLayout;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


/**
 * The activity is both the web-service callback and the single click listener for the toolbar,
 * cart, buy, collect and style views. Views are bound in onCreate, but their content is filled in
 * only after the goods description arrives.
 */
public class NewGoodsDetailsActivity extends BaseActivity implements
        AsyncWebservice.ResponseHandler, View.OnClickListener {

    private ViewPager vp_image;
    private TextView tv_shopname;
    private TextView tv_name;
    private TextView tv_pic;
    private TextView tv_address;
    private TextView tv_choosestyle;
    private TextView tv_addgoods;
    private TextView tv_nowpay;
    private LinearLayout ll_focus;
    private WebView webview;
    private LinearLayout ll_more;
    private RelativeLayout rl_comment;
    private ImageView iv_kefu;
    private ImageView cb_collecton_two;
    private ImageView iv_gouwuche;
    private ImageView iv_kefu_one;
    private ImageView iv_gouwuche_three;
    private MyListView comment_listView;
    private AddAndSubView addAndSubAdult;
    private ImageView iv_opencomment;
    private LinearLayout ll_add_number;
    /**
     * Quantity chosen in the AddAndSubView stepper. The listener in initEvents keeps it at 1 or
     * more. It is sent as a string to addShapCar and toPay and stored in PayGoods before checkout.
     */
    private int mNum = 1;
    private ScrollDownLayout scroll_down_layout;
    private RelativeLayout rl_choosestyle;

    private Map<String, String> map1 = new HashMap<String, String>();
    private Map<String, String> map = new HashMap<String, String>();
    private ImageView mCBCollection;

    /**
     * Tracks whether the comment list is expanded; opencomment toggles it.
     */
    boolean isopen = false;
    private ContentScrollView content_scroll_layout;
    /**
     * Price of the selected style, or the goods' own price when there are no styles. It is passed
     * on to OrderToPayActivity.
     */
    String good_price;
    /**
     * Picture URLs for the header pager, up to five, filled by getHeadImageData.
     */
    private ArrayList<String> data;
    private GoodsDetilPagerAdapter headAdapter;
    private GoodsDesc mGoodsInfo;
    /**
     * height and width hold the primary header image's size, captured on the first scroll callback
     * (isfirst) and used as the base for the zoom effect.
     */
    private int height;
    private int width;
    boolean isfirst = true;
    /**
     * Set in ininComment from mGoodsInfo.getParamList() and handed to the style popup, which marks
     * the chosen entry with ischecked. It stays null until the goods details load.
     */
    private ArrayList<ParamList> mParamList;
    private ChooseParamsPopUpWindow mpopUpWindow;
    /**
     * Attribute text of the selected style, shown in tv_choosestyle and passed to the order
     * screen.
     */
    private String params;
    /**
     * Goods id read from the "id" intent extra. It is used for the description request,
     * collecting, cart and order calls.
     */
    private String mGoodsId;
    private ArrayList<DetilRecommendGoods> detilGoods;
    private String classid;
    private String path;
    private String mParamID;
    private RelativeLayout rl_detil_title;
    /**
     * Id of the selected style. It stays null until initViews picks a default; addShapCar and
     * nowpay refuse styled goods while it is null.
     */
    String mParamsId;
    private ChooseRecommenderDialog dialog;
    /**
     * Tells the popup's confirm button what to do after a style is chosen: 1 adds to the cart, 2
     * orders now, and 3 (set when the style row itself is tapped) does neither.
     */
    int paytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_details_newactivity);
        // The loading dialog is dismissed in onWebserviceSucceed or onWebserviceException,
        // whichever reply arrives first.
        showLoadingDialog();
        mGoodsId = getIntent().getStringExtra("id");

        // Both replies arrive through onWebserviceSucceed, which fills the views bound below.
        mAWs.queryRecommendGoods(NewGoodsDetailsActivity.this);
        mAWs.queryGoodsDesc(mGoodsId, mLConfig.getUserId(),
                NewGoodsDetailsActivity.this);
        vp_image = (ViewPager) findViewById(R.id.vp_image);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_choosestyle = (TextView) findViewById(R.id.tv_choosestyle);
        tv_addgoods = (TextView) findViewById(R.id.tv_addgoods);
        tv_nowpay = (TextView) findViewById(R.id.tv_nowpay);
        ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
        webview = (WebView) findViewById(R.id.webview);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        iv_kefu = (ImageView) findViewById(R.id.iv_kefu);
        mCBCollection = (ImageView) findViewById(R.id.cb_collecton);
        iv_gouwuche = (ImageView) findViewById(R.id.iv_gouwuche);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        comment_listView = (MyListView) findViewById(R.id.comment_listView);
        iv_opencomment = (ImageView) findViewById(R.id.iv_opencomment);
        ll_add_number = (LinearLayout) findViewById(R.id.ll_add_number);
        iv_kefu_one = (ImageView) findViewById(R.id.iv_kefu_one);
        scroll_down_layout = (ScrollDownLayout) findViewById(R.id.scroll_down_layout);
        cb_collecton_two = (ImageView) findViewById(R.id.cb_collecton_two);
        iv_gouwuche_three = (ImageView) findViewById(R.id.iv_gouwuche_three);
        rl_detil_title = (RelativeLayout) findViewById(R.id.rl_detil_title);
        rl_choosestyle = (RelativeLayout) findViewById(R.id.rl_choosestyle);
        content_scroll_layout = (ContentScrollView) findViewById(R.id.content_scroll_layout);
        // The sheet can be dragged between offset 0 and three fifths of the screen height (for
        // example, 1152 px on a 1920 px screen). It starts open, and the listener below reacts to
        // its progress.
        scroll_down_layout.setMinOffset(0);
        scroll_down_layout.setMaxOffset(screenHeight * 3 / 5);
        scroll_down_layout.setExitOffset(1674);
        scroll_down_layout.setToOpen();
        scroll_down_layout.setIsSupportExit(true);
        scroll_down_layout.setAllowHorizontalScroll(true);
        scroll_down_layout
                .setOnScrollChangedListener(mOnScrollChangedListener);
    }

    /**
     * Runs from onWebserviceSucceed once mGoodsInfo is set, not from onCreate, because every step
     * below reads the goods description.
     */
    @Override
    protected void initViews() {
        addAndSubAdult = new AddAndSubView(this, 1);
        addAndSubAdult.setButtonBgColor(getResources().getColor(R.color.gray_back), getResources().getColor(R.color.gray_back));
        ll_add_number.addView(addAndSubAdult);

        initHeadImage();
        tv_shopname.setText(mGoodsInfo.getShop_name());
        tv_name.setText(mGoodsInfo.getGoods_name());
        // A remark of "2" marks the goods as already collected. Both collect icons are selected
        // together so that either toolbar shows the same state.
        if (mGoodsInfo.getRemark() != null) {
            if (mGoodsInfo.getRemark().equals("2")) {
                mCBCollection.setSelected(true);
                cb_collecton_two.setSelected(true);
            }
        }
        // With no styles the style row is hidden and the goods' own price is shown. Otherwise a
        // default style is preselected so that mParamsId, params and good_price are never empty
        // for styled goods.
        if (mGoodsInfo.getParamList().size() == 0) {
            rl_choosestyle.setVisibility(View.GONE);
            good_price = mGoodsInfo.getPrice();
            tv_pic.setText("￥" + mGoodsInfo.getPrice());

        } else {
            rl_choosestyle.setVisibility(View.VISIBLE);

            boolean hasdefault = false;
            // Every entry with isdefault 1 is checked, but each match overwrites the fields, so
            // the last one wins. For flags 0, 1, 1 the third entry supplies the label, id and
            // price.
            for (int i = 0; i < mGoodsInfo.getParamList().size(); i++) {
                if (mGoodsInfo.getParamList().get(i).getIsdefault() == 1) {
                    hasdefault = true;
                    tv_choosestyle.setText("已选："
                            + mGoodsInfo.getParamList().get(i).getAttribute());
                    mParamsId = mGoodsInfo.getParamList().get(i).getId();
                    params = mGoodsInfo.getParamList().get(i).getAttribute();
                    mGoodsInfo.getParamList().get(i).setIschecked(true);
                    good_price = mGoodsInfo.getParamList().get(i).getPrice();
                    tv_pic.setText("￥"
                            + mGoodsInfo.getParamList().get(i).getPrice());
                }
            }

            // With no default flagged at all, the first style is used.
            if (!hasdefault) {
                tv_choosestyle.setText("已选："
                        + mGoodsInfo.getParamList().get(0).getAttribute());
                mParamsId = mGoodsInfo.getParamList().get(0).getId();
                params = mGoodsInfo.getParamList().get(0).getAttribute();
                mGoodsInfo.getParamList().get(0).setIschecked(true);
                good_price = mGoodsInfo.getParamList().get(0).getPrice();
                tv_pic.setText("￥"
                        + mGoodsInfo.getParamList().get(0).getPrice());
            }

        }


        // ininComment must run before initEvents lets the user open the style popup or buy, since
        // both read mParamList.
        addWebview();
        ininComment();
        initEvents();
    }

    private void ininComment() {
        mParamList = mGoodsInfo.getParamList();
    }

    private void addWebview() {
        // The viewport tag fits the page to the device width and turns off user zooming.
        String htmlHead = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>";
        // Stretch every <img> in the detail HTML to the full width
        String regex = "(?i)(\\<img)([^\\>]+\\>)";
        // The regex captures "<img" (any case) and the rest of the tag separately, then puts a
        // width style between them. For example, <img src="a.jpg"> becomes <img style="width:100%"
        // src="a.jpg">.
        path = mGoodsInfo.getDetail().replaceAll(regex,
                "$1 style=\"width:100%\"$2");
        // A null base URL means relative links in the HTML have no site to resolve against.
        webview.loadDataWithBaseURL(null, htmlHead + path, "text/html",
                "utf-8", null);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;


        // The default zoom follows screen density: high, extra-high and TV density get FAR, low
        // gets CLOSE, and medium and any other density get MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webview.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Returning true cancels default handling for every link. http and https links are
            // then loaded into this same WebView explicitly, and links with any other scheme are
            // dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme)
                        || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }

    /**
     * Builds the header pager and its row of dot indicators from data. The pager starts at a large
     * index so the user can swipe backwards from the start. With 3 pictures it starts at 30000;
     * 30000 % 3 is 0, so the first picture and the first dot line up. With no pictures it starts
     * at 0 and no dots exist.
     */
    private void initHeadImage() {
        data = new ArrayList<String>();
        getHeadImageData();

        addfocus();

        headAdapter = new GoodsDetilPagerAdapter(data, this, screenWidth);
        vp_image.setAdapter(headAdapter);
        vp_image.setCurrentItem(data.size() * 10000);
        // The first dot, when there is a picture, is lit to match the start page.
        if (data.size() > 0) {
            ll_focus.getChildAt(0).setSelected(true);
        }
        vp_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reset();
                // Maps the virtual page to its dot; for example, page 30004 with 3 pictures lights
                // dot 30004 % 3 = 1, the second one.
                ll_focus.getChildAt(position % data.size()).setSelected(true);
            }

            private void reset() {
                for (int i = 0; i < data.size(); i++) {
                    ll_focus.getChildAt(i).setSelected(false);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Adds one dot per picture, in the same order as data, each with a 10 px right margin, so dot
     * i matches picture i.
     */
    private void addfocus() {
        for (int i = 0; i < data.size(); i++) {
            ImageView view = new ImageView(this);
            view.setBackgroundResource(R.drawable.focus);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.rightMargin = 10;
            view.setLayoutParams(lParams);
            ll_focus.addView(view);
        }
    }

    /**
     * Collects goods_pic1 to goods_pic5 in order and skips null or empty ones, so the list has no
     * gaps and its indices match the dots.
     */
    private void getHeadImageData() {
        if (mGoodsInfo.getGoods_pic1() != null
                && !mGoodsInfo.getGoods_pic1().equals("")) {
            data.add(mGoodsInfo.getGoods_pic1());
        }
        if (mGoodsInfo.getGoods_pic2() != null
                && !mGoodsInfo.getGoods_pic2().equals("")) {
            data.add(mGoodsInfo.getGoods_pic2());
        }
        if (mGoodsInfo.getGoods_pic3() != null
                && !mGoodsInfo.getGoods_pic3().equals("")) {
            data.add(mGoodsInfo.getGoods_pic3());
        }
        if (mGoodsInfo.getGoods_pic4() != null
                && !mGoodsInfo.getGoods_pic4().equals("")) {
            data.add(mGoodsInfo.getGoods_pic4());
        }
        if (mGoodsInfo.getGoods_pic5() != null
                && !mGoodsInfo.getGoods_pic5().equals("")) {
            data.add(mGoodsInfo.getGoods_pic5());
        }

    }

    /**
     * Each toolbar action has two icons that share this onClick, one set per scroll state.
     */
    @Override
    protected void initEvents() {
        iv_kefu.setOnClickListener(this);
        iv_gouwuche.setOnClickListener(this);
        tv_addgoods.setOnClickListener(this);
        tv_nowpay.setOnClickListener(this);
        mCBCollection.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        iv_gouwuche_three.setOnClickListener(this);
        iv_kefu_one.setOnClickListener(this);
        cb_collecton_two.setOnClickListener(this);
        rl_choosestyle.setOnClickListener(this);
        addAndSubAdult.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View view, int num) {
                // A quantity below 1 is pushed back to 1 in both the stepper and mNum, and the
                // user sees a toast.
                if (num < 1) {
                    addAndSubAdult.setNum(1);
                    mNum = 1;
                    showShortToast("订单数量不能为0");
                } else {
                    mNum = num;
                }

            }
        });
    }

    @Override
    protected void networkAvailable() {

    }

    @Override
    protected void networkUnavailable() {

    }

    /**
     * Dismisses the loading dialog, then dispatches on the response class. A code of 1 means
     * success for every type handled here.
     */
    @Override
    public void onWebserviceSucceed(Response<?> response) {
        dismissLoadingDialog();
        if (response != null) {
            if (response instanceof GoodsDescResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    mGoodsInfo = (GoodsDesc) response.getResult();
                    initViews();
                }
            } else if (response instanceof CodeResponse) {
                if (response.getCode() == 1) {
                    if (mCBCollection.isSelected()) {
                        mCBCollection.setSelected(false);
                    } else {
                        mCBCollection.setSelected(true);
                    }
                    if (cb_collecton_two.isSelected()) {
                        cb_collecton_two.setSelected(false);
                    } else {
                        cb_collecton_two.setSelected(true);
                    }
                }
            } else if (response instanceof com.lorverix.company.response.DetilRecommendGoods) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    detilGoods = (ArrayList<DetilRecommendGoods>) response
                            .getResult();
                    initgoodsview();
                }
            } else if (response instanceof AddCartResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    AddCartResponse order = (AddCartResponse) response;
                    if (order.getResult() != null
                            && order.getResult().toString().length() != 0) {
                        showShortToast("加入购物车成功");

                    } else {
                        showShortToast("加入购物车失败");

                    }
                } else if (response.getCode() == 0) {
                    showShortToast("加入购物车失败" + response.getMessage());

                } else {
                    showShortToast("网络请求失败1");
                }
            } else if (response instanceof StringResponse) {
                if (response.getCode() == 1 && response.getResult() != null) {
                    mLConfig.setmPayGoods(new PayGoods(mGoodsInfo, mNum));
                    Intent intent = new Intent(this, OrderToPayActivity.class);
                    intent.putExtra("orderID", (String) response.getResult());
                    intent.putExtra("shop_name", mGoodsInfo.getShop_name());
                    intent.putExtra("type", 0);
                    intent.putExtra("good_price", good_price);
                    if (params != null && !params.equals("")) {
                        intent.putExtra("params", params);
                    } else {
                        intent.putExtra("params", "无");
                    }
                    startActivity(intent);
                } else if (response.getCode() == 0) {
                    showShortToast("订单提交失败" + response.getMessage());
                } else {
                    showShortToast("网络请求失败1");
                }
            }
        }
    }

    /**
     * Inflates one card per recommended goods into ll_more and loads its first picture. Tapping a
     * card opens a new instance of this activity for that goods id, which is captured in a final
     * local for the listener. The local tv_name and tv_pic hide the fields of the same name.
     */
    private void initgoodsview() {
        for (int i = 0; i < detilGoods.size(); i++) {
            View view = View.inflate(NewGoodsDetailsActivity.this,
                    R.layout.item_home_scroll, null);

            ImageView iv_scrollimage = (ImageView) view
                    .findViewById(R.id.iv_scrollimage);
            AsyncLoadImg.LogdingImager(iv_scrollimage,
                    detilGoods.get(i).goods_pic1);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_pic = (TextView) view.findViewById(R.id.tv_pic);
            tv_name.setSingleLine();
            tv_name.setEllipsize(TextUtils.TruncateAt.END);
            tv_name.setText(detilGoods.get(i).goods_name);
            tv_pic.setText("￥" + detilGoods.get(i).price);

            final String good_id = detilGoods.get(i).goods_id;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewGoodsDetailsActivity.this,
                            NewGoodsDetailsActivity.class);
                    intent.putExtra("id", good_id);
                    startActivity(intent);
                }
            });

            ll_more.addView(view);
        }
    }

    /**
     * Any request failure dismisses the loading dialog and shows one generic toast.
     */
    @Override
    public void onWebserviceException(Exception e) {
        dismissLoadingDialog();
        showShortToast("网络请求失败");

    }

    /**
     * Scroll progress drives two effects: zooming the current header picture and switching between
     * the two toolbar icon sets.
     */
    private ScrollDownLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollDownLayout.OnScrollChangedListener() {

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // headAdapter stays null until the goods details arrive and initHeadImage runs, and it
            // shows no page for goods without pictures.
            if (headAdapter != null && headAdapter.getPrimaView() != null) {
                ImageView imageView = (ImageView) headAdapter.getPrimaView()
                        .findViewById(R.id.iv_image);

                // The base size is captured once, so each later callback scales from the original
                // size instead of compounding changes.
                if (isfirst) {
                    height = imageView.getHeight();
                    width = imageView.getWidth();
                    isfirst = false;
                }

                // Below progress 1.2 each side becomes its base size plus (progress − 1.0) × 100
                // px. A 600×400 image is 610×410 at progress 1.1 and 550×350 at 0.5. At 1.2 or
                // above the last size set is kept.
                if (currentProgress < 1.2) {

                    int scanheight = (int) ((currentProgress - 1.0) * 100.0) + height;

                    int scanwidth = (int) ((currentProgress - 1.0) * 100.0) + width;

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            scanwidth, scanheight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                }
            }
            // Near the top (below 0.2) the second icon set shows over a grey title bar. Otherwise
            // the first set shows over a transparent bar. Exactly one of each pair is visible at a
            // time.
            if (currentProgress < 0.2) {
                iv_kefu_one.setVisibility(View.VISIBLE);
                iv_gouwuche_three.setVisibility(View.VISIBLE);
                cb_collecton_two.setVisibility(View.VISIBLE);

                iv_gouwuche.setVisibility(View.GONE);
                iv_kefu.setVisibility(View.GONE);
                mCBCollection.setVisibility(View.GONE);
                rl_detil_title
                        .setBackgroundColor(Color.parseColor("#d0d0d0"));
            } else {
                iv_kefu_one.setVisibility(View.GONE);
                iv_gouwuche_three.setVisibility(View.GONE);
                cb_collecton_two.setVisibility(View.GONE);

                iv_gouwuche.setVisibility(View.VISIBLE);
                iv_kefu.setVisibility(View.VISIBLE);
                mCBCollection.setVisibility(View.VISIBLE);
                rl_detil_title
                        .setBackgroundColor(Color.parseColor("#00000000"));
            }
        }

        @Override
        public void onScrollFinished(ScrollDownLayout.Status currentStatus) {
        }

        @Override
        public void onChildScroll(int top) {

        }

    };

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Rebate goods (rebate flag 1) first offer a recommender choice. Type 1 means add to cart and
     * type 2 means order now. Logged-out users are sent to LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_kefu:
            case R.id.iv_kefu_one:
                showtoCall();
                break;
            case R.id.cb_collecton:
            case R.id.cb_collecton_two:
                collectGoods();
                break;
            case R.id.iv_gouwuche:
            case R.id.iv_gouwuche_three:
                startActivity(new Intent(this, GouWuCheActivity.class));
                break;
            case R.id.rl_choosestyle:
                // The sheet is hidden while the popup is open, and the popup's dismiss listener
                // shows it again.
                scroll_down_layout.setVisibility(View.INVISIBLE);
                // Type 3 makes the popup's confirm button only record the style, with no cart or
                // order call.
                paytype = 3;
                openchoosestylePop();
                break;
            case R.id.rl_comment:
                opencomment();
                break;
            case R.id.tv_addgoods:
                if (isLogin()) {
                    System.out.println(mGoodsInfo.toString());
                    if (mGoodsInfo.getRebateFlag() == 1) {
                        addRecommender(1);
                    } else {
                        payORaddshopcar(1);
                    }
                } else {
                    startActivity(LoginActivity.class, null);
                }
                break;
            case R.id.tv_nowpay:
                if (isLogin()) {
                    if (mGoodsInfo.getRebateFlag() == 1) {
                        addRecommender(2);
                    } else {
                        payORaddshopcar(2);
                    }
                } else {
                    startActivity(LoginActivity.class, null);
                }
                break;

        }
    }

    /**
     * Passed into the style popup. On confirm, dismissing the popup fires the listener set in
     * openchoosestylePop. That listener copies the checked style into params, mParamsId and
     * good_price, which the label and the pending cart or order call then read.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_queding:
                    mpopUpWindow.dismiss();
                    tv_choosestyle.setText("已选：" + params);
                    if (paytype == 1) {
                        addShapCar();
                    } else if (paytype == 2) {
                        nowpay();
                    }
                    break;
            }
        }
    };

    /**
     * The popup is created once, keeping mParamList, the stepper and tv_pic, and reused on later
     * opens. The dismiss listener is set again on each open.
     */
    private void openchoosestylePop() {
        if (mpopUpWindow == null) {
            mpopUpWindow = new ChooseParamsPopUpWindow(
                    getApplicationContext(), mParamList, addAndSubAdult,
                    mClickListener, tv_pic);
        }
        mpopUpWindow.addView();
        mpopUpWindow.showAtLocation(tv_choosestyle, Gravity.BOTTOM, 0, 0);
        mpopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The last checked entry wins. If none is checked, params, mParamsId and
                // good_price keep their previous values.
                for (int i = 0; i < mParamList.size(); i++) {
                    if (mParamList.get(i).isIschecked()) {
                        params = mParamList.get(i).getAttribute();
                        mParamsId = mParamList.get(i).getId();
                        good_price = mParamList.get(i).getPrice();
                    }
                }
                scroll_down_layout.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Selects the number the dial button uses: 0 is tel1, 1 is tel2, and 2 means no number.
     * showtoCall sets it each time it builds the dialog.
     */
    int calltype = 0;

    /**
     * Prefers tel1 and falls back to tel2. ACTION_DIAL opens the dialer with the number filled in
     * and does not place the call itself.
     */
    private void showtoCall() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();

        builder.setTitle("联系商家");
        if (mGoodsInfo.getTel1() != null
                && !mGoodsInfo.getTel1().equals("")) {
            builder.setMessage("\n" + mGoodsInfo.getTel1() + "\n");
            calltype = 0;
        } else if (mGoodsInfo.getTel2() != null && !mGoodsInfo.getTel2().equals("")) {
            builder.setMessage("\n" + mGoodsInfo.getTel2() + "\n");
            calltype = 1;
        } else {
            builder.setMessage("暂无商家电话");
            calltype = 2;
        }
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (calltype == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mGoodsInfo.getTel1()));
                    startActivity(intent);
                } else if (calltype == 2) {
                    alertDialog.dismiss();
                } else if (calltype == 1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mGoodsInfo.getTel2()));
                    startActivity(intent);
                }

            }
        });

        builder.setNegativeButton("取消", null);

        builder.show();

    }

    /**
     * Toggles the comment list. Opening needs comments to be present, and a new adapter is built
     * each time it opens. With no comments a toast is shown and isopen stays false. The arrow icon
     * swaps with each state.
     */
    private void opencomment() {
        if (!isopen) {
            if (mGoodsInfo.getComments() != null
                    && !mGoodsInfo.getComments().equals("")) {
                comment_listView.setVisibility(View.VISIBLE);
                comment_listView.setSelector(R.drawable.list_selectorbg);
                CommentAdaper adapter = new CommentAdaper(
                        mGoodsInfo.getComments(), this, getLayoutInflater());
                comment_listView.setAdapter(adapter);
                iv_opencomment.setBackgroundResource(R.drawable.detil_nomal);

                isopen = true;
            } else {
                comment_listView.setVisibility(View.GONE);
                showShortToast("暂无评论信息");

            }
        } else {
            comment_listView.setVisibility(View.GONE);
            iv_opencomment.setBackgroundResource(R.drawable.detil_down);
            isopen = false;
        }
    }


    /**
     * The icon's selected state picks the request: "2" when already collected, "1" otherwise. This
     * matches remark "2" in initViews. The icons flip only when the CodeResponse reports success.
     */
    private void collectGoods() {
        if (isLogin()) {
            showLoadingDialog();
            if (mCBCollection.isSelected()) {
                mAWs.collectGoods(mLConfig.getUserId(), mGoodsId, "2",
                        NewGoodsDetailsActivity.this);
            } else {
                mAWs.collectGoods(mLConfig.getUserId(), mGoodsInfo.getGoods_id(),
                        "1", NewGoodsDetailsActivity.this);
            }
        } else {
            startActivity(LoginActivity.class, null);
        }
    }

    /**
     * Styleless goods are sent with a null style id. Styled goods need mParamsId. The recommender
     * is null when the user skipped that step. The reply is handled as an AddCartResponse.
     */
    private void addShapCar() {
        if (isLogin()) {
            if (mParamList != null && mParamList.size() == 0) {
                mAWs.addShapCar(mLConfig.getUserId(), mGoodsId, null, "" + mNum, null, recommender,
                        NewGoodsDetailsActivity.this);
            }
            if (mParamList != null && mParamList.size() > 0) {
                if (mParamsId != null) {
                    mAWs.addShapCar(mLConfig.getUserId(), mGoodsId, null, ""
                            + mNum, mParamsId, recommender, NewGoodsDetailsActivity.this);
                } else {
                    showShortToast("必须选择商品参数");
                }

            }

        } else {
            startActivity(LoginActivity.class, null);
        }

    }

    /**
     * Follows the same style rules as addShapCar, but creates an order. Its StringResponse reply
     * carries the order id to OrderToPayActivity.
     */
    private void nowpay() {
        if (isLogin()) {
            if (mParamList != null && mParamList.size() == 0) {
                mAWs.toPay(mGoodsId,
                        null, "" + mNum, mLConfig.getUserId(),null, recommender,
                        NewGoodsDetailsActivity.this);
            } else if (mParamList != null && mParamList.size() > 0) {
                if (mParamsId != null) {
                    showLoadingDialog();
                    mAWs.toPay(mGoodsId,
                            null, "" + mNum, mLConfig.getUserId(), mParamsId, recommender,
                            NewGoodsDetailsActivity.this);

                } else {
                    showShortToast("必须选择商品参数");

                }

            }

        } else {

            startActivity(LoginActivity.class, null);
        }

    }

    /**
     * Opens the chat screen with the user's nickname and avatar. Each branch that starts the chat
     * passes the same fixed userId. A class id that is non-empty and outside 1 to 6 starts
     * nothing.
     */
    private void toService() {
        classid = mGoodsInfo.get_classID();
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("nickNmae", mLConfig.getNickName());
        intent.putExtra("avatar", mLConfig.getHeadImg());
        if (!isLogin()) {
            startActivity(LoginActivity.class, null);
        } else {
            if (classid != null && !classid.equals("")) {
                if (classid.equals("1") || classid.equals("2")) {
                    intent.putExtra("userId", "01234567890");
                    startActivity(intent);
                } else if (classid.equals("3") || classid.equals("4")) {
                    intent.putExtra("userId", "01234567890");
                    startActivity(intent);
                } else if (classid.equals("5") || classid.equals("6")) {
                    intent.putExtra("userId", "01234567890");
                    startActivity(intent);
                }
            } else {
                intent.putExtra("userId", "01234567890");
                startActivity(intent);
            }

        }
    }

    /**
     * User id returned by the recommender search screen and sent with cart and order requests. It
     * stays null if that step is skipped.
     */
    String recommender;
    /**
     * Remembers whether the user chose cart (1) or buy now (2) while the recommender screen is
     * open, so onActivityResult can resume that action.
     */
    private int currentpaytype;

    /**
     * Goods without styles go straight to the cart or to ordering. Otherwise the style popup
     * opens, and paytype tells its confirm button which of the two to run.
     */
    public void payORaddshopcar(int type) {
        if (mParamList != null && mParamList.size() == 0) {
            if (type == 2) {
                nowpay();
            } else {
                addShapCar();
            }
        } else {
            scroll_down_layout.setVisibility(View.INVISIBLE);
            openchoosestylePop();
            paytype = type;
        }
    }

    /**
     * The paytype parameter hides the field of the same name. "Choose" opens the recommender
     * search with request code 999, and "skip" hands the type to ChooseRecommenderDialog.
     */
    private void addRecommender(final int paytype) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("提示");
        b.setMessage("该商品为返利商品，可选择返利推荐人，是否选择？");
        b.setPositiveButton("去选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(getApplicationContext(),
                        SeacherGoodsRecommenderActivity.class);
                startActivityForResult(intent, 999);
                currentpaytype = paytype;
            }
        });
        b.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                showAdviceDialog(paytype);
            }
        });
        b.show();
    }

    /**
     * The dialog is created once and reused, with the pay type updated each time.
     */
    private void showAdviceDialog(int paytype) {
        if (dialog == null) {
            dialog = new ChooseRecommenderDialog(this, R.style.MyDialogStyle);
        }
        dialog.setPaytype(paytype);
        currentpaytype = paytype;
        dialog.show();
        dialog.controlTime();

    }

    /**
     * Only a 999 result from the 999 request resumes the purchase, using the returned "userid" as
     * the recommender. Backing out of the search leaves the purchase unstarted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == 999) {
            recommender = data.getStringExtra("userid");
            payORaddshopcar(currentpaytype);
        }
    }

}
