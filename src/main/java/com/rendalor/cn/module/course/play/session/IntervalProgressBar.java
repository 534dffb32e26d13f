/*
 * A custom View that draws a horizontal track with a filled progress bar, a marker at each
 * timestamp in the interval array and a round thumb, and lets the user seek by dragging the thumb
 * or tapping the track. onDraw runs the background, progress and marker steps in that order, and
 * those steps also rebuild mSeekRect and mThumbRect, which onTouchEvent hit-tests, so touches are
 * ignored until the first draw. Every progress change passes through clampProgress, which keeps
 * mProgress within mMin..mMax. Before a seek or segment callback, updateIntervalIndex turns the
 * progress into a segment index and the time left in that segment, and the listener receives those
 * values.
 */
package com.rendalor.cn.module.course.play.session;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.plugin.droidassist.LogTransform;

/**
 * 带分段的进度控件
 */
public class IntervalProgressBar extends View {
    private static final String TAG = "IntervalProgressBar";

    private float mIntervalDotSize; //圆点大小
    private int mSegmentColor,mProgressColor,mBackgroundColor; //分段进度颜色,进度颜色,背景颜色
    private float mThumbRadius; //out环半径
    private float mBarHeight; //进度条高度

    private boolean mSeekEnable; //是否允许拖动
    private int mIntervalIndex; //分段索引 从0开始
    private long[] mIntervals; //分段数组,时间戳数组

    private long mIntervalRemain; //当前分段内剩余时长 = 当前分段结束时间-播放器当前进度
    private Paint mPaint; //抗锯齿

    /**
     * mMin has no setter; only clampProgress changes it, either resetting the range to 0..100 or
     * swapping it with mMax when mMax is smaller.
     */
    private long mMax;
    private long mMin;
    private long mProgress;

    private float mDragDeltaX; //当前拖动距离
    private RectF mThumbRect, mSeekRect; //圆点拖动区域, 进度条点击区域

    private float mDownX; //拖动起始位置
    private long mStartProgress; //拖动前开始位置
    private boolean mDragging; //是否开始拖动
    private boolean mPressing; //是否按下进度条
    /**
     * Set on each press of the track; it throttles presses and also times the tap.
     */
    private long mLastClickTime;

    private OnSeekListener mListener;

    public IntervalProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIntervalIndex = 0;
        mIntervalRemain = 0;
        mSeekEnable = false;
        TypedArray a = getContext(). obtainStyledAttributes(attrs,
                R.styleable.IntervalProgressBar);
        mIntervalDotSize = a.getDimension(R.styleable.IntervalProgressBar_ipb_dotSize, 0);
        mSegmentColor = a.getColor(R.styleable.IntervalProgressBar_ipb_dividerColor, 0);
        mProgressColor = a.getColor(R.styleable.IntervalProgressBar_ipb_progressColor,0);
        mBackgroundColor = a.getColor(R.styleable.IntervalProgressBar_ipb_bgColor,0);
        // The fallbacks 13 and 3 are raw pixel values, because getDimension returns its default
        // without conversion.
        mThumbRadius = a.getDimension(R.styleable.IntervalProgressBar_ipb_circleRadius, 13);
        mBarHeight = a.getDimension(R.styleable.IntervalProgressBar_ipb_trackHeight, 3);
        a.recycle();
        // These preset range and marker values are applied at construction; later setMax and
        // setIntervalArrays calls replace them.
        setMax(2820000);//默认
        setIntervalArrays(721702, 1416170, 1920000);//默认
    }

    public IntervalProgressBar(Context context) {
        this(context,null);
    }

    public IntervalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setSeekEnable(boolean seekEnable){
        mSeekEnable = seekEnable;
    }

    public void setOnSeekBarChangeListener(OnSeekListener listener){
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawIntervals(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden view leaves the event to the default handling instead of seeking.
        if(!isShown()){
            return super.onTouchEvent(event);
        }
        // The two hit rectangles only exist after the first draw, so touches before that do
        // nothing.
        if(!mSeekEnable || mThumbRect == null || mSeekRect == null){
            return super.onTouchEvent(event);
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A down on the thumb starts a drag from the current progress. A down elsewhere on
                // the track starts a press only if more than 1000 ms have passed since the last
                // registered press. Returning true keeps MOVE and UP events coming.
                if(mThumbRect.contains(event.getX() , event.getY())){
                    mDownX = event.getX();
                    mStartProgress= mProgress;
                    mDragging = true;
                }else if(mSeekRect.contains(event.getX(),event.getY())){
                    if(System.currentTimeMillis() - mLastClickTime > 1000){
                        mLastClickTime = System.currentTimeMillis();
                        mPressing = true;
                        mDownX = event.getX();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if(mDragging){
                    mDragDeltaX = event.getX() - mDownX;
                    long max = mMax - mMin;
                    // The pixel offset is scaled to the value range by the track width, e.g. range
                    // 2820000, track 1000 px and a 100 px drag give dx 282000.
                    long dx = (long)(max * mDragDeltaX / (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
                    mProgress = mStartProgress + dx;
                    // refresh clamps the new value before redrawing, and the segment is reported
                    // on every move so listeners can follow the drag live.
                    refresh();
                    notifyIntervalChanged();
                }
                return true;
            // A cancel clears the drag and press state without seeking, though the listener still
            // receives onTouchEnd.
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onTouchEnd();
                }
                mDragging = false;
                mPressing = false;
                mDownX = 0;
                mDragDeltaX = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onTouchEnd();
                }
                long max = mMax - mMin;
                if(mDragging){
                    mDragging = false;
                    mDownX = 0;
                    // A drag that never moved sends no seek. This branch does not call
                    // updateIntervalIndex, so the index and remaining time sent are those computed
                    // by the last MOVE.
                    if (mDragDeltaX != 0) {
                        long dx = (long) (max * mDragDeltaX / (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
                        String action = "";
                        action = (dx <= 0 ? "向左" : "向右");
                        mProgress = mStartProgress + dx;
                        clampProgress();
                        mDragDeltaX = 0;
                        notifySeek(action);
                        invalidate();
                    }
                }else if(mPressing){
                    //点击进度条，间隔小于0.2秒算点击，进度跳到点击的位置
                    if (System.currentTimeMillis() - mLastClickTime < 200) {
                        mPressing = false;
                        mLastClickTime = System.currentTimeMillis();
                        // The target is the down position scaled to the value range, measured from
                        // the track's left edge (left padding subtracted). For example, with max
                        // 2820000, a 1000 px track and a press 250 px into the track, the result is 705000.
                        long dx = (long) (max * (mDownX - getPaddingLeft()) / (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
                        // The direction label compares the tapped target with the progress before
                        // the jump.
                        String action = dx <= mProgress ? "向左" : "向右";
                        mProgress = dx;
                        mDownX = 0;
                        clampProgress();
                        updateIntervalIndex();
                        notifySeek(action);
                        invalidate();
                    }

                }

                return true;
        }
        return true;
    }

    private void drawBackground(Canvas canvas){
        /**绘制背景*/
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        int measureWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        // top centres the bar vertically. mSeekRect widens the bar's band by 20 px above and below
        // as the tap area and is rebuilt on every draw.
        int top = (int) CommonUtil.divideFloat(getMeasuredHeight() - mBarHeight,2f,2);
        mSeekRect = new RectF(getPaddingLeft(),
                top - 20,
                measureWidth, top + mBarHeight+ 20);
        RectF mRect = new RectF(getPaddingLeft(),
                top,
                measureWidth + getPaddingLeft(), top + mBarHeight);
        canvas.drawRoundRect(mRect, CommonUtil.divideFloat(mBarHeight,2f,2),
                CommonUtil.divideFloat(mBarHeight,2f,2), mPaint);
    }
    private void drawProgress(Canvas canvas){
        // Skipping here avoids dividing by a zero range before the view is measured.
        if(getMeasuredWidth() == 0 || mMax - mMin == 0){
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mProgressColor);
        long max = mMax - mMin;
        // The fill width is the track width times progress over the range, e.g. a 1000 px track,
        // range 2820000 and progress 1410000 give 500 px.
        float measureWidth = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) /
                (float) max * mProgress;
        int top = (int) CommonUtil.divideFloat(getMeasuredHeight() - mBarHeight,2f,2);
        RectF mProgressRect = new RectF(getPaddingLeft(),
                top,
                measureWidth + getPaddingLeft(), top + mBarHeight);
        canvas.drawRoundRect(mProgressRect, CommonUtil.divideFloat(mBarHeight,2f,2),
                CommonUtil.divideFloat(mBarHeight,2f,2), mPaint);
    }
    private void drawIntervals(Canvas canvas){
        if(getMeasuredWidth() == 0 || mMax - mMin == 0 || mIntervals == null){
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSegmentColor);
        long max = mMax - mMin;
        // interval is the dot radius. marginTime is the radius expressed as a share of the view
        // width, applied to mMax, plus 500, so a marker counts as reached slightly before progress
        // hits it. E.g. dot 20 px, width 1000 px and mMax 2820000 give radius 10, share 0.01 and
        // margin 28700.
        float interval = CommonUtil.divideFloat(mIntervalDotSize,2,7);
        //圆点所占控件的百分比
        float percent = CommonUtil.divideFloat(interval, getMeasuredWidth(),7);
        //比percent稍大的时间
        long marginTime = (long) Math.ceil(percent * mMax) + 500;
        for (long progress : mIntervals) {
            // A zero dot size draws no markers, but the thumb below is still drawn.
            if (mIntervalDotSize == 0) {
                break;
            }
            // dx is the marker's right edge; each dot spans dx minus the dot size to dx.
            float dx = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) /
                    (float) max * progress + getPaddingLeft();
            // An unreached marker is drawn as an upper arc and a lower arc that leave clear a band
            // of ±startAngle around the horizontal axis, where the bar crosses. startAngle treats
            // half the bar height over the radius as radians, e.g. bar 3 and radius 10 give 0.15
            // rad, rounded to 9°, with a sweep of 162°. The upper arc is shortened and the lower
            // arc lengthened by 2° at each end.
            if(progress -marginTime> mProgress){//超出进度的弧形
                mPaint.setColor(mSegmentColor);
                float dy = CommonUtil.divideIntsToFloat(getMeasuredHeight(),2,4) - interval;
                RectF rectF = new RectF(dx - mIntervalDotSize, dy,
                        dx, getMeasuredHeight() - dy);
                float startAngle = Math.round(Math.toDegrees(CommonUtil.divideFloat(
                        CommonUtil.divideFloat(mBarHeight, 2, 4), interval,20)));
                float sweepAngle = (90 - startAngle) * 2;
                // 绘制弧形 右半边圆（左，下，右，上）
                canvas.drawArc(rectF, startAngle + 180 + 2, sweepAngle - 4, false, mPaint);
                canvas.drawArc(rectF, startAngle - 2, sweepAngle + 4, false, mPaint);
            }else{//完成后的实心圆
                // A reached marker becomes a solid circle in the progress colour, centred one
                // radius left of dx.
                mPaint.setColor(mProgressColor);
                canvas.drawCircle(dx - interval, CommonUtil.divideIntsToFloat(getMeasuredHeight(),2,2), interval, mPaint);
            }
        }
        // The thumb is drawn with half of mThumbRadius. Its grab area adds 2 dp plus 30 px on each
        // side and is rebuilt each draw, so it follows the progress.
        float radius = CommonUtil.divideFloat(mThumbRadius,2f,7);
        float thumbMargin = CommonUtil.divideFloat(mThumbRadius,2f,7) + CommonUtil.dpToPx(getContext(), 2);
        float centerY = CommonUtil.divideIntsToFloat(getMeasuredHeight(),2,2);
        float dx = CommonUtil.divideFloat(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(),max,7) *mProgress;
        mThumbRect = new RectF(getPaddingLeft() + dx - thumbMargin - 30 , centerY - thumbMargin - 30,
                getPaddingLeft() + dx + thumbMargin + 30, centerY +thumbMargin + 30);
        mPaint.setColor(mProgressColor);
        canvas.drawCircle(getPaddingLeft() + dx, centerY, radius, mPaint);
    }

    public void setMax(long max){
        mMax = max;
        clampProgress();
    }

    /**
     * External updates are dropped during a drag so they do not override the finger position.
     */
    public void setProgress(long progress){
        if(mDragging){
            return;
        }
        mProgress = progress;
        refresh();
    }

    /**
     * The array is stored as given. updateIntervalIndex reads it as segment end times in ascending
     * order.
     */
    public void setIntervalArrays(long... intervals){
        mIntervals = intervals;
        invalidate();
    }

    private void refresh(){
        clampProgress();
        invalidate();
    }

    private void notifyIntervalChanged(){
        updateIntervalIndex();
        if (mListener == null){
            return;
        }
        mListener.onIntervalChanged(mIntervalIndex);
    }

    /**
     * The index is the first segment whose end time is at or after the progress, and the remaining
     * time runs to that end. E.g. with ends 721702, 1416170 and 1920000, progress 1000000 gives
     * index 1 and 416170 remaining. Past the last end, the index equals the array length and the
     * remaining time runs to mMax, e.g. 820000 for progress 2000000 with mMax 2820000.
     */
    private void updateIntervalIndex(){
        if (mIntervals == null || mIntervals.length == 0){
            mIntervalIndex = 0;
            mIntervalRemain = mMax - mProgress;
            return;
        }

        for (int i = 0; i < mIntervals.length; i++) {
            long time = mIntervals[i];
            if (mProgress <= time){
                mIntervalIndex = i;
                mIntervalRemain = time - mProgress;
                return;
            }

            if(i == mIntervals.length - 1){
                mIntervalIndex = mIntervals.length;
                mIntervalRemain = mMax - mProgress;
                return;
            }
        }
    }

    /**
     * @param action 向左或向右
     */
    private void notifySeek(String action){
        if (mListener == null){
            return;
        }
        LogTransform.d("com.rendalor.cn.module.course.play.session.IntervalProgressBar.resetPlayerCurrent(java.lang.String)",
                TAG, "resetPlayerCurrent()--mTranslateIndex" + mIntervalIndex + "--mProgress:" + mProgress);
        mListener.onSeekTo(mIntervalIndex,mIntervalRemain,action);
    }

    public long getProgress(){
        return mProgress;
    }

    /**
     * An empty range resets to 0..100, and a reversed range is swapped before the clamp. E.g.
     * setMax(0) with mMin 0 yields 0..100.
     */
    private void clampProgress(){
        if (mMin == mMax){
            mMin = 0;
            mMax = 100;
        }

        if (mMin > mMax){
            long min = mMin;
            mMin = mMax;
            mMax = min;
        }

        if (mProgress < mMin){
            mProgress = mMin;
        }

        if (mProgress > mMax){
            mProgress = mMax;
        }
    }

    /**
     * onSeekTo fires when a drag or tap is released, onIntervalChanged fires on each drag move,
     * and onTouchEnd fires on every UP or CANCEL that reaches the switch.
     */
    public interface OnSeekListener{
        /**
         * @param intervalIndex intervalIndex 分段索引
         * @param progressRemain 相对时长  当前分段结束时间-播放器当前播放位置
         * @param action 向左或向右
         */
        void onSeekTo(int intervalIndex, long progressRemain, String action);

        /**
         * @param intervalIndex 分段索引 从0开始
         */
        void onIntervalChanged(int intervalIndex);

        void onTouchEnd();
    }
}
