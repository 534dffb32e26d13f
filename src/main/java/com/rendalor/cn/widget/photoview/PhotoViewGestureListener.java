/*
 * Turns taps on a photo view into callbacks through the PhotoViewAttacher it is bound to. A single
 * tap inside the image's display rectangle is reported as a fraction of that rectangle; any other
 * single tap goes to the outside-tap listener with raw view coordinates. A double tap moves the
 * zoom to the next step, medium, then maximum, then minimum, centred on the tap. With no attacher
 * bound, both handlers return false.
 */
package com.rendalor.cn.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * {@link android.view.GestureDetector.OnDoubleTapListener OnDoubleTapListener} implementation,
 * which handles single and double taps and notifies callback objects.
 */
public class PhotoViewGestureListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    public PhotoViewGestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    /**
     * Binds a {@link PhotoViewAttacher} to this instance
     *
     * @param newAttacher object to bind to
     */
    public void setAttacher(PhotoViewAttacher newAttacher) {
        this.attacher = newAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null) return false;
        ImageView imageView = attacher.getImageView();

        if (null != attacher.getOnPhotoTapListener()) {
            final RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Example: a rectangle with left 100 and width 400 and a tap at x 300 gives
                    // 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when there is no photo listener, no display rectangle or the tap lands outside
        // it; in these cases the method returns false.
        if (attacher.getOnOutsidePhotoTapListener() != null) {
            attacher.getOnOutsidePhotoTapListener().onOutsidePhotoTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) return false;
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // Example: with medium 2 and maximum 3, a scale of 1 goes to 2, a scale of 2 goes to
            // 3, and a scale of 3 goes back to the minimum.
            if (scale < attacher.getMediumScale()) {
                //小于中等缩放时放大到中等缩放
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                //中等缩放时放大到最大缩放
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }
        // The double tap counts as handled even when the scale calls threw the ignored exception.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Wait for the confirmed onDoubleTap() instead
        return false;
    }

}
