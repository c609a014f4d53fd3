/*
 * Shows the user's wallet. On every resume it requests the user's score and redraws the name and
 * avatar, and when the UserScoreResponse arrives it stores userScore and redraws the score and
 * withdrawable balance. The withdraw button opens AdvanceActivity with that UserScore, and only
 * when the balance is above zero. The details link opens WalletDetailsActivity. Any request
 * failure shows a toast and closes the screen.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.LocalConfig;
import com.lorverix.company.R;
import com.lorverix.company.entity.UserScore;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的钱包
 */
@ContentView(R.layout.wallet_activity_xml)
public class WalletActivity extends BaseActivity implements AsyncWebservice.ResponseHandler, View.OnClickListener {
	@Inject
	private AsyncWebservice 		mAWs;
	@Inject
	private LocalConfig 			mConfig;
	@InjectView(R.id.wallet_details)
	private TextView 				walletDetails;
	@InjectView(R.id.wallet_guize) 
	private TextView 				guizeTv;
	@InjectView(R.id.civ_head)
	private CircleImageView 		mCIVHead;											// 用户头像
	@InjectView(R.id.tv_username)
	private TextView 				mTVUserName;										// 用户名
	@InjectView(R.id.wallet_zhuanzhang)
	private TextView 				wallet_zhuanzhang;									// 转账
	
	@InjectView(R.id.accountscore)
	private TextView 				accountscore;										// 当前账户积分
	@InjectView(R.id.sparechange)
	private TextView 				sparechange;										// 可提现余额
	@InjectView(R.id.wallet_tixian)
	private Button 					tixian;												// 提现
	/**
	 * Null until the first UserScoreResponse; until then a tap on withdraw does nothing.
	 */
	private UserScore 				userScore;											// 存储积分信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEvents();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on every resume means the values are fetched again after returning from
		// AdvanceActivity; initViews runs at once for the name and avatar, and again when the
		// score arrives.
		if(mLConfig != null){
			mAWs.getTopaymethod(mConfig.getUserId(), this);// 获取积分
			initViews();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_details:// 积分明细
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WalletDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.wallet_tixian:// 积分提现
			if(userScore!=null){
				// A balance of 0 shows 没有享点可提现 instead of opening the withdrawal screen.
				if(userScore.getSparechange()>0){
					Intent  intentWhithraw= new Intent();
					intentWhithraw.setClass(getApplicationContext(), AdvanceActivity.class);
					// The whole UserScore is passed under the key "bean".
					intentWhithraw.putExtra("bean", userScore);
					startActivity(intentWhithraw);
				}else{
					showShortToast("没有享点可提现");
				}
			}
			break;
		case R.id.wallet_zhuanzhang:// 转账
			showShortToast("转账功能暂时关闭");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initViews() {
		
		mTVUserName.setText(mConfig.getUserName());// 显示用户名
		if(mLConfig.getHeadImg()!=null && !mLConfig.getHeadImg().equals("")){
			AsyncLoadImg.LogdingImager(mCIVHead, mConfig.getHeadImg());// 显示用户头像
		}
		
		// Before the score arrives, these two fields keep their layout text.
		if(userScore != null){
			accountscore.setText(String.valueOf(userScore.getAccountscore()));
			sparechange.setText(String.valueOf(userScore.getSparechange()));
		}
		
	}

	@Override
	protected void initEvents() {
		tixian.setOnClickListener(this);
		walletDetails.setOnClickListener(this);
		guizeTv.setOnClickListener(this);
		wallet_zhuanzhang.setOnClickListener(this);
	}

	@Override
	protected void networkAvailable() {
		
	}

	@Override
	protected void networkUnavailable() {
		
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// Other response types are ignored, and this method does not dismiss any loading dialog.
		if(response instanceof UserScoreResponse){
			userScore = (UserScore) response.getResult();
			initViews();
		}
		
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("链接失败.");
		// Any request failure closes the wallet screen.
		finish();
	}

}
