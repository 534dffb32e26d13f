/*
 * Draws a ring-shaped progress indicator with two centred lines of text. While the view is
 * focusable it also draws a dashed white frame and a corner icon, and tapping the icon swaps the
 * colours. The constructor reads styled attributes and builds the paints and the first icon. Each
 * onDraw derives the centre and radius from the current width and icon width, then draws the
 * background ring, text, progress arc and frame in that order. Setters write the shared fields the
 * draw methods read. setUpText and setDownText must run before any draw with text shown, because
 * drawText measures both strings.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;

public class EditorProgressBar extends View {
    /**
     * Size in px used when a dimension is measured with AT_MOST; both are set to 140dp in the
     * constructor.
     */
    private int defaultWidth = 0;
    private int defaultHeight = 0;
    /**
     * Current value, kept within 0..maxProgress by setProgress. The sweep is
     * progress*360/maxProgress degrees, so 25 of 100 gives 90.
     */
    private double progress;
    private double maxProgress;
    /**
     * Extra inset of the filled pie inside the ring for ringStyle 1. Nothing here assigns it, so
     * it stays 0.
     */
    private int ringInset = 0;
    private String upText;
    private String downText;
    private float upTextSize;
    private float downTextSize;
    /**
     * Stroke width shared by the background ring and the progress arc; the default is 12dp.
     */
    private float ringWidth;
    private int ringBgColor;
    private int ringProgressColor;
    private TextPaint textPaint;
    private Paint ringPaint;
    /**
     * Half the current width, recomputed in each onDraw. It serves as both the x and the y of the
     * centre, so the ring is placed as if the view were square.
     */
    private int centerX;
    private int radius;  //中心环半径
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Text is drawn only when this is true and ringStyle is 0.
     */
    private boolean showText;
    //圆环 0为空心  1为实心
    private int ringStyle;
    //圆环笔触样式 0为圆角  1为平
    private int strokeCap;
    //起始角度 默认为-90度
    private int startAngle;

    /*边框样式*/
    private Paint borderPaint;
    //边框
    private Path borderPath;
    //效果
    private PathEffect dashEffect;
    //素材
    private Bitmap stickerIcon;
    /**
     * Pixel size of the current icon bitmap. It insets the ring radius and the dashed frame, and
     * sizes the touch box.
     */
    private float iconWidth, iconHeight;
    private Paint bitmapPaint;

    public EditorProgressBar(Context context) {
        this(context, null);
    }

    public EditorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults for absent attributes are a 30dp text size, a 12dp ring, max 100, a hollow ring, a
     * round cap and a start angle of -90 degrees. In drawArc that angle means the twelve o'clock
     * position.
     */
    public EditorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultWidth = ImageUtils.dp2px(context, 140);
        defaultHeight = ImageUtils.dp2px(context, 140);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditorRingProgressBar);
        ringBgColor = typedArray.getColor(R.styleable.EditorRingProgressBar_backgroundColor, context.getResources().getColor(R.color.cn_yoga_base_bg_color));
        ringProgressColor = typedArray.getColor(R.styleable.EditorRingProgressBar_progressColor, getResources().getColor(R.color.yoga_base_color));
        upTextSize = typedArray.getDimension(R.styleable.EditorRingProgressBar_textSize, ImageUtils.dp2px(context, 30));
        // Both text sizes read the same textSize attribute; setUpText and setDownText later set
        // them separately.
        downTextSize = typedArray.getDimension(R.styleable.EditorRingProgressBar_textSize, ImageUtils.dp2px(context, 30));
        ringWidth = typedArray.getDimension(R.styleable.EditorRingProgressBar_ringWidth, ImageUtils.dp2px(context, 12));
        maxProgress = typedArray.getInteger(R.styleable.EditorRingProgressBar_max, 100);
        showText = typedArray.getBoolean(R.styleable.EditorRingProgressBar_isShowText, true);
        ringStyle = typedArray.getInt(R.styleable.EditorRingProgressBar_ringStyle, 0);
        strokeCap = typedArray.getInt(R.styleable.EditorRingProgressBar_strokeCap, 0);
        startAngle = typedArray.getInt(R.styleable.EditorRingProgressBar_startAngle, -90);
        // Every attribute is read before the TypedArray is recycled; nothing may be read from it
        // afterwards.
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        // The dash pattern is 16px drawn and 8px gap, starting at phase 0. Only the focus frame
        // uses it.
        float[] ff = {16f, 8f, 16f, 8f};
        dashEffect = new DashPathEffect(ff, 0f);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        //素材icon
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        // The icon size must be known before the first onDraw, because the ring radius subtracts
        // half the icon width.
        stickerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_black);
        iconWidth = stickerIcon.getWidth();
        iconHeight = stickerIcon.getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        // Example: width 420px, ringWidth 36 and an icon 48px wide give centerX 210 and a radius
        // of 210 - 18 - 24 = 168. The outer edge of the stroke then sits 24px, half the icon,
        // inside the view edge.
        int outerRadius= (int) (centerX - ringWidth / 2  - iconWidth/2);
        radius = outerRadius;
        // The order matters: the arc is painted over the background ring, and the frame and icon
        // come last so they stay on top.
        drawBackgroundRing(canvas);
        drawText(canvas);
        drawProgressRing(canvas);
        drawBorder(canvas);
    }

    private void drawBackgroundRing(Canvas canvas) {
        ringPaint.setColor(ringBgColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setAntiAlias(true);
        // Both cx and cy are centerX, so the circle sits half the width down from the top.
        canvas.drawCircle(centerX, centerX, radius, ringPaint);
    }

    private void drawText(Canvas canvas) {
        textPaint.setColor(ringProgressColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        // The filled style skips text; its pie is drawn after the text and would paint over the
        // centre.
        if (showText && ringStyle == 0) {
            textPaint.setTextSize(upTextSize);
            float textWidth = textPaint.measureText(upText);
            // Both baselines are offset by upTextSize: a quarter of it below the centre for the
            // upper line and three quarters for the lower one. With size 90 and centre 210 the
            // baselines fall at 232.5 and 277.5.
            canvas.drawText(upText, centerX - textWidth / 2, centerX + upTextSize / 4, textPaint);
            textPaint.setTextSize(downTextSize);
            float desWidth = textPaint.measureText(downText);
            canvas.drawText(downText, centerX - desWidth / 2, centerX + upTextSize * 3 / 4, textPaint);
        }
    }

    private void drawProgressRing(Canvas canvas) {
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(ringProgressColor);
        // Bounding box of the stroke's centre line, the same circle the background ring uses.
        RectF rectF = new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
        //为圆形空白处绘制背景设置矩形区域
        RectF outRectF = new RectF(centerX - radius + ringWidth + ringInset, centerX - radius + ringWidth + ringInset,
                centerX + radius - ringWidth - ringInset, centerX + radius - ringWidth - ringInset);
        // A cap value other than 0 or 1 leaves whatever cap the shared ringPaint already has.
        switch (strokeCap) {
            case 0:
                ringPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 1:
                ringPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            default:
                break;
        }
        switch (ringStyle) {
            case 0:
                ringPaint.setStyle(Paint.Style.STROKE);
                // useCenter is false, so only the open arc is stroked, running clockwise from
                // startAngle. Example: 30 of 120 sweeps 90 degrees.
                canvas.drawArc(rectF, startAngle, (float) (progress * 360 / maxProgress), false, ringPaint);
                break;
            case 1:
                ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Zero progress draws nothing. Otherwise useCenter true closes the arc through the
                // centre into a pie inside outRectF.
                if (progress != 0) {
                    canvas.drawArc(outRectF, startAngle, (float) (progress * 360 / maxProgress), true, ringPaint);
                }
                break;
            default:
                break;
        }
    }

    private void drawBorder(Canvas canvas) {
        // The frame and icon appear only while the view is focusable; setFocusable posts a redraw
        // so a change shows at once.
        if (isFocusable()) {
            borderPath = new Path();
            // The rectangle is inset by half the icon size. The icon drawn at the top-right then
            // has its centre exactly on the frame's top-right corner.
            borderPath.addRect(iconWidth / 2, iconHeight / 2, getWidth() - iconWidth / 2, getHeight() - iconHeight / 2, Path.Direction.CW);
            borderPaint.setPathEffect(dashEffect);
            canvas.drawPath(borderPath, borderPaint);
            canvas.drawBitmap(stickerIcon, getWidth() - iconWidth, 0, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //声明宽高
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //初始化measuredWidth，measuredHeight
        if (specModeWidth == MeasureSpec.AT_MOST) {
            measuredWidth = defaultWidth;
        } else {
            measuredWidth = specSizeWidth;
        }
        if (specModeHeight == MeasureSpec.AT_MOST) {
            measuredHeight = defaultHeight;
        } else {
            measuredHeight = specSizeHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float locationx = event.getX();
        float locationy = event.getY();
        // The hit area is the icon's box in the top-right corner, matching where drawBorder draws
        // it; it responds only while the icon is drawn.
        RectF rectF = new RectF(getWidth() - iconWidth, 0, getWidth(), iconHeight);
        // The view takes no click, so of a tap only the down event reaches it and the colour
        // toggles once.
        if (isFocusable() && rectF.contains(locationx, locationy)) {
            //切换前后台字幕颜色
            if (ringProgressColor == getResources().getColor(R.color.cn_white_base_color)) {
                setRingProgressColor(getResources().getColor(R.color.cn_black_base_color));
            } else {
                setRingProgressColor(getResources().getColor(R.color.cn_white_base_color));
            }
        }
        // The event always continues to normal dispatch, so the colour toggle does not consume it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Negative values are rejected. The new max does not clamp the stored progress and posts no
     * redraw; both wait for the next setProgress.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.maxProgress = max;
    }

    /**
     * Values above maxProgress are clamped, so 130 with max 100 stores 100. postInvalidate allows
     * calls from a non-UI thread.
     */
    public synchronized void setProgress(double progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("The progress of 0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * The size is taken in dp and converted to px. No redraw is posted, so the text shows on the
     * next draw.
     */
    public void setUpText(String upText, float upTextSize) {
        this.upText = upText;
        this.upTextSize = CommonUtil.dpToPx(getContext(), upTextSize);
    }

    public void setDownText(String downText, float downTextSize) {
        this.downText = downText;
        this.downTextSize = CommonUtil.dpToPx(getContext(), downTextSize);
    }

    /**
     * White progress pairs with a translucent white background and the black icon; any other
     * colour gets a translucent black background and the white icon. The icon is decoded again on
     * each call and its size updated, so icons of different sizes shift the radius and frame.
     */
    public void setRingProgressColor(int ringProgressColor) {
        if (getResources().getColor(R.color.cn_white_base_color) == ringProgressColor) {
            stickerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_black);
            iconWidth = stickerIcon.getWidth();
            iconHeight = stickerIcon.getHeight();
            this.ringBgColor = getResources().getColor(R.color.cn_white_60_color);
        } else {
            this.ringBgColor = getResources().getColor(R.color.cn_black_60_color);
            stickerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_txt_white);
            iconWidth = stickerIcon.getWidth();
            iconHeight = stickerIcon.getHeight();
        }
        this.ringProgressColor = ringProgressColor;
        postInvalidate();
    }

    /**
     * Focus decides whether the frame, icon and touch toggle are active, so each change posts a
     * redraw.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        postInvalidate();
    }
}
