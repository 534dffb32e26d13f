/*
 * Plays one online video, whose path and title come from the launching Intent, in a PLVideoView
 * driven by an OnlineMediaController. onCreate finds the views, reads the Intent, sets the player
 * options and source, then attaches the player listeners. A full-screen cover layout sits over the
 * video: it stays visible until the player reports that rendering has started, and it comes back
 * with an error message on any playback error. A completion that stops short of the duration
 * reloads the source and resumes from the same position. A network check warns once before playing
 * over mobile data, and the shared dialog field pauses the lifecycle start and pause calls while
 * that warning is open.
 */
package com.rendalor.cn.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CustomDialog;
import com.rendalor.cn.widget.OnlineMediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * @Description: 第三方视频播放器
 */
public class SessionOnlinePlayActivity extends BasicActivity {
    private static final String TAG = SessionOnlinePlayActivity.class.getSimpleName();
    private PLVideoView mPlvVideoView;
    private OnlineMediaController mOnlineMediaController;
    private AVOptions mAVOptions;
    /**
     * Set only by the completion handler, just before the source is reloaded, so that playback can
     * seek back to where it stopped.
     */
    private long mLastPlayPosition = 0;
    private LinearLayout mLLLoading;
    private FrameLayout mFlCoverLoading;
    private ProgressBar mPbCoverLoading;
    private ImageView mIvEmpty;
    private TextView mTvSessionTitle;
    private ImageView mIvBack;
    private TextView mTvCoverLoading;
    /**
     * Both strings start empty, but getStringExtra returns null when the extra is absent, so
     * either one can be null after initIntent.
     */
    private String mVideoPath = "";
    private String mVideoTitle = "";
    /**
     * Non-null means the mobile-data prompt has been created and not yet answered. onResume and
     * onPause skip starting and pausing the player while it exists. Both dialog buttons and
     * onDestroy reset it to null.
     */
    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call stays ahead of
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.cn_act_online_session_play);
        // Order matters: initData and initListener use the view fields, so initView has to run
        // first. The AV options are also applied before the video path is set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        Stat.stat(this, "196");
        mPlvVideoView = (PLVideoView) findViewById(R.id.plv_video_view);
        mLLLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mFlCoverLoading = (FrameLayout) findViewById(R.id.fl_cover_loading);
        mPbCoverLoading = (ProgressBar) findViewById(R.id.pb_cover_loading);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTvSessionTitle = (TextView) findViewById(R.id.tv_session_title);
        mTvCoverLoading = (TextView) findViewById(R.id.tv_cover_loading);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mOnlineMediaController = (OnlineMediaController) findViewById(R.id.mc_online_play);
    }

    private void initData() {
        initIntent();
        initBufferLoading();
        initAVOptions();
        initMediaController();
    }

    private void initListener() {
        mIvBack.setOnClickListener(mIvBackOnClickListener);
        mPlvVideoView.setOnInfoListener(mOnInfoListener);
        mPlvVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mPlvVideoView.setOnCompletionListener(mOnCompletionListener);
        mPlvVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mPlvVideoView.setOnErrorListener(mOnErrorListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the mobile-data prompt is pending, playback is not started automatically; the
        // prompt's confirm button decides instead.
        if (mCustomDialog == null) {
            mPlvVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped for the same reason, so an open prompt leaves the player and its
        // controls untouched.
        if (mCustomDialog == null) {
            mPlvVideoView.pause();
            mOnlineMediaController.hidePlayControl();
        }

    }


    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Missing extras overwrite the empty defaults with null rather than leaving them in
            // place.
            mVideoPath = mIntent.getStringExtra("videoPath");
            mVideoTitle = mIntent.getStringExtra("videoTitle");
        }
    }

    private void initBufferLoading() {
        // The player shows mLLLoading itself while it buffers. The separate cover frame is made
        // visible here and only hidden by the info listener.
        mPlvVideoView.setBufferingIndicator(mLLLoading);
        mFlCoverLoading.setVisibility(View.VISIBLE);
        mTvSessionTitle.setText(mVideoTitle);
    }

    private void initAVOptions() {
        // 解码方式
        mAVOptions = new AVOptions();
        mAVOptions.setInteger("mediacodec", 0);

        // 是否自动启动播放
        mAVOptions.setInteger("start-on-prepared", 1);
        // 接收数据的超时时间
        mAVOptions.setInteger("timeout", 10 * 1000);
        // Runs before initMediaController sets the video path, so these options are in place when
        // the source is opened.
        mPlvVideoView.setAVOptions(mAVOptions);

    }

    private void initMediaController() {
        mPlvVideoView.setVideoPath(mVideoPath);
        // The controller receives the cover frame and the title, so it can work with the same
        // cover that the listeners show and hide.
        mOnlineMediaController.initMediaTitle(SessionOnlinePlayActivity.this, mVideoTitle, mFlCoverLoading);
        mOnlineMediaController.setMediaPlayer(mPlvVideoView);
        mPlvVideoView.setMediaController(mOnlineMediaController);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
            if (mPlvVideoView != null) {
                mPlvVideoView.stopPlayback();
                mPlvVideoView = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the info code 3 is handled; every other code falls through. Returning false in every
     * case leaves no info event marked as consumed.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            switch (what) {
                // 视频开始渲染，隐藏加载遮罩
                case 3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The visibility check makes the reset run only while the cover is up.
                            // The cover's children are put back into their loading state before
                            // the cover is hidden, which undoes anything the error handler
                            // changed, so the next time the cover appears it shows the loading
                            // look.
                            if (mFlCoverLoading.getVisibility() == View.VISIBLE) {
                                mIvBack.setVisibility(View.VISIBLE);
                                mTvSessionTitle.setVisibility(View.VISIBLE);
                                mTvSessionTitle.setText(mVideoTitle);
                                mPbCoverLoading.setVisibility(View.VISIBLE);
                                mIvEmpty.setVisibility(View.GONE);
                                mTvCoverLoading.setVisibility(View.VISIBLE);
                                mTvCoverLoading.setText(Yoga.getInstance().getResources().getString(R.string.cn_play_loading));
                                mFlCoverLoading.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Every error code reaches the default branch, so every error produces the same UI: the cover
     * shown with the error image and text, the title hidden and the spinner gone. Returning true
     * marks the error as handled by the listener.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            switch (errorCode) {
                default:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 播放错误UI展示
                            mFlCoverLoading.setVisibility(View.VISIBLE);
                            mIvBack.setVisibility(View.VISIBLE);
                            mTvSessionTitle.setVisibility(View.GONE);
                            mPbCoverLoading.setVisibility(View.GONE);
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTvCoverLoading.setVisibility(View.VISIBLE);
                            mTvCoverLoading.setText(Yoga.getInstance().getResources().getString(R.string.cn_play_online_error_text));
                        }
                    });
                    return true;
            }
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Any exception thrown while reading the position or duration ends the activity, the
            // same as a normal end of the video.
            try {
                // 未播放到结尾就结束时，从当前位置重新播放
                if (mPlvVideoView.getCurrentPosition() < mPlvVideoView.getDuration()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The position is read again on the UI thread, just before the reload,
                            // and kept in mLastPlayPosition for the seek.
                            mLastPlayPosition = mPlvVideoView.getCurrentPosition();
                            mPlvVideoView.setVideoPath(mVideoPath);
                            mPlvVideoView.seekTo(mLastPlayPosition);
                            mPlvVideoView.start();

                        }
                    });
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {

        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

        }
    };


    @Override
    public void fixOtion() {
    }

    /**
     * Walks the active network step by step. A null network, an unavailable network, an empty type
     * name or any exception shows the network-error toast. A type of "MOBILE", with no stored
     * consent and no prompt already pending, builds the prompt. A type of "WIFI" clears the stored
     * consent, so a later switch back to mobile asks again.
     */
    @Override
    protected void canShowToast(Application context) {
        try {
            NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
            if (mNetworkInfo != null) {
                boolean mIsAvailable = mNetworkInfo.isAvailable();
                if (mIsAvailable) {
                    String mTypeName = mNetworkInfo.getTypeName();
                    if (!TextUtils.isEmpty(mTypeName)) {
                        // The type name is trimmed and compared without regard to case, so "
                        // mobile" also matches.
                        if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                            if (!MemberManager.getInstance().getIsMobileNetInfo() && mCustomDialog == null) {
                                mCustomDialog = new CustomDialog(this);
                                mCustomDialog.setMessage(Yoga.getInstance().getResources().getString(R.string.cn_play_mobile_text));
                                // The prompt cannot be dismissed by a touch outside it or by
                                // cancelling it, so only its two buttons clear mCustomDialog.
                                mCustomDialog.setCancelDialogOnTouchOutside(false);
                                mCustomDialog.setCanceleable(false);
                                // Cancel clears the pending prompt and closes the activity without
                                // playing anything.
                                mCustomDialog.setLeftButton(Yoga.getInstance().getResources().getString(R.string.cancal), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mCustomDialog != null) {
                                            mCustomDialog.dismiss();
                                            mCustomDialog = null;
                                            SessionOnlinePlayActivity.this.finish();
                                        }
                                    }
                                });
                                // Confirm stores consent in MemberManager, so later checks on
                                // mobile data skip the prompt. If the player is not yet running,
                                // the controller's initCheckPlay is called.
                                mCustomDialog.setRightButton(Yoga.getInstance().getResources().getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mCustomDialog != null) {
                                            mCustomDialog.dismiss();
                                            mCustomDialog = null;
                                            MemberManager.getInstance().setIsMobileNetInfo(true);
                                            if (!mPlvVideoView.isPlaying()) {
                                                mOnlineMediaController.initCheckPlay();
                                            }
                                        }
                                    }
                                });
                                // When the player is already running at the time the prompt is
                                // built, the controller's initCheckPlay is called straight away,
                                // without waiting for an answer.
                                if (mPlvVideoView.isPlaying()) {
                                    mOnlineMediaController.initCheckPlay();
                                }
                            }
                        } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {
                            MemberManager.getInstance().setIsMobileNetInfo(false);
                        }
                    } else {
                        CommonUtil.showToast(context, getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(context, getString(R.string.err_net_toast));
                }
            } else {
                CommonUtil.showToast(context, getString(R.string.err_net_toast));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(context, getString(R.string.err_net_toast));
        }
    }

    /**
     * The back icon closes the activity; onDestroy then stops playback and dismisses any pending
     * prompt.
     */
    private View.OnClickListener mIvBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
