/*
 * An overlay view that dims its whole area with a translucent black fill, then draws each bitmap
 * from setViewData at that bean's left and top. The fill bitmap is created on the first draw that
 * has a size and data, and later draws reuse it. setViewData triggers a redraw.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.h2.model.ViewDataBean;

import java.util.List;

public class SessionPlayGuideView extends View {
    /**
     * 缓存背景
     */
    private Bitmap cachedBackground;

    /**
     * 绘制图标数据
     */
    private List<ViewDataBean> viewData;
    private Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;

    public SessionPlayGuideView(Context context) {
        this(context, null);
    }

    public SessionPlayGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionPlayGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are kept as the canvas size for both the background and the icon
        // layer.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no size or no data yet, nothing is drawn, including the dim background.
        if (viewWidth <= 0 || viewHeight <= 0 || viewData == null) {
            return;
        }

        if (cachedBackground == null) {
            cachedBackground = createBackground();
        }
        // The cached bitmap is drawn at its native size at the origin, so no scaling filter is
        // applied.
        paint.setFilterBitmap(false);
        canvas.drawBitmap(cachedBackground, 0, 0, paint);

        //新建图层绘制图标
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        // Icons go into an offscreen layer covering the view. The matching restore composites them
        // over the background.
        for (ViewDataBean bean : viewData) {
            canvas.drawBitmap(bean.getBitmap(), bean.getLeft(), bean.getTop(), null);
        }
        canvas.restore();
    }

    /**
     * 创建半透明黑色背景
     */
    private Bitmap createBackground() {
        // ARGB_4444 takes half the memory of ARGB_8888 for a flat fill.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_60_color));
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);
        return bitmap;
    }

    public void setViewData(List<ViewDataBean> viewData) {
        this.viewData = viewData;
        invalidate();
    }
}
