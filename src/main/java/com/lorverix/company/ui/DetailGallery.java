/*
 * A plain Gallery subclass that adds no behaviour; the two-argument constructor lets layout XML
 * inflate it.
 */
package com.lorverix.company.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home page's picture Gallery (myGallery).
 */
@SuppressWarnings("deprecation")
public class DetailGallery extends Gallery {

	public DetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
