/*
 * Provides a player overlay implementing IMediaController from the pili player library: a progress
 * bar, a play/pause button, a back button and a pause panel with the title and a random quotation.
 * The layout is inflated in onFinishInflate, and a Handler loop started there and on attach polls
 * the MediaPlayerControl given to setMediaPlayer to update the bar until the view is detached.
 * Tapping play pauses or resumes playback and fades the panel and buttons in or out. Other touches
 * toggle the buttons while neither the pause panel nor the loading cover from initMediaTitle is
 * showing.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.pili.pldroid.player.IMediaController;

import java.util.Random;

/**
 * 正在缓冲自定义加载内容
 */

public class OnlineMediaController extends FrameLayout implements IMediaController, AlphaAnimation.AnimationListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "OnlineMediaController";
    private View mRootView;
    private MediaPlayerControl mMediaPlayerControl;
    private String mMediaTitle = "";
    private Context mContext;
    private Activity mActivity;
    private static final int SHOW_PROGRESS = 1;//加载进度
    private ProgressBar mPbActProgress;

    //控制按钮
    private ImageView mIvPlay;
    private ImageView mIvBack;
    private TextView mTvQuotation;
    private TextView mTvNowName;
    private RelativeLayout mRlPlayControl;
    private FrameLayout mFlCoverLoading;
    private AlphaAnimation mInAlphaAnimation;
    private AlphaAnimation mOutAlphaAnimation;

    //动画时间
    private static final int ANIMATION_DELAY_TIME = 500;
    private String[] mQuotationArray;

    /**
     * Polls SHOW_PROGRESS once it is first posted from initControllerView, and keeps rescheduling
     * itself while the view is attached to a window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // The delay aligns the next poll to the next multiple of 100 in the player's
                    // position. Example: position 1234 gives 1234 % 100 = 34, so the next poll
                    // comes after 66 ms. With no player, setProgress returns 0 and the delay is
                    // 100 ms.
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 100 - (setProgress() % 100));
                    break;
            }
        }
    };

    public OnlineMediaController(Context context) {
        super(context);
        initController(context);
    }

    /**
     * 保存所在界面、标题和加载遮罩
     * @param mActivity 点击返回时关闭的界面
     * @param mMediaTitle 名字
     */
    public void initMediaTitle(Activity mActivity, String mMediaTitle, FrameLayout mFlCoverLoading) {
        // All three values are only stored. mActivity is finished by the back button, mMediaTitle
        // is shown by showPlayControl, and mFlCoverLoading gates onTouch, which never toggles
        // while it is null.
        this.mActivity = mActivity;
        this.mMediaTitle = mMediaTitle;
        this.mFlCoverLoading = mFlCoverLoading;
    }

    public OnlineMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public OnlineMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        initController(context);
    }

    private View makeControllerView() {
        return LayoutInflater.from(mContext).inflate(R.layout.cn_online_media_control_layout, null);
    }

    @Override
    public void onFinishInflate() {
        removeAllViews();
        mRootView = makeControllerView();
        addView(mRootView);
        initControllerView(mRootView);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check keeps a single polling loop. It restarts the loop after a detach
        // removed it, but starts none if the layout was never inflated.
        if (mRootView != null && !mHandler.hasMessages(SHOW_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling loop, so the handler no longer reschedules itself or reads the player
        // after the view leaves the window.
        mHandler.removeMessages(SHOW_PROGRESS);
        super.onDetachedFromWindow();
    }

    private void initControllerView(View v) {
        mPbActProgress = (ProgressBar) v.findViewById(R.id.pb_act_progress);
        mIvPlay = (ImageView) v.findViewById(R.id.iv_play);
        mIvBack = (ImageView) v.findViewById(R.id.iv_back_controller);
        mRlPlayControl = (RelativeLayout) v.findViewById(R.id.rl_play_control);
        mTvQuotation = (TextView) v.findViewById(R.id.tv_quotation);
        mTvNowName = (TextView) v.findViewById(R.id.tv_now_name);
        mIvBack.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        mRootView.setOnTouchListener(this);
    }


    @Override
    public boolean isShowing() {
        return false;
    }


    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        mMediaPlayerControl = mediaPlayerControl;
    }

    @Override
    public void show(int i) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    private void initController(Context context) {
        mContext = context;
        // Loaded once per instance. showPlayControl picks from this array, and an empty array
        // would make Random.nextInt throw.
        mQuotationArray = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
        initAnimation();

    }

    private void initAnimation() {
        // The same two animation objects are reused on every view. This class listens to both, so
        // the play button is unclickable while any fade runs.
        mInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        mInAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mOutAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mOutAlphaAnimation.setDuration(ANIMATION_DELAY_TIME);
        mInAlphaAnimation.setAnimationListener(this);
        mOutAlphaAnimation.setAnimationListener(this);
    }

    /**
     * 获取播放进度
     *
     * @return 当前播放位置
     */
    private long setProgress() {
        long mCurrentPosition = 0;
        if (mMediaPlayerControl == null || mPbActProgress == null) {
            return mCurrentPosition;
        }
        mCurrentPosition = mMediaPlayerControl.getCurrentPosition();
        long mTotalDuaration = mMediaPlayerControl.getDuration();
        if (mTotalDuaration > 0) {
            // Multiplying before dividing keeps integer precision: position 30000 of 120000 gives
            // 100 * 30000 / 120000 = 25 percent. A duration of zero or less leaves the bar
            // unchanged, though the position is still returned for scheduling.
            long mProgressPosition = 100 * mCurrentPosition / mTotalDuaration;
            mPbActProgress.setProgress((int) mProgressPosition);
        }
        return mCurrentPosition;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        if (mIvPlay != null) {
            mIvPlay.setClickable(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mIvPlay != null) {
            mIvPlay.setClickable(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_controller:
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
            case R.id.iv_play:
                initCheckPlay();
                break;
        }
    }

    /**
     * 控制播放事件
     */
    public void initCheckPlay() {
        // Does nothing until setMediaPlayer and the inflation have run. Pausing brings up the
        // panel with the play_false icon, and resuming fades it away with the play_true icon.
        if (mMediaPlayerControl != null && mIvPlay != null) {
            if (mMediaPlayerControl.isPlaying()) {
                mMediaPlayerControl.pause();
                showPlayControl();
            } else {
                mMediaPlayerControl.start();
                hidePlayControl();
            }
        }

    }

    /**
     * 隐藏播放控制按钮
     */
    public void hidePlayControl() {
        //加载动画
        mRlPlayControl.setVisibility(View.GONE);
        // Unlike initCheckPlay, this method and showPlayControl don't check for null, so they need
        // initControllerView to have run.
        mRlPlayControl.startAnimation(mOutAlphaAnimation);
        //返回和播放
        mIvBack.setVisibility(View.INVISIBLE);
        mIvBack.startAnimation(mOutAlphaAnimation);
        mIvPlay.setVisibility(View.INVISIBLE);
        mIvPlay.setImageResource(R.drawable.play_true);
        mIvPlay.startAnimation(mOutAlphaAnimation);
    }

    /**
     * 显示播放
     */
    public void showPlayControl() {
        //加载动画
        mRlPlayControl.setVisibility(View.VISIBLE);
        mRlPlayControl.startAnimation(mInAlphaAnimation);
        //返回和播放
        mIvBack.setVisibility(View.INVISIBLE);
        mIvBack.startAnimation(mOutAlphaAnimation);
        mIvPlay.setImageResource(R.drawable.play_false);
        mIvPlay.setVisibility(View.VISIBLE);
        mIvPlay.startAnimation(mInAlphaAnimation);
        //随机加载一句经典语句
        mTvQuotation.setText(mQuotationArray[new Random().nextInt(mQuotationArray.length)]);
        mTvNowName.setText(mMediaTitle);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Taps toggle the back and play buttons only during playback with the loading cover
        // hidden. Both views must be non-null, so nothing toggles before initMediaTitle provides
        // the cover. Returning false leaves the event unconsumed.
        if(mRlPlayControl != null && mRlPlayControl.getVisibility() != View.VISIBLE
                && mFlCoverLoading != null && mFlCoverLoading.getVisibility() != View.VISIBLE) {
            if(mIvPlay != null) {
                if(mIvPlay.getVisibility() == View.VISIBLE) {
                    hidePlayVisibility();
                }else {
                    showPlayVisibility();
                }
            }
        }
        return false;
    }

    /**
     * 显示播放控制按钮
     */
    private void showPlayVisibility() {

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.startAnimation(mInAlphaAnimation);
        mIvPlay.setVisibility(View.VISIBLE);
        mIvPlay.startAnimation(mInAlphaAnimation);
    }

    /**
     * 影藏播放控制按钮
     */
    private void hidePlayVisibility() {

        mIvBack.setVisibility(View.INVISIBLE);
        mIvBack.startAnimation(mOutAlphaAnimation);
        mIvPlay.setVisibility(View.INVISIBLE);
        mIvPlay.startAnimation(mOutAlphaAnimation);

    }
}
