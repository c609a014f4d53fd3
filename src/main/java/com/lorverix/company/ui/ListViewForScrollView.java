package com.lorverix.company.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address list's name for MyListView: a ListView as tall as all its rows.
 */
public class ListViewForScrollView extends MyListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
