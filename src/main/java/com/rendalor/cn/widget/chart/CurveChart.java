/*
 * Draws a line chart of history values. setData rewrites the caller's values, works out a minimum
 * and a step for a five-label vertical scale and requests a redraw. onDraw then lays out evenly
 * spaced x positions, draws date labels along the bottom and value labels on the left, and links
 * effective points with segments and ringed dots. The value label goes above the selected point,
 * or above the last point when the selection is -1, and a tap on a point moves the selection
 * there. setData must run first, because it allocates the x-position array that onDraw fills.
 */
package com.rendalor.cn.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ChartPoint;
import com.rendalor.cn.model.bean.HistoryCurveBean;
import com.rendalor.cn.utils.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史曲线图独立view
 * 左侧留出纵轴数值区域，底部留出日期文本区域
 */
public class CurveChart extends View {
    private Context context;
    private Paint paint;
    /**
     * 纵轴label的宽度
     */
    private int leftMargin;
    /**
     * 横轴点位的左右间距
     */
    private int horizontalPadding;
    /**
     * 纵轴数值区域的上下边距
     */
    private int bottomPadding;
    /**
     * 数据点半径
     */
    private int pointRadius;
    /**
     * Every item from setData in reversed order, effective or not; each gets an x slot and a date
     * label.
     */
    private List<HistoryCurveBean.CurveValue> values = new ArrayList<>();
    /**
     * Effective points rebuilt on each draw; selectedIndex and touch hit tests index this list,
     * not values.
     */
    private List<ChartPoint> points = new ArrayList<>();
    private TextPaint textPaint;
    /**
     * 选择的点，切换到该点（第一次加载，以及切换到曲线tab时默认选择）
     * 传-1，则默认选择最后一个点位
     */
    private int selectedIndex;
    /**
     * Sized in setData to the item count and filled in onDraw.
     */
    private Float[] xPositions;
    /**
     * Bottom of the scale: the lowest effective value minus one step, clamped at 0.
     */
    private float minValue;
    /**
     * 1：acv显示整数，2： 显示保留一位小数
     */
    private int valueMode;
    /**
     * Gap between neighbouring vertical labels; the scale spans minValue to minValue + 4 * step,
     * and it is 0 when all effective values are equal.
     */
    private float step;

    public CurveChart(Context context) {
        this(context, null);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One decimal is the default until setData supplies a mode.
        valueMode = 2;
        this.context = context;
        leftMargin = CommonUtil.dpToPx(context, 25);
        horizontalPadding = CommonUtil.dpToPx(context, 16);
        bottomPadding = CommonUtil.dpToPx(context, 10);
        pointRadius = CommonUtil.dpToPx(context, 7);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.cn_black_base_color));
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null || values.size() <= 0) {
            return;
        }
        //一些初始化
        textPaint.setTextSize(CommonUtil.dpToPx(context, 10));
        // Sizes and colours are set again on each draw because drawValueLabel enlarges the text
        // and the point loop recolours and thickens the paint.
        textPaint.setColor(getResources().getColor(R.color.cn_textview_theme_color));
        paint.setColor(getResources().getColor(R.color.cn_black_base_color));
        paint.setStrokeWidth(1);
        // Points are rebuilt each pass so touch hits always match the current layout.
        points.clear();
        //整个控件的宽高
        int spaceWidth = getWidth();
        int spaceHeight = getHeight();
        //日期文本区域的顶部
        int byeTop;
        // The bottom 30dp is kept for date labels; the plot area ends here.
        byeTop = spaceHeight - CommonUtil.dpToPx(context, 30);
        //相邻点位的横向间距
        float dashLength = (spaceWidth - horizontalPadding - leftMargin - horizontalPadding * 2) / (values.size() - 1);
        float start = leftMargin + horizontalPadding;
        //确定点位
        for (int i = 0; i < values.size(); i++) {
            xPositions[i] = start + i * dashLength;
        }
        //横轴日期TextView
        String beforeMonth = "";
        for (int i = 0; i < values.size(); i++) {
            // CommonUtil.formatDayOrMonthDay is given the previous item's month from formatMonth,
            // with an empty string for the first item.
            String tag = CommonUtil.formatDayOrMonthDay(values.get(i).time, beforeMonth);
            Rect rect = new Rect();
            textPaint.getTextBounds(tag, 0, tag.length(), rect);
            int textWidth = rect.width();
            int textHeight = rect.height();
            // Text is centred under its x position; its height is added because drawText places
            // the baseline, putting the top about 2dp below the date area's top.
            canvas.drawText(tag, xPositions[i] - textWidth / 2, byeTop + textHeight + CommonUtil.dpToPx(context, 2), textPaint);
            beforeMonth = CommonUtil.formatMonth(values.get(i).time);
        }
        //纵轴数值TextView
        Rect bounds = new Rect();
        //所有的value  value相同 只绘制一个
        if (step == 0) {
            // With a zero step only one label is drawn, rounded up to an int and placed halfway
            // down the plot area.
            int value = (int) Math.ceil(minValue);
            textPaint.getTextBounds(String.valueOf(value), 0, String.valueOf(value).length(), bounds);
            canvas.drawText(String.valueOf(value),
                    leftMargin - bounds.width() - CommonUtil.dpToPx(context, 2),
                    (byeTop - bottomPadding) / 2 + bounds.height() / 2,
                    textPaint);
        } else if (valueMode == 1) {
            //acv 整数 acv显示整数
            int excepValue = -1;
            List<Integer> valueList = new ArrayList<>();
            // Five labels from minValue upward; truncating to int can repeat a label, and equal
            // neighbours are dropped, so fewer may remain and the spacing below spreads them over
            // the full height.
            for (int i = 0; i < 5; i++) {
                int value = (int) (minValue + i * step);
                if (value != excepValue) {
                    valueList.add(value);
                }
                excepValue = value;
            }
            if (valueList.isEmpty()) {
                return;
            }
            //每个value之间的距离
            float distanceOfValue = (byeTop - bottomPadding * 2) / (float) (valueList.size() - 1);
            for (int i = 0; i < valueList.size(); i++) {
                int value = valueList.get(i);
                textPaint.getTextBounds(String.valueOf(value), 0, String.valueOf(value).length(), bounds);
                canvas.drawText(String.valueOf(value),
                        leftMargin - bounds.width() - CommonUtil.dpToPx(context, 2),
                        byeTop - bottomPadding - distanceOfValue * i + bounds.height() / 2,
                        textPaint);
            }
        } else {
            float excepValue = -1;
            List<Float> valueList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                float value = minValue + i * step;
                if (value != excepValue) {
                    valueList.add(value);
                }
                excepValue = value;
            }
            if (valueList.isEmpty()) {
                return;
            }
            //每个value之间的距离
            float distanceOfValue = (byeTop - bottomPadding * 2) / (float) (valueList.size() - 1);
            for (int i = 0; i < valueList.size(); i++) {
                float value = valueList.get(i);
                // Built from the float's text so half-up rounding to one decimal acts on the
                // printed digits, e.g. 3.25 shows as 3.3.
                BigDecimal bd = new BigDecimal("" + value);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                value = bd.floatValue();
                textPaint.getTextBounds(String.valueOf(value), 0, String.valueOf(value).length(), bounds);
                canvas.drawText(String.valueOf(value),
                        leftMargin - bounds.width() - CommonUtil.dpToPx(context, 2),
                        byeTop - bottomPadding - distanceOfValue * i + bounds.height() / 2,
                        textPaint);
            }
        }
        //画点线
        for (int i = 0; i < values.size(); i++) {
            // Ineffective items get no point, so the line joins the effective items on either
            // side.
            if (values.get(i).is_effective) {
                ChartPoint point = new ChartPoint();
                point.x = xPositions[i];
                float heightPercent;
                if (step == 0) {
                    heightPercent = 0.5f;
                } else {
                    float valueTemp = values.get(i).value - minValue;
                    // Maps the value onto the four-step scale; e.g. minValue 1, step 3 and value
                    // 10 give 9 / 12 = 0.75.
                    heightPercent = valueTemp / (minValue + step * 4 - minValue);
                }
                // A heightPercent of 0 lands on the bottom label line and 1 on the top one.
                point.y = byeTop - bottomPadding - (byeTop - bottomPadding * 2) * heightPercent;
                point.value = values.get(i).value;
                points.add(point);
            }
        }
        for (int i = 0; i < points.size(); i++) {
            ChartPoint point = points.get(i);
            // Each segment is drawn before its point's dots, so the dots cover the line ends.
            if (i < points.size() - 1) {
                //下一个点
                ChartPoint nextPoint = points.get(i + 1);
                paint.setColor(getResources().getColor(R.color.color_58FFD0));
                paint.setStrokeWidth(CommonUtil.dpToPx(context, 3));
                canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
            }
            //绘制点
            paint.setColor(getResources().getColor(R.color.cn_white_base_color));
            // A white disc of pointRadius under a 5dp coloured disc leaves a white ring round each
            // point.
            canvas.drawCircle(point.x, point.y, pointRadius, paint);

            paint.setColor(getResources().getColor(R.color.color_58FFD0));
            canvas.drawCircle(point.x, point.y, CommonUtil.dpToPx(context, 5), paint);

            // -1 labels the last effective point; any other index picks from points, and one past
            // the end labels nothing.
            if (selectedIndex == -1) {
                if (i == points.size() - 1) {
                    drawValueLabel(point, canvas);
                }
            } else {
                if (i == selectedIndex) {
                    drawValueLabel(point, canvas);
                }
            }
        }
    }

    /**
     * Draws the value in 14dp text centred on the point and 9dp above it, as an int in mode 1 and
     * as the stored float otherwise; textPaint keeps that size until onDraw resets it.
     */
    private void drawValueLabel(ChartPoint point, Canvas canvas) {
        textPaint.setTextSize(CommonUtil.dpToPx(context, 14));
        textPaint.setColor(getResources().getColor(R.color.cn_textview_theme_color));
        Rect bounds = new Rect();
        textPaint.getTextBounds(point.value + "", 0,
                String.valueOf(point.value).length(), bounds);
        int textWidth = bounds.width();
        if (valueMode == 1) {
            canvas.drawText(((int) point.value) + "", point.x - textWidth / 2,
                    point.y - CommonUtil.dpToPx(context, 9), textPaint);
        } else {
            canvas.drawText(point.value + "", point.x - textWidth / 2,
                    point.y - CommonUtil.dpToPx(context, 9), textPaint);
        }
    }

    /**
     * 设置数据
     *
     * @return 数据不足或没有有效数据时返回true
     */
    public boolean setData(List<HistoryCurveBean.CurveValue> points, int valueMode, int selectedIndex) {
        // Fewer than two items returns true and leaves the current data and selection untouched.
        if (points == null || points.size() < 2) {
            return true;
        }
        this.valueMode = valueMode;
        this.selectedIndex = selectedIndex;
        values.clear();
        int validCount = 0;
        float maxValue = 0;
        float minValue = 0;
        float value;
        // Walks the input from its end, so values holds the items in reverse order.
        for (int i = points.size() - 1; i >= 0; i--) {
            HistoryCurveBean.CurveValue valueBean = points.get(i);
            if (valueBean.is_effective) {
                validCount += 1;
                // Values are cut in place on the caller's beans: mode 1 truncates to an int (3.9
                // to 3), other modes round down to one decimal (3.47 to 3.4).
                BigDecimal bd = new BigDecimal(valueBean.value + "");
                if (valueMode == 1) {
                    value = (int) (valueBean.value);
                } else {
                    bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
                    value = bd.floatValue();
                }
                valueBean.value = value;
                // maxValue starts at 0 and so never ends below it, while minValue is seeded from
                // the first effective value.
                if (value > maxValue) {
                    maxValue = value;
                }
                if (validCount == 1) {
                    minValue = value;
                } else {
                    if (value < minValue) {
                        minValue = value;
                    }
                }
                values.add(valueBean);
            } else {
                //添加无效数据（用于绘制日期底部刻度字）
                values.add(valueBean);
            }
        }
        // Allocated before the effective-count check, so it always matches the new values list.
        xPositions = new Float[points.size()];
        if (validCount == 0) {
            return true;
        }
        // Negative extremes are clamped to 0 before the step is worked out.
        if (maxValue < 0) {
            maxValue = 0;
        }
        if (minValue < 0) {
            minValue = 0;
        }
        this.minValue = minValue;
        // The step is half the range, split by CommonUtil.divideFloat with a third argument of 0
        // in mode 1 and 1 otherwise, and the minimum then drops by one step: max 10 and min 4 give
        // step 3 and minValue 1, so labels 1 to 13; max 10 and min 2 give step 4 and minValue -2,
        // clamped to 0.
        float step = CommonUtil.divideFloat(
                CommonUtil.subtractFloat(maxValue, minValue),
                2f,
                valueMode == 1 ? 0 : 1);
        minValue = CommonUtil.subtractFloat(minValue, step);
        this.minValue = minValue < 0 ? 0 : minValue;
        this.step = step < 0 ? 0 : step;
        postInvalidate();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // On touch down, the first effective point whose pointRadius square holds the touch
        // becomes selected and the chart redraws; the event still goes on to the normal dispatch.
        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                RectF rectF = new RectF();
                rectF.set(point.x - pointRadius, point.y - pointRadius, point.x + pointRadius, point.y + pointRadius);
                if (rectF.contains(x, y)) {
                    selectedIndex = i;
                    postInvalidate();
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
