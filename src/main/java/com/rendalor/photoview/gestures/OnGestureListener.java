/*
 * Callbacks for drag deltas, fling start point and velocity, and scaling around a focus point.
 */
package com.rendalor.photoview.gestures;

public interface OnGestureListener {
    public void onDrag(float dx, float dy);
    public void onFling(float startX, float startY, float velocityX, float velocityY);
    public void onScale(float scaleFactor, float focusX, float focusY);
}
