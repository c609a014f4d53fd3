/*
 * Shows a shop's rating summary and a paged list of its comments. The ratings come from the
 * fragment arguments and are written in onResume. Comments are fetched page by page through the
 * host activity's web service: pull-down replaces the list from page 1 and pull-up appends the
 * next page, with isRefresh telling the response handler which of the two to do.
 */
package com.lorverix.company.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CarterCommentAdapter;
import com.lorverix.company.entity.CartererCommentEntity;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.response.CarterCommentResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class ReservationPinjiaFragment extends BaseFragment implements
		AsyncWebservice.ResponseHandler, PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	private BaseActivity activity;
	private TextView tv_pingjia;
	private TextView tv_peisong_num;
	private TextView tv_shop_num;
	private RatingBar rating_peisong;
	private RatingBar rating_good;
	private PullToRefreshListView lv_comment;
	private TextView tv_no_comment;
	private ArrayList<CartererCommentEntity> commentData;
	private CarterCommentAdapter mAdapter;
	private int currentPage = 1;
	private int pageSize = 20;
	boolean isRefresh = true;
	private String shopid;

	/**
	 * Copies the three grades and the shop id out of the shop entity into arguments, so later code
	 * needs only the bundle.
	 */
	public static ReservationPinjiaFragment getInstance(
			CatererShopDetilEntity shop_info) {
		ReservationPinjiaFragment reservationPinjiaFragment = new ReservationPinjiaFragment();
		Bundle bundle = new Bundle();
		bundle.putFloat("graded", shop_info.graded);
		bundle.putFloat("delivery_graded", shop_info.delivery_graded);
		bundle.putFloat("goods_quality_graded", shop_info.goods_quality_graded);
		bundle.putString("shopid", shop_info.shop_id);
		reservationPinjiaFragment.setArguments(bundle);
		return reservationPinjiaFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_caterpinjia, container, false);
		activity = (BaseActivity) getActivity();
		tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
		tv_peisong_num = (TextView) view.findViewById(R.id.tv_peisong_num);
		tv_shop_num = (TextView) view.findViewById(R.id.tv_shop_num);
		rating_peisong = (RatingBar) view.findViewById(R.id.rating_peisong);
		rating_good = (RatingBar) view.findViewById(R.id.rating_good);
		tv_no_comment = (TextView) view.findViewById(R.id.tv_no_comment);
		lv_comment = (PullToRefreshListView) view
				.findViewById(R.id.lv_comment);
		lv_comment.getRefreshableView().setSelector(
				R.drawable.list_selectorbg);
		// initData reads shopid from the arguments, so setArguments must already have been called,
		// as getInstance does.
		initData();
		initEvents();
		return view;
	}
	
	private void initEvents() {
		lv_comment.setOnRefreshListener(this);
	}

	/**
	 * Refilled from the arguments on every resume; the floats appear as Java's default float text,
	 * so 4.5f shows as "4.5".
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		tv_pingjia.setText(bundle.getFloat("graded") + "");
		tv_peisong_num.setText(bundle.getFloat("delivery_graded") + "");
		tv_shop_num.setText(bundle.getFloat("goods_quality_graded") + "");
		rating_peisong.setRating(bundle.getFloat("delivery_graded"));
		rating_good.setRating(bundle.getFloat("goods_quality_graded"));
	}

	private void initData() {
		activity.showLoadingDialog();
		shopid = getArguments().getString("shopid");
		activity.mAWs.queryCarterComment(shopid, currentPage,
				pageSize, this);
	}

	/**
	 * A refresh with no comments shows the empty notice and hides the list; otherwise a new
	 * adapter is bound. Append mode only notifies the existing adapter, because commentData was
	 * extended in place.
	 */
	private void initView() {
		if (isRefresh) {
			if (commentData.size() == 0) {
				tv_no_comment.setVisibility(View.VISIBLE);
				lv_comment.setVisibility(View.GONE);
			} else {
				tv_no_comment.setVisibility(View.GONE);
				lv_comment.setVisibility(View.VISIBLE);
				mAdapter = new CarterCommentAdapter(activity, commentData);
				lv_comment.setAdapter(mAdapter);
			}
		} else {
			mAdapter.notifyDataSetChanged();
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
		activity.dismissLoadingDialog();
		if (response != null && response instanceof CarterCommentResponse) {
			// The data is used only when it is present and is not an empty string.
			if (response.getData()!=null&&!response.getData().equals("")) {
				ArrayList<CartererCommentEntity> temp = (ArrayList<CartererCommentEntity>) response.getData();
				if (isRefresh) {
					commentData = temp;
				} else {
					// An empty append page means there are no more comments: a toast is shown and
					// the page number goes back, so page 3 coming back empty returns currentPage
					// to 2 and the next pull-up retries page 3.
					if (temp.size()==0) {
						activity.showShortToast("没有更多数据");
						currentPage--;
					}else {
						commentData.addAll(temp);
					}
				}
				initView();
			}
		}
		// Ends the refresh spinner whether or not the reply was used.
		lv_comment.onRefreshComplete();
	}

	@Override
	public void onWebserviceException(Exception e) {
		activity.dismissLoadingDialog();
		lv_comment.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		currentPage = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Switches to append mode and asks for the next page, counted from 1; for example, page 1
		// becomes page 2.
		isRefresh = false;
		currentPage++;
		initData();
	}

}
