/*
 * Shows a review screen for a finished order from the "shopinfo" extra, listing its goods and
 * taking a delivery rating, a quality rating and a text comment. Submit sends them through
 * addCarterComment, and the reply arrives in onWebserviceSucceed. onCreate has to load info before
 * initViews because the goods rows are built from it.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.entity.CarterOrderEntity;
import com.lorverix.company.response.CarterAddCommentResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import roboguice.inject.InjectView;

/**
 * 订单评论
 * 
 */
public class CarterCommentActivity extends BaseActivity implements
		View.OnClickListener, AsyncWebservice.ResponseHandler {

	/**
	 * Copied from the two rating bars only at submit time.
	 */
	private float deliveryGraded, goodsQualityGraded;
	@InjectView(R.id.et_comment)
	private EditText et_comment;
	@InjectView(R.id.rating_peisong)
	private RatingBar rating_peisong;
	@InjectView(R.id.rating_zhiliang)
	private RatingBar rating_zhiliang;
	@InjectView(R.id.tv_advice)
	private TextView tv_advice;
	@InjectView(R.id.tv_advice1)
	private TextView tv_advice1;
	@InjectView(R.id.tv_time)
	private TextView tv_time;
	@InjectView(R.id.tv_tijiao)
	private TextView tv_tijiao;
	@InjectView(R.id.ll_order)
	private LinearLayout ll_order;
	private CarterOrderEntity info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carter_comment);
		// The extra must be present and must have a goodsList, since both are read right away.
		info = (CarterOrderEntity) getIntent().getSerializableExtra("shopinfo");
		if (info.finishtime != null) {
			tv_time.setText(info.finishtime);
		}
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// 初始化订单信息
		for (int i = 0; i < info.goodsList.size(); i++) {
			View view = View.inflate(this, R.layout.carter_comment_good_item,
					null);
			TextView tv_good_name = (TextView) view
					.findViewById(R.id.tv_good_name);
			tv_good_name.setText(info.goodsList.get(i).goods_name);
			ll_order.addView(view);
		}
	}

	@Override
	protected void initEvents() {
		tv_tijiao.setOnClickListener(this);
		// Ratings fall into half-open ranges (k-1, k], so 2.5 shows "一般" and 3.0 also shows "一般".
		// A rating of 0 hides the label.
		rating_peisong.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				tv_advice.setVisibility(View.VISIBLE);
				if (rating > 0 && rating <= 1) {
					tv_advice.setText("很差");
				} else if (rating > 1 && rating <= 2) {
					tv_advice.setText("差");
				} else if (rating > 2 && rating <= 3) {
					tv_advice.setText("一般");
				} else if (rating > 3 && rating <= 4) {
					tv_advice.setText("好");
				} else if (rating > 4 && rating <= 5) {
					tv_advice.setText("很好");
				} else {
					tv_advice.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Same rating-to-label mapping as the delivery bar, written to tv_advice1.
		rating_zhiliang
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						tv_advice1.setVisibility(View.VISIBLE);
						if (rating > 0 && rating <= 1) {
							tv_advice1.setText("很差");
						} else if (rating > 1 && rating <= 2) {
							tv_advice1.setText("差");
						} else if (rating > 2 && rating <= 3) {
							tv_advice1.setText("一般");
						} else if (rating > 3 && rating <= 4) {
							tv_advice1.setText("好");
						} else if (rating > 4 && rating <= 5) {
							tv_advice1.setText("很好");
						} else {
							tv_advice1.setVisibility(View.INVISIBLE);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tijiao:
			// Submission is blocked only when both ratings are 0 and the comment is empty, so any
			// one of the three is enough. A comment of just spaces counts as non-empty.
			if (rating_peisong.getRating() == 0
					&& rating_zhiliang.getRating() == 0
					&& et_comment.getText().toString().equals("")) {
				showShortToast("亲，请至少评论一条╰(*´︶`*)╯♡");
			} else {
				deliveryGraded = rating_peisong.getRating();
				goodsQualityGraded = rating_zhiliang.getRating();
				mAWs.addCarterComment(mLConfig.getUserId(), info.shopid,
						info.transactionid, deliveryGraded, goodsQualityGraded,
						et_comment.getText().toString(), this);
			}
			break;
		}
	}

	@Override
	public void onWebserviceSucceed(Response<?> response) {
		// Success means code 1. CatererActivity is then started without finishing this screen.
		if (response != null && response instanceof CarterAddCommentResponse) {
			if (response.getCode() == 1) {
				showShortToast("评论成功");
				startActivity(new Intent(getApplicationContext(),
						CatererActivity.class));
			} else {
				showShortToast("评论失败");
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		showShortToast("评论失败");
	}
}
