/*
 * Forwards each vertical scroll position of this ScrollView to the nearest ScrollDownLayout
 * ancestor. That layout uses it to decide whether a downward drag pulls the layout.
 */
package com.lorverix.company.ui.ScrollDownLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * The ScrollView inside a ScrollDownLayout: it reports its scroll position to that layout.
 */
public class ContentScrollView extends ScrollView {

	public ContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		ViewParent parent = getParent();
		// Requires a ScrollDownLayout ancestor; the walk up the parents has no other stop.
		while (!(parent instanceof ScrollDownLayout)) {
			parent = parent.getParent();
		}
		((ScrollDownLayout) parent).onChildScroll(t);
	}
}
