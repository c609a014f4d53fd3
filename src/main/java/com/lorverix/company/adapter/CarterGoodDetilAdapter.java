package com.lorverix.company.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Shop page tabs: one page per fragment, in the order of the list.
 */
public class CarterGoodDetilAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public CarterGoodDetilAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
