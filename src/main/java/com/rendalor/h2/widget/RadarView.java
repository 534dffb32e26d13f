/*
 * Draws a radar chart inside a square of side size: concentric grid circles, one axis per item, a
 * filled and outlined polygon of current values, a second polygon of maximums when every item's
 * maximum is at least its value, and label and value text outside each axis. Callers build a
 * RadarData with createData and pass it to setRadarValue, which clamps values, computes every
 * point in the square's own coordinates and builds the polygons. onDraw only translates the canvas
 * to the square and replays that stored geometry, so positions reflect size, levelCount and text
 * sizes as they were when setRadarValue ran.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;

import java.util.List;

/**
 * 绘制雷达图控件
 */
public class RadarView extends View {
    /**
     * Side of the square chart area in pixels; every computed position lies in this 0..size space,
     * which onDraw shifts into the view.
     */
    private float size;
    /**
     * Number of grid rings, which is also the top value on each axis; values above it are clamped
     * in layoutPoints.
     */
    private int levelCount;

    //网格画笔
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gridColor;
    private float gridStrokeWidth;
    /**
     * Stroke of the outermost ring; half of it is subtracted from every radius so that ring's
     * stroke stays inside the square.
     */
    private float outerStrokeWidth;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int labelTextSize;
    private int valueTextSize;
    private RadarData data;


    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RadarView);
        size = ta.getDimension(R.styleable.RadarView_rdv_radarSize, 0f);
        levelCount = ta.getInt(R.styleable.RadarView_rdv_levels, 0);

        gridColor = ta.getColor(R.styleable.RadarView_rdv_gridColor, 0);
        gridStrokeWidth = ta.getDimension(R.styleable.RadarView_rdv_gridWidth, 0f);
        outerStrokeWidth = ta.getDimension(R.styleable.RadarView_rdv_gridOuterWidth, 0f);
        labelTextSize = ta.getDimensionPixelSize(R.styleable.RadarView_rdv_textSize, AppUtil.spToPx(13));
        valueTextSize = ta.getDimensionPixelSize(R.styleable.RadarView_rdv_highlightTextSize, AppUtil.spToPx(15));
        ta.getString(R.styleable.RadarView_rdv_title);
        ta.recycle();
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }

        // Centres the square in the measured view; left padding shifts it by its full amount and
        // top padding by half.
        float tx = getMeasuredWidth() * 1f / 2 - size * 1f / 2 + getPaddingLeft();
        float ty = getMeasuredHeight() * 1f / 2 - size * 1f / 2 + getPaddingTop() * 1f / 2;
        canvas.translate(tx, ty);
        drawGrid(canvas);
        drawData(canvas);
        drawLabels(canvas);
    }

    private void drawGrid(Canvas canvas) {
        //描边
        linePaint.setStyle(Paint.Style.STROKE);
        //颜色
        linePaint.setColor(gridColor);

        float cx = size / 2;
        float cy = size / 2;
        // Ring spacing: with size 300 and 5 levels the step is 30, giving circles of radius 150,
        // 120, 90, 60 and 30, each reduced by half the outer stroke.
        float radius = size / 2 / levelCount;
        for (int i = levelCount; i > 0; i--) {
            // The loop runs from the outermost ring inward, and only that first ring uses the
            // outer stroke width.
            float lineWidth = i == levelCount ? outerStrokeWidth : gridStrokeWidth;
            linePaint.setStrokeWidth(lineWidth);
            canvas.drawCircle(cx, cy, radius * i - outerStrokeWidth * 1f / 2, linePaint);
        }
    }

    private void drawData(Canvas canvas) {
        if (data == null || data.items == null) {
            return;
        }

        final float cx = size / 2;
        final float cy = size / 2;

        //(1) 画轴线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(gridColor);
        linePaint.setStrokeWidth(gridStrokeWidth);
        // Axes end at the axisEnd points computed in layoutPoints, so they move only when
        // setRadarValue runs again.
        for (int i = 0; i < data.items.size(); i++) {
            RadarPoint point = data.items.get(i);
            canvas.drawLine(cx, cy,
                    point.axisEnd.x, point.axisEnd.y, linePaint);
        }

        //填充色
        linePaint.setStyle(Paint.Style.FILL);
        // The maximum polygon is drawn first, under the value polygon, and only when every point
        // satisfies maxValue >= value; otherwise only the value shape appears.
        if (data.hasFullValues()) {
            linePaint.setColor(data.maxFillColor);
            canvas.drawPath(data.maxPath, linePaint);
        }
        linePaint.setColor(data.fillColor);
        canvas.drawPath(data.valuePath, linePaint);

        //描边
        linePaint.setStyle(Paint.Style.STROKE);
        // Outlines use drawLines over the segment arrays from buildPaths, four floats per edge, in
        // the same max-then-value order as the fills.
        linePaint.setStrokeWidth(data.lineWidth);
        if (data.hasFullValues()) {
            linePaint.setColor(data.maxColor);
            canvas.drawLines(data.maxLines, linePaint);
        }
        linePaint.setColor(data.valueColor);
        canvas.drawLines(data.valueLines, linePaint);

        //值点
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.items.size(); i++) {
            RadarPoint point = data.items.get(i);
            if (data.hasFullValues()) {
                linePaint.setColor(data.maxColor);
                // Each dot is a coloured disc of diameter dotSize covered by a white disc whose
                // radius is smaller by lineWidth, leaving a ring lineWidth thick; with dotSize 10
                // and lineWidth 2 the white centre has radius 3.
                canvas.drawCircle(point.maxPos.x, point.maxPos.y, data.dotSize * 1f / 2, linePaint);
                linePaint.setColor(Color.WHITE);
                canvas.drawCircle(point.maxPos.x, point.maxPos.y, data.dotSize * 1f / 2 - data.lineWidth, linePaint);
            }

            linePaint.setColor(data.valueColor);
            canvas.drawCircle(point.valuePos.x, point.valuePos.y, data.dotSize * 1f / 2, linePaint);
            linePaint.setColor(Color.WHITE);
            canvas.drawCircle(point.valuePos.x, point.valuePos.y, data.dotSize * 1f / 2 - data.lineWidth, linePaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < data.items.size(); i++) {
            RadarPoint point = data.items.get(i);

            //Label
            textPaint.setTextSize(labelTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(R.color.cn_textview_theme_color));

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // fixY is the distance from the text's vertical centre to its baseline, so adding it
            // to a y makes that y the centre of the drawn line rather than its baseline.
            float fixY = (fm.bottom - fm.top) * 1f / 2 - fm.bottom;
            // The label's centre sits half the gap plus half the label height above labelPos, and
            // the value text below mirrors this, so the pair is centred on labelPos.
            float labelY = point.labelPos.y - data.labelGap * 1f / 2 - data.labelHeight * 1f / 2 + fixY;
            canvas.drawText(point.label, point.labelPos.x, labelY, textPaint);

            if (point.isBelowMax()) {
                //当前值小于最大值时，分两段颜色绘制：当前值部分和最大值部分
                textPaint.setTextSize(valueTextSize);
                StringBuilder sb = new StringBuilder();
                // For value 3 and maximum 5 the text is 3级→5级, and length marks the split right
                // after the arrow.
                sb.append(point.value).append("级→");
                int length = sb.length();
                sb.append(point.maxValue).append("级");

                // Both halves meet at labelPos.x plus twice the arrow width measured with
                // linePaint: the first half is right-aligned ending there and the second
                // left-aligned starting there, each in its own colour.
                float arrowLength = 2 * linePaint.measureText("→");
                Paint.FontMetrics fmValue = textPaint.getFontMetrics();
                fixY = (fmValue.bottom - fmValue.top) * 1f / 2 - fmValue.bottom;
                float valueY = point.labelPos.y + data.labelGap * 1f / 2 + data.labelHeight * 1f / 2 + fixY;
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor(data.valueColor);
                canvas.drawText(sb.toString(), 0, length, point.labelPos.x + arrowLength, valueY, textPaint);
                textPaint.setColor(data.maxColor);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(sb.toString(), length, sb.length(), point.labelPos.x + arrowLength, valueY, textPaint);
            } else {
                //当前值大于等于最大值，只画当前值
                String valueText = point.value + "级";
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(valueTextSize);
                textPaint.setColor(data.valueColor);
                Paint.FontMetrics fmValue = textPaint.getFontMetrics();
                fixY = (fmValue.bottom - fmValue.top) * 1f / 2 - fmValue.bottom;
                float valueY = point.labelPos.y + data.labelGap * 1f / 2 + data.labelHeight * 1f / 2 + fixY;
                canvas.drawText(valueText, point.labelPos.x, valueY, textPaint);
            }
        }
    }

    /**
     * data.items must be non-null, since layoutPoints reads its size; the passed object is filled
     * in place and kept for drawing.
     */
    public void setRadarValue(RadarData data) {
        this.data = data;
        layoutPoints();

        invalidate();
    }

    private void layoutPoints() {
        Rect rect = new Rect();
        //约束文字高度，得出当前字体下的偏移量
        textPaint.setTextSize(labelTextSize);
        // Heights come from the bounds of a fixed two-character sample at each text size, so they
        // follow the glyph height, not the actual labels.
        textPaint.getTextBounds("雷达", 0, 2, rect);
        data.labelHeight = rect.height();
        data.labelGap = getResources().getDimension(R.dimen.dp_6);

        textPaint.setTextSize(valueTextSize);
        textPaint.getTextBounds("雷达", 0, 2, rect);
        data.valueHeight = rect.height();
        data.totalHeight = data.labelHeight + data.labelGap + data.valueHeight;
        // gap pushes the label centre outward by half the label-plus-value block and a further
        // dp_13, so the text block clears the outer ring.
        float gap = data.totalHeight * 1f / 2 + getResources().getDimension(R.dimen.dp_13);

        float centerX = size * 1f / 2;
        float centerY = size * 1f / 2;
        float radius = size * 1f / 2 / levelCount;
        float angleCell = 360f / data.items.size();

        int totalLevel = levelCount;
        //计算每个网格顶点的坐标
        for (int i = 0; i < data.items.size(); i++) {
            RadarPoint point = data.items.get(i);

            //(1) 背景轴线终点，取最外层网格
            float radiusMax = radius * levelCount - outerStrokeWidth * 1f / 2;
            // Angles start at 270°, which points straight up because screen y grows downward, and
            // advance clockwise by 360/n; with 5 items item 1 sits at 342°.
            float tx = (float) (centerX + radiusMax * Math.cos((i * angleCell + 270) * Math.PI / 180));
            float ty = (float) (centerY + radiusMax * Math.sin((i * angleCell + 270) * Math.PI / 180));
            point.axisEnd.set(tx, ty);

            //Label的位置
            float radiusLabel = radius * levelCount + gap;
            tx = (float) (centerX + radiusLabel * Math.cos((i * angleCell + 270) * Math.PI / 180));
            ty = (float) (centerY + radiusLabel * Math.sin((i * angleCell + 270) * Math.PI / 180));
            point.labelPos.set(tx, ty);

            //(2) 当前值坐标
            if (point.value > totalLevel) {
                point.value = totalLevel;
            }
            // value and maxValue have just been clamped in place, so a value of 7 on a 5-level
            // chart is stored and shown as 5; a value of 0 gives a negative radius, placing the
            // point half the outer stroke past the centre.
            float radiusValue = point.value * radius - outerStrokeWidth * 1f / 2;
            tx = (float) (centerX + radiusValue * Math.cos((i * angleCell + 270) * Math.PI / 180));
            ty = (float) (centerY + radiusValue * Math.sin((i * angleCell + 270) * Math.PI / 180));
            point.valuePos.set(tx, ty);

            //(3)最大值坐标
            if (point.maxValue > totalLevel) {
                point.maxValue = totalLevel;
            }
            float radiusMaxValue = point.maxValue * radius - outerStrokeWidth * 1f / 2;
            tx = (float) (centerX + radiusMaxValue * Math.cos((i * angleCell + 270) * Math.PI / 180));
            ty = (float) (centerY + radiusMaxValue * Math.sin((i * angleCell + 270) * Math.PI / 180));
            point.maxPos.set(tx, ty);
        }

        // The paths are reset before being rebuilt, so calling setRadarValue again on the same data
        // replaces the outline.
        data.buildPaths();
    }

    /**
     * Wraps the given list with dot size, line width and the four colours taken from resources;
     * positions stay empty until the result is passed to setRadarValue.
     */
    public RadarData createData(List<RadarView.RadarPoint> items) {
        RadarData data = new RadarData();
        data.items = items;

        data.dotSize = getResources().getDimension(R.dimen.dp_10);
        data.lineWidth = getResources().getDimension(R.dimen.dp_2);

        data.valueColor = getResources().getColor(R.color.yoga_base_color);
        data.fillColor = getResources().getColor(R.color.yoga_base_20_color);
        data.maxColor = getResources().getColor(R.color.yoga_sub_color);
        data.maxFillColor = getResources().getColor(R.color.yoga_sub_20_color);
        return data;
    }

    //雷达图的点：包括文字位置，当前值位置，最大值位置，轴线位置
    public static class RadarPoint {
        public String label;
        public int value;
        public int maxValue;

        public PointF labelPos = new PointF();
        public PointF axisEnd = new PointF();//轴终点位置
        public PointF valuePos = new PointF();
        public PointF maxPos = new PointF();

        /**
         * True only when maxValue is strictly greater, which selects the two-colour value text in
         * drawLabels.
         */
        private boolean isBelowMax() {
            return maxValue > value;
        }
    }

    public static class RadarData {
        public List<RadarPoint> items;
        public float dotSize;
        public float lineWidth;
        public int valueColor;//当前值颜色
        public int fillColor;//当前值填充色
        public int maxColor;//最大值的颜色
        public int maxFillColor;//最大值填充色
        //值点连线
        public float[] valueLines;
        public Path valuePath = new Path();
        //最大值连线
        public float[] maxLines;
        public Path maxPath = new Path();

        //Label的高度
        public float labelHeight;
        //Label和值文字之间的间隙
        public float labelGap;
        public float valueHeight;
        public float totalHeight;

        /**
         * Each point becomes one edge from the previous point to itself, stored at index 4*i; the
         * first edge's start is filled after the loop with the last point, closing the shape. With
         * points A, B, C the edges are C→A, A→B, B→C. The paths stay open, which is enough for
         * filling since a fill closes each contour.
         */
        private void buildPaths() {
            //用于画线的数据
            valuePath.reset();
            maxPath.reset();
            valueLines = new float[items.size() * 4];
            maxLines = new float[items.size() * 4];
            RadarPoint last = null;
            for (int i = 0; i < items.size(); i++) {
                RadarPoint point = items.get(i);

                if (i == 0) {
                    valuePath.moveTo(point.valuePos.x, point.valuePos.y);
                    maxPath.moveTo(point.maxPos.x, point.maxPos.y);
                } else {
                    valuePath.lineTo(point.valuePos.x, point.valuePos.y);
                    maxPath.lineTo(point.maxPos.x, point.maxPos.y);
                }

                if (last != null) {
                    valueLines[4 * i + 0] = last.valuePos.x;
                    valueLines[4 * i + 1] = last.valuePos.y;
                }
                valueLines[4 * i + 2] = point.valuePos.x;
                valueLines[4 * i + 3] = point.valuePos.y;

                if (last != null) {
                    maxLines[4 * i + 0] = last.maxPos.x;
                    maxLines[4 * i + 1] = last.maxPos.y;
                }
                maxLines[4 * i + 2] = point.maxPos.x;
                maxLines[4 * i + 3] = point.maxPos.y;

                last = point;
            }
            //闭合
            if (last != null) {
                valueLines[0] = last.valuePos.x;
                valueLines[1] = last.valuePos.y;
            }
            if (last != null) {
                maxLines[0] = last.maxPos.x;
                maxLines[1] = last.maxPos.y;
            }

        }

        /**
         * True only if every point has maxValue >= value; an empty list yields true.
         */
        private boolean hasFullValues() {
            boolean flag = true;
            for (RadarPoint point : items) {
                flag &= (point.maxValue >= point.value);
            }
            return flag;
        }
    }


}
