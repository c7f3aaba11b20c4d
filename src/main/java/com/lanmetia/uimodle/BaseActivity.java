/*
 * Adds left-edge swipe-back to an activity and routes every touch through a GestureDetector after
 * normal dispatch. onCreate takes the swipe layout from the SwipeBackActivity parent, enables
 * tracking on the left edge only and builds the detector. It also computes two thresholds: a sixth
 * of the screen width (180 px on a 1080 px screen) and 20 dp in pixels. On its first press, the
 * back key calls scrollToFinishActivity.
 */
package com.lanmetia.uimodle;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanmetia.utils.DensityUtil;

public class BaseActivity extends SwipeBackActivity {
    
    private SwipeBackLayout mSwipeBackLayout;
    
    private final int edgeFlag = SwipeBackLayout.EDGE_LEFT;
    
    protected GestureDetector mDetector;
    
    private GestureListenerImp mGestureListener = new GestureListenerImp() ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
        mDetector = new GestureDetector(this, mGestureListener);
        
        xThreshold = DensityUtil.getWidthInPx(this)/6.0f ;
        yThreshold = DensityUtil.dip2px(this, 20.0f) ;
    }

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first and its result is ignored: every event is reported as
        // handled, and the detector sees it afterwards.
        super.dispatchTouchEvent(ev);
        mDetector.onTouchEvent(ev);
        return true ;
    }
    
    
    /**
     * Returns false for every key and never calls the superclass handler; held back-key repeats do
     * nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            scrollToFinishActivity();
            
        }
        return false;
    }
    
    
    /**
     * Each callback returns false or does nothing, so the detector consumes no gesture.
     */
    private static class GestureListenerImp implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false ;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
     
    }
    
    private float xThreshold ;
    private float yThreshold ;

}
