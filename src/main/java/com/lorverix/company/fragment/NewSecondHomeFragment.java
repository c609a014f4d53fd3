/*
 * Builds a home screen fragment that shows weather for the device location, a news ticker, several
 * carousels and six collapsible content sections. A location client turns the district into a city
 * code and fetches weather. Three web service requests are sent at creation, and
 * onWebserviceSucceed handles the home data and unread count replies by their response type. Once
 * home data arrives, initViewPager fills the pagers, WebViews, news rows and dots, and starts a
 * handler loop that advances the shopping pager and scrolls the news every three seconds. A
 * ScrollDownLayout drives the rest: its progress resizes the six sections and moves the search
 * bar, its CLOSED state scrolls to a tapped section, and its child scroll moves the tv_where
 * indicator, all using section heights that onResume measures.
 */
package com.lorverix.company.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.zxing.libs.CaptureActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.CatererActivity;
import com.lorverix.company.activity.CatererReservationActivity_Test;
import com.lorverix.company.activity.HomeShoppingActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.ModeVrActivity;
import com.lorverix.company.activity.PushSmsActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.adapter.HomeBusnessAdapter;
import com.lorverix.company.adapter.HomeBusnessTitleAdapter;
import com.lorverix.company.adapter.HomeCarterAdapter;
import com.lorverix.company.adapter.HomeChuxingAdapter;
import com.lorverix.company.adapter.HomeThreeAdapter;
import com.lorverix.company.adapter.HomeYuLeAdapter;
import com.lorverix.company.db.CityCodeDao;
import com.lorverix.company.entity.HomeDataThree;
import com.lorverix.company.entity.TempDataEntity;
import com.lorverix.company.entity.UnReadNews;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.ThreeHomeDataResponse;
import com.lorverix.company.response.UnReadNewsResponse;
import com.lorverix.company.ui.ScalePageTransformer;
import com.lorverix.company.ui.ScrollDownLayout.ContentScrollView;
import com.lorverix.company.ui.ScrollDownLayout.ScrollDownLayout;
import com.lorverix.company.ui.SlidingArcView;
import com.lorverix.company.utils.ScreenUtils;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

/**
 * Serves as the ResponseHandler for its own web service requests and as the click listener for
 * every view wired in initEvent, so onWebserviceSucceed and onClick each dispatch on the type or
 * id they receive.
 */
public class NewSecondHomeFragment extends BaseFragment implements
		AsyncWebservice.ResponseHandler, View.OnClickListener {
	private BaseActivity activity;
	private View view;
	private LocationClient mlClient;
	private String city;
	private TextView tv_dingwei;
	private RelativeLayout rl_title;
	private TextView tv_temp;
	private TextView tv_tianqi;
	private LinearLayout ll_seacherbg;
	private ViewPager vp_chuxing;
	private RelativeLayout rl_chuxing;
	private LinearLayout ll_chuxing_focus;
	private SlidingArcView slidingview;
	private TextView iv_home_focus;
	private LinearLayout ll_news;
	private ScrollView sll_news;
	private LinearLayout ll_business_scale;
	private LinearLayout ll_carter_scale;
	private LinearLayout ll_chuxing_scale;
	private LinearLayout ll_lifeandservice_scale;
	private RelativeLayout rl_yule;
	private ViewPager vp_shopping_news;
	private ViewPager vp_carter;
	private ViewPager vp_yule;
	private LinearLayout ll_shopping_focus;
	private ViewPager vp_business_title;
	private ViewPager vp_business;
	private LinearLayout ff_above_seacher;
	private TextView iv_home_above_focus;
	private WebView web_carter;
	private WebView web_yule;
	private TextView tv_carter_name;
	private TextView tv_yule_name;
	private String citycode;
	/**
	 * Layout params for the lower search bar; created on the first scroll callback, then reused
	 * and re-applied with new margins on each progress change.
	 */
	private RelativeLayout.LayoutParams lp;
	boolean first = true;
	private LinearLayout tv_title_carter;
	private ScrollDownLayout scroll_down_layout;
	private RelativeLayout rl_shopping_scale;
	private RelativeLayout rl_sms;
	private RelativeLayout rl_above_sms;
	private ImageView iv_above_swipe;
	private ImageView iv_swipe;
	private ImageView iv_seacher;
	private ImageView iv_above_seacher;
	private EditText et_above_seacher;
	private EditText et_seacher;
	private ImageView iv_carter_dingzuo;
	private ImageView iv_carter_tohome;
	/**
	 * Labels for the three pages of vp_chuxing; the array length also sets how many travel dots
	 * addFoucus creates and the modulo that maps a pager position to a dot.
	 */
	private String[] chuxingData = { "公交出行", "实时监控", "预约停车" };
	private RelativeLayout rl_life_huankuan;
	private RelativeLayout rl_life_jiaofei;
	private RelativeLayout rl_life_tohome;
	private RelativeLayout rl_life_kuaidi;
	/**
	 * 128dp in pixels; used as the ScrollDownLayout maximum offset and as the distance the search
	 * bar moves as scroll progress goes from 1 to 0.
	 */
	int title_height;
	/**
	 * Last unread message count from the server; decides whether the two badges show and what they
	 * read.
	 */
	private int allRecorders = 0;
	/**
	 * nodeList is the server list passed to the sliding arc view; nodeLists holds that list twice
	 * in a row and is what click indexes are looked up in, so index i and index i plus the list
	 * size give the same node.
	 */
	private ArrayList<HomeDataThree.nodeLists> nodeList;
	private ArrayList<HomeDataThree.nodeLists> nodeLists;
	private HomeDataThree HomeData;
	private ArrayList<HomeDataThree.merchantlist> merchantlist;
	private ArrayList<HomeDataThree.recreationShowLists> reShowLists;
	private ArrayList<HomeDataThree.cateringShowLists> carterLists;
	private ArrayList<HomeDataThree.adLists> adLists;
	private HomeBusnessTitleAdapter homeBusnessTitleAdapter;
	private HomeBusnessAdapter homeBusnessAdapter;
	private HomeThreeAdapter homeAdapter;
	private HomeCarterAdapter homeCarterAdapter;
	private HomeYuLeAdapter homeYuLeAdapter;
	/**
	 * Merchant groups built in initViewPager, one inner list per non-empty type group; both
	 * business pagers and their adapters read it.
	 */
	private ArrayList<ArrayList<HomeDataThree.merchantlist>> data;
	private ContentScrollView content_scroll_layout;
	private FrameLayout rl_busness_title;
	/**
	 * Current scroll offset of the news ticker in pixels; grows by one step per tick and returns
	 * to 0 after the last step.
	 */
	private int height = 0;
	/**
	 * Unconstrained height of the news ScrollView, measured in ChangeNews; divided by the news
	 * count to get one ticker step.
	 */
	private int totalheight;
	private Handler mHandler;
	private ArrayList<HomeDataThree.newsLists> homenews;
	private String text;
	private LinearLayout ll_shopping_title;
	private LinearLayout ll_chuxing_title;
	private LinearLayout ll_yule_title;
	private LinearLayout ll_busness_title;
	private LinearLayout ll_service_title;
	private LinearLayout tv_title_yule;
	private LinearLayout tv_title_shopping;
	private LinearLayout tv_title_chuxing;
	private LinearLayout tv_title_service;
	private LinearLayout ll_firstline;
	private LinearLayout ll_xinwen;
	private TextView tv_where;
	/**
	 * Section to scroll to once the layout reaches CLOSED: 0 to 5 are set by the title bar clicks
	 * in onClick, and every scroll progress callback resets it to -1.
	 */
	private int clickToOpen;
	/**
	 * Travel range in pixels for the tv_where indicator, set in onResume as screen height minus
	 * 110dp minus 50 px.
	 */
	private int indicatarbili;
	/**
	 * Estimated full height of the scrollable content, summed in onResume; with indicatarbili it
	 * sets how fast the indicator moves relative to the content.
	 */
	private int contentHeight;
	private int startb;
	private int startl;
	private int startr;
	/**
	 * Request code for the message screen; onActivityResult uses it to refresh the unread count
	 * after that screen returns.
	 */
	private int ToSms = 100;
	int seacherbgmagin;// 首页搜索框上边缘距顶部的距离
	/**
	 * 首页中购物、户外、酒店、出行、本地生活、优惠券6个板块的title的id
	 */
	private LinearLayout ll_title_carter;
	private int chuxingHeight;// 出行板块在开始滑动时的高度
	private int busnessHeight;// 优惠券板块在开始滑动时的高度
	private int shoppingHeignt;// 购物板块在开始滑动时的高度
	private int carterHeight;// 户外板块在开始滑动时的高度
	private int lifeserviceHeight;// 酒店板块在开始滑动时的高度
	private int yuleHeight;// 娱乐板块在开始滑动时的高度
	private int classtitleHeight;// 6个板块的名字所在的导航栏的高度
	private int newsHeight;// 新闻板块的高度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		ScreenUtils.initScreen(activity);
		view = inflater.inflate(R.layout.fragmemt_secondhomefragment,
				container, false);
		// The listener reads the district name, so address details are requested; the client is
		// stopped and the listener removed in onDestroy.
		mlClient = new LocationClient(getActivity());
		mlClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		mlClient.setLocOption(option);
		mlClient.start();
		// initData sends requests whose handlers write into views that initview looks up, so
		// initview has to run first.
		initview();
		initData();
		return view;
	}

	private void initData() {
		// The three requests share this fragment as their handler, and onWebserviceSucceed tells
		// the replies apart by response type. The unread count is only requested for a logged-in
		// user, so the badges otherwise keep their layout state.
		activity.mAWs.queryHomeNewsData(this);
		activity.mAWs.queryHomeDataThree(this);
		if (activity.isLogin()) {
			activity.mAWs.queryUnReadNews(
					activity.mLConfig.getUserId(), this);// 首页未读消息数量
		}
	}

	private void queryTemp() {
		// Uses whatever citycode the location step last found; a success fills the temperature and
		// weather labels, and a failure is ignored, leaving the labels unchanged.
		activity.mAWs.queryTemp(citycode,
				new AsyncWebservice.ResponseHandler() {

					@Override
					public void onWebserviceSucceed(Response<?> response) {
						TempDataEntity entity = (TempDataEntity) response
								.getWeatherinfo();
						// An unknown city code is answered without weather.
						if (entity != null) {
							tv_temp.setText(entity.getTemp1());
							tv_tianqi.setText("天气：" + entity.getWeather1());
						}
					}

					@Override
					public void onWebserviceException(Exception e) {

					}
				});
	}

	/**
	 * 定位，获取天气
	 */
	public BDLocationListener myListener = new BDLocationListener() {

		// Trims the district suffixes before looking up the weather city code; a district without
		// them (a county) is looked up as it is. Nothing happens when no location or no district
		// is delivered.
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.getDistrict() != null) {
				if (tv_dingwei != null) {
					tv_dingwei.setText(location.getDistrict());
				}
				// The 区 step works on the district, while the 市 step starts again from the raw
				// district, so a name holding both characters ends with only 市 removed. The result
				// is the key passed to CityCodeDao, and its code drives queryTemp.
				city = location.getDistrict();
				if (location.getDistrict().contains("区")) {
					city = location.getDistrict().replace("区", "");
				}

				if (city.contains("市")) {
					city = location.getDistrict().replace("市", "");
				}
				citycode = CityCodeDao.getCityCode(city);
				queryTemp();
			}
		}
	};

	/**
	 * 初始化view控件
	 */
	private void initview() {

		scroll_down_layout = (ScrollDownLayout) view
				.findViewById(R.id.scroll_down_layout);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		rl_title.measure(0, 0);
		tv_dingwei = (TextView) view.findViewById(R.id.tv_dingwei);
		tv_temp = (TextView) view.findViewById(R.id.tv_temp);
		tv_tianqi = (TextView) view.findViewById(R.id.tv_tianqi);
		ll_seacherbg = (LinearLayout) view.findViewById(R.id.ll_seacherbg);
		vp_chuxing = (ViewPager) view.findViewById(R.id.vp_chuxing);
		rl_chuxing = (RelativeLayout) view.findViewById(R.id.rl_chuxing);
		ll_chuxing_focus = (LinearLayout) view
				.findViewById(R.id.ll_chuxing_focus);
		slidingview = (SlidingArcView) view.findViewById(R.id.slidingview);
		iv_home_focus = (TextView) view.findViewById(R.id.iv_home_focus);
		ll_news = (LinearLayout) view.findViewById(R.id.ll_news);// 首页的新闻
		sll_news = (ScrollView) view.findViewById(R.id.sll_news);// 包含着
																	// 首页的新闻
		sll_news.setVerticalScrollBarEnabled(false);
		ll_business_scale = (LinearLayout) view
				.findViewById(R.id.ll_business_scale);// 查看优惠券详情

		ll_carter_scale = (LinearLayout) view
				.findViewById(R.id.ll_carter_scale);// 查看户外体育详情

		ll_chuxing_scale = (LinearLayout) view
				.findViewById(R.id.ll_chuxing_scale);// 查看出行详情

		ll_lifeandservice_scale = (LinearLayout) view
				.findViewById(R.id.ll_lifeandservice_scale);// 查看酒店详情

		rl_yule = (RelativeLayout) view.findViewById(R.id.rl_yule);// 查看娱乐详情
		vp_shopping_news = (ViewPager) view
				.findViewById(R.id.vp_shopping_news);
		vp_carter = (ViewPager) view.findViewById(R.id.vp_carter);
		vp_yule = (ViewPager) view.findViewById(R.id.vp_yule);
		ll_shopping_focus = (LinearLayout) view
				.findViewById(R.id.ll_shopping_focus);
		vp_business_title = (ViewPager) view
				.findViewById(R.id.vp_business_title);
		vp_business = (ViewPager) view.findViewById(R.id.vp_business);
		ff_above_seacher = (LinearLayout) view
				.findViewById(R.id.ff_above_seacher);
		iv_home_above_focus = (TextView) view
				.findViewById(R.id.iv_home_above_focus);
		web_carter = (WebView) view.findViewById(R.id.web_carter);
		web_yule = (WebView) view.findViewById(R.id.web_yule);
		tv_carter_name = (TextView) view.findViewById(R.id.tv_carter_name);
		tv_yule_name = (TextView) view.findViewById(R.id.tv_yule_name);
		rl_shopping_scale = (RelativeLayout) view
				.findViewById(R.id.rl_shopping_scale);// 查看购物详情
		// One shared zero-height params object collapses all six section containers at start; the
		// scroll listener and setToOpened later give each its own height.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		rl_shopping_scale.setLayoutParams(lParams);
		ll_carter_scale.setLayoutParams(lParams);
		ll_lifeandservice_scale.setLayoutParams(lParams);
		ll_chuxing_scale.setLayoutParams(lParams);
		rl_yule.setLayoutParams(lParams);
		ll_business_scale.setLayoutParams(lParams);

		// The layout can be dragged between offset 0 and 128dp in pixels. setToOpen sets its
		// starting state, and exit and horizontal scrolling are turned on before the progress
		// listener is attached.
		title_height = Tool.dp2px(activity, 128);
		scroll_down_layout.setMinOffset(0);
		scroll_down_layout.setMaxOffset(title_height);

		scroll_down_layout.setExitOffset(1674);
		scroll_down_layout.setToOpen();
		scroll_down_layout.setIsSupportExit(true);
		scroll_down_layout.setAllowHorizontalScroll(true);
		scroll_down_layout.setOnScrollChangedListener(mOnScrollChangedListener);// 监听滑动事件
		rl_sms = (RelativeLayout) view.findViewById(R.id.rl_sms);
		rl_above_sms = (RelativeLayout) view.findViewById(R.id.rl_above_sms);
		iv_above_swipe = (ImageView) view.findViewById(R.id.iv_above_swipe);
		iv_swipe = (ImageView) view.findViewById(R.id.iv_swipe);
		et_above_seacher = (EditText) view.findViewById(R.id.et_above_seacher);
		et_seacher = (EditText) view.findViewById(R.id.et_seacher);
		iv_carter_dingzuo = (ImageView) view
				.findViewById(R.id.iv_carter_dingzuo);
		iv_carter_tohome = (ImageView) view.findViewById(R.id.iv_carter_tohome);
		rl_life_huankuan = (RelativeLayout) view
				.findViewById(R.id.rl_life_huankuan);
		rl_life_jiaofei = (RelativeLayout) view
				.findViewById(R.id.rl_life_jiaofei);
		rl_life_tohome = (RelativeLayout) view.findViewById(R.id.rl_life_tohome);
		rl_life_kuaidi = (RelativeLayout) view.findViewById(R.id.rl_life_kuaidi);
		iv_seacher = (ImageView) view.findViewById(R.id.iv_seacher);
		iv_above_seacher = (ImageView) view.findViewById(R.id.iv_above_seacher);
		tv_title_carter = (LinearLayout) view
				.findViewById(R.id.tv_title_carter);
		tv_title_yule = (LinearLayout) view.findViewById(R.id.tv_title_yule);
		tv_title_shopping = (LinearLayout) view
				.findViewById(R.id.tv_title_shopping);
		tv_title_chuxing = (LinearLayout) view
				.findViewById(R.id.tv_title_chuxing);
		tv_title_service = (LinearLayout) view
				.findViewById(R.id.tv_title_service);
		content_scroll_layout = (ContentScrollView) view
				.findViewById(R.id.content_scroll_layout);
		ll_firstline = (LinearLayout) view.findViewById(R.id.ll_firstline);
		ll_xinwen = (LinearLayout) view.findViewById(R.id.ll_xinwen);
		rl_busness_title = (FrameLayout) view
				.findViewById(R.id.rl_busness_title);
		tv_where = (TextView) view.findViewById(R.id.tv_where);

		content_scroll_layout.setVerticalScrollBarEnabled(false);
		ll_news.setVerticalScrollBarEnabled(false);
		ll_title_carter = (LinearLayout) view
				.findViewById(R.id.ll_title_carter);
		ll_yule_title = (LinearLayout) view.findViewById(R.id.ll_yule_title);
		ll_shopping_title = (LinearLayout) view
				.findViewById(R.id.ll_shopping_title);
		ll_chuxing_title = (LinearLayout) view
				.findViewById(R.id.ll_chuxing_title);
		ll_service_title = (LinearLayout) view
				.findViewById(R.id.ll_service_title);
		ll_busness_title = (LinearLayout) view
				.findViewById(R.id.ll_busness_title);

		// Listeners are attached only after every view above has been found, since initEvent
		// dereferences each of them.
		initEvent();
	}

	/**
	 * 添加事件监听
	 */
	private void initEvent() {
		// The six ll_*_title bars expand the layout and jump to a section, the tv_title_* views
		// and icons open other screens or show a toast, and every click is routed to onClick.
		ll_title_carter.setOnClickListener(this);
		ll_yule_title.setOnClickListener(this);
		ll_shopping_title.setOnClickListener(this);
		ll_chuxing_title.setOnClickListener(this);
		ll_service_title.setOnClickListener(this);
		ll_busness_title.setOnClickListener(this);
		tv_title_carter.setOnClickListener(this);
		tv_title_yule.setOnClickListener(this);
		tv_title_shopping.setOnClickListener(this);
		tv_title_chuxing.setOnClickListener(this);
		tv_title_service.setOnClickListener(this);
		rl_above_sms.setOnClickListener(this);
		rl_sms.setOnClickListener(this);
		iv_above_swipe.setOnClickListener(this);
		iv_swipe.setOnClickListener(this);
		iv_seacher.setOnClickListener(this);
		iv_above_seacher.setOnClickListener(this);
		iv_carter_dingzuo.setOnClickListener(this);
		iv_carter_tohome.setOnClickListener(this);
		rl_life_huankuan.setOnClickListener(this);
		rl_life_jiaofei.setOnClickListener(this);
		rl_life_kuaidi.setOnClickListener(this);
		rl_life_tohome.setOnClickListener(this);
		tv_where.setOnClickListener(this);
		addseacher();
	}

	/**
	 * 搜索框添加点击事件
	 */
	private void addseacher() {
		// The search key or Enter both trigger a search. The keyboard is hidden first, an empty
		// trimmed query shows a toast instead of navigating, and true is returned either way, so
		// the action is consumed.
		et_seacher.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					((InputMethodManager) et_seacher.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					text = et_seacher.getText().toString().trim();
					if (TextUtils.isEmpty(text)) {
						activity.showShortToast("输入的内容不能为空");
					} else {
						Intent intent = new Intent(activity,
								ThroughTrainActivity.class);
						// ThroughTrainActivity gets id -1, the trimmed query as name and type 1;
						// the search buttons in onClick send the same id and name but no type.
						intent.putExtra("id", -1);
						intent.putExtra("name", text);
						intent.putExtra("type", 1);
						activity.startActivity(intent);
					}
					handled = true;
				}
				return handled;
			}
		});

		// Same flow for the search box shown above the content; it reads et_above_seacher but gets
		// the input service through et_seacher, whose context is the same activity.
		et_above_seacher
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							((InputMethodManager) et_seacher.getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											getActivity().getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
							text = et_above_seacher.getText().toString().trim();
							if (TextUtils.isEmpty(text)) {
								activity.showShortToast("输入的内容不能为空");
							} else {
								Intent intent = new Intent(activity,
										ThroughTrainActivity.class);
								intent.putExtra("id", -1);
								intent.putExtra("name", text);
								intent.putExtra("type", 1);
								activity.startActivity(intent);
							}
							handled = true;
						}
						return handled;
					}
				});
	}

	/**
	 * 初始化ViewPager
	 */
	@SuppressWarnings("deprecation")
	private void initViewPager() {
		initwebsetting();
		// Dereferences carterLists and reShowLists directly, so both must be non-null here. Each
		// WebView loads only the first show's URL, and an empty list leaves its WebView and name
		// label untouched.
		if (carterLists.size() > 0)
			web_carter.loadUrl(carterLists.get(0).showurl);

		if (reShowLists.size() > 0)
			web_yule.loadUrl(reShowLists.get(0).showurl);

		if (carterLists != null && carterLists.size() > 0) {
			tv_carter_name.setText(carterLists.get(0).shop_name);
		}

		if (reShowLists != null && reShowLists.size() > 0) {
			tv_yule_name.setText(reShowLists.get(0).shop_name);
		}

		// Merchants are grouped by type: 1 goes to the first group, 2 and 3 to the second, 4 to
		// the third, and any other type is dropped. Empty groups are skipped, so data has 0 to 3
		// pages; for example types 1, 3, 3, 5 give two groups, [1] and [3, 3].
		data = new ArrayList<ArrayList<HomeDataThree.merchantlist>>();
		ArrayList<HomeDataThree.merchantlist> listtype1 = new ArrayList<HomeDataThree.merchantlist>();
		ArrayList<HomeDataThree.merchantlist> listtype2 = new ArrayList<HomeDataThree.merchantlist>();
		ArrayList<HomeDataThree.merchantlist> listtype3 = new ArrayList<HomeDataThree.merchantlist>();
		for (HomeDataThree.merchantlist info : merchantlist) {
			if (info.type == 1) {
				listtype1.add(info);
			} else if (info.type == 2 || info.type == 3) {
				listtype2.add(info);
			} else if (info.type == 4) {
				listtype3.add(info);
			}
		}
		if (listtype1.size() > 0) {
			data.add(listtype1);
		}
		if (listtype2.size() > 0) {
			data.add(listtype2);
		}
		if (listtype3.size() > 0) {
			data.add(listtype3);
		}
		// The arc view gets the single list, while clicks are resolved against the doubled
		// nodeLists built next.
		slidingview.init(nodeList);
		nodeLists = new ArrayList<HomeDataThree.nodeLists>();
		nodeLists.addAll(nodeList);
		nodeLists.addAll(nodeList);

		homeBusnessTitleAdapter = new HomeBusnessTitleAdapter(data, activity);
		vp_business_title.setAdapter(homeBusnessTitleAdapter);
		// Starting at the group count times 10000 lands on a multiple of the count, so the
		// position taken modulo the count is 0; with two groups the pager starts at 20000.
		vp_business_title.setCurrentItem(data.size() * 10000);
		vp_business_title.setPageTransformer(true, new ScalePageTransformer());
		// The margin splits the screen width left over after three pager widths; for example, a
		// 1080 px screen and a 300 px pager give (1080 - 900) / 2 = 90 px.
		vp_business_title.setPageMargin((activity.screenWidth - vp_business_title
				.getWidth() * 3) / 2);
		vp_business_title.setOffscreenPageLimit(3);

		homeBusnessAdapter = new HomeBusnessAdapter(data, activity);
		vp_business.setAdapter(homeBusnessAdapter);
		vp_business.setCurrentItem(data.size() * 10000);
		// 滑动购物板块的viewpager的适配器
		homeAdapter = new HomeThreeAdapter(adLists, activity,
				ll_shopping_focus, activity.screenWidth);

		// 购物模块的viewpager; HomeThreeAdapter needs at least one ad, so an empty ad list leaves
		// the pager without an adapter.
		vp_shopping_news.setAdapter(adLists.isEmpty() ? null : homeAdapter);// 购物模块的viewpager
		// Starts the ads at a multiple of the ad count so dot 0 matches; with no adapter the pager
		// ignores this call and never fires onPageSelected, which keeps the modulo by
		// adLists.size() from running on an empty list.
		vp_shopping_news.setCurrentItem(adLists.size() * 10000);
		// 出行模块的viewpager的适配器
		HomeChuxingAdapter homeChuxingAdapter = new HomeChuxingAdapter(
				chuxingData, activity);
		// 出行模块的viewpager
		vp_chuxing.setAdapter(homeChuxingAdapter);
		// The travel pager gets the same scaling transform, a 15dp margin and a start of 30000,
		// which is 0 modulo its three labels.
		vp_chuxing.setPageTransformer(true, new ScalePageTransformer());
		vp_chuxing.setPageMargin(Tool.dp2px(activity, 15));
		vp_chuxing.setCurrentItem(chuxingData.length * 10000);
		vp_chuxing.setOffscreenPageLimit(3);
		// addNewsView has to run before ChangeNews, because ChangeNews measures the rows it adds
		// to get the ticker step.
		addNewsView();
		addFoucus();
		// addFoucus must run first. The shopping line has a dot to select only when there is an
		// ad.
		ll_chuxing_focus.getChildAt(0).setSelected(true);
		if (ll_shopping_focus.getChildCount() > 0) {
			ll_shopping_focus.getChildAt(0).setSelected(true);
		}
		// The listeners are attached after the adapters and dots exist, because the page callbacks
		// index into the dot rows.
		addPagerChangeEvent();
		ChangeNews();
	}

	/**
	 * 初始化webView控件
	 */
	private void initwebsetting() {
		// Both WebViews get identical settings: JavaScript on, no zoom controls, UTF-8 default
		// text and a wide viewport with overview mode so pages fit the view width.
		WebSettings settings = web_carter.getSettings();
		WebSettings setting = web_yule.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		setting.setBuiltInZoomControls(false);
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setUseWideViewPort(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		// Default zoom follows screen density: high, xhigh and TV get FAR, medium gets MEDIUM, and
		// low gets CLOSE; any other density, for example 480 dpi, falls into the last branch and
		// gets MEDIUM.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

	}

	/**
	 * 添加首页的新闻
	 */
	private void addNewsView() {
		// Adds one 40dp row per news title, with the title parsed as HTML; a null list adds
		// nothing. Each row is one ticker step, so at density 2 five titles give 80 px rows and
		// 400 px in total.
		if (homenews != null) {
			for (int i = 0; i < homenews.size(); i++) {
				TextView view = new TextView(activity);
				view.setText(Html.fromHtml(homenews.get(i).title));
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Tool.dp2px(activity, 40));
				view.setLayoutParams(lParams);
				view.setTextColor(activity.getResources().getColor(
						R.color.black));
				view.setGravity(Gravity.CENTER_VERTICAL);
				ll_news.addView(view);
			}
		}

	}

	/**
	 * 定时刷新新闻并使其平滑移动
	 */
	private void ChangeNews() {
		// measure(0, 0) uses unspecified specs, so the height is the full stack of news rows
		// rather than the visible window.
		sll_news.measure(0, 0);
		totalheight = sll_news.getMeasuredHeight();// 新闻ScrollView的总高度
		// The handler is created only once, so a second call does not start a second loop. Each
		// message reposts itself 3 s later, keeping the carousel running until its messages are
		// removed by a touch or by onDestroy.
		if (mHandler == null) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_UPDATE_IMAGE:
						int currentItem = vp_shopping_news.getCurrentItem();// 获取当前的viewpager
																			// 的
																			// index
						currentItem++;
						// Moves one page forward on the endless-position shopping pager; with no
						// adapter set, the pager ignores the call.
						vp_shopping_news.setCurrentItem(currentItem);// 设置当前的index
						// Guards the division by the row count when the news list is missing or
						// empty; the pager still advances.
						if (homenews != null && homenews.size() > 0) {
							// With totalheight 400 and four titles the step is 100: height goes 0,
							// 100, 200, and on reaching 300, equal to 400 minus 100, the list
							// scrolls back to the top and height resets to 0.
							if (height == totalheight - totalheight
									/ (homenews.size())) {// 当滑动到末尾时
								sll_news.smoothScrollTo(0, 0);
								height = 0;
							} else {
								sll_news.smoothScrollBy(0, totalheight
										/ (homenews.size()));// 滑动多大的距离
								height = height + totalheight
										/ (homenews.size());// 每次移动后height变大
							}
						}
						mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 3000);
						// 继续发送延时3秒的msg
						break;
					}

				};
			};
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 3000);
		}

	}

	/**
	 * 滚动条监听器
	 */
	private ScrollDownLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollDownLayout.OnScrollChangedListener() {
		public void onScrollProgressChanged(float currentProgress) {
			clickToOpen = -1;// 父布局正在滑动的过程中是不允许点击title标题栏的
			// Any layout movement hides the section indicator; onChildScroll shows it again from
			// the content position.
			if (tv_where.getVisibility() == View.VISIBLE) {
				tv_where.setVisibility(View.GONE);
			}

			// Each section height is its full height times 1 minus progress, so a 400 px section
			// at progress 0.25 becomes 300 px. Shopping scales from a fixed 310dp instead of a
			// measured height, and progress above 1 leaves the sizes as they are.
			if (currentProgress <= 1) {
				int shoppingscaleheight = (int) (Tool.dp2px(activity, 310) * (1 - currentProgress));
				int carterscaleheight = (int) (carterHeight * (1 - currentProgress));
				int lifeservicescaleheight = (int) (lifeserviceHeight * (1 - currentProgress));
				int chuxingscaleheight = (int) (chuxingHeight * (1 - currentProgress));
				int yulescaleheight = (int) (yuleHeight * (1 - currentProgress));
				int busnessscaleheight = (int) (busnessHeight * (1 - currentProgress));

				LinearLayout.LayoutParams shoppinglp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, shoppingscaleheight);
				LinearLayout.LayoutParams carterlp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, carterscaleheight);
				LinearLayout.LayoutParams lifeservicelp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, lifeservicescaleheight);
				LinearLayout.LayoutParams chuxinglp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, chuxingscaleheight);
				LinearLayout.LayoutParams yulelp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, yulescaleheight);
				LinearLayout.LayoutParams busnesslp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, busnessscaleheight);
				rl_shopping_scale.setLayoutParams(shoppinglp);
				ll_carter_scale.setLayoutParams(carterlp);
				ll_lifeandservice_scale.setLayoutParams(lifeservicelp);
				ll_chuxing_scale.setLayoutParams(chuxinglp);
				rl_yule.setLayoutParams(yulelp);
				ll_business_scale.setLayoutParams(busnesslp);
			}

			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						Tool.dp2px(activity, 40));
			}
			// topMargin moves from 76dp minus 128dp at progress 0 to 76dp at progress 1; at
			// density 1 and progress 0.5 it is 76 - 64 = 12 px. Only values from 0 to 76dp are
			// applied to the bar.
			int topMargin = (int) (Tool.dp2px(activity, 76) - title_height
					* (1 - currentProgress));

			if (topMargin >= 0 && topMargin <= Tool.dp2px(activity, 76)) {
				// The bottom margin is what is left of title_height after the top margin and the
				// bar's own height, so the bar stays inside the title area.
				lp.setMargins(Tool.dp2px(activity, 20), topMargin,
						Tool.dp2px(activity, 20),
						title_height - topMargin - ll_seacherbg.getHeight());
				ll_seacherbg.setLayoutParams(lp);
			}

			int alphaheight = Tool.dp2px(activity, 50);

			// At or below 50dp the lower bar is hidden and the top bar shows. topMargin /
			// alphaheight is integer division, so any margin from 0 to just under 50dp gives a
			// factor of 1 and full alpha 255.
			if (topMargin <= alphaheight) {
				ll_seacherbg.setVisibility(View.GONE);
				ff_above_seacher.setVisibility(View.VISIBLE);
				ff_above_seacher.getBackground().setAlpha(
						(1 - topMargin / alphaheight) * 255);// 设置背景透明度
			} else {
				ll_seacherbg.setVisibility(View.VISIBLE);
				ff_above_seacher.setVisibility(View.GONE);
			}
		}

		// Title bars become clickable again only when the layout reaches OPENED; the title click
		// handlers turn them off until then.
		public void onScrollFinished(ScrollDownLayout.Status currentStatus) {
			if (currentStatus == ScrollDownLayout.Status.OPENED) {
				clickableIsTrue(true);
			} else if (currentStatus == ScrollDownLayout.Status.CLOSED) {
				// On CLOSED, waits 200 ms and then scrolls the content to the section chosen by
				// clickToOpen; the inner runOnUiThread keeps the scroll on the UI thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Each target adds the header row, the news block and the heights
								// of the sections above it, plus 47.5dp for each title bar passed.
								// With header 100, news 200, carter 500 and 47.5dp as 95 px, index
								// 0 scrolls to 205, index 1 to 800 and index 2 to 895 plus the
								// yule height. Any other value, such as -1, scrolls nowhere.
								if (clickToOpen == 0) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															- Tool.dp2px(
																	activity,
																	47.5f));
								} else if (clickToOpen == 1) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															+ carterHeight);

								} else if (clickToOpen == 2) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															+ Tool.dp2px(
																	activity,
																	47.5f) * 1
															+ carterHeight
															+ yuleHeight);

								} else if (clickToOpen == 3) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															+ Tool.dp2px(
																	activity,
																	47.5f) * 2
															+ carterHeight
															+ yuleHeight
															+ Tool.dp2px(
																	activity,
																	310));

								} else if (clickToOpen == 4) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															+ Tool.dp2px(
																	activity,
																	47.5f) * 3
															+ carterHeight
															+ yuleHeight
															+ Tool.dp2px(
																	activity,
																	310)
															+ chuxingHeight);

								} else if (clickToOpen == 5) {
									content_scroll_layout
											.smoothScrollTo(
													0,
													classtitleHeight
															+ newsHeight
															+ Tool.dp2px(
																	activity,
																	47.5f) * 4
															+ carterHeight
															+ yuleHeight
															+ Tool.dp2px(
																	activity,
																	310)
															+ chuxingHeight
															+ busnessHeight);

								}
							}
						});
					}
				}, 200);
			}
		}

		@Override
		public void onChildScroll(int top) {
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Maps the content scroll onto the indicator's travel, like a scrollbar thumb: with
			// indicatarbili 1000 and contentHeight 3000 the factor is 1000 / 2000 = 0.5, so a
			// scroll of 400 px places the indicator 200 px plus 50dp from the top.
			float indicatartop = top
					* ((float) indicatarbili / (contentHeight - indicatarbili));
			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lParams.topMargin = (int) indicatartop + Tool.dp2px(activity, 50);
			// While 130dp plus the indicator offset and its height fits on screen, the indicator
			// follows the content and shows a section number; past that point its position is no
			// longer updated and it reads 回顶部.
			if (Tool.dp2px(activity, 130) + indicatartop + tv_where.getHeight() < activity.screenHeight) {// 当indicatart还没有显示完全之前保证indicatart有移动性
				tv_where.setLayoutParams(lParams);
				if (top + indicatartop < classtitleHeight + newsHeight) {// 当滑动高度小于第一根线就不显示
					tv_where.setVisibility(View.GONE);
				} else {
					tv_where.setVisibility(View.VISIBLE);
					// Labels come from comparing the scroll plus the indicator offset with
					// cumulative section ends, built from the same heights and 47.5dp bars as the
					// scroll targets. If none of the six bounds match, the previous text stays.
					if (top + indicatartop < classtitleHeight + newsHeight
							+ Tool.dp2px(activity, 47.5f) + carterHeight) {
						tv_where.setText("1/6");
					} else if (top + indicatartop < classtitleHeight
							+ newsHeight + carterHeight
							+ Tool.dp2px(activity, 47.5f) * 2 + yuleHeight) {
						tv_where.setText("2/6");

					} else if (top + indicatartop < classtitleHeight
							+ newsHeight + carterHeight + yuleHeight
							+ shoppingHeignt + Tool.dp2px(activity, 47.5f) * 3) {
						tv_where.setText("3/6");
					} else if (top + indicatartop < classtitleHeight
							+ newsHeight + carterHeight + yuleHeight
							+ chuxingHeight + Tool.dp2px(activity, 310)
							+ Tool.dp2px(activity, 47.5f) * 4) {
						tv_where.setText("4/6");
					} else if (top + indicatartop < classtitleHeight
							+ newsHeight + carterHeight + yuleHeight
							+ Tool.dp2px(activity, 310) + chuxingHeight
							+ lifeserviceHeight + Tool.dp2px(activity, 47.5f)
							* 5) {
						tv_where.setText("5/6");
					} else if (top + indicatartop + tv_where.getHeight() < classtitleHeight
							+ newsHeight
							+ carterHeight
							+ yuleHeight
							+ Tool.dp2px(activity, 310)
							+ chuxingHeight
							+ lifeserviceHeight
							+ busnessHeight
							+ Tool.dp2px(activity, 47.5f)
							* 6
							- Tool.dp2px(activity, 60)) {// 距底
						tv_where.setText("6/6");
					}
				}
			} else {
				// Tapping the indicator in this state is handled by the tv_where case in onClick,
				// which jumps to the top.
				tv_where.setText("回顶部");
			}
		}
	};

	/**
	 * 改变页面
	 */
	private void addPagerChangeEvent() {
		slidingview.setQtItemClickListener(new SlidingArcView.QTItemClickListener() {
			@Override
			public void onClick(View v, int index) {
				// The node with id "7" opens the VR screen; every other id is parsed as an int and
				// passed to ThroughTrainActivity, so a non-numeric id would throw
				// NumberFormatException.
				if (nodeLists.get(index).id.equals("7")) {
					startActivity(new Intent(activity, ModeVrActivity.class));
				} else {
					Intent intent = new Intent(activity,
							ThroughTrainActivity.class);
					intent.putExtra("id", Integer.parseInt(nodeLists.get(index).id));
					activity.startActivity(intent);
				}
			}
		});

		slidingview.setQtScrollListener(new SlidingArcView.QTScrollListener() {
			@Override
			public void onSelect(View v, int index) {
			}
		});

		// viewpager事件
		rl_busness_title.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press within one pager width of the left screen edge moves to the previous
				// merchant group, and within one pager width of the right edge to the next. false
				// is returned so the touch still reaches the views beneath.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int position = vp_business_title.getCurrentItem();
					float startX = event.getRawX();
					if (startX < vp_business_title.getWidth()) {
						position--;
						vp_business_title.setCurrentItem(position);
					} else if (startX > activity.screenWidth
							- vp_business_title.getWidth()) {
						position++;
						vp_business_title.setCurrentItem(position);
					}
				}
				return false;
			}
		});
		// The title pager and the content pager mirror each other's selection. ViewPager returns
		// early when asked for the item it already shows, so the mutual calls settle after one
		// round.
		vp_business_title.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				vp_business.setCurrentItem(position);
			}
		});
		vp_business.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				vp_business_title.setCurrentItem(position);
			}
		});

		// Dragging the ads pauses the carousel; lifting or cancelling restarts it with a fresh 3 s
		// delay. mHandler is only read here on touch, after ChangeNews has created it.
		vp_shopping_news.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:// 当有事件时把AUTO移除
					// Clears every pending message, so no automatic page turn happens while the
					// finger moves.
					mHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// 先移除已排队的消息，避免轮播循环叠加
					mHandler.removeMessages(MSG_UPDATE_IMAGE);
					mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 3000);
					break;
				default:
					break;
				}
				return false;
			}
		});
		vp_shopping_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int currentpager) {// 设置设置当页面改变时
				// Every ad dot is reset to 10 by 10dp, then the one for this page grows to 20 by
				// 10dp and is selected; with four ads, position 40002 maps to dot 2. Right margins
				// are 10 raw pixels, not dp.
				restshoppingfocus();
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						Tool.dp2px(activity, 20), Tool.dp2px(activity, 10));// 当前点变大
				lParams.rightMargin = 10;
				ll_shopping_focus.getChildAt(
						currentpager % (adLists.size())).setLayoutParams(
						lParams);
				ll_shopping_focus.getChildAt(
						currentpager % (adLists.size())).setSelected(true);
			}

			private void restshoppingfocus() {
				// Iterates adLists.size() children, so the dot row must hold exactly one dot per
				// ad, as addFoucus builds it.
				for (int i = 0; i < adLists.size(); i++) {
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							Tool.dp2px(activity, 10), Tool.dp2px(activity, 10));// 恢复原大小
					lParams.rightMargin = 10;
					ll_shopping_focus.getChildAt(i).setLayoutParams(lParams);
					ll_shopping_focus.getChildAt(i).setSelected(false);
				}
			}
		});

		vp_chuxing.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int currentpager) {// 设置设置当页面改变时
				// Same dot logic for the three travel pages, using chuxingData.length as the
				// modulo; position 30004 maps to dot 1.
				restchuxingfocus();
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						Tool.dp2px(activity, 20), Tool.dp2px(activity, 10));// 当前点变大
				lParams.rightMargin = 10;
				ll_chuxing_focus.getChildAt(
						currentpager % (chuxingData.length)).setLayoutParams(
						lParams);
				ll_chuxing_focus.getChildAt(
						currentpager % (chuxingData.length)).setSelected(true);
			}

			private void restchuxingfocus() {
				for (int i = 0; i < chuxingData.length; i++) {
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							Tool.dp2px(activity, 10), Tool.dp2px(activity, 10));// 恢复原大小
					lParams.rightMargin = 10;
					ll_chuxing_focus.getChildAt(i).setLayoutParams(lParams);
					ll_chuxing_focus.getChildAt(i).setSelected(false);
				}
			}
		});
	}

	/**
	 * 添加小圆点
	 */
	private void addFoucus() {
		// Three red dots for the travel pager and one white dot per ad. The page callbacks resize
		// and select dots by index, so these counts must match chuxingData and adLists.
		for (int i = 0; i < chuxingData.length; i++) {
			ImageView view = new ImageView(activity);
			view.setBackgroundResource(R.drawable.second_red_focus);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.rightMargin = 10;
			view.setLayoutParams(lParams);
			ll_chuxing_focus.addView(view);
		}

		for (int i = 0; i < adLists.size(); i++) {
			ImageView view = new ImageView(activity);
			view.setBackgroundResource(R.drawable.second_white_focus);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.rightMargin = 10;
			view.setLayoutParams(lParams);
			ll_shopping_focus.addView(view);
		}

	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onDestroy() {
		// Stops location updates and clears all handler messages, which ends the three-second loop
		// that touches the pager and news views.
		super.onDestroy();
		mlClient.stop();
		mlClient.unRegisterLocationListener(myListener);
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// Only code 1 with a non-null result (data for the unread count) is handled; anything
		// else, and every failure, is silently ignored.
		if (response != null && response.getCode() == 1
				&& (response.getResult() != null || response.getData() != null)) {
			// A home data reply fills every list from the result and then builds the whole UI
			// through initViewPager; each reply of this type builds it again.
			if (response instanceof ThreeHomeDataResponse) {
				// 初始化
				HomeData = (HomeDataThree) response.getResult();
				merchantlist = HomeData.merchant;
				reShowLists = HomeData.recreationShowList;
				// nodeList and adLists come from shopData, so shopData must be present in the
				// reply.
				nodeList = HomeData.shopData.nodeList;
				adLists = HomeData.shopData.adList;
				carterLists = HomeData.cateringShowList;
				homenews = HomeData.newsList;
				initViewPager();
			} else if (response instanceof UnReadNewsResponse) {
				UnReadNews info = (UnReadNews) response.getData();
				allRecorders = info.total;
				// A count of 0 hides both badges, 1 to 9 is shown as is, and anything above 9
				// reads "9+"; for example 12 shows "9+".
				if (allRecorders != 0) {
					iv_home_focus.setVisibility(View.VISIBLE);
					iv_home_above_focus.setVisibility(View.VISIBLE);
					if (allRecorders > 9) {
						iv_home_focus.setText("9+");
						iv_home_above_focus.setText("9+");
					} else {
						iv_home_focus.setText(allRecorders + "");
						iv_home_above_focus.setText(allRecorders + "");
					}
				} else {
					iv_home_focus.setVisibility(View.GONE);
					iv_home_above_focus.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// measure(0, 0) uses unspecified specs, so each section reports its content height even
		// though initview gave it a zero-height layout; these heights drive every scroll and
		// indicator calculation.
		rl_shopping_scale.measure(0, 0);
		ll_carter_scale.measure(0, 0);
		ll_lifeandservice_scale.measure(0, 0);
		ll_chuxing_scale.measure(0, 0);
		rl_yule.measure(0, 0);
		ll_business_scale.measure(0, 0);
		ll_firstline.measure(0, 0);
		ll_xinwen.measure(0, 0);

		shoppingHeignt = rl_shopping_scale.getMeasuredHeight();
		carterHeight = ll_carter_scale.getMeasuredHeight();
		lifeserviceHeight = ll_lifeandservice_scale.getMeasuredHeight();
		// The travel section gets an extra 10dp on top of its measured height; that padded value
		// is used everywhere chuxingHeight appears.
		chuxingHeight = ll_chuxing_scale.getMeasuredHeight()
				+ Tool.dp2px(activity, 10);
		yuleHeight = rl_yule.getMeasuredHeight();
		busnessHeight = ll_business_scale.getMeasuredHeight();
		classtitleHeight = ll_firstline.getMeasuredHeight();
		newsHeight = ll_xinwen.getMeasuredHeight();
		indicatarbili = activity.screenHeight - Tool.dp2px(activity, 110) - 50;
		// The estimate adds shopping's fixed 310dp, the measured blocks, seven 7.5dp gaps and six
		// 40dp bars.
		contentHeight = Tool.dp2px(activity, 310) + classtitleHeight
				+ carterHeight + lifeserviceHeight + chuxingHeight
				+ yuleHeight + busnessHeight + newsHeight
				+ Tool.dp2px(activity, 7.5f) * 7 + Tool.dp2px(activity, 40) * 6;
		// Once home data has built the business adapters, they are set again on resume and both
		// pagers return to the group count times 10000.
		if (homeBusnessAdapter != null) {
			vp_business_title.setAdapter(homeBusnessTitleAdapter);
			vp_business.setAdapter(homeBusnessAdapter);
			vp_business_title.setCurrentItem(data.size() * 10000);
			vp_business.setCurrentItem(data.size() * 10000);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent_swipe;
		// Search buttons, messages, scan and section shortcuts open screens; the six ll_*_title
		// bars instead expand every section, disable the bars and record which section to scroll
		// to when the layout reaches CLOSED.
		switch (v.getId()) {
		case R.id.iv_above_seacher:// 首页搜索
			// Unlike the keyboard search action, the button search does not add a type extra.
			text = et_above_seacher.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				activity.showShortToast("输入的内容不能为空");
			} else {
				Intent search = new Intent(activity, ThroughTrainActivity.class);
				search.putExtra("id", -1);
				search.putExtra("name", text);
				activity.startActivity(search);
			}
			break;
		case R.id.iv_seacher:
			text = et_seacher.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				activity.showShortToast("输入的内容不能为空");
			} else {
				Intent intentseacher = new Intent(activity,
						ThroughTrainActivity.class);
				intentseacher.putExtra("id", -1);
				intentseacher.putExtra("name", text);
				activity.startActivity(intentseacher);
			}
			break;
		// The message screen is started for a result so the unread count can be refreshed on
		// return; without a login the user is sent to LoginActivity.
		case R.id.rl_sms:// 点击进入消息界面
		case R.id.rl_above_sms:
			if (activity.isLogin()) {
				Intent intentuserinfo = new Intent(activity,
						PushSmsActivity.class);
				startActivityForResult(intentuserinfo, ToSms);
			} else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
			break;
		case R.id.iv_above_swipe:// 扫一扫
		case R.id.iv_swipe:
			intent_swipe = new Intent(activity, CaptureActivity.class);
			activity.startActivity(intent_swipe);
			break;
		case R.id.tv_title_carter:// 点击进入户外板块
			if (activity.isLogin()) {
				startActivity(new Intent(activity, CatererActivity.class));
			} else {
				startActivity(new Intent(activity, LoginActivity.class));
			}

			break;
		case R.id.tv_title_yule:
			Intent intent = new Intent(activity, ThroughTrainActivity.class);
			intent.putExtra("id", -1);
			intent.putExtra("name", "自营");
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_title_shopping:// 点击进入购物板块
			startActivity(new Intent(activity, HomeShoppingActivity.class));
			break;
		case R.id.tv_title_chuxing:// 点击进入出行板块
			// Travel, service and the four life service tiles only show a toast and open no
			// screen.
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.tv_title_service:
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.ll_title_carter:// 展开并滚动到户外板块
			// Sets every section to full height before clickToOpen is recorded, so the scroll
			// targets computed on CLOSED match the expanded layout.
			scroll_down_layout.setToClosed();
			setToOpened();
			clickableIsTrue(false);// 不可点
			clickToOpen = 0;
			break;
		case R.id.iv_carter_tohome:// 点击进入户外板块
			if (activity.isLogin()) {
				startActivity(new Intent(activity, CatererActivity.class));
			} else {
				startActivity(new Intent(activity, LoginActivity.class));
			}

			break;
		case R.id.iv_carter_dingzuo:// 点击进入订座界面
			if (activity.isLogin()) {
				startActivity(new Intent(activity,
						CatererReservationActivity_Test.class));
			} else {
				startActivity(new Intent(activity, LoginActivity.class));
			}

			break;
		case R.id.ll_yule_title:// 展开并滚动到娱乐板块
			scroll_down_layout.setToClosed();
			setToOpened();
			clickToOpen = 1;
			clickableIsTrue(false);// 不可点
			break;
		case R.id.ll_shopping_title:
			scroll_down_layout.setToClosed();
			setToOpened();
			clickToOpen = 2;
			clickableIsTrue(false);// 不可点
			break;
		case R.id.ll_chuxing_title:
			scroll_down_layout.setToClosed();
			setToOpened();
			clickToOpen = 3;
			clickableIsTrue(false);// 不可点
			break;
		case R.id.ll_service_title:
			scroll_down_layout.setToClosed();
			setToOpened();
			clickToOpen = 4;
			clickableIsTrue(false);// 不可点
			break;
		case R.id.rl_life_jiaofei:
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.rl_life_huankuan:
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.rl_life_tohome:
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.rl_life_kuaidi:
			activity.showShortToast("没数据，щ(ʘ╻ʘ)щ，我整个人都斯巴达了");
			break;
		case R.id.ll_busness_title:
			scroll_down_layout.setToClosed();
			setToOpened();
			clickToOpen = 5;
			clickableIsTrue(false);// 不可点
			break;
		case R.id.tv_where:
			// Jumps straight to the top without animation and hides the indicator until the next
			// child scroll.
			content_scroll_layout.scrollTo(0, 0);
			tv_where.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Enables or disables only the six ll_*_title bars; the tv_title_* views stay clickable
	 * throughout.
	 */
	private void clickableIsTrue(boolean isclick) {
		ll_title_carter.setClickable(isclick);
		ll_busness_title.setClickable(isclick);
		ll_yule_title.setClickable(isclick);
		ll_shopping_title.setClickable(isclick);
		ll_chuxing_title.setClickable(isclick);
		ll_service_title.setClickable(isclick);
	}

	/**
	 * 将6个板块的scale完全展开
	 */
	private void setToOpened() {
		// Full-height layout for all six sections; shopping uses the fixed 310dp, and the others
		// use the heights measured in onResume.
		LinearLayout.LayoutParams shoppinglp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Tool.dp2px(activity, 310));
		LinearLayout.LayoutParams carterlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				carterHeight);
		LinearLayout.LayoutParams lifeservicelp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, lifeserviceHeight);
		LinearLayout.LayoutParams chuxinglp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				chuxingHeight);
		LinearLayout.LayoutParams yulelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				yuleHeight);
		LinearLayout.LayoutParams busnesslp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				busnessHeight);
		rl_shopping_scale.setLayoutParams(shoppinglp);
		ll_carter_scale.setLayoutParams(carterlp);
		ll_lifeandservice_scale.setLayoutParams(lifeservicelp);
		ll_chuxing_scale.setLayoutParams(chuxinglp);
		rl_yule.setLayoutParams(yulelp);
		ll_business_scale.setLayoutParams(busnesslp);
	}

	/**
	 * The only message code the handler loop posts and reacts to; removing it stops both the ad
	 * carousel and the news ticker.
	 */
	private static final int MSG_UPDATE_IMAGE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the message screen returns, the unread count is requested again only if the user
		// is logged in; the reply updates the badges.
		if (requestCode == ToSms && activity.isLogin()) {
			activity.mAWs.queryUnReadNews(
					activity.mLConfig.getUserId(), this);// 首页未读消息数量
		}
	}
}
