/*
 * Scrollable horizontal menu. init rebuilds the row with one padded, centred TextView per node
 * inside a single LinearLayout. A click on a view first calls the scroll listener's onSelect and
 * then the item listener's onClick with that node's index, so the selection is in place before the
 * tap is handled.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverix.company.entity.HomeDataThree;

import java.util.ArrayList;

/**
 * Home page menu: a horizontal row of the nodes' names. Tapping the item at index selects it
 * (QTScrollListener.onSelect) and then reports the tap (QTItemClickListener.onClick).
 */
public class SlidingArcView extends HorizontalScrollView {

	private LinearLayout container;
	private QTItemClickListener qtItemClickListener;
	private QTScrollListener qtScrollListener;

	public SlidingArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A HorizontalScrollView takes one direct child, so the items go into this LinearLayout,
		// which lays them out in a row by default.
		container = new LinearLayout(context);
		addView(container);
	}

	public void init(ArrayList<HomeDataThree.nodeLists> nodeList) {
		// Clearing first lets init be called again with a new list without the old items staying.
		container.removeAllViews();
		// 12 dp in pixels, cut to an int: at density 2.0 each side gets 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < nodeList.size(); i++) {
			// Copied to a final local so each click listener keeps its own position rather than
			// the loop's last value.
			final int index = i;
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding, padding, padding, padding);
			item.setText(nodeList.get(i).name);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					qtScrollListener.onSelect(v, index);
					qtItemClickListener.onClick(v, index);
				}
			});
			container.addView(item);
		}
	}

	public void setQtItemClickListener(QTItemClickListener qtItemClickListener) {
		this.qtItemClickListener = qtItemClickListener;
	}

	public void setQtScrollListener(QTScrollListener qtScrollListener) {
		this.qtScrollListener = qtScrollListener;
	}

	public interface QTItemClickListener {
		void onClick(View v, int index);
	}

	public interface QTScrollListener {
		void onSelect(View v, int index);
	}
}
