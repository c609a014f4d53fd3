/*
 * Shows a two-level category browser: a list of top-level categories and a grid of the selected
 * category's children. Tapping a child opens SearchActivity with that child's name and id. The
 * root view is inflated, and the category query sent, only once per fragment instance. The web
 * service response fills mListClassOne, and initONeClassView binds it and shows the first
 * category's children. Each list tap swaps mListClassTwo and rebuilds the grid through
 * initTwoClassView.
 */
package com.lorverix.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.lorverix.company.BaseActivity;
import com.lorverix.company.BaseFragment;
import com.lorverix.company.R;
import com.lorverix.company.activity.SearchActivity;
import com.lorverix.company.adapter.CommonAdapter;
import com.lorverix.company.adapter.OneClassAdapter;
import com.lorverix.company.adapter.ViewHolder;
import com.lorverix.company.entity.OneClassEntity;
import com.lorverix.company.entity.TwoClassEntity;
import com.lorverix.company.response.Response;
import com.lorverix.company.webservice.AsyncWebservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

/**
 * 分类的Fragment
 */
public class ClassFragment extends BaseFragment implements AsyncWebservice.ResponseHandler {
	@InjectView(R.id.lv_class_one)
	private ListView mLVONe;// 一级列表的ListView
	@InjectView(R.id.gv_class_two)
	private GridView mGVTwo;// 二级列表的GridView

	@Inject
	private AsyncWebservice mAWs;

	private View mView;
	private List<OneClassEntity> mListClassOne;// 一级分类的数据列表

	private OneClassAdapter mAdapter;// listView的适配器

	private List<TwoClassEntity> mListClassTwo;// 二级分类的数据列表
	private BaseActivity activity;

	/**
	 * The view is cached across onCreateView calls, so returning to this fragment reuses the
	 * loaded categories without querying again.
	 */
	private View rootView =null;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		activity = ((BaseActivity) getActivity());
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.class_fragment, null);
			activity.showLoadingDialog(R.string.loding);
			mAWs.queryClassList(this);
		}
		
		// A cached view may still be attached to its previous container. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 初始化一级分类列表
	 */
	private void initONeClassView() {
		mAdapter = new OneClassAdapter(getActivity(), mListClassOne);
		mLVONe.setAdapter(mAdapter);
		// Null children become an empty list, so the grid adapter always receives a list. The
		// first category is shown by default, and its row is the one highlighted before any tap.
		if (mListClassOne.get(0).getChildren() != null)
			mListClassTwo = Arrays.asList(mListClassOne.get(0).getChildren());
		else {
			mListClassTwo = new ArrayList<TwoClassEntity>();
		}
		mLVONe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListClassOne.get(position).getChildren() != null)
					mListClassTwo = Arrays.asList(mListClassOne.get(position).getChildren());
				else {
					mListClassTwo = new ArrayList<TwoClassEntity>();
				}
				// The adapter stores the tapped position for its highlight, and invalidating
				// redraws every row so the highlight moves.
				mAdapter.setSelectedPosition(position);// 改变选中position
				mAdapter.notifyDataSetInvalidated();
				mLVONe.setSelection(position);
				initTwoClassView();
			}
		});
		initTwoClassView();
	}

	/**
	 * 初始化二级菜单
	 */
	private void initTwoClassView() {
		// A new adapter is built on each call because mListClassTwo is replaced, not changed in
		// place. Images are sized to a quarter of the screen width by 100, so a 1080-pixel screen
		// gives 270 by 100.
		mGVTwo.setAdapter(new CommonAdapter<TwoClassEntity>(this.getActivity(), mListClassTwo,
				R.layout.class_list_grid_item) {

			@Override
			public void convert(ViewHolder helper, TwoClassEntity item) {
				// 将二级实体类设进去
				helper.setText(R.id.tv_name, item.getChannelName());
				helper.setImageByUrl(R.id.iv, item.getImg_path(), activity.screenWidth / 4, 100);
			}
		});

		mGVTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mListClassTwo, which is the same list the grid was last bound
				// to in initTwoClassView.
				String name = mListClassTwo.get(position).getChannelName();
				String aid = mListClassTwo.get(position).getChannelId();
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("id", aid);
				startActivity(intent);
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
	public void onWebserviceSucceed(Response<?> response) {
		if (response != null) {
			activity.dismissLoadingDialog();
			// Only code 1 with a non-null result is shown. The result is cast to OneClassEntity[].
			// An empty array leaves the views unbound, because initONeClassView reads element 0.
			if (response.getCode() == 1) {
				if (response.getResult() != null) {
					mListClassOne = Arrays.asList((OneClassEntity[]) response.getResult());
					if (mListClassOne.size() != 0)
						initONeClassView();
				}
			}
		}
	}

	@Override
	public void onWebserviceException(Exception e) {
		// On failure the query is not retried, and rootView stays cached, so a later onCreateView
		// does not send it again.
		activity.dismissLoadingDialog();
		activity.showShortToast("数据加载失败");
	}
}
