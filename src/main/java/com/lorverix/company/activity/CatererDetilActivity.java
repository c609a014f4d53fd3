/*
 * Shows one shop's header above three swipeable tabs for goods, reviews and shop details. The
 * header holds the logo, name, starting price and delivery time, and everything is built from the
 * CatererShopDetilEntity passed in the "shop_info" extra. The title list, the fragment list and
 * the indices in onClick share one order, so tab i, page i and title i refer to the same section.
 * A bar one third of the screen wide slides under the tabs as the pager scrolls, and showzhezhao
 * shows or hides the dim overlay.
 */
package com.lorverix.company.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.adapter.CarterGoodDetilAdapter;
import com.lorverix.company.entity.CatererShopDetilEntity;
import com.lorverix.company.fragment.CarterGoodsFragment;
import com.lorverix.company.fragment.CaterPinjiaFragment;
import com.lorverix.company.fragment.CaterShopDetilFragment;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class CatererDetilActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.tv_goods)
	private TextView tv_goods;
	@InjectView(R.id.tv_pingjia)
	private TextView tv_pingjia;
	@InjectView(R.id.tv_shopdetil)
	private TextView tv_shopdetil;
	@InjectView(R.id.vp_fragment)
	private ViewPager vp_fragment;
	@InjectView(R.id.indicator)
	private View indicator;
	private CarterGoodDetilAdapter mAdapter;
	private CatererShopDetilEntity shop_info;
	private ArrayList<Fragment> fragments;
	@InjectView(R.id.civ_shoppic)
	private CircleImageView civ_shoppic;
	@InjectView(R.id.tv_shop_name)
	private TextView tv_shop_name;
	@InjectView(R.id.tv_advice)
	private TextView tv_advice;
	@InjectView(R.id.zhezhao)
	private View zhezhao;

	private ArrayList<TextView> title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catererdetil);
		shop_info = (CatererShopDetilEntity) getIntent().getSerializableExtra(
				"shop_info");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// A null or empty logo skips the image load and leaves the view's own image in place.
		if (shop_info.logo != null && !shop_info.logo.equals("")) {
			AsyncLoadImg.LogdingImager(civ_shoppic, shop_info.logo);
		}
		tv_shop_name.setText(shop_info.shop_name);
		tv_advice.setText("起送费￥" + shop_info.starting_price + " | 送达"
				+ shop_info.delivery_time + "分钟");
		title = new ArrayList<TextView>();
		title.add(tv_goods);
		title.add(tv_pingjia);
		title.add(tv_shopdetil);
		fragments = new ArrayList<Fragment>();
		// The goods fragment gets single fields, while the other two take the whole entity.
		fragments.add(CarterGoodsFragment.getInstance(shop_info.shop_id,shop_info.shop_name,shop_info.delivery_price,shop_info.starting_price,shop_info.delivery_time));
		fragments.add(CaterPinjiaFragment.getInstance(shop_info));
		fragments.add(CaterShopDetilFragment.getInstance(shop_info));
		// Only the first tab starts selected, matching the pager's first page; onPageSelected
		// keeps the tabs in step after that.
		title.get(0).setSelected(true);
		mAdapter = new CarterGoodDetilAdapter(getSupportFragmentManager(),
				fragments);
		vp_fragment.setAdapter(mAdapter);
		// The indicator starts at the left edge, one third of the screen wide and 3 dp tall.
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(screenWidth / 3,Tool.dp2px(this, 3));
		indicator.setLayoutParams(lParams);
	}

	@Override
	protected void initEvents() {
		tv_goods.setOnClickListener(this);
		tv_pingjia.setOnClickListener(this);
		tv_shopdetil.setOnClickListener(this);
		vp_fragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < title.size(); i++) {
					if (i == position) {
						title.get(i).setSelected(true);
					} else {
						title.get(i).setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// move the indicator under the tab being scrolled to
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth / 3,
						Tool.dp2px(getApplicationContext(), 3));
				// The left margin is the current page's third plus the scrolled fraction of a
				// third. With screenWidth 1080, position 1 and offset 0.5, this gives 360 * 0.5 +
				// 1080 * 1 / 3 = 180 + 360 = 540.
				lp.leftMargin = (int) (screenWidth / 3 * positionOffset + screenWidth
						* position / 3);
				indicator.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	public void showzhezhao(boolean isshow){
		if (isshow) {
			zhezhao.setVisibility(View.VISIBLE);
		}else {
			zhezhao.setVisibility(View.GONE);
		}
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
		case R.id.tv_goods:
			// Tab clicks only move the pager; the page listener then updates the selection and the
			// indicator.
			vp_fragment.setCurrentItem(0);
			break;
		case R.id.tv_pingjia:
			vp_fragment.setCurrentItem(1);
			break;
		case R.id.tv_shopdetil:
			vp_fragment.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

}
