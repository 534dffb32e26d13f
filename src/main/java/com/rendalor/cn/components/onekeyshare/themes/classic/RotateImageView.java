package com.rendalor.cn.components.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * The Class RotateImageView.
 */
public class RotateImageView extends ImageView {

    /**
     * The rotation.
     */
    private float rotation;

    /**
     * Instantiates a new rotate image view.
     *
     * @param context the context
     */
    public RotateImageView(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.view.View#setRotation(float)
     */
    public void setRotation(float rotation) {
        // Stores the angle here and applies it to the canvas in onDraw, rather than using the
        // view's own rotation transform.
        this.rotation = rotation;
        invalidate();
    }

    /* (non-Javadoc)
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    protected void onDraw(Canvas canvas) {
        // The rotation is applied about the centre before the image is drawn, so the picture turns
        // while the view bounds stay put.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

}
