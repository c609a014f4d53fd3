/*
 * Shows a caterer's rating summary and a paged, pull-to-refresh list of its customer comments. The
 * factory packs the shop's three scores and id into the fragment arguments. onResume writes the
 * scores into the text views and rating bars, while onCreateView sends the first comment query
 * through the host activity's web service. Pull-down resets to page 1 and pull-up asks for the
 * next page, both through initData. The response callback replaces or extends commentData
 * according to isRefresh, then initView either rebuilds the adapter or only notifies it.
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
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.CatererDetilActivity;
import com.lorverix.company.adapter.CarterCommentAdapter;
import com.lorverix.company.entity.CartererCommentEntity;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.response.CarterCommentResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;

public class CaterPinjiaFragment extends BaseFragment implements AsyncWebservice.ResponseHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView tv_pingjia, tv_peisong_num, tv_shop_num, tv_no_comment;// 总评分，配送评分，商品评分，无评价提示

	private RatingBar rating_peisong, rating_good;
	private CatererDetilActivity activity;
	private View view;
	private String shopid;// 商家ID
	private ArrayList<CartererCommentEntity> commentData;// 商家的评价
	private CarterCommentAdapter mAdapter;
	private int currentPage = 1;// 当前商家评价的页数
	private int pageSize = 20;// 一页的数据量
	/**
	 * true means the next response replaces the whole list as page 1; false means it is appended
	 * as a further page. Each pull handler sets it before sending a request, and the response and
	 * failure callbacks read it.
	 */
	boolean isRefresh = true;// 是否刷新数据
	private PullToRefreshListView lv_comment;

	/**
	 * The values go in as arguments so they survive when the fragment is re-created. The keys must
	 * match those read back in onResume and initData.
	 */
	public static CaterPinjiaFragment getInstance(CatererShopDetilEntity shop_info) {
		CaterPinjiaFragment f = new CaterPinjiaFragment();
		Bundle bundle = new Bundle();
		bundle.putFloat("graded", shop_info.graded);
		bundle.putFloat("delivery_graded", shop_info.delivery_graded);
		bundle.putFloat("goods_quality_graded", shop_info.goods_quality_graded);
		bundle.putString("shopid", shop_info.shop_id);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_caterpinjia, container, false);
		// The host must be a CatererDetilActivity, because every request uses its loading dialog
		// and its mAWs service.
		activity = (CatererDetilActivity) getActivity();
		tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
		tv_peisong_num = (TextView) view.findViewById(R.id.tv_peisong_num);
		tv_shop_num = (TextView) view.findViewById(R.id.tv_shop_num);
		rating_peisong = (RatingBar) view.findViewById(R.id.rating_peisong);
		rating_good = (RatingBar) view.findViewById(R.id.rating_good);
		tv_no_comment = (TextView) view.findViewById(R.id.tv_no_comment);
		lv_comment = (PullToRefreshListView) view.findViewById(R.id.lv_comment);
		lv_comment.getRefreshableView().setSelector(R.drawable.list_selectorbg);
		// initData sends the page 1 request at once. initEvents then registers this fragment as
		// the pull listener.
		initData();
		initEvents();
		return view;
	}

	private void initEvents() {
		lv_comment.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		// Each float is joined with an empty string to turn it into text, so 4.5f is shown as
		// "4.5".
		tv_pingjia.setText(bundle.getFloat("graded") + "");
		tv_peisong_num.setText(bundle.getFloat("delivery_graded") + "");
		tv_shop_num.setText(bundle.getFloat("goods_quality_graded") + "");
		rating_peisong.setRating(bundle.getFloat("delivery_graded"));
		rating_good.setRating(bundle.getFloat("goods_quality_graded"));
	}

	private void initData() {
		activity.showLoadingDialog();
		shopid = getArguments().getString("shopid");
		// The answer arrives later in onWebserviceSucceed or onWebserviceException. Both read the
		// isRefresh value that was set before this call.
		activity.mAWs.queryCarterComment(shopid, currentPage, pageSize, this);
	}

	private void initView() {
		// On a refresh, an empty result hides the list and shows the no-comment hint; otherwise a
		// new adapter is built on commentData. On a load-more, the new items are already appended
		// to commentData, so the existing adapter only needs notifying.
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
			// Data that is null or equals "" leaves the list untouched, but the pull indicator is
			// still finished below.
			if (response.getData() != null && !response.getData().equals("")) {
				ArrayList<CartererCommentEntity> temp = (ArrayList<CartererCommentEntity>) response.getData();
				if (isRefresh) {
					commentData = temp;
				} else {
					// An empty further page means there are no more comments. The page counter
					// steps back, so with page 3 empty currentPage returns to 2, and the next
					// pull-up asks for page 3 again.
					if (temp.size() == 0) {
						activity.showShortToast("没有更多数据");
						currentPage--;
					} else {
						commentData.addAll(temp);
					}
				}
				initView();
			}
		}
		// This runs in every case so that the pull header or footer stops spinning.
		lv_comment.onRefreshComplete();
	}

	@Override
	public void onWebserviceException(Exception e) {
		activity.dismissLoadingDialog();
		lv_comment.onRefreshComplete();
		// A failed load-more undoes the increment made in onPullUpToRefresh. A failed refresh
		// stays on page 1.
		if (!isRefresh) {
			currentPage--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		currentPage = 1;
		initData();
	};

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no comments loaded yet (the first load failed or had no data), page 1 is loaded
		// instead.
		isRefresh = commentData == null;
		// For example, with page 2 already shown this requests page 3. A failure or an empty page
		// then sets the counter back to 2.
		currentPage = isRefresh ? 1 : currentPage + 1;
		initData();
	};

}
