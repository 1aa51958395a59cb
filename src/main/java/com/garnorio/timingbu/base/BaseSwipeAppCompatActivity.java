/*
 * Turns a rightward fling that begins in the left third of the window into a back press, checking
 * every touch before normal dispatch.
 */
package com.garnorio.timingbu.base;

import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling to the right that starts in the left third of the screen goes back through
 * onBackPressed, so a subclass's own exit applies.
 */
public class BaseSwipeAppCompatActivity extends AppCompatActivity {

    private GestureDetector mGestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created on the first touch and reused after that.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // e1 can be null. The horizontal travel must exceed the vertical drift: from
                    // x=10,y=300 to x=300,y=310, 290 > 10 qualifies.
                    if (e1 != null && e1.getX() < getWindow().getDecorView().getWidth() / 3f
                            && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY())) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // A consumed fling returns here, so views below never receive that gesture's final event.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
