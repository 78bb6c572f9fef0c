/*
 * A ViewPager that ignores touch input, both intercepted and direct, whenever the shared
 * Utils.under_SubTab flag is set, so pages cannot be swiped then.
 */
package com.mobile.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.lanvovik.portal.util.Utils;

public class CustomViewPager extends ViewPager {

	  public CustomViewPager(Context context) {
	    super(context);
	  }

	  public CustomViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }

	  @Override
	  public boolean onInterceptTouchEvent(MotionEvent event) {
	    // No swiping between pages while a sub tab is open
		  if(Utils.under_SubTab){  
			  return false;
		  }
	    return super.onInterceptTouchEvent(event);

	  }

	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  // Returning false here also stops the pager from consuming touches that reach it
		  // directly.
		  if(Utils.under_SubTab){
			  return false;
		  }
	    return super.onTouchEvent(event);
	  }

}
