/*
 * Comment screen for one order. It shows the goods picture and name from the "orderentity" extra.
 * When the user submits, it posts the typed text with the order id and the current user id. A
 * response code of 1 shows a success toast and closes the screen; any other result, including null
 * or an exception, shows a failure toast.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.OrderEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncLoadImg;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 去评价页面
 */
@ContentView(R.layout.activity_score)
public class ActivityScore extends BaseActivity implements AsyncWebservice.ResponseHandler {
	@InjectView(R.id.tv_goodsName)
	private TextView mTvGoodsName;
	@Inject
	private AsyncWebservice mAWs;
	@InjectView(R.id.et_comment)
	private EditText mETComment;
	/**
	 * Not injected like the other views; onCreate looks it up with findViewById.
	 */
	ImageView mIvShow;
	@InjectExtra("orderentity")
	private OrderEntity orderentity;
	@InjectView(R.id.bt_comment)
	private Button mBtCommnet;

	private OrderEntity mOrderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads this view's size and loads the image into it.
		mIvShow= (ImageView) findViewById(R.id.iv_show);
		
		initViews();
		initEvents();
	}

	/**
	 * Runs inside onCreate before layout, so the width and height passed to the image loader come
	 * from a view not yet measured, which is normally 0.
	 */
	@Override
	protected void initViews() {
		//设置图片
		AsyncLoadImg.LogdingImager(mIvShow, orderentity.getGoods_pic1(),mIvShow.getWidth(),mIvShow.getHeight());
		//设置名字
		mTvGoodsName.setText(orderentity.getGoods_name());
	};

	@Override
	protected void initEvents() {
		// 给立即评论按钮添加点击事件
		mBtCommnet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取到评论时输入的内容
				String content = mETComment.getText().toString();
				// getText().toString() never yields null. The text is not trimmed, so input made
				// only of spaces still gets submitted.
				if (content != null && !content.equals("")) {
					showLoadingDialog();
					// The loading dialog shown above stays until onWebserviceSucceed or
					// onWebserviceException closes it.
					mAWs.comment(orderentity.getOrder_id(),
							mLConfig.getUserId(), content, ActivityScore.this);
				} else {
					showShortToast("评价内容不能为空");
				}

			}
		});
	}

	@Override
	protected void networkAvailable() {

	}

	@Override
	protected void networkUnavailable() {
		showShortToast(R.string.network_unavailable);
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		dismissLoadingDialog();
		// Success requires both a non-null response and code 1; anything else takes the failure
		// branch.
		if (response != null && response.getCode() == 1) {
			showShortToast("评价成功");
			finish();
		} else {
			showShortToast("评价失败111");
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		dismissLoadingDialog();
		showShortToast("评价失败");
	}

}
