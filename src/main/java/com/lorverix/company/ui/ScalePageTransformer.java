package com.lorverix.company.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer { 
	  
    public static final float MIN_SCALE = 0.8f;//已知最小变换比例为0.8，即实际view的宽和高分别是原view0.8倍 
    public static final float MAX_SCALE = 1.2f;
    
    @SuppressLint("NewApi")
	@Override 
    public void transformPage(View view, float position) { 
  
        // Positions beyond one page are clamped, so far pages keep the minimum scale.
        if (position < -1) { // [-Infinity,-1) 
            // This page is way off-screen to the left. 
            position = -1; 
        } else if (position > 1) { // (1,+Infinity] 
            // This page is way off-screen to the right.  
            position = 1; 
        }         
  
        // Example: position 0 gives 1.2, ±1 gives 0.8, and -0.5 gives 1.0.
        float scaleFactor = 0.0f; 
        if (position < 0) { 
            //position 在[-1 ~ 0]之间时，把scaleFactor映射到[minScale ~ maxScale]。 
            scaleFactor = (1 + position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE; 
        } else {  
            //position 在[0 ~ 1]之间时，把scaleFactor映射到[maxScale ~ minScale]。 
            scaleFactor = (1 - position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE; 
        } 
  
        view.setScaleX(scaleFactor); 
        view.setScaleY(scaleFactor); 
  
        // Below API 19 the parent is asked to lay out again after each scale change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { 
            view.getParent().requestLayout(); 
        } 
    } 
}
