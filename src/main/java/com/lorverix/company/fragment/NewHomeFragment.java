package com.lorverix.company.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.inject.Inject;
import com.google.zxing.libs.CaptureActivity;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.CatererActivity;
import com.lorverix.company.activity.GoodsInActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.NewGoodsDetailsActivity;
import com.lorverix.company.activity.PushSmsActivity;
import com.lorverix.company.activity.Shopping_Class_Activity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.activity.TrackingActivity;
import com.lorverix.company.adapter.HomeAdapter;
import com.lorverix.company.adapter.HomelistAdapter;
import com.lorverix.company.entity.AdvertisingEntity;
import com.lorverix.company.entity.NewMainData;
import com.lorverix.company.entity.UnReadNews;
import com.lorverix.company.response.AdvertisingResponse;
import com.lorverix.company.response.HomeNewsResponse;
import com.lorverix.company.response.NewMainClassDataResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UnReadNewsResponse;
import com.lorverix.company.ui.RefreshListView;
import com.lorverix.company.ui.RefreshListView.OnRefreshListener;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;
import com.lorverix.company.webservice.AsyncWebservice.ResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NewHomeFragment extends BaseFragment implements ResponseHandler,OnTouchListener,OnClickListener {
	private View view;
	private TextView iv_home_focus;
	private LinearLayout ll_seacherbg;
	private ImageView iv_top;
	private ImageView iv_seacher;
	private EditText et_seacher;
	private LinearLayout tv_ordertrack;
	private LinearLayout tv_weeksale;
	private BaseActivity activity;
	private List<AdvertisingEntity> mAdList;
	private RefreshListView lv_homeList;
	@Inject
	private AsyncWebservice mAWs;
	private HomelistAdapter listAdapter;
	private LinearLayout ll_sweep;
	private ViewPager vp_head;
	private LinearLayout ll_fucos;
	private View headView;
	private HomeAdapter homeAdapter;
	private ImageView iv_headImage;
	private TextView tv_time;
	private Timer timer;
	private LinearLayout ll_image;
	private LinearLayout tv_carter;
	private LinearLayout tv_air;
	private LinearLayout tv_film;
	private LinearLayout tv_pay;
	private LinearLayout ll_sms;
	private LinearLayout ll_twoline;
	private LinearLayout ll_firstline;
	private LinearLayout ll_sepcical;
	private String text;
	private LinearLayout ff_seacher;
	private int time;
	private ArrayList<NewMainData.shoplist> shoplists;
	private ArrayList<NewMainData.goodlists> goodlists;
	private NewMainData.goodlists timelists;
	private LinearLayout ll_news;
	private ScrollView sll_news;
	private LinearLayout tv_shop;
	private LinearLayout tv_advice;
	private LinearLayout ll_qianggou;
	private ArrayList<String> homenews;
	private Handler mHandler;
	int weight1;
	int height1;
	int weight2;
	private int[] colorid=new int[]{R.color.home_goodshop_two,R.color.home_goodshop_three,R.color.home_goodshop_four};
	String day;
	String hour;
	String minute;
	String second;
	private int totalheight;
	private int allRecorders=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newhome, container, false);
		activity=(BaseActivity) getActivity();
		activity.showLoadingDialog(R.string.loding);
		mAWs.queryMainAdvertising(this);
		// The first shop tile takes 36% of the width and the second 64%, and the tiles are square
		// by the narrow side. A 1080 px screen gives 388 and 691, with height 388.
		weight1 = activity.screenWidth*36/100;
		height1 = weight1;
		weight2 = activity.screenWidth*64/100;
		
		lv_homeList = (RefreshListView) view.findViewById(R.id.lv_homelist);
		ff_seacher = (LinearLayout) view.findViewById(R.id.ff_seacher);
		et_seacher = (EditText) view.findViewById(R.id.et_seacher);
		iv_seacher = (ImageView) view.findViewById(R.id.iv_seacher);
		ll_sweep = (LinearLayout) view.findViewById(R.id.ll_sweep);
		ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
		ll_seacherbg = (LinearLayout) view.findViewById(R.id.ll_seacherbg);
		iv_home_focus = (TextView) view.findViewById(R.id.iv_home_focus);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		ff_seacher.setVisibility(View.GONE);
		// The unread count is only requested for a logged-in user.
		if (activity.isLogin()) {
			mAWs.queryUnReadNews(activity.mLConfig.getUserId(), this);
		}
		return view;
	}

	boolean AtTop=true;
	private void initview() {
		listAdapter= new HomelistAdapter(goodlists, activity);
		homeAdapter = new HomeAdapter(mAdList, activity, ll_fucos,activity.screenWidth);
		ff_seacher.setBackgroundResource(R.drawable.home_seacherbg);
		// An alpha of 200 out of 255 keeps the search background partly transparent over the
		// banner.
		ll_seacherbg.getBackground().setAlpha(200);
		// On a refresh the head view is already attached to the list, so only the data is rebuilt.
		// Calling initheadview again would add a second header.
		if(isrefresh){
			initData();
		}else {
			initheadview();
		}
	}

	private void initheadview() {
		headView = View.inflate(activity, R.layout.item_homehead, null);
		ll_image = (LinearLayout) headView.findViewById(R.id.ll_image);
		tv_carter = (LinearLayout) headView.findViewById(R.id.tv_carter);	
		tv_air = (LinearLayout) headView.findViewById(R.id.tv_air);	
		tv_film = (LinearLayout) headView.findViewById(R.id.tv_film);	
		tv_pay = (LinearLayout) headView.findViewById(R.id.tv_pay);	
		iv_headImage = (ImageView) headView.findViewById(R.id.iv_headimage);
		ll_fucos = (LinearLayout) headView.findViewById(R.id.ll_focus);
		ll_sepcical = (LinearLayout) headView.findViewById(R.id.ll_sepcical);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		ll_news = (LinearLayout) headView.findViewById(R.id.ll_news);
		sll_news = (ScrollView) headView.findViewById(R.id.sll_news);
		tv_weeksale = (LinearLayout) headView.findViewById(R.id.tv_weeksale);
		tv_shop = (LinearLayout) headView.findViewById(R.id.tv_shop);
		tv_ordertrack = (LinearLayout) headView.findViewById(R.id.tv_ordertrack);
		tv_advice = (LinearLayout) headView.findViewById(R.id.tv_advice);
		vp_head = (ViewPager) headView.findViewById(R.id.vp_head);
		ll_firstline = (LinearLayout) headView.findViewById(R.id.ll_firstline);
		ll_twoline = (LinearLayout) headView.findViewById(R.id.ll_twoline);
		ll_qianggou = (LinearLayout) headView.findViewById(R.id.ll_qianggou);
		
		// The search bar stays hidden from onCreateView until the head view exists.
		ff_seacher.setVisibility(View.VISIBLE);
		lv_homeList.addHeaderView(headView);
		initData();
		addEven();
		// The news ScrollView is measured only after initData has added the news rows. totalheight
		// is then divided by homenews.size() to get the step the ticker scrolls.
		sll_news.measure(0,0);
		totalheight = sll_news.getMeasuredHeight();
		sll_news.setVerticalScrollBarEnabled(false);
		addTouchEvent();
	}
	private void initData() {
		// These are recomputed because the row swaps in addview leave weight1 and weight2 in
		// whatever order the last row ended. Without this, a rebuild could start with the wide
		// tile on the left.
		weight1 = activity.screenWidth*36/100;
		weight2 = activity.screenWidth*64/100;
		// The containers are emptied before addview fills them again, so a refresh replaces the
		// dots, shops, flash-sale images and news rows instead of appending to them.
		if(ll_sepcical!=null){
			ll_sepcical.removeAllViews();
		}
		if(ll_fucos!=null){
			ll_fucos.removeAllViews();
		}
		// The previous countdown must be stopped before addTime starts a new one. Otherwise both
		// timers would decrement the shared `time` field, and it would fall two seconds per
		// second.
		if(timer!=null){
			timer.cancel();
		}
		if(ll_image!=null){
			ll_image.removeAllViews();
		}
		if(ll_news!=null){
			ll_news.removeAllViews();
		}
		// HomeAdapter needs at least one ad, so an empty ad list leaves the pager without an adapter.
		vp_head.setAdapter(mAdList.isEmpty() ? null : homeAdapter);
		// The pager starts at a large multiple of the ad count so there are many pages on both
		// sides, and position % mAdList.size() still lands on ad 0. With 3 ads it starts at 30000,
		// and 30000 % 3 = 0.
		vp_head.setCurrentItem(mAdList.size()*10000);
		addview();
		addTime();
		lv_homeList.setAdapter(listAdapter);
		// The dots come one per ad, so with no ads there is no dot to select.
		if (ll_fucos.getChildCount() > 0) {
			ll_fucos.getChildAt(0).setSelected(true);
		}
	}
	boolean isrefresh=false;
	private void Refresh(){
		isrefresh=true;
		mAWs.queryMainAdvertising(this);	
	}
	private int height=0;
	//监听头部的移动
	private void addTouchEvent() {
		lv_homeList.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Refresh();

			}

			@Override
			public void loadermore() {
				
			}
		});
		lv_homeList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==0){
					if (lv_homeList.getChildAt(0)!=null) {
						// The back-to-top button stays hidden while the first row is still within
						// the combined height of these header sections.
						int Height = vp_head.getHeight()+iv_headImage.getHeight()+ll_firstline.getHeight()+ll_twoline.getHeight()+ll_news.getHeight()+ll_qianggou.getHeight();
						if(lv_homeList.getFirstVisiblePosition()<=1&&lv_homeList.getChildAt(0).getTop()>-Height){
							iv_top.setVisibility(View.GONE);
						}else{
							iv_top.setVisibility(View.VISIBLE);
						}
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// AtTop is cleared by the back-to-top button. While it is false, every scroll
				// event re-issues the scroll to position 0 until the first item is reached.
				if (!AtTop && firstVisibleItem==0) {
					AtTop=true;
				}else if(!AtTop&&firstVisibleItem!=0) {
					lv_homeList.smoothScrollToPosition(0);
				}
				if(vp_head.getChildAt(0)!=null){
					vp_head.getChildAt(0).measure(0,0);
					topheight = vp_head.getMeasuredHeight();
				}
				 // Maps the scroll offset into the header onto an alpha value from 0 to 255. With
				 // topheight 500 and Top 250, the alpha is 127.
				 bili=255.0/topheight;
				if(firstVisibleItem==1){
					if(lv_homeList.getChildAt( 0)!=null){
						int Top = Math.abs(lv_homeList.getChildAt(0).getTop());
						if (Top>0&&Top<topheight) {
							ff_seacher.setBackgroundColor(activity.getResources().getColor(R.color.home_seacherbg));
							ff_seacher.getBackground().setAlpha((int) (Top*bili));
							ll_seacherbg.getBackground().setAlpha((int) (Top*bili));
							iv_home_focus.setBackgroundResource(R.drawable.home_sms_focus_white);
							iv_home_focus.setTextColor(activity.getResources().getColor(R.color.red_sorting));
						}
					}
				}else{
					if(firstVisibleItem == 0){//滑到顶部
						if(lv_homeList.getChildAt(0) !=null ){
							int bottom = lv_homeList.getChildAt(0).getBottom();
							// The search bar and badge are shown only when the first child's
							// bottom edge sits exactly at 0. Any other value hides both.
							if(bottom == 0){
								ff_seacher.setVisibility(View.VISIBLE);
								ff_seacher.setBackgroundResource(R.drawable.home_seacherbg);
								// The badge is shown again only for a logged-in user with a
								// non-zero unread count.
								if (activity.isLogin()) {
								   if (allRecorders!=0) {
									   iv_home_focus.setVisibility(View.VISIBLE);
								   }
								}
								iv_home_focus.setBackgroundResource(R.drawable.home_sms_focus_red);
								iv_home_focus.setTextColor(activity.getResources().getColor(R.color.white));
								ll_seacherbg.getBackground().setAlpha(200);
								ll_seacherbg.setBackgroundResource(R.drawable.home_seacher_nomel);
							}else{
								ff_seacher.setVisibility(View.GONE);
								iv_home_focus.setVisibility(View.GONE);
							}
						}
					}
				}

			}

		});
	}
	double bili;
	int topheight;
	private void addTime() {
		// timelists must already have been set by addview, so addTime has to run after addview.
		// Data without an id 6 node has no countdown.
		if (timelists == null) {
			return;
		}
		time = timelists.times;
	   timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				time--;
				// At zero the countdown stops and shows the expired text.
				if (time <= 0) {
					time = 0;
					cancel();
				}
				int msecond;
				int mminute;
				int mhour;
				// Splits the remaining seconds into days, hours, minutes and seconds, each padded
				// to two digits. For example, 90061 gives 01 days, 01:01:01.
				int mday = (int) (time / (24 * 3600));

				if (mday<10) {
					day="0"+ String.valueOf(mday);
				} else {
					day=String.valueOf(mday);
				}

				mhour = (int) ((time - mday * 24 * 3600) / 3600);
				if (mhour<10) {

					hour = "0"+String.valueOf(mhour);
				} else {
					hour = String.valueOf(mhour);
				}
				mminute = (int) ((time - mday * 24 * 3600 - mhour * 3600) / 60);
				if (mminute<10) {
					minute = "0"+String.valueOf(mminute);
				} else {
					minute = String.valueOf(mminute);
				}
				msecond = (int) (time - mday * 24 * 3600 - mhour * 3600 - mminute * 60);
				if (msecond<10) {
					second ="0"+ String.valueOf(msecond);
				} else {
					second = String.valueOf(msecond);
				}
				// The Timer runs on a background thread, so the TextView is only touched inside
				// runOnUiThread. The day, hour, minute and second fields are written on the timer
				// thread and read here.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (mday==0 && mhour==0 && mminute==0 && msecond==0) {
							tv_time.setText("已经过时");
							tv_time.setBackgroundColor(activity.getResources().getColor(R.color.black));
						}else {
							tv_time.setBackgroundColor(activity.getResources().getColor(R.color.black));
							tv_time.setText(day+"天"+hour+":"+minute+":"+second);
						}
					}
				});
			}
		}, 0, 1000);
	}

	private void addEven() {
		iv_top.setOnClickListener(this);
		tv_carter.setOnClickListener(this);
		tv_air.setOnClickListener(this);
		tv_film.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		ll_sweep.setOnClickListener(this);
		iv_headImage.setOnClickListener(this);
		tv_weeksale.setOnClickListener(this);
		tv_shop.setOnClickListener(this);
		tv_ordertrack.setOnClickListener(this);
		tv_advice.setOnClickListener(this);
		iv_seacher.setOnClickListener(this);
		sll_news.setVerticalScrollBarEnabled(false);
		addseacher();
		changepage();
		vp_head.setOnTouchListener(this);
		vp_head.setOnPageChangeListener(new OnPageChangeListener() {

			
			@Override
			public void onPageSelected(int position) {
				reset();
				if (ll_fucos.getChildCount()>0) {
					// Maps the large pager position back to a dot index. With 3 ads, position
					// 30004 selects dot 1.
					ll_fucos.getChildAt(position%mAdList.size()).setSelected(true);
				}
			}
			
			private void reset() {
				for (int i = 0; i < mAdList.size(); i++) {
					if (ll_fucos.getChildCount()>0) {
						ll_fucos.getChildAt(i).setSelected(false);
					}
					
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				

			}
		});
	}

	private void addseacher() {
		et_seacher.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME search actions may arrive with a null event, so the Enter key check guards
				// against null. Returning true consumes the action.
				if((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) et_seacher.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					text = et_seacher.getText().toString().trim();
					if(TextUtils.isEmpty(text)){
						activity.showShortToast("输入的内容不能为空");
					}else{
						Intent intent = new Intent(activity, ThroughTrainActivity.class);
						intent.putExtra("id", -1);
						intent.putExtra("name", text);
						// Text search sends type 1 and shop tiles send type 2. The search button
						// in onClick sends no type extra.
						intent.putExtra("type", 1);
						activity.startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
		
	}

	private void addview() {
		//滚动视图的东西
		if(homenews!=null){
			for (int i = 0; i < homenews.size(); i++) {
				TextView view=new TextView(activity);
				view.setText(Html.fromHtml(homenews.get(i)));
				LinearLayout.LayoutParams lParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Tool.dp2px(activity, 20F));
				view.setLayoutParams(lParams);
				view.setTextColor(activity.getResources().getColor(R.color.black));
				view.setGravity(Gravity.CENTER_VERTICAL);
				ll_news.addView(view);
			}
		}
		//焦点
		for (int i = 0; i < mAdList.size(); i++) {
			ImageView view = new ImageView(activity);
			view.setBackgroundResource(R.drawable.focus);
		    LinearLayout.LayoutParams lParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    lParams.rightMargin = 10;
			view.setLayoutParams(lParams);
			ll_fucos.addView(view);
		}
		
		//下方的先购广告往下的布局
		for (int i = 0; i < goodlists.size(); i++) {
			// These final copies of i and j let the click listener look up the goods entry later.
			final int mi=i;
			// The node whose id is 6 supplies the countdown, the head image and the limited-offer
			// images. timelists is read later in addview and in addTime.
			if (goodlists.get(i).id==6) {
				timelists = goodlists.get(i);
				for (int j = 0; j < goodlists.get(i).clazz.size(); j++) {
					final int mj=j;
					View view = View.inflate(activity, R.layout.limit_image_layout, null);
					ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
					TextView tv_price= (TextView) view.findViewById(R.id.tv_price);
					tv_price.setText("￥"+goodlists.get(i).clazz.get(j).price);
					AsyncLoadImg.LogdingImager(iv_image, goodlists.get(i).clazz.get(j).goods_pic1);
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(activity, NewGoodsDetailsActivity.class);
							intent2.putExtra("id", goodlists.get(mi).clazz.get(mj).goods_id);
							activity.startActivity(intent2);
							
						}
					});
					ll_image.addView(view);
				}	
			}
		}
		iv_headImage.setScaleType(ScaleType.FIT_XY);
		if (timelists != null) {
			AsyncLoadImg.LogdingImager(iv_headImage, timelists.pic,activity.screenWidth,activity.screenWidth);
		}
		// This is the ceiling of size/2 for non-negative sizes: 4 shops give 2 lines and 5 shops
		// give 3. With an odd count, the last line holds a single full-width tile at index i*2.
		int lines = (int) (shoplists.size() / 2.0+0.5);
		 Random random=new Random();
		//商店的布局
		if(shoplists.size()%2!=0){
			for (int i = 0; i < lines; i++) {
				if (i==lines-1) {
					View view = View.inflate(activity, R.layout.home_godshop, null);
					LayoutParams lParams= new LinearLayout.LayoutParams(activity.screenWidth,height1);
					view.setLayoutParams(lParams);
					ImageView iv_godshopimage = (ImageView) view.findViewById(R.id.iv_godshopimage);
					TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
					iv_godshopimage.setBackgroundResource(R.drawable.default_head_img);
					iv_godshopimage.setScaleType(ScaleType.FIT_XY);
					AsyncLoadImg.LogdingImager(iv_godshopimage, shoplists.get(i*2).logo);
				
					tv_shopname.setText(shoplists.get(i*2).REALNAME);
					final String name=shoplists.get(i*2).REALNAME;
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent = new Intent(activity, ThroughTrainActivity.class);
							intent.putExtra("id", -1);
							intent.putExtra("name", name);
							intent.putExtra("type", 2);
							activity.startActivity(intent);
							
						}
					});
					ll_sepcical.addView(view);
				}else {
					LinearLayout layout=new LinearLayout(activity);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					View view = View.inflate(activity, R.layout.home_godshop, null);
					RelativeLayout rlLayout1 = (RelativeLayout) view.findViewById(R.id.rl_contentcolor);
					ImageView iv_godshopimage = (ImageView) view.findViewById(R.id.iv_godshopimage);
					TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
					iv_godshopimage.setBackgroundResource(R.drawable.default_head_img);
					iv_godshopimage.setScaleType(ScaleType.FIT_XY);
					AsyncLoadImg.LogdingImager(iv_godshopimage, shoplists.get(i*2).logo);
					
					tv_shopname.setText(shoplists.get(i*2).REALNAME);
					LayoutParams lParams1 = new LinearLayout.LayoutParams(weight1,height1);
					lParams1.setMargins(0, 0, 10, 10);
					view.setLayoutParams(lParams1);
					
					View view2 = View.inflate(activity, R.layout.home_godshop, null);
					LayoutParams lParams2 = new LinearLayout.LayoutParams(weight2,height1);
					lParams2.setMargins(0, 0, 0, 10);
					view2.setLayoutParams(lParams2);
					RelativeLayout rlLayout2 = (RelativeLayout) view2.findViewById(R.id.rl_contentcolor);
					ImageView iv_godshopimage1 = (ImageView) view2.findViewById(R.id.iv_godshopimage);
					TextView tv_shopname2 = (TextView) view2.findViewById(R.id.tv_shopname);
					iv_godshopimage1.setScaleType(ScaleType.FIT_XY);
					iv_godshopimage1.setBackgroundResource(R.drawable.default_head_img);
					AsyncLoadImg.LogdingImager(iv_godshopimage1, shoplists.get(i*2+1).logo);
					tv_shopname2.setText(shoplists.get(i*2+1).REALNAME);
					if (i%2==0) {
						rlLayout1.setBackgroundColor(activity.getResources().getColor(colorid[random.nextInt(3)]));
						rlLayout2.setBackgroundColor(activity.getResources().getColor(R.color.home_goodshop_one));
					}else {
						rlLayout1.setBackgroundColor(activity.getResources().getColor(colorid[random.nextInt(3)]));
						rlLayout2.setBackgroundColor(activity.getResources().getColor(R.color.home_goodshop_one));
						
					}
					layout.addView(view);
					layout.addView(view2);
					// Swaps weight1 and weight2 without a temporary, so the narrow and wide tiles
					// change sides on every row. On a 1000 px screen, row 0 is 360|640 and row 1
					// is 640|360. The swap also persists after addview returns.
					weight1 = weight1+weight2;
					weight2 = weight1-weight2;
					weight1 = weight1-weight2;
					
					final String name=shoplists.get(i*2).REALNAME;
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, ThroughTrainActivity.class);
							intent.putExtra("id", -1);
							intent.putExtra("name", name);
							intent.putExtra("type", 2);
							activity.startActivity(intent);
							
						}
					});
				 String name2=shoplists.get(i*2+1).REALNAME;
					view2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, ThroughTrainActivity.class);
							intent.putExtra("id", -1);
							intent.putExtra("name", name2);
							intent.putExtra("type", 2);
							activity.startActivity(intent);
							
						}
					});
					ll_sepcical.addView(layout);
					
				}

			}
		}else {
			for (int i = 0; i < lines; i++) {
				LinearLayout layout=new LinearLayout(activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				View view = View.inflate(activity, R.layout.home_godshop, null);
				ImageView iv_godshopimage = (ImageView) view.findViewById(R.id.iv_godshopimage);
				TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
				iv_godshopimage.setScaleType(ScaleType.FIT_XY);
				AsyncLoadImg.LogdingImager(iv_godshopimage, shoplists.get(i*2).logo);
				tv_shopname.setText(shoplists.get(i*2).REALNAME);
				LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(weight1,height1);
				lParams1.setMargins(0, 0, 10, 10);
				view.setLayoutParams(lParams1);
				
				View view2 = View.inflate(activity, R.layout.home_godshop, null);
				LayoutParams lParams2 = new LinearLayout.LayoutParams(weight2,height1);
				lParams2.setMargins(0, 0, 0, 10);
				view2.setLayoutParams(lParams2);
				ImageView iv_godshopimage1 = (ImageView) view2.findViewById(R.id.iv_godshopimage);
				TextView tv_shopname2 = (TextView) view2.findViewById(R.id.tv_shopname);
				iv_godshopimage1.setScaleType(ScaleType.FIT_XY);
				// The second tile's logo is loaded only when its logo string is non-empty.
				if(!TextUtils.isEmpty( shoplists.get(i*2+1).logo)){
					AsyncLoadImg.LogdingImager(iv_godshopimage1, shoplists.get(i*2+1).logo);
				}
			     
				tv_shopname2.setText(shoplists.get(i*2+1).REALNAME);
				// On even rows the left tile gets a random colour and the right tile the fixed
				// one. Odd rows reverse this.
				if (i%2==0) {
					view.setBackgroundColor(activity.getResources().getColor(colorid[random.nextInt(3)]));	
					view2.setBackgroundColor(activity.getResources().getColor(R.color.home_goodshop_one));
				}else {
					view2.setBackgroundColor(activity.getResources().getColor(colorid[random.nextInt(3)]));
					view.setBackgroundColor(activity.getResources().getColor(R.color.home_goodshop_one));
					
				}
				layout.addView(view);
				layout.addView(view2);
				weight1 = weight1+weight2;
				weight2 = weight1-weight2;
				weight1 = weight1-weight2;
				final String name1=shoplists.get(i*2).REALNAME;
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ThroughTrainActivity.class);
						intent.putExtra("id", -1);
						intent.putExtra("name", name1);
						intent.putExtra("type", 2);
						activity.startActivity(intent);
						
					}
				});
				final String name2=shoplists.get(i*2+1).REALNAME;
				view2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ThroughTrainActivity.class);
						intent.putExtra("id", -1);
						intent.putExtra("name", name2);
						intent.putExtra("type", 2);
						activity.startActivity(intent);
						
					}
				});
				ll_sepcical.addView(layout);
			}
		}
		
	}
	@SuppressLint("HandlerLeak")
	private void changepage() {
		// This guard ensures only one self-rescheduling loop is ever started for this handler.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						int currentItem = vp_head.getCurrentItem();
						currentItem++;
						vp_head.setCurrentItem(currentItem);
						if (homenews!=null && homenews.size()>0) {
							// Advances the news ticker one row per tick and jumps back to the top
							// after the last row. With totalheight 100 and 5 items, the step is 20
							// and it resets once height reaches 80.
							if(height==(totalheight-(totalheight/homenews.size()))){
								sll_news.smoothScrollTo(0, 0);
								height=0;
							}else{
								sll_news.smoothScrollBy(0, (totalheight/homenews.size()));
								height=height+(totalheight/homenews.size());
							}	
						}
							// The handler re-posts itself, so the banner and the ticker advance
							// every 3 s until the messages are removed.
							mHandler.sendEmptyMessageDelayed(1, 3000);
						break;
					}
				};
			};
				mHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// The advertising reply triggers the class-data and news requests. Views are built when
		// the class data arrives; news that come after that build them again.
		if(response !=null && response.getCode()==1 && response.getResult()!=null){
			if (response instanceof AdvertisingResponse) {
			  mAdList =  Arrays.asList((AdvertisingEntity[]) response.getResult());
			  listAdapter = null;
			  mAWs.queryMianClassData(this);
			  mAWs.queryHomeNewsData(this);
			}else if(response instanceof HomeNewsResponse){
				homenews =(ArrayList<String>) response.getResult();
				// listAdapter is set once this round's class data has built the views.
				if (listAdapter != null) {
					initData();
					sll_news.measure(0,0);
					totalheight = sll_news.getMeasuredHeight();
				}
			} else if(response instanceof NewMainClassDataResponse){
				activity.dismissLoadingDialog();
				NewMainData  temp = (NewMainData) response.getResult();
				shoplists = temp.merchant;
				goodlists=temp.nodeList;
				initview();
				lv_homeList.OnRefreshComplete();
			}
	      }else if(response != null && response.getCode() == 1 && response.getData()!=null){
			if (response instanceof UnReadNewsResponse) {
				UnReadNews info = (UnReadNews) response.getData();
				allRecorders = info.total;
				if (allRecorders!=0) {
					iv_home_focus.setVisibility(View.VISIBLE);
					if (allRecorders>9) {
						iv_home_focus.setText("9+");
					}else {
						iv_home_focus.setText(""+allRecorders);
								}		
				}else {
					iv_home_focus.setVisibility(View.GONE);
							}
			}
		}
	}

	
	@Override
	public void onWebserviceException(Exception e) {
		activity.dismissLoadingDialog();
		lv_homeList.OnRefreshComplete();
		activity.showShortToast("数据加载失败");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.vp_head:
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Dragging the banner cancels every pending auto-advance. Lifting or cancelling
				// the touch restarts the 3 s delay.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case MotionEvent.ACTION_UP:
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 3000);
				break;
			case MotionEvent.ACTION_CANCEL:
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 3000);
				break;
			}
			break;
		}
		// Returns false so the ViewPager still receives the touch and handles the swipe itself.
		return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending messages and cancels the countdown so both stop with the fragment.
		if(mHandler!=null){
		mHandler.removeCallbacksAndMessages(null);
		}
		if(timer!=null){
			timer.cancel();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_advice:
			Intent ll_more = new Intent(getActivity(),Shopping_Class_Activity.class);
			startActivity(ll_more);
			break;
		case R.id.iv_seacher:
			text = et_seacher.getText().toString().trim();
			if(TextUtils.isEmpty(text)){
				activity.showShortToast("输入的内容不能为空");
			}else{
				Intent intent = new Intent(activity, ThroughTrainActivity.class);
				intent.putExtra("id", -1);
				intent.putExtra("name", text);
				activity.startActivity(intent);
			}
			break;
		case R.id.iv_top:
			AtTop=false;
			lv_homeList.smoothScrollToPosition(0);
			break;
		case R.id.ll_sweep:
			Intent intent4 = new Intent(activity, CaptureActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.ll_sms:
			if(activity.isLogin()){
				Intent intent5 = new Intent(activity, PushSmsActivity.class);
				// Request code 1 makes onActivityResult re-query the unread count when the user
				// returns.
				startActivityForResult(intent5, 1);
			}else {
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
			}
			
			break;
		case R.id.tv_shop:
			Intent intent1 = new Intent(activity, ThroughTrainActivity.class);
			intent1.putExtra("id", -1);
			activity.startActivity(intent1);
			break;
		case R.id.tv_ordertrack:
			if(activity.isLogin()){
				Intent intentgenzong = new Intent(activity,TrackingActivity.class);
				activity.startActivity(intentgenzong); 
				
			}else {
				Intent intent =new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, 1);
				
			}
			break;
		case R.id.tv_carter:
			if(activity.isLogin()){
				Intent intentCaterer = new Intent(activity, CatererActivity.class);
				startActivity(intentCaterer);
			}else {
				Intent intent = new Intent(activity, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_headimage:
			Intent intent = new Intent(activity, GoodsInActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the message screen and the login started from order tracking come back here with
		// request code 1.
		if(requestCode == 1){
			if (activity.isLogin()) {
				mAWs.queryUnReadNews(activity.mLConfig.getUserId(), this);
			}
		}
	}
}
