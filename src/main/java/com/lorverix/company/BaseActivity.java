/*
 * Base for the app's screens: on creation it measures the screen, registers the activity with the
 * injected LocalConfig, and listens for connectivity changes, turning each one into a call to the
 * subclass's networkAvailable or networkUnavailable. It also offers shared helpers for loading
 * dialogs, toasts, alerts and starting activities. Login state lives in the private
 * "configuration" SharedPreferences file: initLocalConfig copies it into the shared LocalConfig,
 * SaveLocalConfig writes it back under the same keys, and logout and tuichu blank it. Subclasses
 * must implement initViews, initEvents and the two network callbacks.
 */
package com.lorverix.company;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.google.inject.Inject;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.ui.LoadingDialog;
import com.lorverix.company.utils.NetWorkUtils;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.activity.RoboFragmentActivity;

/**
 * <p>
 * ClassName: BaseActivity
 *<p>
 */
public abstract class BaseActivity extends RoboFragmentActivity {
	protected LoadingDialog mLoadingDialog;
	protected NetWorkUtils mNetWork;
	protected NetworkStateReceiver mNetworkStateReceiver;
	protected NotificationManager notificationManager;
	/**
	 * RoboGuice fills these during super.onCreate, so they are still null before that call
	 * returns; onCreate below uses mLConfig only after it.
	 */
	@Inject public AsyncWebservice mAWs;
	@Inject public LocalConfig mLConfig;
	/**
	 * Set in onCreate from the default display's metrics: width and height in pixels, and density
	 * as the pixels-per-dp scale factor.
	 */
	protected float mDensity;
	public int screenWidth, screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetWork = new NetWorkUtils(this);
		mLoadingDialog = new LoadingDialog(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		mDensity = metric.density;// 屏幕密度（像素比例：0.75/1.0/1.5/1.24等）
		mLConfig.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so connectivity broadcasts reach
        // NetworkStateReceiver only while the activity exists.
        registerReceiver(mNetworkStateReceiver, mFilter);
        notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        System.out.println("当前ACTIVITY" + this);
        System.out.println(screenHeight + "--" + screenWidth);
	}
	public void showLoadingDialog() {
		mLoadingDialog.setText(getString(R.string.loding));
		mLoadingDialog.show();		
	}
	/**
	 * A null text keeps whatever text the dialog last showed, for example the loading string set
	 * by the no-argument overload.
	 */
	public void showLoadingDialog(String text) {
		if(text!=null){
			mLoadingDialog.setText(text);			
		}
		mLoadingDialog.show();		
	}
	public void showLoadingDialog(int id) {
		mLoadingDialog.setText(getString(id));
		mLoadingDialog.show();		
	}
	public void dismissLoadingDialog() {
		mLoadingDialog.dismiss();
	}
	public boolean isShowingLoadDialog(){
	    return mLoadingDialog.isShowing();
	}
	public void showShortToast(int textId) {
		Toast.makeText(this, getString(textId), Toast.LENGTH_SHORT).show();
	}
	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	public void showLongToast(int textId) {
		Toast.makeText(this, getString(textId), Toast.LENGTH_LONG).show();
	}
	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	/**
	 * The call resolves to the String overload below, which starts an implicit intent carrying
	 * only the action and no extras.
	 */
	public void startActivity(String action) {
		startActivity(action, null);
	}
	
	public void showDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(this, R.layout.dialog_layout, null);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setText(text);
		// Zero spacing on all four sides lets the inflated layout fill the dialog; the dialog is
		// not returned, so callers cannot dismiss it themselves.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	public void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction((action));
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	public void startActivityDefault(Class<?> cls, Bundle bundle) {
		startActivity(cls, bundle);
	}
	protected abstract void initViews();
	protected abstract void initEvents();
	public AlertDialog showAlertDialog(String title, String message) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
	}
	/**
	 * Calls the inherited finish directly, skipping any finish override a subclass defines.
	 */
	public void defaultFinish() {
		super.finish();
	}
	/**
	 * unregister broadcastRecevier
	 */
	@Override
	protected void onDestroy() {
        unregisterReceiver(mNetworkStateReceiver);
		super.onDestroy();
	}

	/**
	 * 
	 * <p>
	 * ClassName: NetworkStateReceiver
	 * <p>
	 * Function: receive network state
	 */
	class NetworkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mReceiver", "网络状态已经改变");
				// Any state other than NONE counts as available, so a broadcast that still reports
				// a connection also triggers networkAvailable.
				if (NetWorkUtils.NetWorkState.NONE != mNetWork.getConnectState()) {
					networkAvailable();
				} else {
					networkUnavailable();
				}
			}
		}
	}

	/**
	 * Fits the signature Android uses for android:onClick handlers in layouts; the View argument
	 * is ignored.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * when network is available show contents and something need network
	 */
	protected abstract void networkAvailable();
	/**
	 * when network is unavailable tip user
	 */
	protected abstract void networkUnavailable();
	
	public String value;

	private SharedPreferences pre;

	/**
	 * First re-reads the stored profile into mLConfig. The user counts as logged in only when the
	 * stored user id is non-empty and the chat SDK also reports a login; in that case all chat
	 * conversations are loaded as a side effect.
	 */
	public boolean isLogin() {//程序一开始运行判断用户是否已登陆
		initLocalConfig();
		boolean isLogin;
		// 判断用户是否已经登录
		if (mLConfig.getUserId() != null
				&& !mLConfig.getUserId().equals("")
				&& EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().loadAllConversations();
			isLogin = true;
		}else{
			isLogin = false;
		}

		return isLogin;
	}

	public void initLocalConfig() {
		// Every missing key is read as an empty string.
		pre = getSharedPreferences("configuration", MODE_PRIVATE);
		mLConfig.setUserId(pre.getString("UserId", ""));
		mLConfig.setHeadImg(pre.getString("headimgurl", ""));
		mLConfig.setUserName(pre.getString("userName", ""));
		mLConfig.setCreTime(pre.getString("cretTime", ""));
		mLConfig.setNickName(pre.getString("nickName", ""));
		mLConfig.setSex(pre.getString("sex", ""));
		mLConfig.setAge(pre.getString("age", ""));
		mLConfig.setJob(pre.getString("job", ""));
		mLConfig.setTrade(pre.getString("trade", ""));
		mLConfig.setSign_(pre.getString("sign", ""));
		mLConfig.setAddress(pre.getString("address", ""));
		mLConfig.setNexus(pre.getString("nexus", ""));
		mLConfig.setLevel(pre.getString("level", ""));
		mLConfig.setGrade(pre.getString("grade", ""));
		// Also copies the user name into the DemoApplication singleton.
		DemoApplication.getInstance().setUserName(mLConfig.getUserName());

	}

	public void SaveLocalConfig() {
		// Keys must match those read in initLocalConfig, including the spelling cretTime, or the
		// values will not round-trip; commit writes synchronously before it returns.
		pre = getSharedPreferences("configuration", MODE_PRIVATE);
		Editor edit = pre.edit();
		edit.putString("UserId", mLConfig.getUserId());
		edit.putString("headimgurl", mLConfig.getHeadImg());
		edit.putString("userName", mLConfig.getUserName());
		edit.putString("cretTime", mLConfig.getCreTime());
		edit.putString("nickName", mLConfig.getNickName());
		edit.putString("age", mLConfig.getAge());
		edit.putString("sex", mLConfig.getSex());
		edit.putString("job", mLConfig.getJob());
		edit.putString("trade", mLConfig.getTrade());
		edit.putString("sign", mLConfig.getSign_());
		edit.putString("address", mLConfig.getAddress());
		edit.putString("nexus", mLConfig.getNexus());
		edit.putString("level", mLConfig.getLevel());
		edit.putString("grade", mLConfig.getGrade());
		edit.commit();
	}


	public void logout() {
		// Signs out of the chat SDK first and then blanks the stored profile; headimgurl and
		// userName are not reset here, and the in-memory mLConfig keeps its values until
		// initLocalConfig runs again.
		EMChatManager.getInstance().logout();
		// 移除多个文件数据
		pre = getSharedPreferences("configuration", MODE_PRIVATE);
		Editor edit = pre.edit();
		edit.putString("UserId", "");
		edit.putString("cretTime", "");
		edit.putString("nickName", "");
		edit.putString("age", "");
		edit.putString("sex", "");
		edit.putString("job", "");
		edit.putString("trade", "");
		edit.putString("sign", "");
		edit.putString("address", "");
		edit.putString("nexus", "");
		edit.putString("level", "");
		edit.putString("grade", "");
		edit.commit();
	}

	public void tuichu() {
		// Blanks the same keys as logout plus teacher, without signing out of the chat SDK, then
		// opens LoginActivity and finishes this screen so that back does not return to it.
		pre = getSharedPreferences("configuration", MODE_PRIVATE);
		Editor edit = pre.edit();
		edit.putString("UserId", "");
		edit.putString("cretTime", "");
		edit.putString("nickName", "");
		edit.putString("age", "");
		edit.putString("sex", "");
		edit.putString("job", "");
		edit.putString("trade", "");
		edit.putString("sign", "");
		edit.putString("address", "");
		edit.putString("nexus", "");
		edit.putString("level", "");
		edit.putString("grade", "");
		edit.putString("teacher", "");
		edit.commit();
		startActivity(LoginActivity.class, null);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
		private static final int notifiId = 11;
}
