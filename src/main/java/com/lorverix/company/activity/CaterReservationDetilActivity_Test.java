/*
 * Shows a catering shop, passed in the intent as "shop_info", on three tabs (goods, reviews, shop
 * details), each a fragment in a ViewPager. Tabs and pager stay in sync both ways: clicking a
 * label sets the page, and a page change selects the matching label and slides an indicator bar
 * one third of the screen wide. showzhezhao shows or hides a mask view.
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
import com.lorverix.company.fragment.ReservationGoodsFragment;
import com.lorverix.company.fragment.ReservationPinjiaFragment;
import com.lorverix.company.fragment.ReservationShopDetilFragment;
import com.lorverix.company.ui.CircleImageView;
import com.lorverix.company.utils.Tool;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 餐饮购物页面
 * 
 */
public class CaterReservationDetilActivity_Test extends BaseActivity implements View.OnClickListener {
	private CarterGoodDetilAdapter mAdapter;
	private ArrayList<Fragment> fragments;
	@InjectView(R.id.tv_pingjia)
	private TextView tv_pingjia;
	@InjectView(R.id.tv_goods)
	private TextView tv_goods;
	@InjectView(R.id.tv_advice)
	private TextView tv_advice;
	@InjectView(R.id.civ_shoppic)
	private CircleImageView civ_shoppic;
	@InjectView(R.id.tv_shopdetil)
	private TextView tv_shopdetil;
	@InjectView(R.id.indicator)
	private View indicator;
	@InjectView(R.id.vp_fragment)
	private ViewPager vp_fragment;
	@InjectView(R.id.tv_shop_name)
	private TextView tv_shop_name;
	private CatererShopDetilEntity shop_info;
	@InjectView(R.id.zhezhao)
	private View zhezhao;
	/**
	 * Tab labels in the same order as fragments, so label i matches page i.
	 */
	private ArrayList<TextView> title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservitiondetil);
		shop_info =(CatererShopDetilEntity) getIntent().getSerializableExtra("shop_info");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// The logo is loaded only when it is non-null and non-empty.
		if(shop_info.logo!=null&&!shop_info.logo.equals("")){
			AsyncLoadImg.LogdingImager(civ_shoppic, shop_info.logo);
		}
		tv_shop_name.setText(shop_info.shop_name);
		tv_advice.setText("最低消费"+shop_info.starting_price);
		title =  new ArrayList<TextView>();
		title.add(tv_goods);
		title.add(tv_pingjia);
		title.add(tv_shopdetil);
		
		fragments =new ArrayList<Fragment>();
		// The goods fragment gets shop id, name, delivery price, starting price and delivery time;
		// the other two get the whole entity.
		fragments.add(ReservationGoodsFragment.getInstance(shop_info.shop_id, shop_info.shop_name, shop_info.delivery_price,shop_info.starting_price,shop_info.delivery_time));
		fragments.add(ReservationPinjiaFragment.getInstance(shop_info));
		fragments.add(ReservationShopDetilFragment.getInstance(shop_info));
		
		title.get(0).setSelected(true);
		mAdapter = new CarterGoodDetilAdapter(getSupportFragmentManager(),fragments);
		vp_fragment.setAdapter(mAdapter);
		// One third of the screen wide for three tabs; the 3 dp height is converted to pixels.
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(screenWidth/3,Tool.dp2px(this, 3));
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
				// Exactly one label, the one for the selected page, stays selected.
				for(int i=0;i<title.size();i++){
					if(i == position){
						title.get(i).setSelected(true);
					}else{
						title.get(i).setSelected(false);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth/3, Tool.dp2px(getApplicationContext(), 3));
				// The bar follows the swipe: with screenWidth 1080, position 1 and offset 0.5, the
				// margin is 360*0.5 + 360 = 540.
				lp.leftMargin = (int) (screenWidth/3*positionOffset+screenWidth*position/3);
				indicator.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void showzhezhao(boolean isshow){
		if(isshow){
			zhezhao.setVisibility(View.VISIBLE);
		}else{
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
