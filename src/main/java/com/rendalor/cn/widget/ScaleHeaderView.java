/*
 * Provides a pull-down header container: a background view, a hint view and a content view are
 * stacked, and vertical drags move them by a shared offset, mPosition. Touch events feed move(),
 * which clamps the offset and tracks how deep each pull went. On release, dobackAniamtion picks
 * one of several Handler-driven animations that step mPosition toward a resting value.
 * dispatchDraw paints the children translated by mPosition, and scales the background when it is
 * stretched. When the offset returns to 0 after a deep enough pull, the refresh listener fires;
 * fully collapsing the header switches to a "steady" layout instead.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fensario.net.utils.Logger;

public class ScaleHeaderView extends ViewGroup {

    /**
     * Base animation speed in dp per time unit; init multiplies it by screen density to get
     * pixels.
     */
    private static final int SPEED = 3;
    //动画频率
    private static final float FRAME_DURTION = 5f;

    private static final String tag = "RefreshView";
    /**
     * Handler message codes; each one selects the animation method that handleMessage runs for the
     * next frame.
     */
    private final int BACK_ANIMATION = 101;

    private final int PULL_DOWN_SCALE = 103;
    private final int PUSH_UP = 104;
    private final int PUSH_DOWN = 105;
    private final int PULL_DOWN = 106;
    private View mHeadView;//下拉加载提示
    private View mHeadBgView;//背景图
    private View mTargetView;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    private VelocityTracker mTracker; // 用于或取手手指的速度
    private Handler mHandler;
    /**
     * Largest allowed positive offset, recomputed by pareAnimation from the background height
     * before drags and animations.
     */
    private int maxDis = 0;
    /**
     * Vertical offset of the content relative to its rest layout: 0 shows the whole background,
     * -mHeadbgheight hides it, and positive values stretch the header.
     */
    private int mPosition = 0;
    private float mSpeed = 3;
    /**
     * Cleared when a release animation starts and set again only when backAnimation reaches offset
     * 0; while false, dispatchTouchEvent shifts incoming events.
     */
    private boolean mCantouch = true;
    private int mHeadbgheight = 0;
    /**
     * Deepest offset reached since the last pull that started at 0, compared against half the
     * background height to decide on a refresh.
     */
    private int mMoveMaxDis = 0;
    /**
     * True once pushupAnimation has fully collapsed the header; onLayout then places the children
     * above the top edge, and dispatchDraw draws without translation.
     */
    private boolean mIsSteady = false;
    /**
     * Forces the background to scale even at negative offsets, so it shrinks instead of sliding
     * up.
     */
    private boolean mIsScaleUp = false;
    int oldx = 0;
    int oldy = 0;
    private boolean beginDrag = false;
    /**
     * Last damped drag step; its sign tells dobackAniamtion whether the finger was last moving
     * down or up.
     */
    private int lastmove = 0;
    private ViewInfo mViewInfo;
    /**
     * Only ever reset to 0 here, so each animation frame takes the FRAME_DURTION branch and a
     * fixed step.
     */
    private float mLastAnimationTime = 0;

    public ScaleHeaderView(Context context) {
        super(context);
        init();
    }

    public ScaleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleHeaderView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setIsScaleUp(boolean isSacleUp) {
        this.mIsScaleUp = isSacleUp;
    }

    private void init() {
        // Example: at density 2.0, mSpeed = 3 * 2 = 6, so a frame step is (int)(6 * 5) = 30 px.
        mSpeed = SPEED * getResources().getDisplayMetrics().density;
        try {
            if (isHardwareAccelerated()) {
                setDrawingCacheEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The no-argument Handler is bound to the looper of the thread that builds the view, so
        // animation frames run on that thread and the view can be touched safely.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Logger.d(tag, "handleMessage " + msg.what);
                if (msg.what == BACK_ANIMATION) {
                    backAnimation();
                } else if (msg.what == PULL_DOWN_SCALE) {
                    pullScaleAnimation();
                } else if (msg.what == PUSH_UP) {
                    pushupAnimation();
                } else if (msg.what == PUSH_DOWN) {
                    pushDownAnimation();
                } else if (msg.what == PULL_DOWN) {
                    pullDownAnimation();
                }
            }
        };

    }

    /**
     * The content view comes from the ViewInfo, which is also consulted during interception to
     * learn whether the content is scrolled to its top.
     */
    public void setViewInfo(ViewInfo info) {
        mViewInfo = info;
        mTargetView = mViewInfo.getView();
        if (mTargetView != null) {
            addView(mTargetView);
            requestLayout();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        this.mOnRefreshListener = l;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * Runs the pull-scale animation from code: it drives the offset to the background height and
     * then hands over to the release logic, which animates back to 0 and can fire the refresh
     * listener.
     */
    public void refresh() {
        // maxDis must be computed before stepping, because move() clamps against it.
        pareAnimation();
        pullScaleAnimation();
    }

    public void addHeadView(View view) {
        mHeadView = view;
        addView(mHeadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderBgView(View view) {
        mHeadBgView = view;
        addView(mHeadBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mHeadBgView != null) {
            measureChild(mHeadBgView, width + MeasureSpec.EXACTLY, MeasureSpec.getSize(heightMeasureSpec) + MeasureSpec.EXACTLY);
        }
        if (mHeadView != null) {
            measureChild(mHeadView, width + MeasureSpec.EXACTLY, MeasureSpec.getSize(heightMeasureSpec) + MeasureSpec.EXACTLY);
        }
        if (mTargetView != null) {
            int widthmode = MeasureSpec.getMode(widthMeasureSpec);
            int heightmode = MeasureSpec.getMode(heightMeasureSpec);
            measureChild(mTargetView, width + widthmode, height + heightmode);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // This reads the background's height before its null check, so a background view must
            // be added before layout.
            int headbgHeight = mHeadBgView.getMeasuredHeight();
            mHeadbgheight = headbgHeight;
            // In the steady state everything moves up by the background height, so the content
            // starts at the top edge with the header hidden above it.
            if (mIsSteady) {//平行时
                if (mHeadBgView != null) {
                    mHeadBgView.layout(l, -(headbgHeight), r, 0);
                }
                if (mHeadView != null) {
                    int headheight = mHeadView.getMeasuredHeight();
                    mHeadView.layout(l, -(headheight), r, 0);
                }
                if (mTargetView != null) {
                    mTargetView.layout(l, 0, r, mTargetView.getMeasuredHeight());
                }
            } else {//非平行时
                if (mHeadBgView != null) {
                    mHeadBgView.layout(l, 0, r, headbgHeight);
                }
                if (mHeadView != null) {
                    int headheight = mHeadView.getMeasuredHeight();
                    mHeadView.layout(l, headbgHeight - headheight, r, headbgHeight);
                }
                if (mTargetView != null) {
                    mTargetView.layout(l, headbgHeight, r, mTargetView.getMeasuredHeight() + headbgHeight);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Without a ViewInfo, every gesture is intercepted and this view handles all touches
        // itself.
        if (mViewInfo == null) {
            oldx = x;
            oldy = y;
            return true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    oldx = x;
                    oldy = y;
                    // maxDis is refreshed at the start of every gesture, so it follows the current
                    // background height.
                    pareAnimation();
                    Logger.d(tag + "i", " go 000 ");
                    beginDrag = false;
                    return beginDrag;
                case MotionEvent.ACTION_MOVE:
                    // The content keeps the gesture until it reports it has scrolled back to its
                    // top.
                    if (!mViewInfo.isCurrentreachtop()) {
                        Logger.d(tag + "i", " go 111 ");
                        beginDrag = false;
                        return beginDrag;
                    }
                    // Intercept only a clearly vertical drag: the vertical distance must exceed
                    // twice the horizontal distance and also the system touch slop.
                    if (Math.abs(y - oldy) > Math.abs(x - oldx) * 2
                            && Math.abs(y - oldy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        if (y - oldy > 0) {
                            Logger.d(tag + "i", " go 555 " + mPosition);
                            beginDrag = true;
                            return beginDrag;
                        } else if (y - oldy < 0 && mPosition > -mHeadbgheight) {
                            Logger.d(tag + "i", " go 666 " + mPosition);
                            beginDrag = true;
                            return beginDrag;
                        } else {
                            Logger.d(tag + "i", " go 777 " + mPosition);
                            beginDrag = false;
                            return beginDrag;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    Logger.d(tag + "i", " go 444 " + mPosition);
                    return super.onInterceptTouchEvent(ev);
            }
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a release animation is running (and the header is not collapsed), events are
        // shifted by -mPosition so their coordinates match the translated drawing of the children.
        if (!mCantouch) {
            if (!mIsSteady) {
                ev.offsetLocation(0, -mPosition);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d(tag, "onTouchEvent " + event.toString());
        if (mHeadBgView == null) {
            return super.onTouchEvent(event);
        }
        // Leaving the steady state: the layout returns to its normal placement, and the offset is
        // set to -mHeadbgheight so the screen looks the same while drags work relative to it
        // again.
        if (mIsSteady) {
            mIsSteady = false;
            requestLayout();
            mPosition = -(mHeadbgheight);
        }
        int action = event.getAction();
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                oldx = x;
                oldy = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical-dominant moves shift the header. The old point is updated on every
                // move, so each step is measured from the previous event.
                if (Math.abs(y - oldy) > Math.abs(x - oldx) * 2) {
                    mTracker.addMovement(event);
                    // Velocity is computed per 10 ms but is only read for logging.
                    mTracker.computeCurrentVelocity(10);
                    // Halving the finger delta damps the drag; a 40 px finger move shifts the
                    // header by 20 px.
                    lastmove = (y - oldy) / 2;
                    move(lastmove);
                }
                oldx = x;
                oldy = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                oldx = 0;
                oldy = 0;
                dobackAniamtion();
                break;
        }
        return true;
    }

    private void move(int dis) {
        Logger.d(tag, "move " + dis);
        // A step larger than 50 px is dropped entirely, which filters jumps such as those between
        // unrelated touch points.
        if (Math.abs(dis) > 50) return;
        // A downward step starting at the rest offset begins a new pull, so the depth record is
        // reset.
        if (mPosition == 0 && dis > 0) {
            PullDownStart();
        }
        // Clamps at maxDis; e.g. with maxDis 692, mPosition 680 and dis 30, dis becomes 12.
        if (mPosition + dis > maxDis) {
            dis = maxDis - mPosition;
        }
        if (dis >= 0) {
            float degree = (((float) mPosition) / mHeadBgView.getMeasuredHeight());
            PullingDown(degree);
        } else {
            float degree = (((float) mPosition) / mHeadBgView.getMeasuredHeight());
            PushBack(degree);
        }
        // At or above maxDis, only negative steps are applied; every other range applies the step
        // unchanged.
        if (mPosition >= maxDis) {
            if (dis < 0) {
                mPosition += dis;
            }
        } else if (mPosition <= 0) {
            if (dis > 0) {
                mPosition += dis;
            } else {
                mPosition += dis;
            }
        } else {
            mPosition += dis;
        }
        // Returning exactly to 0 with an upward step ends a pull and checks whether it was deep
        // enough to refresh.
        if (mPosition == 0 && dis < 0) {
            PushBackEnd();
        }
        invalidate();
    }

    private void pareAnimation() {
        // Example: a 300 px background gives 900 / 1.3 = 692 px of maximum stretch.
        int maxdis = mHeadBgView.getMeasuredHeight() * 3;
        maxDis = (int) (maxdis / 1.3f);
    }

    private void dobackAniamtion() {
        mCantouch = false;
        pareAnimation();
        Logger.d(tag, "  >>>  mPosition " + mPosition + "  getYVelocity  " + mTracker.getYVelocity());
        Logger.d("doback", "  >>>  mPosition " + mPosition + " mHeadbgheight " + mHeadbgheight + "  getYVelocity  " + mTracker.getYVelocity());
        // Chooses the release animation: a positive offset animates back to 0; below
        // -mHeadbgheight it animates down to -mHeadbgheight. Between those, a last downward move
        // animates down to 0 and a last upward move collapses the header.
        if (mPosition <= 0) {
            if (mPosition < -mHeadbgheight) {
                pushDownAnimation();
            } else if (lastmove > 0 && mPosition < 0) {
                pullDownAnimation();
            } else if (mPosition > -mHeadbgheight && lastmove <= 0) {
                pushupAnimation();
            }

        } else {
            backAnimation();
        }
    }

    private void backAnimation() {
        long now = System.currentTimeMillis();
        float deltatime = 0;
        if (mLastAnimationTime == 0) {
            deltatime = FRAME_DURTION;
        } else {
            deltatime = (now - mLastAnimationTime) / 1000;
        }
        // Negative step toward 0; the clamp below stops exactly at 0 so the mPosition == 0 check
        // can end the loop.
        int s = (int) (-mSpeed * deltatime);
        if (mPosition == 0) {
            mLastAnimationTime = 0;
            mCantouch = true;
        } else {
            if (mPosition + s < 0) {
                s = -mPosition;
            }
            move(s);
            // Every animation method clears all pending frame messages before posting its own, so
            // only one animation chain runs at a time, at about 5 ms per frame.
            mHandler.removeMessages(BACK_ANIMATION);
            mHandler.removeMessages(PULL_DOWN_SCALE);
            mHandler.removeMessages(PUSH_UP);
            mHandler.removeMessages(PUSH_DOWN);
            mHandler.removeMessages(PULL_DOWN);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(BACK_ANIMATION), 5);
        }
    }

    private void pushupAnimation() {
        long now = System.currentTimeMillis();
        float deltatime = 0;
        if (mLastAnimationTime == 0) {
            deltatime = FRAME_DURTION;
        } else {
            deltatime = (now - mLastAnimationTime) / 1000;
        }
        int s = (int) (-mSpeed * deltatime);
        // Reaching the collapsed offset switches to the steady layout rather than stopping at a
        // translated drawing.
        if (mPosition == -mHeadbgheight) {
            mLastAnimationTime = 0;
            mIsSteady = true;
            requestLayout();
        } else {
            // Clamps the last step to land exactly on -mHeadbgheight so the end test above
            // matches.
            if (mPosition + s < -mHeadbgheight) {
                s = -mHeadbgheight - mPosition;
            }
            move(s);
            mHandler.removeMessages(BACK_ANIMATION);
            mHandler.removeMessages(PULL_DOWN_SCALE);
            mHandler.removeMessages(PUSH_UP);
            mHandler.removeMessages(PUSH_DOWN);
            mHandler.removeMessages(PULL_DOWN);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(PUSH_UP), 5);
        }
    }

    private void pushDownAnimation() {
        long now = System.currentTimeMillis();
        float deltatime = 0;
        if (mLastAnimationTime == 0) {
            deltatime = FRAME_DURTION;
        } else {
            deltatime = (now - mLastAnimationTime) / 1000;
        }
        int s = (int) (mSpeed * deltatime);
        if (mPosition == -mHeadbgheight) {
            mLastAnimationTime = 0;
        } else {
            // Moving down from below -mHeadbgheight, the step is clamped to stop exactly at that
            // offset.
            if (mPosition + s > -mHeadbgheight) {
                s = -mHeadbgheight - mPosition;
            }
            move(s);
            mHandler.removeMessages(BACK_ANIMATION);
            mHandler.removeMessages(PULL_DOWN_SCALE);
            mHandler.removeMessages(PUSH_UP);
            mHandler.removeMessages(PUSH_DOWN);
            mHandler.removeMessages(PULL_DOWN);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(PUSH_DOWN), 5);
        }
    }

    private void pullScaleAnimation() {
        long now = System.currentTimeMillis();
        float deltatime = 0;
        if (mLastAnimationTime == 0) {
            deltatime = FRAME_DURTION;
        } else {
            deltatime = (now - mLastAnimationTime) / 1000;
        }
        int s = (int) (mSpeed * deltatime);
        // On reaching a stretch equal to the background height, the release logic takes over;
        // because the offset is positive, it runs backAnimation toward 0.
        if (mPosition == mHeadBgView.getMeasuredHeight()) {
            mLastAnimationTime = 0;
            dobackAniamtion();
        } else {
            if (mPosition + s > mHeadBgView.getMeasuredHeight()) {
                s = mHeadBgView.getMeasuredHeight() - mPosition;
            }
            move(s);
            mHandler.removeMessages(BACK_ANIMATION);
            mHandler.removeMessages(PULL_DOWN_SCALE);
            mHandler.removeMessages(PUSH_UP);
            mHandler.removeMessages(PUSH_DOWN);
            mHandler.removeMessages(PULL_DOWN);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(PULL_DOWN_SCALE), 5);
        }
    }

    private void pullDownAnimation() {
        long now = System.currentTimeMillis();
        float deltatime = 0;
        if (mLastAnimationTime == 0) {
            deltatime = FRAME_DURTION;
        } else {
            deltatime = (now - mLastAnimationTime) / 1000;
        }
        int s = (int) (mSpeed * deltatime);
        if (mPosition == 0) {
            mLastAnimationTime = 0;
        } else {
            // Clamps a downward step so the offset stops exactly at 0 instead of passing into the
            // stretched range.
            if (mPosition + s > 0) {
                s = -mPosition;
            }
            move(s);
            mHandler.removeMessages(BACK_ANIMATION);
            mHandler.removeMessages(PULL_DOWN_SCALE);
            mHandler.removeMessages(PUSH_UP);
            mHandler.removeMessages(PUSH_DOWN);
            mHandler.removeMessages(PULL_DOWN);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(PULL_DOWN), 5);

        }
    }

    /**
     * Called from move() when a downward step starts at offset 0, so depth is measured per pull.
     */
    private void PullDownStart() {
        mMoveMaxDis = 0;
    }

    private void PullingDown(float degree) {
        // Records the deepest pull. PullDownStart resets it when a new pull starts from 0.
        if (mPosition > mMoveMaxDis) {
            mMoveMaxDis = mPosition;
        }
    }

    private void PushBack(float degree) {
    }

    private void PushBackEnd() {
        // Example: with a 300 px background, onRefresh fires only if the pull reached at least 150
        // px before returning to 0.
        if (mHeadbgheight / 2 <= mMoveMaxDis) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Logger.d(tag, "dispatchDraw " + mPosition + " " + mIsSteady);
        if (mIsSteady) {
            super.dispatchDraw(canvas);
        } else {
            // The children are drawn in a fixed order (background, then content, then hint),
            // regardless of the order in which they were added.
            long drawingTime = getDrawingTime();
            canvas.save();
            if (mHeadBgView != null) {
                int xoffset = 0;
                float rate = 1.0f;
                // Example: height 300 and offset 150 give rate 1.5; for a width of 1080, xoffset
                // is 540, so the canvas shifts left by 270 and then scales, widening the
                // background around its centre with its top edge pinned.
                rate = (mHeadbgheight + mPosition) / ((float) (mHeadbgheight));
                xoffset = (int) ((mHeadBgView.getWidth() * rate) - mHeadBgView.getWidth());
                if (mIsScaleUp || mPosition > 0) {
                    canvas.translate(-xoffset / 2, 0);
                    canvas.scale(rate, rate);
                } else {
                    // Without scaling, the background slides up with the offset just like the
                    // content does.
                    canvas.translate(0, mPosition);
                }
                drawChild(canvas, mHeadBgView, drawingTime);
            }
            canvas.restore();
            // 绘制下面需要平移的view
            canvas.save();
            // The content and hint view always move by the full offset, so they stay attached
            // below or over the background.
            canvas.translate(0, mPosition);
            if (mTargetView != null) {
                drawChild(canvas, mTargetView, drawingTime);
            }
            if (mHeadView != null) {
                drawChild(canvas, mHeadView, drawingTime);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.RED);
        super.onDraw(canvas);
    }

    /**
     * pagelist的回调接口
     */
    public interface ViewInfo {
        /**
         * 判断当前滚动条位置
         */
        public boolean isCurrentreachtop();

        /**
         * 获取内容view
         */
        public View getView();

    }

}
