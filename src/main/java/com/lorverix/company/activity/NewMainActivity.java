/*
 * Runs the app's main screen: a bottom tab bar swaps fragments into fl_maincontent, and it
 * animates between a spread-out home layout (tv_*_nom views) and a compact layout (iv_*_down
 * views). onCreate binds the views, then initEvents obtains the fragment manager and loads the
 * home fragment, then chat broadcast receivers are registered (only when logged in), then location
 * reporting starts. The isHome flag is shared by onClick, startAnimation and its delayed runnable,
 * and it decides which way the bar animates. The chat tab hands off to another activity, and
 * onActivityResult restores the bar when that activity returns with code 200. onDestroy stops
 * location and removes whatever chat listeners were registered.
 */
package com.lorverix.company.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.util.NetUtils;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.fragment.ClassFragment;
import com.lorverix.company.fragment.NewSecondHomeFragment;
import com.lorverix.company.fragment.ShapCarFragment;
import com.lorverix.company.fragment.UserFragment;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

/**
 * Every tab view routes to the single onClick below, which dispatches on the view id.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the time of the last back press that showed the toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long exitTime;
	private FragmentManager fManager;
	/**
	 * Every iv_*_down field here is cast to TextView in initViews, so despite its prefix it is a
	 * text view; only iv_home_down is an ImageView.
	 */
	private TextView tv_home_nom, tv_class_nom, iv_class_down,
			tv_sms_nom, iv_sms_down, tv_shap_nom, iv_shap_down, tv_user_nom,
			iv_user_down;
	private ImageView iv_home_down;
	private ImageView iv_above_green;
	/**
	 * The shrinking and growing bar background. The delayed runnable in startAnimation hides it in
	 * both layouts once the animation finishes, while iv_above_green stays visible only in the
	 * home layout.
	 */
	private ImageView iv_below_green;
	/**
	 * Hidden in the home layout and shown in the compact one; the swap happens after the animation
	 * delay.
	 */
	private FrameLayout rl_home;
	private LocationClient mLocationClient;
	private MyLocatonListener mLocatonListener;
	private BroadcastReceiver ackMessageReceiver;
	private MyConnectionListener connectionListener;
	private int REQUEST_SMS = 400;

	private NewMessageBroadcastReceiver msgReceiver;

	private Animation main_scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newmain_activity);

		// initEvents must run before any click or result callback, because it assigns fManager,
		// which those handlers use.
		initViews();
		initEvents();
		// The receivers are only created when logged in. That is why onDestroy checks each one for
		// null before removing it.
		if (isLogin())
			initEMUBroadcast();
		initLocation();
	}

	@Override
	protected void initViews() {
		tv_home_nom = (TextView) findViewById(R.id.tv_home_nom);
		iv_home_down = (ImageView) findViewById(R.id.iv_home_down);
		tv_class_nom = (TextView) findViewById(R.id.tv_class_nom);
		iv_class_down = (TextView) findViewById(R.id.iv_class_down);
		tv_sms_nom = (TextView) findViewById(R.id.tv_sms_nom);
		iv_sms_down = (TextView) findViewById(R.id.iv_sms_down);
		tv_shap_nom = (TextView) findViewById(R.id.tv_shap_nom);
		iv_shap_down = (TextView) findViewById(R.id.iv_shap_down);
		tv_user_nom = (TextView) findViewById(R.id.tv_user_nom);
		iv_user_down = (TextView) findViewById(R.id.iv_user_down);

		iv_below_green = (ImageView) findViewById(R.id.iv_below_green);
		iv_above_green = (ImageView) findViewById(R.id.iv_above_green);

		rl_home = (FrameLayout) findViewById(R.id.rl_home);

		tv_home_nom.setOnClickListener(this);
		iv_home_down.setOnClickListener(this);
		tv_class_nom.setOnClickListener(this);
		iv_class_down.setOnClickListener(this);
		tv_sms_nom.setOnClickListener(this);
		iv_sms_down.setOnClickListener(this);
		tv_shap_nom.setOnClickListener(this);
		iv_shap_down.setOnClickListener(this);
		tv_user_nom.setOnClickListener(this);
		iv_user_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each tab has two cases. The tv_*_nom case comes from the home layout and animates when
		// isHome is set. The iv_*_down case is already compact and skips the animation. The chosen
		// compact view is selected and made unclickable, so tapping it again does nothing until
		// another tab is picked.
		switch (v.getId()) {
		case R.id.tv_class_nom:
			// resetClick has to come before setClickable(false), because it re-enables all four
			// compact views.
			resetClick();
			iv_class_down.setClickable(false);
			reset();
			// isHome is cleared before startAnimation because that method reads it to choose the
			// compact direction: the iv views slide and the green bar shrinks.
			if (isHome) {
				isHome = false;
				startAnimation();
			}

			iv_class_down.setSelected(true);

			// Each tap commits a new fragment instance, so the previous fragment's state is not
			// reused.
			FragmentTransaction transaction = fManager.beginTransaction();
			transaction.replace(R.id.fl_maincontent, new ClassFragment());
			transaction.commit();
			break;
		case R.id.iv_class_down:
			reset();
			iv_class_down.setSelected(true);
			resetClick();
			iv_class_down.setClickable(false);
			FragmentTransaction transaction2 = fManager.beginTransaction();
			transaction2.replace(R.id.fl_maincontent, new ClassFragment());
			transaction2.commit();
			break;
		case R.id.tv_sms_nom:
			resetClick();
			iv_sms_down.setClickable(false);
			reset();
			iv_sms_down.setSelected(true);
			if (isHome) {
				isHome = false;
				startAnimation();
			}
			FragmentTransaction transaction3 = fManager.beginTransaction();
			// A bare Fragment fills the content area while the chat activity is on top.
			transaction3.replace(R.id.fl_maincontent, new Fragment());
			transaction3.commit();
			// Not logged in: login opens and this activity finishes. Otherwise chat opens with
			// request code 200, the only code that onActivityResult handles.
			if (!isLogin()) {
				startActivityForResult(
						(new Intent(this, LoginActivity.class)), 1);
				finish();
			} else
				startActivityForResult(
						(new Intent(this, MainActivity.class)), 200);
			break;
		case R.id.iv_sms_down:
			reset();
			iv_sms_down.setSelected(true);
			resetClick();
			iv_sms_down.setClickable(false);
			FragmentTransaction transaction4 = fManager.beginTransaction();
			transaction4.replace(R.id.fl_maincontent, new Fragment());
			transaction4.commit();
			if (!isLogin()) {
				startActivityForResult(
						(new Intent(this, LoginActivity.class)), 1);
				finish();
			} else
				startActivityForResult((new Intent(this, MainActivity.class)),
						200);
			break;
		// The home icon sets isHome before animating, so the tv views slide and the green bar
		// grows. This case does not call reset, so selection states are left as they were.
		case R.id.iv_home_down:
			resetClick();
			isHome = true;
			startAnimation();
			FragmentTransaction transaction5 = fManager.beginTransaction();
			transaction5.replace(R.id.fl_maincontent,
					new NewSecondHomeFragment());
			transaction5.commit();
			// The home tab views are restored at once, while rl_home and the green bars swap only
			// after the 450 ms delay in startAnimation.
			tv_class_nom.setVisibility(View.VISIBLE);
			tv_shap_nom.setVisibility(View.VISIBLE);
			tv_sms_nom.setVisibility(View.VISIBLE);
			tv_user_nom.setVisibility(View.VISIBLE);

			iv_class_down.setVisibility(View.GONE);
			iv_shap_down.setVisibility(View.GONE);
			iv_sms_down.setVisibility(View.GONE);
			iv_user_down.setVisibility(View.GONE);
			break;
		case R.id.tv_shap_nom:
			resetClick();
			iv_shap_down.setClickable(false);
			if (isHome) {
				isHome = false;
				startAnimation();
			}
			reset();
			iv_shap_down.setSelected(true);
			FragmentTransaction transaction6 = fManager.beginTransaction();
			transaction6.replace(R.id.fl_maincontent, new ShapCarFragment());
			transaction6.commit();
			break;
		case R.id.iv_shap_down:
			reset();
			iv_shap_down.setSelected(true);
			resetClick();
			iv_shap_down.setClickable(false);
			FragmentTransaction transaction7 = fManager.beginTransaction();
			transaction7.replace(R.id.fl_maincontent, new ShapCarFragment());
			transaction7.commit();
			break;
		case R.id.tv_user_nom:
			reset();
			resetClick();
			iv_user_down.setClickable(false);
			if (isHome) {
				isHome = false;
				startAnimation();
			}
			iv_user_down.setSelected(true);
			FragmentTransaction transaction8 = fManager.beginTransaction();
			transaction8.replace(R.id.fl_maincontent, new UserFragment());
			transaction8.commit();
			break;
		case R.id.iv_user_down:
			reset();
			iv_user_down.setSelected(true);
			resetClick();
			iv_user_down.setClickable(false);
			FragmentTransaction transaction9 = fManager.beginTransaction();
			transaction9.replace(R.id.fl_maincontent, new UserFragment());
			transaction9.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * Touches only the four compact views; the home icon is always clickable.
	 */
	private void resetClick() {
		iv_class_down.setClickable(true);
		iv_shap_down.setClickable(true);
		iv_sms_down.setClickable(true);
		iv_user_down.setClickable(true);
	}

	/**
	 * Switches the bar to its compact layout with nothing selected; each caller then selects its
	 * own tab.
	 */
	private void reset() {
		tv_class_nom.setVisibility(View.GONE);
		tv_sms_nom.setVisibility(View.GONE);
		tv_shap_nom.setVisibility(View.GONE);
		tv_user_nom.setVisibility(View.GONE);
		iv_class_down.setVisibility(View.VISIBLE);
		iv_sms_down.setVisibility(View.VISIBLE);
		iv_shap_down.setVisibility(View.VISIBLE);
		iv_user_down.setVisibility(View.VISIBLE);
		iv_class_down.setSelected(false);
		iv_sms_down.setSelected(false);
		iv_shap_down.setSelected(false);
		iv_user_down.setSelected(false);
	}

	/**
	 * Clears running and filled animations so the views return to their laid-out positions. This
	 * matters because the scale animations use fillAfter(true).
	 */
	private void resetAnimation() {
		tv_home_nom.clearAnimation();
		tv_class_nom.clearAnimation();
		tv_sms_nom.clearAnimation();
		tv_shap_nom.clearAnimation();
		tv_user_nom.clearAnimation();
		iv_home_down.clearAnimation();
		iv_class_down.clearAnimation();
		iv_sms_down.clearAnimation();
		iv_shap_down.clearAnimation();
		iv_user_down.clearAnimation();

		iv_below_green.clearAnimation();
	}

	@Override
	protected void initEvents() {
		fManager = getSupportFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		transaction.replace(R.id.fl_maincontent, new NewSecondHomeFragment());
		transaction.commit();
		main_scale = AnimationUtils
				.loadAnimation(this, R.anim.main_scale);
	}

	boolean toCenter = false;
	private TranslateAnimation rigthAnimation;
	private ScaleAnimation smallscaleAnimation;
	private ScaleAnimation bigscaleAnimation;
	private TranslateAnimation leftAnimation;

	/**
	 * Starts true because initEvents loads the home fragment.
	 */
	boolean isHome = true;

	/**
	 * Builds new animations on every call and picks their targets from isHome.
	 */
	private void startAnimation() {

		// A shift of -0.3 relative to self moves a 120 px wide view 36 px left over 500 ms. There
		// is no fillAfter, so the view snaps back when the animation ends.
		leftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.3f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		leftAnimation.setDuration(500);

		rigthAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.3f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		rigthAnimation.setDuration(500);

		// Scales only X, around the view's centre. For example, a 200 px wide bar shrinks to 30 px
		// and, with fillAfter, stays at 30 px until resetAnimation clears it.
		smallscaleAnimation = new ScaleAnimation(1f, 0.15f, 1.0f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		smallscaleAnimation.setDuration(500);
		smallscaleAnimation.setFillAfter(true);
		bigscaleAnimation = new ScaleAnimation(0.15f, 1f, 1.0f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		bigscaleAnimation.setDuration(500);
		bigscaleAnimation.setFillAfter(true);

		// Entering home, class and shop slide left while sms and user slide right. Leaving home
		// reverses this on the compact views.
		if (isHome) {
			tv_shap_nom.startAnimation(leftAnimation);
			tv_class_nom.startAnimation(leftAnimation);
			tv_sms_nom.startAnimation(rigthAnimation);
			tv_user_nom.startAnimation(rigthAnimation);
			iv_below_green.setVisibility(View.VISIBLE);
			iv_below_green.startAnimation(bigscaleAnimation);

		} else {
			iv_class_down.startAnimation(rigthAnimation);
			iv_shap_down.startAnimation(rigthAnimation);
			iv_sms_down.startAnimation(leftAnimation);
			iv_user_down.startAnimation(leftAnimation);
			iv_below_green.startAnimation(smallscaleAnimation);
			iv_above_green.setVisibility(View.GONE);
			iv_below_green.setVisibility(View.VISIBLE);
		}

		// Switch to the final layout shortly before the animations end
		Handler handler = new Handler();
		// The runnable reads isHome when it runs, not when it is posted. A tab tap within those
		// 450 ms therefore changes which layout gets applied.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The Handler uses the looper of the thread that calls startAnimation (the click
				// thread). On the UI thread, runOnUiThread runs the inner runnable immediately.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						resetAnimation();
						if (isHome) {
							rl_home.setVisibility(View.GONE);
							iv_above_green.setVisibility(View.VISIBLE);
							iv_below_green.setVisibility(View.GONE);
						} else {
							rl_home.setVisibility(View.VISIBLE);
							iv_above_green.setVisibility(View.GONE);
							iv_below_green.setVisibility(View.GONE);

						}
					}
				});
			}
		}, 450);

	}

	@Override
	public void onBackPressed() {
		// For example, a press at 0 ms shows the toast, and a second press at 1500 ms cleans up. A
		// second press at 2500 ms shows the toast again and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			showShortToast(R.string.exit_app_press_again);
			exitTime = System.currentTimeMillis();
		} else {
			// super.onBackPressed() is not called, so the default back behaviour never runs from
			// here.
			mLConfig.clean();
		}
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {

	}

	private void initEMUBroadcast() {
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// These are ordered broadcasts. Receivers at priority 3 run before lower-priority ones,
		// and the abortBroadcast calls below stop delivery to those.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);

		EMChatManager.getInstance().getChatOptions().setRequireAck(true);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);

		// getack must run first, because it creates ackMessageReceiver, which registerReceiver
		// needs.
		if (isLogin()) {
			getack();
			registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		}
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMChat.getInstance().setAppInited();

	}

	/**
	 * Consumes each new-message broadcast: it aborts further delivery, loads the message and
	 * conversation by the extras, and takes the target id for group messages.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			// 消息id
			String msgId = intent.getStringExtra("msgid");

			// 发消息的人的username(userid)
			String username = intent.getStringExtra("from");
			// 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(username);
			// 如果是群聊消息，获取到group id
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				username = message.getTo();
			}
			if (!username.equals(username)) {
			}
		}
	}

	/**
	 * Only builds the receiver; the caller registers it.
	 */
	public void getack() {
		ackMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, Intent intent) {
				abortBroadcast();
				String msgid = intent.getStringExtra("msgid");
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(intent.getStringExtra("from"));
				if (conversation != null) {
					EMMessage msg = conversation.getMessage(msgid);
					if (msg != null) {
						// Marks the in-memory message as acknowledged when both the conversation
						// and the message are found.
						msg.isAcked = true;
					}
				}
			}

		};
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The two specific codes are checked first. Any other code shows a toast only
					// when there is no network.
					if (error == -1023) {
						// 显示帐号已经被移除
						showShortToast("帐号被移除");
					} else if (error == -1014) {
						// 显示帐号在其他设备登陆
						showShortToast("帐号在其他设备登录");
					} else if (!NetUtils.hasNetwork(NewMainActivity.this)) {
						// 当前网络不可用，请检查网络设置
						showShortToast("网络不可用");
					}
				}
			});
		}
	}

	/**
	 * Fixes are requested every 60 * 1000 = 60000 ms, and each one arrives in onReceiveLocation.
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(this);
		mLocatonListener = new MyLocatonListener();
		mLocationClient.registerLocationListener(mLocatonListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(60 * 1000);// 1分钟定位一次
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private class MyLocatonListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// The coordinates are sent as strings through concatenation, for example 116.404 + ""
			// becomes "116.404".
			mAWs.sendLocation(mLConfig.getUserId(), location.getLongitude()
					+ "", location.getLatitude() + "",
					new AsyncWebservice.ResponseHandler() {

						@Override
						public void onWebserviceSucceed(Response<?> response) {
							// Reporting stops after the first location the server accepts with
							// code 1, or when this screen is destroyed. Until then, every fix is
							// sent again.
							if (response != null && response.getCode() == 1)
								mLocationClient.stop();
						}

						@Override
						public void onWebserviceException(Exception e) {
							// The client is not stopped here, so the next fix a minute later is
							// sent again.
							showShortToast("连接服务器失败....");
							dismissLoadingDialog();
						}

					});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates unconditionally, since initLocation always runs in onCreate.
		mLocationClient.stop();
		// Each receiver and the connection listener are non-null only when they were registered at
		// login, so a logged-out session skips removing them.
		if (ackMessageReceiver != null)
			unregisterReceiver(ackMessageReceiver);

		if (msgReceiver != null)
			unregisterReceiver(msgReceiver);

		if (connectionListener != null)
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Back from chat, the bar is shown in its non-home layout with the home icon visible and
		// every tab icon clickable again, and the home fragment is loaded.
		if (requestCode == 200) {
			// isHome is left unchanged here, so it keeps whatever value it had before chat opened.
			reset();
			resetClick();
			tv_home_nom.setVisibility(View.GONE);
			iv_home_down.setVisibility(View.VISIBLE);
			FragmentTransaction transaction5 = fManager.beginTransaction();
			transaction5.replace(R.id.fl_maincontent,
					new NewSecondHomeFragment());
			// commitAllowingStateLoss avoids the IllegalStateException a plain commit can throw
			// when onActivityResult runs after the state was saved.
			transaction5.commitAllowingStateLoss();
		}
	}

}
