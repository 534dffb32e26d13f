/*
 * Plays a session made of acts, where each act is one video looped a set number of times plus
 * voice clips keyed by start time. loadSdkRes parses the act XML, reading it as plain UTF-8 first
 * and falling back to ResSecurity.decrypt; loadTitleRes fills the title lookup. playActIntent
 * starts an act from zero and playActIntentOther resumes saved progress; both post to mHandler.
 * The handler's what 0 messages load the video, pause it and hide the cover, then start playback.
 * Its what 1 messages form a 100 ms tick that advances the act timeline and starts clips.
 * onComplate fires only when video loops, voice clips and the timeline all pass confirmPlayEnd,
 * with progress saved by pauseOther in SessionProgressSharedPreUtils.
 */
package com.rendalor.cn.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.ActPlayActivity;
import com.rendalor.cn.activity.SessionPlayActivity;
import com.rendalor.cn.common.ResSecurity;
import com.rendalor.cn.dao.SessionProgressSharedPreUtils;
import com.rendalor.cn.manager.BMmanager;
import com.fensario.net.FileUtils;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 课程播放器
 */
public class NormalSessionPlayer implements PLMediaPlayer.OnCompletionListener {
    private Activity mActivity;
    private PLVideoTextureView mPLVideoTextureView;
    /**
     * Stays prepare until the startMediaplayer message runs; after that, start() and pause()
     * switch it between start and pause.
     */
    private PlayState mPlayState = PlayState.prepare;
    /**
     * Filled by loadSdkRes or addAct; the position passed to playActIntent and playActIntentOther
     * indexes into it.
     */
    private List<Act> mActList;
    public OnComplate mComplate;
    /**
     * Filled by initTitle, keyed by the first attribute of each string tag; Act.getTitle reads it.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();
    /**
     * Directory prefix joined with "/" to build the video, voice clip and icon paths; loadSdkRes
     * takes its own path argument and does not change this field.
     */
    private String mSessionPath = "";
    /**
     * One player is shared by every voice clip: playAudio resets it before each clip, and
     * pauseOther stops and releases it.
     */
    private MediaPlayer mAudioMediaPlayer;
    /**
     * Cleared when a clip starts and set by that clip's completion callback; confirmAudioEnd needs
     * it true.
     */
    private boolean mIsAudioPlayCompleted = false;//判断动作语音是否读完
    private Act mCurrentAct;//当前动作
    private OnPrepareListner mOnPrepareListner;
    private OnRunningListner mRunningListner;
    private OnEndGifListener mOnEndGifListener;
    /**
     * Gates both whether startMediaplayer starts the video and whether the tick advances the
     * timeline; start() sets it and pause()/pauseOther clear it.
     */
    private boolean mIsMediaPlay = false;//是否要播放的
    /**
     * Remembers whether a voice clip was playing at the moment of pausing, so start() resumes the
     * clip only in that case.
     */
    private boolean mIsAudioPlay = false;
    /**
     * The tick advances the timeline only while this is true; startMediaplayer sets it back to
     * true for every act.
     */
    private boolean mActShowFalg = true;//是否showactname
    private SessionProgressSharedPreUtils mSessionProgressSharedPreUtils;
    /**
     * When true, hideCoverView always waits 100 ms before starting playback, whatever the
     * activity's own flag says.
     */
    private boolean mIsAllHiddenWhiteView = false;
    /**
     * Set after pauseOther saves once, so repeated calls save nothing; only playActIntentOther
     * clears it.
     */
    private boolean mIsDealPauseOtherFlag = false;//避免重复保存进度

    /**
     * prepare covers loading and the cover phase; pause is also set when startMediaplayer runs
     * before start() was called.
     */
    public enum PlayState {
        prepare,//准备
        start,//开始
        pause;//暂停
    }

    /**
     * 状态变量
     */
    public enum MessgeState {
        /**
         * Carried in msg.obj with what 0. The chain runs setMediaPlayer, then pauseMediaPlayer
         * (first entry only), then hideCoverView, then startMediaplayer.
         */
        setMediaPlayer,//设置视频路径
        pauseMediaPlayer,//暂停
        hideCoverView,//隐藏护眼界面
        startMediaplayer;//开始播放视频
    }

    /**
     * When the activity is null, no other field is set, and the null guards in the other methods
     * turn most calls into no-ops.
     */
    public NormalSessionPlayer(Activity mActivity, final PLVideoTextureView mPLVideoTextureView, final int mWidth, final int
            mHeight, String mSessionPath,
                               boolean mIsAllHiddenWhiteView) {
        this.mActivity = mActivity;
        if (this.mActivity != null) {
            this.mPLVideoTextureView = mPLVideoTextureView;
            mAudioMediaPlayer = new MediaPlayer();
            this.mIsAllHiddenWhiteView = mIsAllHiddenWhiteView;
            this.mSessionPath = mSessionPath;
            mActList = new ArrayList<>();
            mSessionProgressSharedPreUtils = SessionProgressSharedPreUtils.getSessionProgressSharedPreUtils(this.mActivity);
            // This instance counts video loops in onCompletion.
            this.mPLVideoTextureView.setOnCompletionListener(this);
            // Looks up the container in the view's root; if the id is absent, no size-tracking
            // view is added and fixVideoSize never runs.
            FrameLayout mFlRootPLVideoTextureView = (FrameLayout) mPLVideoTextureView.getRootView().findViewById(R.id
                    .fl_root_texture_view);
            // An empty TextView that fills the container; each size change passes the container's
            // width and height, with the constructor's video dimensions, to fixVideoSize.
            final View mTextView = new TextView(mActivity) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    fixVideoSize(w, h, mWidth, mHeight);
                }
            };
            if (mFlRootPLVideoTextureView != null && mTextView != null) {
                // Index 0 places the measuring view beneath the container's other children.
                mFlRootPLVideoTextureView.addView(mTextView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }


    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * object. what 0 drives the state chain and what 1 is the timeline tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && mHandler != null && mActivity != null) {
                if (msg.what == 0) {//状态
                    switch ((MessgeState) msg.obj) {
                        case setMediaPlayer:
                            setPlayAct();
                            break;

                        // The video was started in onPrepared so a frame shows; it is paused here,
                        // and the cover stays up 6000 ms before hideCoverView.
                        case pauseMediaPlayer:
                            if (mPLVideoTextureView != null) {
                                mPLVideoTextureView.pause();
                            }
                            Message mMessage = mHandler.obtainMessage();
                            mMessage.what = 0;
                            mMessage.obj = MessgeState.hideCoverView;
                            mHandler.sendMessageDelayed(mMessage, 6000L);
                            break;
                        // Ends the GIF and pauses the video, then schedules startMediaplayer: 100
                        // ms if covers are hidden or the activity's flag is set, otherwise 2500
                        // ms.
                        case hideCoverView:
                            if (mOnEndGifListener != null) {
                                mOnEndGifListener.endGif();
                            }
                            if (mPLVideoTextureView != null) {
                                mPLVideoTextureView.pause();
                            }
                            Message mMessage1 = mHandler.obtainMessage();
                            mMessage1.what = 0;
                            mMessage1.obj = MessgeState.startMediaplayer;
                            if (mIsAllHiddenWhiteView) {
                                mHandler.sendMessageDelayed(mMessage1, 100L);
                            } else if (mActivity instanceof SessionPlayActivity) {
                                if (((SessionPlayActivity) mActivity).getIsStartHiddenWhiteView()) {
                                    mHandler.sendMessageDelayed(mMessage1, 100L);
                                } else {
                                    mHandler.sendMessageDelayed(mMessage1, 2500L);
                                }
                                ((SessionPlayActivity) mActivity).setIsStartHiddenWhiteView(false);
                            } else if (mActivity instanceof ActPlayActivity) {
                                if (((ActPlayActivity) mActivity).getIsStartHiddenWhiteView()) {
                                    mHandler.sendMessageDelayed(mMessage1, 100L);
                                } else {
                                    mHandler.sendMessageDelayed(mMessage1, 2500L);
                                }
                                ((ActPlayActivity) mActivity).setIsStartHiddenWhiteView(false);
                            }
                            break;
                        // The video starts only if start() was already called during preparation;
                        // otherwise the state becomes pause, so a later start() goes through its
                        // pause branch.
                        case startMediaplayer:
                            mActShowFalg = true;
                            if (mIsMediaPlay && mPLVideoTextureView != null) {
                                mPLVideoTextureView.start();
                                mPlayState = PlayState.start;
                            } else {
                                mPlayState = PlayState.pause;
                            }
                            if (mOnPrepareListner != null) {
                                mOnPrepareListner.endPrepare();
                            }
                            // Begins the what 1 tick loop for this act.
                            mHandler.sendEmptyMessage(1);//进入运行时的逻辑
                            break;
                    }
                } else if (msg.what == 1) {//运行状态
                    if (mRunningListner != null) {
                        long mCurrentTimeMillis = System.currentTimeMillis();
                        if (mIsMediaPlay && mCurrentAct != null && mActShowFalg && mCurrentAct.hashMap != null && mSessionProgressSharedPreUtils
                                != null) {//是否播放的是正常的view
                            // Captured before the increment, so the clip lookup uses the same time
                            // that was just reported. Example: the position is 0, 0 is reported,
                            // the position becomes 100, and key "0" is looked up.
                            long mAudioLookupPosition = mCurrentAct.currentPosition;
                            // -1 marks a finished timeline; it is neither reported nor advanced
                            // again.
                            if (mCurrentAct.currentPosition != -1) {
                                mRunningListner.running(mCurrentAct.maxPlayTimes, mCurrentAct.currentPosition);
                                mCurrentAct.currentPosition += 100;
                            }
                            // Example with maxPlayTimes 1000: positions 0 through 1000 are
                            // reported; after 1000 the position becomes 1100 > 1000, so it is set
                            // to -1 and the end check runs.
                            if (mCurrentAct.maxPlayTimes < mCurrentAct.currentPosition) {//已经大到最大的长度
                                mCurrentAct.currentPosition = -1;
                                confirmPlayEnd();
                            } else {//否则继续去播放语音
                                // After pauseOther the flag is true, so the clip that was playing
                                // (its key is in the saved audio position) is played again.
                                // playAudio seeks to the saved offset and clears the flag, and
                                // later ticks take the else branch.
                                if (mSessionProgressSharedPreUtils.getAudioPlayFlag()) {
                                    Audio mAudio = mCurrentAct.hashMap.get("" + mSessionProgressSharedPreUtils.getActAudioPlayPosition());
                                    if (mAudio != null) {
                                        // The "@" characters are removed from the clip id before
                                        // it is used as a path under mSessionPath.
                                        mCurrentAct.playAudio(mAudio.id.replace("@", ""), "" + mSessionProgressSharedPreUtils
                                                .getActAudioPlayPosition());
                                    }
                                } else {
                                    // Keys are the raw startTime strings, so a clip plays only
                                    // when a tick lands on that exact text. "1500" matches at 1500
                                    // ms; "1550" or "01500" never match.
                                    Audio mAudio = mCurrentAct.hashMap.get("" + mAudioLookupPosition);
                                    if (mAudio != null) {
                                        mSessionProgressSharedPreUtils.setActAudioPlayPosition((int) mAudioLookupPosition);
                                        mCurrentAct.playAudio(mAudio.id.replace("@", ""), "" + mSessionProgressSharedPreUtils
                                                .getActAudioPlayPosition());
                                    }
                                }
                            }
                        }
                        // Keeps a roughly fixed 100 ms period: if this handling took 30 ms, the
                        // next tick is posted after 70 ms, and negative delays become 0.
                        Message mMessage = mHandler.obtainMessage();
                        mMessage.what = 1;
                        long mDelayedTime = 100 - (System.currentTimeMillis() - mCurrentTimeMillis);
                        mDelayedTime = (mDelayedTime < 0 ? 0 : mDelayedTime);
                        mHandler.sendMessageDelayed(mMessage, mDelayedTime);
                    }
                }
            }
        }
    };

    /**
     * 播放动作课程
     *
     * @param position
     */
    public void playActIntent(int position) {
        if (mSessionProgressSharedPreUtils != null && mHandler != null && mActivity != null) {
            mSessionProgressSharedPreUtils.setActCurrentPosition(0);
            mSessionProgressSharedPreUtils.setActPlayCurrentAccount(0);
            mSessionProgressSharedPreUtils.setActAudioPlayPosition(0);
            mSessionProgressSharedPreUtils.setAudioCurrentPosition(0);
            mSessionProgressSharedPreUtils.setActPlayAudioIndex(0);
            // A false flag makes the tick look clips up by the current timeline position, not
            // replay a saved clip.
            mSessionProgressSharedPreUtils.setAudioPlayFlag(false);
            mSessionProgressSharedPreUtils.setAudioPlayStr("");
            if (mOnPrepareListner != null) {
                mOnPrepareListner.startPrepare();
            }
            // The state stays prepare until startMediaplayer, so start() called before then only
            // sets mIsMediaPlay.
            mPlayState = PlayState.prepare;
            if (mActList != null) {
                // An index at or past the list size keeps the previous mCurrentAct; a negative
                // index makes get throw.
                if (position < mActList.size()) {
                    mCurrentAct = mActList.get(position);
                    // Loads maxPlayTimes and mMaxCount from the XML strings and zeroes all
                    // counters; a non-numeric playTime or playCount throws here.
                    mCurrentAct.reset();
                    if (mCurrentAct != null && mCurrentAct.hashMap != null && mCurrentAct.hashMap.size() > 0) {
                        // Finds the smallest clip start time and stores it as the audio play
                        // position. Keys "2000" and "500" leave 500 stored. Only keys below
                        // 3600000 count, and a key that does not parse as an int throws.
                        Iterator<Map.Entry<String, Audio>> mActIterator = mCurrentAct.hashMap.entrySet().iterator();  // 查找第一条语音
                        int mTempStartAudioTime = 3600000;//语音的开始时间
                        while (mActIterator.hasNext()) {
                            Map.Entry mMapEntry = mActIterator.next();
                            if (mMapEntry.getKey() instanceof String && Integer.parseInt(mMapEntry.getKey().toString().trim()) <
                                    mTempStartAudioTime) {
                                mTempStartAudioTime = Integer.parseInt(mMapEntry.getKey().toString().trim());
                                mSessionProgressSharedPreUtils.setActAudioPlayPosition(mTempStartAudioTime);
                            }
                        }
                    }
                }
            }
            // Removing both kinds of pending message stops the previous act's chain and tick from
            // running against the new act.
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            Message mMessage = mHandler.obtainMessage();
            mMessage.what = 0;
            mMessage.obj = MessgeState.setMediaPlayer;
            mHandler.sendMessageDelayed(mMessage, 1);
            // Stops whatever clip was playing; if reset throws, a new player replaces the old one.
            try {
                if (mAudioMediaPlayer != null) {
                    mAudioMediaPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAudioMediaPlayer = new MediaPlayer();
            }
        }
    }

    /**
     * 按保存的进度继续播放课程
     *
     * @param position
     */
    public void playActIntentOther(int position) {
        // A fresh resume allows pauseOther to save progress again.
        mIsDealPauseOtherFlag = false;//每次开始播放视频的时候置为false
        if (mSessionProgressSharedPreUtils != null && mHandler != null && mActivity != null && mPLVideoTextureView != null) {
            if (mOnPrepareListner != null) {
                mOnPrepareListner.startPrepare();
            }
            mPlayState = PlayState.prepare;
            if (mActList != null) {
                if (position < mActList.size()) {
                    mCurrentAct = mActList.get(position);
                    mCurrentAct.reset();
                    // reset first recomputes the limits from the XML; these lines then overwrite
                    // the counters with the saved progress.
                    mCurrentAct.currentPosition = mSessionProgressSharedPreUtils.getActCurrentPosition();
                    mCurrentAct.mCurrentCount = mSessionProgressSharedPreUtils.getActPlayCurrentAccount();
                    mCurrentAct.playAudioIndex = mSessionProgressSharedPreUtils.getActPlayAudioIndex();
                    mCurrentAct.mPlayAudioStr = mSessionProgressSharedPreUtils.getAudioPlayStr();
                }
            }
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            Message mMessage = mHandler.obtainMessage();
            mMessage.what = 0;
            // A position above 0 means the video is still loaded from before the pause, so loading
            // is skipped and the chain goes straight to hideCoverView. Otherwise the file is set
            // again.
            if (mPLVideoTextureView.getCurrentPosition() > 0) {
                mMessage.obj = MessgeState.hideCoverView;
            } else {
                mMessage.obj = MessgeState.setMediaPlayer;
            }
            mHandler.sendMessageDelayed(mMessage, 1);
            // The audio flag saved by pauseOther stays true, so the first tick replays the saved
            // clip from its saved offset.
            try {
                if (mAudioMediaPlayer != null) {
                    mAudioMediaPlayer.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAudioMediaPlayer = new MediaPlayer();
            }
        }
    }

    /**
     * 开始播放（含有查询状态的暂停播放）
     *
     * @throws Exception
     */
    public void start() throws Exception {
        if (mCurrentAct != null && mPLVideoTextureView != null && mAudioMediaPlayer != null) {
            if (mPlayState == PlayState.pause) {
                if (mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount) {
                    mPLVideoTextureView.start();
                }
                mPlayState = PlayState.start;
                mIsMediaPlay = true;
                if (mIsAudioPlay) {
                    mAudioMediaPlayer.start();
                }
            } else {
                mIsMediaPlay = true;
            }
        }

    }

    /**
     * 停止播放(含有查询状态的停止播放)
     *
     * @throws Exception
     */
    public void pause() throws Exception {
        if (mCurrentAct != null && mPLVideoTextureView != null && mAudioMediaPlayer != null) {
            if (mPlayState == PlayState.start) {
                mPlayState = PlayState.pause;
                mPLVideoTextureView.pause();
                mIsMediaPlay = false;
                if (mAudioMediaPlayer.isPlaying()) {
                    mIsAudioPlay = true;
                    mAudioMediaPlayer.pause();
                } else {
                    mIsAudioPlay = false;
                }
            } else {
                mIsMediaPlay = false;
            }
        }
    }

    /**
     * 暂停并保存播放进度
     *
     * @throws Exception
     */
    public void pauseOther() throws Exception {
        if (!mIsDealPauseOtherFlag) {
            if (mPLVideoTextureView != null && mAudioMediaPlayer != null && mCurrentAct != null && mSessionProgressSharedPreUtils != null
                    && mHandler != null) {
                if (mAudioMediaPlayer.isPlaying()) {
                    mIsAudioPlay = true;
                } else {
                    mIsAudioPlay = false;
                }
                mIsMediaPlay = false;//不进行消息的传送
                mAudioMediaPlayer.pause();
                mSessionProgressSharedPreUtils.setActCurrentPosition((int) mCurrentAct.currentPosition);//保存当前动作的进度
                mSessionProgressSharedPreUtils.setActPlayAudioIndex(mCurrentAct.playAudioIndex);//保存语音播放的进度
                mSessionProgressSharedPreUtils.setActPlayCurrentAccount(mCurrentAct.mCurrentCount);//保存当前视频播放到第几遍
                mSessionProgressSharedPreUtils.setAudioPlayStr(mCurrentAct.mPlayAudioStr);
                mPLVideoTextureView.pause();
                int mAudioCurrentPosition = mAudioMediaPlayer.getCurrentPosition();
                int mAudioDuration = mAudioMediaPlayer.getDuration();
                // Only an offset within 0 and the clip's duration is saved; otherwise the
                // previously stored offset remains.
                if (mAudioCurrentPosition >= 0 && mAudioDuration >= 0 && mAudioCurrentPosition <= mAudioDuration) {
                    mSessionProgressSharedPreUtils.setAudioCurrentPosition(mAudioCurrentPosition);//保存语音播放到的位置
                }
                mAudioMediaPlayer.stop();
                mAudioMediaPlayer.release();
                mPlayState = PlayState.pause;
                // Tells the next tick and playAudio to replay the saved clip and seek to the saved
                // offset.
                mSessionProgressSharedPreUtils.setAudioPlayFlag(true);
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mIsDealPauseOtherFlag = true;
            }
        }

    }

    /**
     * 设置播放哪个act
     */
    private void setPlayAct() {
        try {
            if (mActivity != null) {
                // When no view was supplied, it is fetched from whichever of the two activity
                // types is hosting, and this object becomes its completion listener.
                if (mPLVideoTextureView == null) {
                    if(mActivity instanceof SessionPlayActivity) {
                        mPLVideoTextureView = ((SessionPlayActivity) mActivity).getmPLVideoTextureView();
                    }else if(mActivity instanceof ActPlayActivity){
                        mPLVideoTextureView = ((ActPlayActivity)mActivity).getmPLVideoTextureView();
                    }
                    if (mPLVideoTextureView != null) {
                        mPLVideoTextureView.setOnCompletionListener(this);
                    }
                }
                if (mPLVideoTextureView!=null && !TextUtils.isEmpty(mSessionPath)) {
                    if (mCurrentAct != null && FileUtils.exists(mSessionPath + "/" + mCurrentAct.getPlayFileName())) {
                        mPLVideoTextureView.setVideoPath(mSessionPath + "/" + mCurrentAct.getPlayFileName());
                        // Starts the video at once so a frame shows. After 500 ms it pauses it
                        // (first entry on SessionPlayActivity) or goes to hideCoverView.
                        mPLVideoTextureView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                                if (mPLVideoTextureView != null && mHandler != null && mActivity != null) {
                                    Message mMessage = mHandler.obtainMessage();
                                    mMessage.what = 0;
                                    mPLVideoTextureView.start();
                                    if (mActivity instanceof SessionPlayActivity && ((SessionPlayActivity) mActivity).ismIsFirstEntry()) {
                                        mMessage.obj = MessgeState.pauseMediaPlayer;
                                    } else {
                                        mMessage.obj = MessgeState.hideCoverView;
                                    }
                                    mHandler.sendMessageDelayed(mMessage, 500);
                                }
                            }
                        });
                    } else {
                        if(mActivity instanceof SessionPlayActivity) {
                            ((SessionPlayActivity) mActivity).showPlayInterruptDialog();
                        }else if(mActivity instanceof ActPlayActivity){
                            ((ActPlayActivity)mActivity).showPlayInterruptDialog();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //修正宽和高
    private void fixVideoSize(int width, int height, float mWidth, float mHeight) {
        if (mPLVideoTextureView != null) {
            float videoScale = 4.0f / 3;
            if (mWidth > 0 && mHeight > 0) {//避免除以零
                videoScale = mWidth / mHeight;
            }
            float videoWidth;
            float videoHeight;
            float scale = ((float) width / (float) height);
            if (scale < videoScale) { //屏幕比视频窄，按宽度计算
                videoWidth = width;
                videoHeight = videoWidth / videoScale;
            } else { //反之按高度计算
                videoHeight = height;
                videoWidth = videoHeight * videoScale;
            }
            final int finalVideoWidth = (int) videoWidth;
            final int finalVideoHeight = (int) videoHeight;

            // The new size is posted to the view, so it is applied in a later message rather than
            // inside the size-change callback.
            mPLVideoTextureView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPLVideoTextureView != null) {
                        ViewGroup.LayoutParams lp = ((View) mPLVideoTextureView.getParent()).getLayoutParams();
                        if (null != lp) {
                            lp.width = finalVideoWidth;
                            lp.height = finalVideoHeight;
                            ((View) mPLVideoTextureView.getParent()).setLayoutParams(lp);
                        }
                    }
                }
            }, 1);

        }
    }

    /**
     * Each video end adds one to the loop count. While loops remain, the same file is set again
     * and started on prepare. With mMaxCount 0 or 1, the first completion already goes to
     * confirmPlayEnd.
     */
    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        try {
            if (mCurrentAct != null) {
                if (mPLVideoTextureView != null) {
                    mCurrentAct.mCurrentCount++;
                    if (mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount) {
                        if (!TextUtils.isEmpty(mSessionPath)&&!TextUtils.isEmpty(mCurrentAct.getPlayFileName())) {
                            mPLVideoTextureView.setVideoPath(mSessionPath + "/" + mCurrentAct.getPlayFileName());
                        }
                        mPLVideoTextureView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                                if (mPLVideoTextureView != null) {
                                    mPLVideoTextureView.start();
                                }
                                // Called after every restarted loop too, so the act can complete
                                // as soon as audio and timeline are done even if loops remain.
                                confirmPlayEnd();
                            }
                        });
                    } else {
                        confirmPlayEnd();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while looping is treated as the video being finished.
            e.printStackTrace();
            confirmPlayEnd();
        }

    }

    /**
     * 保证素材读完
     */
    private void confirmPlayEnd() {
        if (confirmVideoEnd() && confirmAudioEnd() && confirmRunningEnd()) {
            if (mComplate != null) {
                mComplate.onComplate();
            }
        }
    }

    /**
     * 确保视频读完
     *
     * @return
     */
    private boolean confirmVideoEnd() {
        boolean isPlayEnd = true;
        try {
            if (!"MI 5".equals(android.os.Build.MODEL)) {//小米5上不走下面的同步
                if ((mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount)) {//未读完视频
                    if (confirmAudioEnd() && confirmRunningEnd()) {//没有语音和runing也结束了
                        isPlayEnd = true;
                    } else {
                        isPlayEnd = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isPlayEnd;
    }

    /**
     * 确保语音播放完成
     *
     * @return
     */
    private boolean confirmAudioEnd() {
        boolean isPlayEnd = true;
        if (mCurrentAct != null && mCurrentAct.hashMap != null) {//没有动作或语音表时视为结束
            if (!(mCurrentAct.playAudioIndex >= mCurrentAct.hashMap.size())) {
                isPlayEnd = false;
            } else {
                if (!mIsAudioPlayCompleted) {
                    isPlayEnd = false;
                }
            }
        }
        return isPlayEnd;
    }

    /**
     * 确保效果全部执行完毕
     *
     * @return
     */
    private boolean confirmRunningEnd() {
        boolean isPlayEnd = false;
        if (mCurrentAct != null) {
            if (mCurrentAct.currentPosition == -1) {
                isPlayEnd = true;
            }
        } else {
            isPlayEnd = true;
        }
        return isPlayEnd;
    }


    /**
     * Reads the act list from the XML file at the given path, first as plain UTF-8. If parsing
     * throws, it reads the whole file, passes the bytes through ResSecurity.decrypt and parses the
     * result. Acts added before the failure stay in the list, and the second pass appends after
     * them.
     */
    public void loadSdkRes(String mSessionPath) throws Exception {
        if (!TextUtils.isEmpty(mSessionPath)) {
            InputStream mInputStream = new FileInputStream(mSessionPath);
            if (mInputStream != null) {
                try {
                    XmlPullParser mXmlPullParser = Xml.newPullParser();
                    mXmlPullParser.setInput(mInputStream, "utf-8");
                    initActParameter(mXmlPullParser);
                    mInputStream.close();
                } catch (Exception e) {
                    InputStream mInputStream1 = new FileInputStream(mSessionPath);
                    if (mInputStream1 != null && mActivity != null) {
                        // available() on a fresh file stream is used as the size of the whole
                        // file.
                        byte[] mByteData = new byte[mInputStream1.available()];
                        mInputStream1.read(mByteData);
                        mByteData = ResSecurity.decrypt(mActivity, mByteData);
                        ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(mByteData);
                        XmlPullParser mXmlPullParser = Xml.newPullParser();
                        mXmlPullParser.setInput(mByteArrayInputStream, "utf-8");
                        initActParameter(mXmlPullParser);
                        mByteArrayInputStream.close();
                        mInputStream1.close();
                    }

                }
            }
        }


    }


    /**
     * Fills the title map from the XML file at the given path. Parse errors are printed and
     * swallowed, so the map keeps whatever entries were read before the error.
     */
    public void loadTitleRes(String mTitlePath) throws Exception {
        if (!TextUtils.isEmpty(mTitlePath)) {
            InputStream mInputStream = new FileInputStream(mTitlePath);
            if (mInputStream != null) {
                try {
                    XmlPullParser mXmlPullParser = Xml.newPullParser();
                    mXmlPullParser.setInput(mInputStream, "utf-8");
                    initTitle(mXmlPullParser);
                    mInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each string tag, the first attribute's value is the key and the text right after the tag
     * is the value. A tag with no text is skipped, and a repeated key keeps the later value.
     */
    private void initTitle(XmlPullParser mXmlPullParser) throws Exception {
        if (mXmlPullParser != null && mTitleMap != null) {
            int mEventType = mXmlPullParser.getEventType();
            String mParseValueKey, mParseValue;
            while (mEventType != XmlPullParser.END_DOCUMENT) {
                switch (mEventType) {
                    case XmlPullParser.START_TAG:
                        if (mXmlPullParser.getName().equals("string")) {
                            mParseValueKey = mXmlPullParser.getAttributeValue(0);
                            mXmlPullParser.next();
                            if (mXmlPullParser.getEventType() == XmlPullParser.TEXT) {
                                mParseValue = mXmlPullParser.getText();
                                mTitleMap.put(mParseValueKey, mParseValue);
                            }
                        }
                        break;

                }
                mEventType = mXmlPullParser.next();
            }
        }
    }


    /**
     * Sets fields by reflection: each attribute name must exactly match a declared field of Act or
     * Audio. An unknown name throws and stops the parse. Values are assigned as strings, so only
     * the String fields can be set from XML.
     */
    private void initActParameter(XmlPullParser mXmlPullParser) throws Exception {
        if (mXmlPullParser != null && mActList != null) {
            // 得到当前的事件类型，如果不到结束文档则进入循环
            int mEventType = mXmlPullParser.getEventType();
            Act mAct = null;
            Audio mAudio = null;
            Field mField = null;
            String mParseValue;
            while (mEventType != XmlPullParser.END_DOCUMENT) {// 如果不是文档的末尾的话
                switch (mEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!TextUtils.isEmpty(mXmlPullParser.getName())) {
                            // Each Act is added to the list as soon as its start tag is read;
                            // later Audio tags attach to it.
                            if (mXmlPullParser.getName().equals("Act")) {// 动作标签，属性按名字写入字段
                                mAct = new Act();
                                for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                    mField = mAct.getClass().getDeclaredField(mXmlPullParser.getAttributeName(i));
                                    mParseValue = mXmlPullParser.getAttributeValue(i);
                                    mField.set(mAct, mParseValue);
                                }
                                mActList.add(mAct);
                            } else if (mXmlPullParser.getName().equals("Audio")) {// 语音标签，归入上一个动作
                                mAudio = new Audio();
                                for (int i = 0; i < mXmlPullParser.getAttributeCount(); i++) {
                                    mField = mAudio.getClass().getDeclaredField(mXmlPullParser.getAttributeName(i));
                                    mParseValue = mXmlPullParser.getAttributeValue(i);
                                    mField.set(mAudio, mParseValue);
                                }
                                if (mAct != null && mAct.hashMap != null) {
                                    mAct.hashMap.put(mAudio.startTime, mAudio);
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;

                }
                mEventType = mXmlPullParser.next();
            }
        }

    }


    /**
     * The act is added without reset; playActIntent and playActIntentOther call reset when it is
     * played.
     */
    public void addAct(Act mAct) {
        if (mActList != null) {
            mActList.add(mAct);
        }
    }

    /**
     * The String fields come from XML attributes of the same name; the other fields are runtime
     * counters that reset rebuilds.
     */
    public class Act {
        public String id;
        public String playFile;
        public String playTime;
        public String playCount;
        public String icon;
        public String titleString;
        public String score;
        /**
         * Timeline milliseconds, advanced in 100 ms steps by the tick; -1 means the timeline has
         * ended.
         */
        public long currentPosition = 0;//传入说动作的tiem number
        public long maxPlayTimes = 0;//执行表中的最大
        public int mPlayCount = 0;
        /**
         * Loop count from playCount; onCompletion replays the video until mCurrentCount reaches
         * it.
         */
        public int mMaxCount = 0;
        public int mCurrentCount = 0;
        public int playAudioIndex = 0;//记录已经播放语音的个数
        /**
         * Record of played clip keys, each wrapped as "-key-"; pauseOther saves it so resumed
         * replays are not counted twice.
         */
        public String mPlayAudioStr = "";
        /**
         * Clip start time (the raw startTime string) mapped to its Audio; the tick looks it up by
         * the current position.
         */
        public HashMap<String, Audio> hashMap = new HashMap<>();


        public void reset() {
            maxPlayTimes = getPlayTime();
            mMaxCount = getMaxPlayCount();
            mCurrentCount = 0;//重置为零
            mPlayCount = 0;
            currentPosition = 0;
            playAudioIndex = 0;//重置语音播放进度
            mPlayAudioStr = "";
        }

        /**
         * An empty playCount gives 0 loops; non-numeric text throws NumberFormatException.
         */
        public int getMaxPlayCount() {
            return (!TextUtils.isEmpty(playCount) ? Integer.parseInt(playCount) : 0);
        }

        public long getPlayTime() {
            return (!TextUtils.isEmpty(playTime) ? Long.parseLong(playTime) : 0);
        }

        /**
         * Looks up the text after the first "/", so "a/b" looks up "b", and text without "/" is
         * used whole. Absent keys yield null, and an empty map or empty titleString yields "".
         */
        public String getTitle() {
            String mTitleText = "";
            try {
                if (mTitleMap != null && mTitleMap.size() > 0 && !TextUtils.isEmpty(titleString)) {
                    mTitleText = mTitleMap.get(titleString.substring(titleString.indexOf("/") + 1));
                }
                return mTitleText;
            } catch (Exception e) {
                e.printStackTrace();
                mTitleText = "get nothing from local";
            }
            return mTitleText;
        }

        /**
         * Decodes the icon file under mSessionPath with "@" removed. Returns null when the path or
         * icon is empty, the file cannot be opened, or decoding fails.
         */
        public Bitmap getIconBitmap() {
            Bitmap mIconBitMap = null;
            InputStream mInputStream = null;
            try {
                if (!TextUtils.isEmpty(mSessionPath) && !TextUtils.isEmpty(icon)) {
                    mInputStream = new FileInputStream(mSessionPath + "/" + icon.replace("@", ""));
                }
                if (mInputStream != null) {
                    mIconBitMap = BitmapFactory.decodeStream(mInputStream);
                    mInputStream.close();
                    return mIconBitMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIconBitMap;
        }

        public String getPlayFileName() {
            return (!TextUtils.isEmpty(playFile) ? playFile.replace("@", "") : "");
        }

        /**
         * Plays one clip for the current act through the shared player, applying the saved volume
         * and, when resuming, the saved offset. It records the clip key once in mPlayAudioStr and
         * playAudioIndex. A missing file shows the interrupt dialog, and exceptions are printed
         * and swallowed.
         */
        public void playAudio(final String mAudioName, final String mPlayAudioPostionStr) {
            try {
                if (mActivity != null && mSessionProgressSharedPreUtils != null && mCurrentAct != null) {
                    if (mAudioMediaPlayer == null) {
                        mAudioMediaPlayer = new MediaPlayer();
                    }
                    if (mAudioMediaPlayer != null) {
                        try {
                            mAudioMediaPlayer.reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAudioMediaPlayer = new MediaPlayer();
                        }
                        if (mAudioMediaPlayer != null) {
                            // String.replace rewrites every "ogg/" in the path to "ogg-zh/" before
                            // the file check.
                            String mFinalAudioName = mAudioName.replace("ogg/", "ogg-zh/");//使用中文版的语音
                            if (!TextUtils.isEmpty(mSessionPath) && FileUtils.exists(mSessionPath + "/" + mFinalAudioName)) {
                                mAudioMediaPlayer.setDataSource(mSessionPath + "/" + mFinalAudioName);
                                // Prepares synchronously, so the file is loaded on the handler's
                                // thread before start.
                                mAudioMediaPlayer.prepare();
                                if (getVolumEnble()) {
                                    mAudioMediaPlayer.setVolume(getVolumSize(), getVolumSize());
                                } else {
                                    mAudioMediaPlayer.setVolume(0.0f, 0.0f);
                                }
                                // Seeks only once after pauseOther; clearing the flag makes later
                                // clips play from their start.
                                if (mSessionProgressSharedPreUtils.getAudioPlayFlag()) {
                                    mAudioMediaPlayer.seekTo(mSessionProgressSharedPreUtils.getAudioCurrentPosition());
                                    mSessionProgressSharedPreUtils.setAudioPlayFlag(false);
                                }
                                mIsAudioPlayCompleted = false;//重置语音控制
                                mAudioMediaPlayer.start();
                                //这个地方增加动作是否执行过的判断
                                if (!mCurrentAct.mPlayAudioStr.contains(mPlayAudioPostionStr)) {
                                    mCurrentAct.mPlayAudioStr += "-" + mPlayAudioPostionStr + "-";
                                    mCurrentAct.playAudioIndex++;//每播放一次语音 语音播放进度+1
                                }
                                // Set on every new clip because reset clears the previous
                                // listener.
                                mAudioMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mIsAudioPlayCompleted = true;
                                        confirmPlayEnd();
                                    }
                                });
                            } else {
                                if(mActivity instanceof SessionPlayActivity) {
                                    ((SessionPlayActivity) mActivity).showPlayInterruptDialog();
                                }else if(mActivity instanceof ActPlayActivity){
                                    ((ActPlayActivity)mActivity).showPlayInterruptDialog();
                                }
                            }

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * id is the clip's path under mSessionPath, with "@" removed when used. startTime is the
     * timeline millisecond, as text, at which the tick plays it.
     */
    public class Audio {
        public String id;
        public String startTime;
    }


    /**
     * 获取音量大小
     *
     * @return
     */
    public boolean getVolumEnble() {
        return (mActivity != null ? BMmanager.getBMmanagerInstence(mActivity).getPlayAudioEnble() : false);
    }

    /**
     * Stored clip volume, applied to both channels in playAudio; 1.0 without an activity.
     */
    public float getVolumSize() {
        return (mActivity != null ? BMmanager.getBMmanagerInstence(mActivity).getPlayAudioSize() : 1.0f);
    }

    /**
     * 设置音量大小
     */
    public void setVolumSize(float f) {
        if (mAudioMediaPlayer != null) {
            mAudioMediaPlayer.setVolume(f, f);
        }
        if (mActivity != null) {
            BMmanager.getBMmanagerInstence(mActivity).setPlayAudioSize(f);
        }
    }


    public void setOnComplate(OnComplate mComplate) {
        this.mComplate = mComplate;
    }

    public interface OnComplate {
        public void onComplate();
    }

    public PlayState getPlayState() {
        return mPlayState;
    }


    public void setPrepareListner(OnPrepareListner mOnPrepareListner) {
        this.mOnPrepareListner = mOnPrepareListner;
    }

    public void setOnRuningListner(OnRunningListner mOnRuningListner) {
        this.mRunningListner = mOnRuningListner;
    }

    public void setOnEndGifListener(OnEndGifListener mOnEndGifListener) {
        this.mOnEndGifListener = mOnEndGifListener;
    }

    public interface OnPrepareListner {
        public void startPrepare();

        public void endPrepare();
    }

    public interface OnRunningListner {
        public void running(long maxtime, long currentTime);
    }

    /**
     * Returns the live list, so changes by the caller affect playback.
     */
    public List<Act> getActList() {
        return mActList;
    }

    /**
     * Setting false freezes the timeline and clip triggers while the tick keeps running;
     * startMediaplayer sets it back to true.
     */
    public void setActShowFalg(boolean mActShowFalg) {
        this.mActShowFalg = mActShowFalg;
    }

    public interface OnEndGifListener {
        public void endGif();
    }


}
