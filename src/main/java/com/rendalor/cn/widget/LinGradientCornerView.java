/*
 * Draws a rounded rectangle filled with a linear gradient behind the children of a frame layout.
 * init reads the colors, corner radius and direction from XML attributes, onSizeChanged stores the
 * size and rebuilds the shader, and onDraw paints it. Nothing is drawn until the view has been
 * sized once. A view built without attributes keeps two zero colors, which are fully transparent.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;

/**
 * 渐变圆角布局
 */
public class LinGradientCornerView extends FrameLayout {

    /**
     * Shared by every draw; onDraw sets the current gradient on it as its shader just before
     * painting.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int width, height;
    /**
     * Stays at 10 pixels when there are no attributes, and is otherwise read from XML; a new value
     * is used at the next draw.
     */
    public float cornerRadius = 10f;//圆角半径
    /**
     * Always holds at least two colors, which LinearGradient needs; it grows to three, four or
     * five entries as further optional colors are set.
     */
    private int[] gradientColors = new int[2];
    private RectF bounds;
    private LinearGradient gradient;
    /**
     * Only 0, 45 and 90 change the direction; any other value gives a horizontal gradient.
     */
    private int angle = 0;


    public LinGradientCornerView(Context context) {
        super(context);
        init(context, null);
    }

    public LinGradientCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LinGradientCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinGradientCornerView);
            // -1 is opaque white (0xFFFFFFFF), so an optional color set explicitly to white counts
            // as unset, and an unset lgc_color1 becomes white.
            int def = -1;
            // The default is CommonUtil.dpToPx(context, 10f), and this replaces the 10-pixel field
            // default whenever attributes are present.
            cornerRadius = typedArray.getDimension(R.styleable.LinGradientCornerView_lgc_cornerRadius, CommonUtil.dpToPx(context, 10f));
            this.gradientColors[0] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color1, def);
            this.gradientColors[1] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color2, Color.BLUE);
            int centerColor = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color3, def);
            int centerColor1 = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color4, def);
            int centerColor2 = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color5, def);
            // Each further optional color that is set replaces the array with a longer one. Colors
            // are stored in attribute order, lgc_color1 to lgc_color5, so the "center" colors are
            // appended after the end color rather than placed between the ends.
            if (centerColor != def) {
                this.gradientColors = new int[3];
                this.gradientColors[0] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color1, def);
                this.gradientColors[1] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color2, Color.BLUE);
                this.gradientColors[2] = centerColor;
            }
            // Checked on its own, so if lgc_color4 is set while lgc_color3 is not, slot 2 holds -1
            // and is drawn as white.
            if (centerColor1 != def) {
                this.gradientColors = new int[4];
                this.gradientColors[0] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color1, def);
                this.gradientColors[1] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color2, Color.BLUE);
                this.gradientColors[2] = centerColor;
                this.gradientColors[3] = centerColor1;
            }
            if (centerColor2 != def) {
                this.gradientColors = new int[5];
                this.gradientColors[0] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color1, def);
                this.gradientColors[1] = typedArray.getColor(R.styleable.LinGradientCornerView_lgc_color2, Color.BLUE);
                this.gradientColors[2] = centerColor;
                this.gradientColors[3] = centerColor1;
                this.gradientColors[4] = centerColor2;
            }
            // Read as a plain int, so only the exact values 0, 45 and 90 are recognised later.
            this.angle = typedArray.getInt(R.styleable.LinGradientCornerView_lgc_degree, 0);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view from its own origin, so the rounded rectangle fills the view
        // exactly.
        bounds = new RectF(0, 0, w, h);
        width = w;
        height = h;
        // Called after width and height are stored, because the gradient end points are built from
        // them.
        updateGradient();
    }

    /**
     * Colors are spread evenly because the positions are null. For example, with width 300, height
     * 100, angle 45 and three colors, the gradient runs from (0,0) to (300,100), with the colors
     * at 0, 0.5 and 1 along that line; CLAMP repeats the end colors past either end.
     */
    private void updateGradient() {
        if (angle == 0) {
            gradient = new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP); //获取一个横向渐变器
        } else if (angle == 45) {
            gradient = new LinearGradient(0, 0, width, height, gradientColors, null, Shader.TileMode.CLAMP); //获取一个对角渐变器
        } else if (angle == 90) {
            gradient = new LinearGradient(0, 0, 0, height, gradientColors, null, Shader.TileMode.CLAMP); //获取一个纵向渐变器
        } else {
            gradient = new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP); //获取一个横向渐变器
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both values stay null until the first onSizeChanged, so an unmeasured view draws nothing
        // of its own.
        if (bounds != null && gradient != null) {
            paint.setShader(gradient);
            // onDraw runs before the children are dispatched, so the gradient sits behind them.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }


}
