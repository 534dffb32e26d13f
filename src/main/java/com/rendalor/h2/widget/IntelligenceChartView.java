package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能课表目标页的体重曲线：纵轴为给定的刻度，横轴为日期，一条虚线标出目标体重。
 */
public class IntelligenceChartView extends View {

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> axis = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private float goalWeight;

    public IntelligenceChartView(Context context) {
        this(context, null);
    }

    public IntelligenceChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setTextSize(10 * density);
        linePaint.setColor(Color.rgb(0x2E, 0x9C, 0x8F));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        goalPaint.setColor(Color.rgb(0xF5, 0x7C, 0x3B));
        goalPaint.setStrokeWidth(density);
    }

    public void setGoalLine(float goalWeight) {
        this.goalWeight = goalWeight;
        invalidate();
    }

    /**
     * @param weightByDate 日期标签对应的体重
     * @param dateLabels   横轴的日期，按时间先后
     * @param axisValues   纵轴刻度，从小到大
     */
    public void setValue(Map<String, Float> weightByDate, List<String> dateLabels, List<Integer> axisValues) {
        labels.clear();
        weights.clear();
        axis.clear();
        for (String label : dateLabels) {
            if (weightByDate.containsKey(label) && !labels.contains(label)) {
                labels.add(label);
                weights.add(weightByDate.get(label));
            }
        }
        axis.addAll(axisValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (axis.size() < 2 || labels.isEmpty()) {
            return;
        }
        float textHeight = axisPaint.getTextSize();
        float left = axisPaint.measureText("0000") + getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textHeight;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float min = axis.get(0);
        float max = axis.get(axis.size() - 1);
        for (int value : axis) {
            float y = yOf(value, min, max, top, bottom);
            canvas.drawText(String.valueOf(value), getPaddingLeft(), y + textHeight / 3, axisPaint);
            canvas.drawLine(left, y, right, y, axisPaint);
        }
        float goalY = yOf(goalWeight, min, max, top, bottom);
        for (float x = left; x < right; x += textHeight) {
            canvas.drawLine(x, goalY, Math.min(x + textHeight / 2, right), goalY, goalPaint);
        }
        float step = labels.size() > 1 ? (right - left) / (labels.size() - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < labels.size(); i++) {
            float x = labels.size() > 1 ? left + step * i : (left + right) / 2;
            float y = yOf(weights.get(i), min, max, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            float labelWidth = axisPaint.measureText(labels.get(i));
            canvas.drawText(labels.get(i), x - labelWidth / 2, bottom + textHeight * 1.5f, axisPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private static float yOf(float value, float min, float max, float top, float bottom) {
        return bottom - (value - min) / (max - min) * (bottom - top);
    }
}
