/*
 * Supplies a looping image pager for the home screen, where each page is a new ImageView stretched
 * to fit and filled with an ad entry's picture. Tapping a page opens ThroughTrainActivity. The
 * pager reports Integer.MAX_VALUE pages, and instantiateItem maps each position back into the list
 * with position % list.size(), so paging never reaches an end. The page view itself is the key
 * object, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.lorverix.company.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.entity.HomeDataThree;
import com.lorverix.company.webservice.AsyncLoadImg;

import java.util.ArrayList;
import java.util.List;

//首页的viewpage适配器
public class HomeThreeAdapter extends PagerAdapter {
	private List<HomeDataThree.adLists> list;
	private BaseActivity activity;
	private LinearLayout ll_focus;
	int width;
	public HomeThreeAdapter(ArrayList<HomeDataThree.adLists> ima,BaseActivity activity,LinearLayout ll_focus,int width){
		list = ima;
		this.activity = activity;
		this.ll_focus = ll_focus;
		this .width = width;
	}
	@Override
	public int getCount() {
		// The count is effectively endless. For example, with 3 ads, position 7 shows ad 7 % 3 =
		// 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	 public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        AsyncLoadImg.LoadingImage(activity, view, list.get(position%list.size()).ad_pic_path,R.drawable.drawablenet_image_default);
        
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (activity, ThroughTrainActivity.class);
				// The clicked page passes a fixed id of -2 plus the ad's _size parsed as an int.
				// _size must hold a decimal integer, or parseInt throws NumberFormatException on
				// click.
				intent.putExtra("id", -2);
				intent.putExtra("position", Integer.parseInt(list.get(position%list.size())._size));
				activity.startActivity(intent);
			}
		});
        container.addView(view);
       return view;
    }
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem added and returned for this position.
        container.removeView((View) object);

    }
	
}
