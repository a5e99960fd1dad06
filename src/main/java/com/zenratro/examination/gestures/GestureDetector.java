/*
 * Consumes touch events, reports whether scaling is in progress, and forwards gestures to a
 * listener.
 */
package com.zenratro.examination.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
