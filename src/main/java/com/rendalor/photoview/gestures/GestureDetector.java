/*
 * Detector contract: consumes MotionEvents, reports gestures to a listener, exposes scaling state.
 */
package com.rendalor.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
