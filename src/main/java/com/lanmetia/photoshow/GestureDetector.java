/*
 * Contract for a gesture source that takes MotionEvents, reports scaling and notifies a photoview
 * OnGestureListener.
 */
package com.lanmetia.photoshow;

import android.view.MotionEvent;

import uk.co.senab.photoview.gestures.OnGestureListener;


public interface GestureDetector {
	
	public boolean onTouchEvent(MotionEvent ev);
	
	public boolean isScaling();
	
	public void setOnGestureListener(OnGestureListener listener);

}
