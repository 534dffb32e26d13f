/*
 * A CardView with a separate radius for each corner, read from styled attributes. The constructor
 * sets the built-in single radius to 0 and swaps in a plain ColorDrawable background. onDraw then
 * clips the canvas to a path rounded with the four radii before the normal drawing.
 */
package com.rendalor.cn.widget.cardView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.rendalor.cn.R;

public class RadiusCardView  extends androidx.cardview.widget.CardView {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    public RadiusCardView(Context context) {
        this(context,null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        // The default style attribute is the Material card style from the app's resources.
        this(context, attrs, R.attr.materialCardViewStyle);
    }


    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Setting the single CardView radius to 0 leaves corner shaping to the per-corner clip in
        // onDraw.
        setRadius(0);
        // An unset attribute gives 0, which is a square corner.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = ta.getDimension(R.styleable.RadiusCardView_top_left_radius,0);
        topRightRadius = ta.getDimension(R.styleable.RadiusCardView_top_right_radius,0);
        bottomRightRadius = ta.getDimension(R.styleable.RadiusCardView_bottom_right_radius,0);
        bottomLeftRadius = ta.getDimension(R.styleable.RadiusCardView_bottom_left_radius,0);
        // A non-null background also makes the ViewGroup run onDraw, where the corner clip is
        // applied.
        setBackground(new ColorDrawable());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();


        // Radii go as x,y pairs, clockwise from the top-left, with each corner using the same
        // value on both axes, so the corners are circular.
        path.addRoundRect(rectF,new float[]{topLeftRadius,topLeftRadius,topRightRadius,topRightRadius,
                bottomRightRadius,bottomRightRadius,bottomLeftRadius,bottomLeftRadius}, Path.Direction.CW);


        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);

    }

    /**
     * 获取绘制矩形区域
     *
     * @return RectF
     */
    private RectF getRectF() {
        Rect rect = new Rect();
        // getDrawingRect includes the scroll offset, so the rect covers the visible area in canvas
        // coordinates.
        getDrawingRect(rect);
        return new RectF(rect);
    }
}
