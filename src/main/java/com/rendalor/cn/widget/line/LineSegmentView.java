/*
 * Draws a horizontal bar split into equal-width coloured segments, each labelled with its min
 * value above its left boundary and its own text below, plus a ring marking where currentValue
 * falls. setData converts RangeStandard entries into LineSegmentViewData, stores the value and
 * schedules a redraw. onDraw then lays everything out from the current width and height. Sizes and
 * colours come from LineSegmentView styleable attributes with dp defaults, and the three paints
 * are created once in initPaints and reconfigured on each draw.
 */
package com.rendalor.cn.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.LineSegmentViewData;
import com.rendalor.cn.model.bean.RangeStandard;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.module.health.report.SingleEvaluateActivity;
import com.rendalor.cn.utils.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineSegmentView extends View {
    private Context context;
    private Paint linePaint;
    private Paint circlePaint;
    private TextPaint textPaint;

    private int topTextColor;
    private int topTextSize;
    private int bottomTextColor;
    private int bottomTextSize;
    private int topTextMargin;
    private int bottomTextMargin;
    private int lineStrokeWidth;
    private int circleStrokeWidth;
    private int circleRadius;
    private int horizontalPadding;
    /**
     * Pixel width of one segment, recomputed on every draw from the view width; all segments share
     * it whatever their value ranges.
     */
    private float segmentWidth;
    private float viewHeight;
    private List<LineSegmentViewData> segmentData = new ArrayList<>();
    /**
     * Value placed by the ring; it is mapped linearly inside the first segment whose [min, max)
     * range contains it.
     */
    private double currentValue;
    private DecimalFormat decimalFormat;

    public LineSegmentView(Context context) {
        this(context, null);
    }

    public LineSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineSegmentView);
        topTextColor = typedArray.getColor(R.styleable.LineSegmentView_lsv_headColor, context.getResources().getColor(R.color.cn_textview_remind_color));
        topTextSize = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_headSize, CommonUtil.dpToPx(context, 11.0f));
        bottomTextColor = typedArray.getColor(R.styleable.LineSegmentView_lsv_bottomColor, context.getResources().getColor(R.color.cn_textview_remind_color));
        bottomTextSize = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_bottomSize, CommonUtil.dpToPx(context, 10.0f));
        topTextMargin = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_marginTop, CommonUtil.dpToPx(context, 8.0f));
        bottomTextMargin = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_marginBottom, CommonUtil.dpToPx(context, 9.0f));
        lineStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_lineStroke, CommonUtil.dpToPx(context, 4.0f));
        circleStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_circleStroke, CommonUtil.dpToPx(context, 3.0f));
        circleRadius = typedArray.getDimensionPixelSize(R.styleable.LineSegmentView_lsv_knotRadius, CommonUtil.dpToPx(context, 5.0f));
        // Inset at both ends so a ring at the far left or right edge stays inside the view: the
        // outer radius drawn is circleRadius plus stroke minus half the stroke, which is at most
        // this padding.
        horizontalPadding = circleStrokeWidth + circleRadius;
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        // Square caps extend each segment by half the stroke past its ends, so adjacent segments
        // overlap instead of leaving a seam.
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        // Labels always show one decimal place, e.g. a min of 18 is drawn as 18.0.
        decimalFormat = new DecimalFormat("##0.0");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no segments nothing is drawn, not even the ring.
        if (segmentData.size() > 0) {
            // Integer division truncates to whole pixels: a 300 px view with 16 px padding and 3
            // segments gives (300 - 32) / 3 = 89 px per segment, with the 1 px remainder left
            // unused at the right end.
            segmentWidth = (getWidth() - horizontalPadding * 2) / segmentData.size();
            viewHeight = getHeight();
            for (int i = 0; i < segmentData.size(); i++) {
                LineSegmentViewData segment = segmentData.get(i);
                // A blank colour string falls back to black; a non-blank one goes to
                // Color.parseColor, which throws IllegalArgumentException for formats it does not
                // accept.
                if (!TextUtils.isEmpty(segment.color.trim())) {
                    linePaint.setColor(Color.parseColor(segment.color));
                } else {
                    linePaint.setColor(Color.BLACK);
                }
                // Every segment is drawn on the vertical centre line; segment i spans from padding
                // + i * segmentWidth to padding + (i + 1) * segmentWidth.
                canvas.drawLine(horizontalPadding + i * segmentWidth, viewHeight / 2, horizontalPadding + (i + 1) * segmentWidth, viewHeight / 2, linePaint);
                //上方的字
                if (i != 0) {
                    textPaint.setTextSize(topTextSize);
                    textPaint.setColor(topTextColor);
                    String min = decimalFormat.format(segment.min);
                    Rect bounds = new Rect();
                    textPaint.getTextBounds(min, 0, min.length(), bounds);
                    int width = bounds.width();
                    // The first segment's min is skipped. For the rest, the label is right-aligned
                    // to end at the segment's left boundary, with its baseline topTextMargin plus
                    // half the line stroke above the centre line.
                    canvas.drawText(min, horizontalPadding + i * segmentWidth - width, viewHeight / 2 - topTextMargin - lineStrokeWidth / 2, textPaint);
                }
                //自定义文本
                textPaint.setTextSize(bottomTextSize);
                textPaint.setColor(bottomTextColor);
                Rect bounds = new Rect();
                textPaint.getTextBounds(segment.bottomTxt, 0, segment.bottomTxt.length(), bounds);
                int width = bounds.width();
                int height = bounds.height();
                // Centres the label under its segment, e.g. segment 1 in the 89 px example is
                // centred at 16 + 89 + 44.5 = 149.5. The baseline sits bottomTextMargin, the text
                // height and half the stroke below the centre line, so the glyph tops clear the
                // bar.
                canvas.drawText(segment.bottomTxt, (i + 1) * segmentWidth - segmentWidth / 2 - width / 2 + horizontalPadding, viewHeight / 2 + bottomTextMargin + height + lineStrokeWidth / 2, textPaint);
            }
            //绘制圆点位置
            for (int i = 0; i < segmentData.size(); i++) {
                LineSegmentViewData segment = segmentData.get(i);
                // The range is half-open, so a value equal to a segment's max belongs to the next
                // segment. A value below every min, or at or above the last max, draws no ring.
                if (currentValue >= segment.min && currentValue < segment.max) {
                    if (!TextUtils.isEmpty(segment.color.trim())) {
                        circlePaint.setColor(Color.parseColor(segment.color));
                    } else {
                        circlePaint.setColor(Color.BLACK);
                    }
                    // Fraction of the way through the segment: with min 18, max 24 and value 21 it
                    // is 0.5, so in the 89 px example cx = 1 * 89 + 0.5 * 89 + 16 = 149.5.
                    double percent = (currentValue - segment.min) / (segment.max - segment.min);
                    float cx = (float) (i * segmentWidth + percent * segmentWidth + horizontalPadding);
                    float cy = viewHeight / 2;
                    // Both circles use the paint's default fill style, so a coloured disc drawn
                    // first and a white disc drawn on top form a ring. With radius 10 and stroke
                    // 6, the outer disc has radius 10 + 6 - 3 = 13 and the inner one 10 - 3 = 7.
                    canvas.drawCircle(cx, cy, circleRadius + circleStrokeWidth - circleStrokeWidth / 2, circlePaint);
                    circlePaint.setColor(getResources().getColor(R.color.cn_white_base_color));
                    canvas.drawCircle(cx, viewHeight / 2, circleRadius - circleStrokeWidth / 2, circlePaint);
                    // Only the first matching segment gets a ring, even if ranges overlap.
                    break;
                }
            }
        }
    }

    public void setData(List<?> segmentData, double currentValue) {
        this.currentValue = currentValue;
        this.segmentData.clear();
        // Entries are copied only when the view's context is one of these two activities;
        // otherwise the list stays empty and onDraw draws nothing. Objects of any other type are
        // skipped.
        if (context instanceof DeepnessReportActivity || context instanceof SingleEvaluateActivity) {
            for (Object segmentDatum : segmentData) {
                if (segmentDatum instanceof RangeStandard) {
                    RangeStandard rangeStandard = (RangeStandard) segmentDatum;
                    LineSegmentViewData segmentViewData = new LineSegmentViewData();
                    segmentViewData.color = rangeStandard.color;
                    segmentViewData.max = rangeStandard.max;
                    segmentViewData.min = rangeStandard.min;
                    segmentViewData.bottomTxt = rangeStandard.evaluate;
                    this.segmentData.add(segmentViewData);
                }
            }
        }
        // postInvalidate schedules onDraw from any thread, so this method may be called off the UI
        // thread.
        postInvalidate();
    }
}
