/*
 * Receives drag offsets, a fling's start point and velocities, and a scale factor with its focus
 * point.
 */
package com.zenratro.examination.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
