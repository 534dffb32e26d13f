/*
 * Draws a guide overlay: a dark fill over the whole view with a transparent cutout near the bottom
 * edge, plus a guide image just above the cutout. The cutout's shape depends on showType and is
 * recomputed on each measure and on setShowType. onDraw builds the overlay lazily by compositing
 * two bitmaps in an offscreen layer. The first touch hides the view and calls the listener passed
 * to setShowType.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.UserProperty;

public class PlanSessionNewGuideView extends View {
    private float guideLeft;
    private float guideTop;
    private float guideWidth;
    private float guideHeight;
    private float cornerRadius;
    private Paint paint = new Paint();
    private RectF guideRect = new RectF();
    private int viewWidth;
    private int viewHeight;
    private Bitmap overlayBitmap;
    private Bitmap maskBitmap;
    private Bitmap guideBitmap;
    /**
     * SRC_OUT keeps the source only where the destination is transparent. With the cutout as
     * destination and the dark fill as source, this punches the hole.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    /**
     * 0 gives an inset cutout with rounded corners; any other value gives a square-cornered strip
     * flush with the bottom that spans the full width.
     */
    private int showType;
    private View.OnClickListener clickListener;
    @DrawableRes
    private int guideResId;

    public PlanSessionNewGuideView(Context context) {
        this(context, null);
    }

    public PlanSessionNewGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanSessionNewGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the second guide image when UserProperty reports that the user has played before.
        guideResId = UserProperty.getHasPlayed() ? R.drawable.img_plan_session_new_2 : R.drawable.img_plan_session_new;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        recalculateBounds();
    }

    /**
     * For showType 0 the cutout has left dp_88, sits dp_12 above the bottom, has height dp_48 and
     * a corner radius equal to that height. For other types it has left 0, sits flush with the
     * bottom, has height dp_68 and square corners. The locals shadow the fields; setGuideBounds
     * stores them.
     */
    private void recalculateBounds() {
        float guideLeft = 0;
        float guideHeight;
        guideLeft = showType == 0 ? getResources().getDimension(R.dimen.dp_88) : guideLeft;
        float guideTop = showType == 0 ? getResources().getDimension(R.dimen.dp_12) : 0;
        guideHeight = showType == 0 ? getResources().getDimension(R.dimen.dp_48) : getResources().getDimension(R.dimen.dp_68);
        float cornerRadius = showType == 0 ? guideHeight : 0;
        setGuideBounds(guideLeft, guideTop, guideHeight, cornerRadius);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setShowType(int showType, View.OnClickListener clickListener) {
        this.showType = showType;
        this.clickListener = clickListener;
        recalculateBounds();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view is measured, since Bitmap.createBitmap rejects a zero
        // width or height.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Bitmaps are created once and reused across draws. setGuideBounds also rebuilds the
        // overlay when the bounds change after measurement.
        if (overlayBitmap == null) {
            overlayBitmap = createOverlayBitmap();
        }
        if (maskBitmap == null) {
            maskBitmap = createMaskBitmap();
        }
        if (guideBitmap == null) {
            guideBitmap = BitmapFactory.decodeResource(getResources(), guideResId);
        }
        paint.setFilterBitmap(false);
        // Drawing into an offscreen layer makes SRC_OUT combine only the two bitmaps, not what is
        // already on the canvas. restore then composites the result: the dark fill everywhere
        // except the cutout, which becomes transparent.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // Clears the mode so the reused paint draws normally on the next frame.
        paint.setXfermode(null);
        canvas.restore();
        // The image's left edge is a fixed 12.8% of the width, independent of the cutout: a 1000
        // px width gives 128. Its bottom sits dp_2 above the cutout top, which guideRect holds
        // from the last createOverlayBitmap.
        float guideLeft = viewWidth * 0.128f;
        float v = guideRect.top - guideBitmap.getHeight() - getResources().getDimension(R.dimen.dp_2);
        canvas.drawBitmap(guideBitmap, guideLeft, v, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, including the first ACTION_DOWN, dismisses the guide and notifies the
        // listener. Returning true consumes the event, so views beneath do not receive it.
        setVisibility(GONE);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return true;
    }

    /**
     * guideTop arrives as a gap from the bottom and is converted to a y coordinate: height 600, a
     * 144 px cutout and a 36 px gap give 600 - 144 - 36 = 420. For type 0 the width leaves dp_16
     * on the right; otherwise the left margin is mirrored on the right.
     */
    public void setGuideBounds(float guideLeft, float guideTop, float guideHeight, float cornerRadius) {
        this.guideLeft = guideLeft;
        this.guideTop = viewHeight - guideHeight - guideTop;
        this.guideWidth = showType == 0 ? viewWidth - guideLeft - getResources().getDimension(R.dimen.dp_16) : viewWidth - guideLeft * 2;
        this.guideHeight = guideHeight;
        this.cornerRadius = cornerRadius;
        if (viewWidth != 0 && viewHeight != 0) {
            overlayBitmap = createOverlayBitmap();
        }
    }

    /**
     * Paints only the cutout, in opaque white on a transparent bitmap. It also refreshes
     * guideRect, which onDraw uses to place the guide image.
     */
    private Bitmap createOverlayBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        guideRect.set(guideLeft, guideTop, guideLeft + guideWidth, guideTop + guideHeight);
        canvas.drawRoundRect(guideRect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    /**
     * Fills the whole view with cn_black_60_color; this bitmap is the source in the SRC_OUT
     * composite.
     */
    private Bitmap createMaskBitmap() {
        // 创建四边形遮罩
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.cn_black_60_color));
        android.graphics.RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, paint);
        return bitmap;
    }
}
