/*
 * Draws a large filled circle with a thin grey outline whose centre sits below the view, so only
 * an arc rising from the two bottom corners shows. The radius comes from a dp value that is larger
 * when the isSw600 boolean resource is true, and each constructor prepares the two paints once.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtils;

public class AchieentMentBgView extends View {
    private Paint strokePaint;
    private Paint fillPaint;

    public AchieentMentBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public AchieentMentBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AchieentMentBgView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#d4d4d4"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#f9fafa"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = CommonUtils.dp2px(getContext(), 550);
        if (getContext().getResources().getBoolean(R.bool.isSw600)) {
            radius = CommonUtils.dp2px(getContext(), 1050);
        }
        // This is the distance from the circle centre to a chord as long as the view is wide, so
        // putting the centre this far below the bottom edge makes the circle meet that edge
        // exactly at x = 0 and x = width. Example: radius 1100 px and width 1080 px give
        // sqrt(1210000 - 291600) ≈ 958, so the top of the arc sits 142 px above the bottom.
        int centerOffset = (int) Math.sqrt(radius*radius-(getWidth()*getWidth()/4));
        canvas.drawCircle(getWidth() / 2, getHeight() + centerOffset, radius, fillPaint);
        // The outline is drawn after the fill so the 1 px stroke stays on top of it.
        canvas.drawCircle(getWidth() / 2, centerOffset + getHeight(), radius, strokePaint);
    }
}
