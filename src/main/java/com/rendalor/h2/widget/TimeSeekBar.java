/*
 * Draws a horizontal seek bar whose thumb is a pill showing "elapsed/total" text, with a floating
 * bubble that repeats the same text while the user drags. The constructor reads the style
 * attributes and clampRange keeps min, max and progress consistent. onMeasure lays out the track
 * and onDraw places the thumb from the current progress. Touch handling turns x positions into
 * progress values and drives the tracking callbacks. The bubble is a separate inner view added to
 * a ConstraintLayout parent through setParentView, and it is moved along under the thumb after
 * every draw.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rendalor.cn.R;

import java.util.Locale;

public class TimeSeekBar extends View {

    private static final String TAG = "TimeSeekBar";

    /**
     * Track, filled part and thumb rectangles are sized in onMeasure and recomputed in onDraw, and
     * thumbRect.left is also read to place the bubble.
     */
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    private RectF thumbRect = new RectF();

    /**
     * The outer view and BubbleView both draw this text, and the constructor measures its default
     * value to size the thumb and bubble.
     */
    private String progressText = "00:00/00:00";

    private Paint paint = new Paint();

    private int trackHeight;
    private int trackColor;
    private int progressColor;

    private int thumbTextSize;
    private int thumbTextColor;
    private int thumbHeight;
    private int thumbWidth;

    private int thumbColor;

    private int bubbleTextSize;
    private int bubbleTextColor;
    private int bubbleHeight;
    private int bubbleWidth;
    private int bubbleColor;


    /**
     * formatTime reads these values as milliseconds, so progress and max are expected in that
     * unit.
     */
    private long maxProgress;
    private long progress;
    private long minProgress;

    private boolean tracking;
    private SeekBarChangeListener seekListener;


    /**
     * bubbleOffset is half the width difference between bubble and thumb, so that the bubble sits
     * centred over the thumb.
     */
    private BubbleView bubbleView;
    private ConstraintLayout parentView;
    private ConstraintLayout.LayoutParams layoutParams;
    private float bubbleOffset;

    public TimeSeekBar(Context context) {
        this(context,null);
    }

    public TimeSeekBar(Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TimeSeekBar(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setTextAlign(Paint.Align.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeSeekBar,defStyleAttr,0);
        trackHeight = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_trackHeight,dpToPx(4));
        trackColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_trackColor, ContextCompat.getColor(context,R.color.yoga_base_color));
        progressColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_activeColor,ContextCompat.getColor(context,R.color.yoga_sub_color));

        thumbTextSize = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_thumbTextSize,spToPx(9));
        thumbTextColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_thumbTextColor,Color.WHITE);

        paint.setTextSize(thumbTextSize);
        Rect bounds = new Rect();
        // Only the first character (end index 1) is measured, so the default thumb and bubble
        // sizes are one glyph plus 2dp and they are widened later in the draw passes.
        paint.getTextBounds(progressText,0,1,bounds);

        thumbHeight = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_thumbHeight,bounds.height() + dpToPx(2));
        thumbWidth = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_thumbWidth,bounds.width() + dpToPx(2));
        thumbColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_thumbColor,ContextCompat.getColor(context,R.color.yoga_sub_color));

        bubbleTextSize = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_bubbleTextSize,spToPx(16));
        bubbleTextColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_bubbleTextColor,Color.WHITE);

        paint.setTextSize(bubbleTextSize);
        paint.getTextBounds(progressText,0,1,bounds);

        bubbleHeight = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_bubbleHeight,bounds.height() + dpToPx(2));
        bubbleWidth = typedArray.getDimensionPixelSize(R.styleable.TimeSeekBar_tsb_bubbleWidth,bounds.width() + dpToPx(2));
        bubbleColor = typedArray.getColor(R.styleable.TimeSeekBar_tsb_bubbleColor,ContextCompat.getColor(context,R.color.yoga_sub_color));

        typedArray.recycle();

        // Both bounds start at zero, so this turns the default range into 0..100.
        clampRange();

        bubbleView = new BubbleView(context);
    }

    /**
     * Repairs the range and then clamps progress. For example min 0 and max 0 become 0..100, min
     * 50 and max 10 are swapped to 10..50, and a progress of 70 in 10..50 becomes 50.
     */
    private void clampRange(){
        if(minProgress == maxProgress) {
            minProgress = 0;
            maxProgress = 100;
        }
        if (minProgress > maxProgress){
            long min = minProgress;
            minProgress = maxProgress;
            maxProgress = min;
        }
        if(progress < minProgress){
            progress = minProgress;
        }
        if (progress > maxProgress){
            progress = maxProgress;
        }
    }

    /**
     * The bubble is anchored by getId(), so this seek bar needs an id in the same
     * ConstraintLayout. The layout params are built only once: bubble bottom 4dp above the bar,
     * left edges aligned, shifted left by bubbleOffset (bubble 100px and thumb 60px give an offset
     * of 20).
     */
    public void setParentView(ConstraintLayout parentView) {
        this.parentView = parentView;
        if(layoutParams == null){
            layoutParams = new ConstraintLayout.LayoutParams(bubbleWidth, bubbleHeight);
            layoutParams.bottomToTop = getId();
            layoutParams.bottomMargin = dpToPx(4);
            layoutParams.leftToLeft = getId();
            bubbleView.setLayoutParams(layoutParams);
            bubbleOffset = (bubbleWidth - thumbWidth) * 0.5f;
            bubbleView.setTranslationX(-bubbleOffset);
        }
        if(bubbleView == null){
            return;
        }
        // Stops a second addView when this is called again after the bubble already has a parent.
        if(bubbleView.getParent() != null){
            return;
        }
        // The bubble stays hidden until startTracking shows it.
        bubbleView.setVisibility(GONE);
        parentView.addView(bubbleView);
    }

    /**
     * Moves the bubble to follow the thumb's left edge from the last draw. Before setParentView
     * has run, this does nothing.
     */
    private void updateBubblePosition(){
        if(parentView == null){
            return;
        }
        if(layoutParams == null){
            return;
        }
        bubbleView.setTranslationX(-bubbleOffset + thumbRect.left);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is exactly as tall as the thumb, and the track is centred vertically inside it.
        int measureHeight = thumbHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width,measureHeight);
        float top = (measureHeight - trackHeight) * 0.5f;
        trackRect.set(0,top,width,top + trackHeight);
        progressRect.set(0,trackRect.top,0,trackRect.bottom);
        thumbRect.set(0,0,thumbWidth,thumbHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The bubble lives in the parent layout rather than inside this view, so it must be hidden
        // explicitly when the bar goes away.
        if(visibility == GONE || visibility == INVISIBLE){
            hideBubble();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect,trackHeight * 0.5f,trackHeight * 0.5f,paint);

        paint.setColor(progressColor);
        // Pixels per progress unit. A width of 1000px over a 0..100 range gives 10, so a progress
        // of 25 fills 250px.
        float per = getMeasuredWidth() / ((float) (maxProgress - minProgress));
        progressRect.set(0,trackRect.top,progress * per,trackRect.bottom);
        canvas.drawRoundRect(progressRect,trackHeight * 0.5f,trackHeight * 0.5f,paint);

        if(!TextUtils.isEmpty(progressText)){
            paint.setColor(thumbColor);
            float left = 0;
            float offset = thumbWidth * 0.5f;
            // Keeps the thumb inside the view. With width 1000 and thumb 60 (offset 30), a fill
            // end of 10 gives left 0, 500 gives 470, and 990 gives 940.
            if(progressRect.right <= offset){
                left = 0;
            }else{
                if(progressRect.right >= getMeasuredWidth() - offset){
                    left = getMeasuredWidth() - thumbWidth;
                }else if(progressRect.right > offset){
                    left = progressRect.right - offset;
                }
            }
            float right = left + thumbWidth;
            thumbRect.set(left,0,right,thumbHeight);
            canvas.drawRoundRect(thumbRect,thumbHeight * 0.5f,thumbHeight * 0.5f,paint);

            paint.setTextSize(thumbTextSize);
            paint.setColor(thumbTextColor);
            float textWidth = paint.measureText(progressText);
            textWidth += dpToPx(8);
            // When the text plus 8dp padding is wider than the thumb, thumbWidth grows, and later
            // frames use the wider thumb.
            if(textWidth > thumbWidth){
                thumbWidth = (int) textWidth;
                thumbRect.set(0,0,thumbWidth,thumbHeight);
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float fontH = fontMetrics.bottom;
            // Half the text height minus the descent, added to the centre y, centres the glyphs
            // vertically on the baseline.
            float dy = (fontMetrics.bottom - fontMetrics.top)/2 - fontH;
            float baseline = thumbRect.centerY() + dy;
            canvas.drawText(progressText,thumbRect.centerX(),baseline,paint);
        }

        // The bubble position is updated after thumbRect has been set for this frame.
        updateBubblePosition();
    }

    /**
     * The listener gets fromUser=false, which tells programmatic updates apart from touch-driven
     * ones.
     */
    public void setProgress(long progress) {
        this.progress = progress;
        if(seekListener != null){
            seekListener.onProgressChanged(this,getProgress(),false);
        }
        updateProgressText();
    }

    private void updateProgressText(){
        clampRange();
        // Both parts go through formatTime, and the bubble is invalidated as well because it shows
        // the same string.
        progressText = formatTime(progress) + "/" + formatTime(maxProgress);
        invalidate();
        if(bubbleView != null){
            bubbleView.invalidate();
        }
    }

    /**
     * Only the range is clamped here, and the text shows the new max after the next progress
     * update.
     */
    public void setMax(long max) {
        this.maxProgress = max;
        clampRange();
    }

    public long getProgress() {
        return progress;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Maps a touch x straight to a value: with 10px per unit, x=250 gives progress 25. The int
     * cast truncates, and clamping happens in updateProgressText.
     */
    private void seekToTouch(@Nullable MotionEvent event){
        if(event == null){
            return;
        }
        float x = event.getX();
        // A touch at exactly x == 0 leaves the progress unchanged.
        if(x == 0){
            return;
        }

        float per = getMeasuredWidth() / ((float) (maxProgress - minProgress));
        int progress = (int) (x / per);
        this.progress = progress;

        updateProgressText();
    }

    /**
     * Moves by a pixel delta that is converted to units and truncated toward zero. With 10px per
     * unit, dx 25 moves 2 units and dx 9 moves none, but the text is still refreshed and the
     * listener is still called with fromUser=true.
     */
    public void moveBy(float dx){
        if(dx == 0){
            return;
        }

        float per = getMeasuredWidth() / ((float) (maxProgress - minProgress));
        int moveBy = (int) (dx / per);
        this.progress = progress + moveBy;

        updateProgressText();
        if(seekListener != null){
            seekListener.onProgressChanged(this,getProgress(),true);
        }
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * DOWN and each MOVE call startTouch, so onStartTracking fires on every move event. UP either
     * finishes a drag or runs a full start, seek and stop for a plain tap. Returning true keeps
     * the whole gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                performClick();
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                startTouch(event);
                if(seekListener != null){
                    seekListener.onProgressChanged(this,getProgress(),true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(tracking){
                    seekToTouch(event);
                    stopTracking();
                    setPressed(false);
                }else{
                    startTracking();
                    seekToTouch(event);
                    stopTracking();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(tracking){
                    stopTracking();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent event){
        setPressed(true);
        startTracking();
        seekToTouch(event);
    }

    /**
     * Public, so callers can show the bubble and fire onStartTracking without a touch.
     */
    public void startTracking(){
        tracking = true;
        showBubble();
        if(seekListener != null){
            seekListener.onStartTracking(this);
        }
    }

    public void stopTracking(){
        tracking = false;
        hideBubble();
        if(seekListener != null){
            seekListener.onStopTracking(this);
        }
    }

    private void showBubble(){
        if(bubbleView == null){
            return;
        }
        bubbleView.setVisibility(VISIBLE);
    }

    private void hideBubble(){
        if(bubbleView == null){
            return;
        }
        bubbleView.setVisibility(GONE);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener){
        this.seekListener = listener;
    }

    /**
     * Uses the system display metrics rather than this view's context resources.
     */
    static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Hours are folded into the minutes. For example 3,725,000 ms is 3725 s, so s=5, m=2 and h=1,
     * m becomes 62, and the result is "62:05". Values below one second show as "00:00".
     */
    public static String formatTime(long milliSecond){
        int second = (int) (milliSecond / 1000);

        int s = second % 60;
        int m = (second / 60) % 60;
        int h = (second / 60) / 60;

        if(h > 0){
            m += (h * 60);
        }

        return String.format(Locale.US,"%02d:%02d",m,s);
    }

    /**
     * Reads the outer bar's size, colour and text fields directly. If the text plus 16dp is wider
     * than bubbleWidth, it widens and requests a new layout, so onMeasure picks up the new width
     * on the next pass.
     */
    private class BubbleView extends View{
        private Paint bubblePaint = new Paint();
        private RectF bubbleBounds;
        BubbleView(Context context) {
            this(context,null);
        }

        BubbleView(Context context, AttributeSet attrs) {
            this(context, attrs,0);
        }

        BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.bubblePaint.setAntiAlias(true);
            this.bubblePaint.setTextAlign(Paint.Align.CENTER);
            bubbleBounds = new RectF();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(bubbleWidth,bubbleHeight);
            bubbleBounds.set(0,0,bubbleWidth,bubbleHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            bubblePaint.setColor(bubbleColor);
            // A corner radius equal to half the height gives a pill shape.
            canvas.drawRoundRect(bubbleBounds,bubbleBounds.centerY(),bubbleBounds.centerY(),bubblePaint);
            bubblePaint.setTextSize(bubbleTextSize);
            bubblePaint.setColor(bubbleTextColor);
            float textWidth = bubblePaint.measureText(progressText);
            textWidth += TimeSeekBar.dpToPx(16);
            if(textWidth > bubbleWidth){
                bubbleWidth = (int) textWidth;
                requestLayout();
            }
            Paint.FontMetrics fontMetrics = bubblePaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top)*0.5f - fontMetrics.bottom;
            float baseline = bubbleBounds.centerY() + dy;
            canvas.drawText(progressText,bubbleBounds.centerX(),baseline,bubblePaint);
        }
    }

    /**
     * During a touch the calls come in the order start, change (repeated), stop. setProgress and
     * moveBy also report changes outside a drag.
     */
    public interface SeekBarChangeListener{
        void onStartTracking(TimeSeekBar seekBar);

        void onProgressChanged(TimeSeekBar seekBar, long progress, boolean fromUser);

        void onStopTracking(TimeSeekBar seekBar);
    }
}
