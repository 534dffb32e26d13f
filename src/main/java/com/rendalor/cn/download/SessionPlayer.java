/*
 * Plays a list of acts, each a looping video on a SurfaceView with short audio clips timed against
 * it. Act definitions come from an XML file, read as plain text or decrypted, stored either in a
 * session directory or in a remote context's assets. After playActIntent or playActIntentOther, a
 * Handler runs a chain of what=0 messages that prepares, seeks, pauses, reports the cover and
 * starts the video. It then runs a 100 ms what=1 tick that advances the act position, starts clips
 * whose start key matches, and calls playEnd. Progress is saved to SessionProgressSharedPreUtils
 * on surface teardown or pauseOther, and playActIntentOther restores it.
 */
package com.rendalor.cn.download;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import com.fensario.net.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Registers itself as the surface's callback and as the video player's completion listener, so
 * onCompletion counts video loops. Acts must be loaded through loadSdkRes, loadRemoteRes or addAct
 * before playActIntent reads mActList.
 */
public class SessionPlayer implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
    private OnEndGifListener mOnEndGifListener;
    /**
     * Source of assets and string resources when mSessionPath is empty; only the first constructor
     * sets it.
     */
    private Context mRemoteContext = null;
    /**
     * Video player; surfaceDestroyed and pauseOther release it, and setPlayAct or onCompletion
     * replace it when reset fails.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Separate player for the timed clips, reset before each clip in playAct.
     */
    private MediaPlayer mPlayAudio;
    private Activity mActivity = null;
    /**
     * Set after a teardown so a second surfaceDestroyed or pauseOther returns at once; only
     * playActIntentOther clears it.
     */
    private boolean mSurfaceViewDestroyFlag = false;
    private SessionProgressSharedPreUtils mSessionProgressSharedPreUtils = null;
    private OnRunningListner mRunningListner;
    private SurfaceView mSurfaceView;
    private List<Act> mActList;
    /**
     * Gates the tick: the what=1 handler reschedules itself only while this is true, and
     * startMediaplayer sets it back to true.
     */
    private boolean mActShowFalg = true;
    private Act mCurrentAct;
    private OnPrepareListner mOnPrepareListner;

    public enum PlayState {prepare, start, pause}

    /**
     * Stays prepare until the startup chain reaches startMediaplayer; start and pause act on the
     * players only outside that state.
     */
    private PlayState mPlayState = PlayState.prepare;
    /**
     * Whether the video should be running; start and pause record it even during prepare, and
     * startMediaplayer reads it to decide between start and pause.
     */
    private boolean mIsMediaPlay;
    /**
     * Filled by loadTitleRes; when it has entries, getTitle reads from it instead of the remote
     * context's string resources.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();
    /**
     * Records whether a clip was playing when playback paused, so start resumes the clip only in
     * that case.
     */
    private boolean mIsAudioPlay = false;
    /**
     * Zero for a fresh start and 2800 for a resume. It is used as the setMediaPlayer delay and
     * subtracted from the 2800 ms hideCoverView wait. A resume therefore starts the video right
     * after the cover is hidden (2800 - 2800 = 0), while a fresh start waits the full 2800 ms.
     */
    private int mSurfaceViewDelayedTime = 0;
    /**
     * playAudio sets this to true when a clip starts, and the clip's completion callback sets it
     * to false; audioEnd needs it to be false.
     */
    private boolean mIsAudioPlayCompleted;                //声音是否正在播放

    /**
     * One act from an Act element. The String fields are filled by reflection in initActParameter,
     * and the remaining fields are runtime counters that reset() reinitialises.
     */
    public class Act {
        public String id;
        public String icon;
        public String titleString;
        public String playCount;                           // 播放次数
        public String playTime;                             // 播放的时间
        public String playFile;
        public String score;
        /**
         * Tick position in ms, raised by 100 on each tick while the video plays; -1 marks that the
         * tick passed maxPlayTimes.
         */
        public long currentPosition;
        public int playAudioIndex;                         //播放到的音频的索引
        /**
         * Holds "-key-" segments appended by playAudio, for example "-500--3000-" after clips at
         * 500 and 3000; it is saved and restored through preferences.
         */
        public String mPlayAudioStr;                              //之前播放过的索引
        /**
         * Clips keyed by their startTime string. The tick looks up the decimal string of
         * currentPosition, so a clip fires only if its key is exactly a multiple of 100 written
         * the same way, such as "3000".
         */
        public HashMap<String, Audio> hashMap = new HashMap<>();
        public int mPlayCount = 0;
        /**
         * Number of times the video is to play, parsed from playCount by reset().
         */
        public int mMaxCount = 0;
        /**
         * Video plays completed so far, incremented in onCompletion and restored by
         * playActIntentOther.
         */
        public int mCurrentCount = 0;
        /**
         * Tick length limit in ms, parsed from playTime by reset().
         */
        public long maxPlayTimes;


        /**
         * Parses playTime and playCount on each call, so a missing or non-numeric attribute makes
         * this throw NumberFormatException.
         */
        public void reset() {
            maxPlayTimes = getPlayTime();
            mMaxCount = getMaxPlayCount();
            mCurrentCount = 0;
            mPlayCount = 0;
            currentPosition = 0;
            playAudioIndex = 0;
            mPlayAudioStr = "";
        }


        public int getMaxPlayCount() {
            return Integer.parseInt(playCount);
        }


        public long getPlayTime() {
            return Long.parseLong(playTime);
        }

        public String getTitle() {
            try {
                String content;
                if (mTitleMap != null && mTitleMap.size() > 0) {
                    content = mTitleMap.get(titleString.substring(titleString.indexOf("/") + 1));
                } else {
                    if (mRemoteContext != null) {
                        content = mRemoteContext.getResources().getString(mRemoteContext.getResources().getIdentifier(titleString.substring(titleString.indexOf("/") + 1), "string", mRemoteContext.getPackageName()));
                    } else {
                        content = "";
                    }
                }
                return content;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "get nothing from local";
        }

        /**
         * Strips every "@" from icon and reads the file from the session directory, or from the
         * remote assets when no path is set. Any exception is logged and null is returned.
         */
        public Bitmap getIconBitmap() {
            java.io.InputStream mInputStream = null;
            try {
                if (!TextUtils.isEmpty(mSessionPath)) {
                    mInputStream = new FileInputStream(mSessionPath + "/" + icon.replace("@", ""));
                } else {
                    if (mRemoteContext != null) {
                        mInputStream = mRemoteContext.getResources().getAssets().open(icon.replace("@", ""));
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeStream(mInputStream);
                mInputStream.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        public String getPlayFileName() {
            return playFile.replace("@", "");
        }

        /**
         * Plays one clip. The name is the clip id without "@", and mPlayAudioPostionStr is its
         * start key. If the session directory lacks the file, the owning activity shows its
         * interrupt dialog and the clip is not started. In asset mode a failed load is retried
         * once. Volume comes from BMmanager, muted when disabled.
         */
        public void playAudio(String name, String mPlayAudioPostionStr) {
            mPlayAudio.reset();
            // Rewrites every "ogg/" segment to "ogg-zh/" before loading, so "ogg/a.ogg" is read as
            // "ogg-zh/a.ogg".
            final String mFinalName = name.replace("ogg/", "ogg-zh/");
            if (!TextUtils.isEmpty(mSessionPath)) {
                try {
                    if (FileUtils.exists((mSessionPath + "/" + mFinalName))) {
                        mPlayAudio.setDataSource(mSessionPath + "/" + mFinalName);
                        mPlayAudio.prepare();
                    } else {
                        if (mActivity instanceof SessionPlayActivity) {
                            ((SessionPlayActivity) mActivity).showPlayInterruptDialog();
                        } else if (mActivity instanceof ActPlayActivity) {
                            ((ActPlayActivity) mActivity).showPlayInterruptDialog();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (mRemoteContext != null) {
                    try {
                        AssetFileDescriptor fileDescriptor = mRemoteContext.getAssets().openFd(mFinalName);
                        mPlayAudio.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        mPlayAudio.prepare();
                    } catch (Exception e) {
                        try {
                            AssetFileDescriptor fileDescriptor = mRemoteContext.getAssets().openFd(mFinalName);
                            mPlayAudio.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                            mPlayAudio.prepare();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            if (getVolumEnble()) {
                mPlayAudio.setVolume(getVolumSize(), getVolumSize());
            } else {
                mPlayAudio.setVolume(0, 0);
            }

            // After a teardown the audio flag is true, so the first clip played afterwards seeks
            // to the saved clip position. Clearing the flag makes later clips start from zero.
            if (mSessionProgressSharedPreUtils.getAudioPlayFlag()) {
                mPlayAudio.seekTo(mSessionProgressSharedPreUtils.getAudioCurrentPosition());
                mSessionProgressSharedPreUtils.setAudioPlayFlag(false);
            }
            mPlayAudio.start();
            mIsAudioPlayCompleted = true;
            // Counts each start key only once, so a clip replayed after a restore does not raise
            // playAudioIndex again.
            if (!mCurrentAct.mPlayAudioStr.contains(mPlayAudioPostionStr)) {
                mCurrentAct.mPlayAudioStr = mCurrentAct.mPlayAudioStr + "-" + mPlayAudioPostionStr + "-";
                mCurrentAct.playAudioIndex++;
            }
            // On clip end, the flag drop lets audioEnd succeed, and playEnd checks whether the
            // whole act is now finished.
            mPlayAudio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsAudioPlayCompleted = false;
                    playEnd();
                }
            });
        }
    }

    /**
     * One timed clip: startTime is the tick position key in ms, and id is the clip file name,
     * which may contain "@".
     */
    public static class Audio {
        public String startTime;
        public String id;
    }


    //播放完毕
    public interface OnComplate {
        void onComplate();
    }

    public OnComplate mComplate;


    public PlayState getPlayState() {
        return mPlayState;
    }

    public void setActShowFalg(boolean mActShowFalg) {
        this.mActShowFalg = mActShowFalg;
    }

    public void setPrepareListner(OnPrepareListner onPrepareListner) {
        this.mOnPrepareListner = onPrepareListner;
    }

    public void setOnRuningListner(OnRunningListner onRuningListner) {
        this.mRunningListner = onRuningListner;
    }

    /**
     * Called on each tick with the act's maxPlayTimes and the position before it is advanced.
     */
    public interface OnRunningListner {
        void running(long totalTime, long currentTime);
    }

    /**
     * startPrepare is called when an act is requested, and endPrepare when the startup chain
     * reaches startMediaplayer.
     */
    public interface OnPrepareListner {
        void startPrepare();

        void endPrepare();
    }

    /**
     * Startup steps in the order the handler runs them: setMediaPlayer, then seekToMediaplayer
     * after prepare, then pauseMediaPlayer, hideCoverView and startMediaplayer.
     */
    public enum MessgeState {setMediaPlayer, seekToMediaplayer, pauseMediaPlayer, hideCoverView, startMediaplayer}

    ;

    /**
     * what=0 messages carry a MessgeState and advance the startup chain; what=1 is the playback
     * tick. The no-argument Handler binds to the Looper of the thread that builds the player.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                switch ((MessgeState) msg.obj) {
                    case setMediaPlayer:
                        setPlayAct();
                        break;
                    case seekToMediaplayer:
                        // On two listed device models the seek is skipped. Elsewhere the video
                        // seeks to the saved position, or to 0 when none was saved.
                        if (!"Redmi Note 2".equals(Build.MODEL) && !"Redmi Note 3".equals(Build.MODEL)) {
                            if (mSessionProgressSharedPreUtils.getMediaCurrentPosition() != 0) {
                                mMediaPlayer.seekTo(mSessionProgressSharedPreUtils.getMediaCurrentPosition());
                            } else {
                                mMediaPlayer.seekTo(0);
                            }
                        }
                        // Pauses the video 100 ms after the seek.
                        Message message1 = mHandler.obtainMessage();
                        message1.what = 0;
                        message1.obj = MessgeState.pauseMediaPlayer;
                        mHandler.sendMessageDelayed(message1, 100);
                        break;
                    case pauseMediaPlayer:
                        // The cover is reported 100 ms after the pause.
                        Message message = mHandler.obtainMessage();
                        message.obj = MessgeState.hideCoverView;
                        message.what = 0;
                        mMediaPlayer.pause();
                        mHandler.sendMessageDelayed(message, 100);
                        break;
                    case hideCoverView:
                        if (mOnEndGifListener != null) {
                            mOnEndGifListener.endGif();
                        }
                        Message message_ = mHandler.obtainMessage();
                        message_.obj = MessgeState.startMediaplayer;
                        message_.what = 0;
                        // Waits 2800 ms on a fresh start and 0 ms on a resume before starting, as
                        // set by mSurfaceViewDelayedTime.
                        mHandler.sendMessageDelayed(message_, 2800 - mSurfaceViewDelayedTime);
                        break;
                    case startMediaplayer:
                        if (mOnPrepareListner != null) {
                            mOnPrepareListner.endPrepare();
                        }
                        mActShowFalg = true;
                        // Starts the video only if start() was requested during preparation;
                        // otherwise it stays paused until start() is called. The tick begins in
                        // both cases.
                        if (mIsMediaPlay) {
                            mMediaPlayer.start();
                            mPlayState = PlayState.start;
                        } else {
                            mPlayState = PlayState.pause;
                        }
                        mHandler.sendEmptyMessage(1);
                        break;
                    default:
                        break;
                }
            } else if (msg.what == 1) {
                // Without a running listener the tick stops here, so positions, clips and the
                // tick-based end are never reached.
                if (mActShowFalg) {
                    if (mRunningListner != null) {
                        long disposeTime = System.currentTimeMillis();
                        Audio audio;
                        // While paused, the tick keeps rescheduling but the position stays frozen
                        // and no clips fire.
                        if (mIsMediaPlay) {
                            // With maxPlayTimes 10000, the position 10000 is reported and then
                            // advanced to 10100. Because 10000 < 10100, the position becomes -1
                            // and playEnd runs. Later ticks continue but report nothing.
                            if (mCurrentAct.currentPosition != -1) {
                                mRunningListner.running(mCurrentAct.maxPlayTimes, mCurrentAct.currentPosition);
                                mCurrentAct.currentPosition += 100;
                            }
                            if (mCurrentAct.maxPlayTimes < mCurrentAct.currentPosition) {
                                mCurrentAct.currentPosition = -1;
                                playEnd();
                            } else {
                                // Restore path: replays the clip at the saved key. playAudio
                                // clears the flag when it starts, so this runs once.
                                if (mSessionProgressSharedPreUtils.getAudioPlayFlag()) {
                                    /* 单独恢复音频*/
                                    audio = mCurrentAct.hashMap.get("" + mSessionProgressSharedPreUtils.getActAudioPlayPosition());
                                    if (audio != null) {
                                        mCurrentAct.playAudio(audio.id.replace("@", ""), "" + mSessionProgressSharedPreUtils.getActAudioPlayPosition());
                                    }
                                } else {
                                    // The lookup happens after the increment, so the first tick
                                    // checks key "100". The matched key is saved so a later
                                    // restore knows which clip to resume.
                                    audio = mCurrentAct.hashMap.get("" + mCurrentAct.currentPosition);
                                    if (audio != null) {
                                        mSessionProgressSharedPreUtils.setActAudioPlayPosition((int) mCurrentAct.currentPosition);
                                        mCurrentAct.playAudio(audio.id.replace("@", ""), "" + mSessionProgressSharedPreUtils.getActAudioPlayPosition());
                                    }
                                }
                            }
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        // Subtracts the time this tick took from the 100 ms period. For example,
                        // 30 ms of work gives a 70 ms delay, and work longer than 100 ms clamps
                        // the delay to 0.
                        disposeTime = 100 - (System.currentTimeMillis() - disposeTime);
                        if (disposeTime < 0) {
                            disposeTime = 0;
                        }
                        mHandler.sendMessageDelayed(message, disposeTime);
                    }
                }
            }
        }
    };


    public interface OnEndGifListener {
        void endGif();
    }

    public void setOnEndGifListener(OnEndGifListener onEndGifListener) {
        this.mOnEndGifListener = onEndGifListener;
    }

    /**
     * Asset mode: act files, icons, clips and strings come from remoteContext, and mSessionPath
     * stays null.
     */
    public SessionPlayer(Activity activity, SurfaceView surfaceView, int mpeg4Width, int mpeg4Height, Context remoteContext) {
        this.mRemoteContext = remoteContext;
        initPlayer(activity, surfaceView, mpeg4Width, mpeg4Height);
    }

    /**
     * Directory mode: act files, icons and clips are read below sessionPath, and mRemoteContext
     * stays null.
     */
    public SessionPlayer(Activity activity, SurfaceView surfaceView, int mpeg4Width, int mpeg4Height, String sessionPath) {
        this.mSessionPath = sessionPath;
        initPlayer(activity, surfaceView, mpeg4Width, mpeg4Height);
    }


    public List<Act> getActList() {
        return mActList;
    }

    /**
     * On one listed device model this always returns true. Otherwise it returns false only while
     * video plays remain and the audio or the tick is unfinished. An exception also counts as
     * ended.
     */
    private boolean videoEnd() {
        try {
            if ("MI 5".equals(android.os.Build.MODEL)) {
                return true;
            }
            if (mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount) {
                if (!audioEnd() || !runningEnd()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True once every clip has been counted and none is playing; for example, with three clips
     * this needs playAudioIndex 3 and the completion flag false.
     */
    private boolean audioEnd() {
        if (mCurrentAct.playAudioIndex >= mCurrentAct.hashMap.size() && !mIsAudioPlayCompleted) {
            return true;
        }
        return false;
    }

    private boolean runningEnd() {
        if (mCurrentAct.currentPosition == -1) {
            return true;
        }
        return false;
    }

    public void setOnComplate(OnComplate comple) {
        mComplate = comple;
    }


    /**
     * The clip volume is kept in BMmanager, so it persists beyond this player.
     */
    public float getVolumSize() {
        return BMmanager.getBMmanagerInstence(mActivity).getPlayAudioSize();
    }

    /**
     * Applies the volume to the current clip at once and stores it for later clips.
     */
    public void setVolumSize(float f) {
        if (mPlayAudio != null) {
            mPlayAudio.setVolume(f, f);
        }
        BMmanager.getBMmanagerInstence(mActivity).setPlayAudioSize(f);

    }

    public boolean getVolumEnble() {
        return BMmanager.getBMmanagerInstence(mActivity).getPlayAudioEnble();
    }

    /**
     * Reached from the tick, from clip completion and from video completion; OnComplate fires only
     * when all three end checks pass at that moment.
     */
    public void playEnd() {
        if (audioEnd() && runningEnd() && videoEnd()) {
            if (mComplate != null) {
                mComplate.onComplate();
            }
        }
    }


    /**
     * Requires a FrameLayout with id fl_root_surfaceview in the surface view's root. A full-size
     * TextView is inserted at index 0, and each of its size changes resizes the video to the frame
     * through fixVideoSize.
     */
    private void initPlayer(Activity activity, SurfaceView surfaceView, final int mpeg4Width, final int mpeg4Height) {
        mActivity = activity;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        this.mSurfaceView = surfaceView;
        this.mSurfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPlayAudio = new MediaPlayer();
        mActList = new ArrayList<>();
        mSessionProgressSharedPreUtils = SessionProgressSharedPreUtils.getSessionProgressSharedPreUtils(activity);
        FrameLayout flRootSurfaceView = (FrameLayout) surfaceView.getRootView().findViewById(R.id.fl_root_surfaceview);
        TextView textView = new TextView(flRootSurfaceView.getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                fixVideoSize(w, h, mpeg4Width, mpeg4Height);
            }
        };
        flRootSurfaceView.addView(textView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void addAct(Act mAct) {
        if (mActList != null) {
            mActList.add(mAct);
        }
    }

    /**
     * Fresh start of an act: clears all saved progress, runs preparation, and schedules
     * setMediaPlayer. The delay is 6000 ms on the first entry of SessionPlayActivity and 0
     * otherwise. Earlier what=0 and what=1 messages are removed first so no old chain or tick
     * continues.
     */
    public void playActIntent(final int index) {
        mSurfaceViewDelayedTime = 0;
        mSessionProgressSharedPreUtils.setActAudioPlayPosition(0);
        mSessionProgressSharedPreUtils.setAudioPlayFlag(false);
        mSessionProgressSharedPreUtils.setActCurrentPosition(0);
        mSessionProgressSharedPreUtils.setActPlayAudioIndex(0);
        mSessionProgressSharedPreUtils.setActPlayCurrentAccount(0);
        mSessionProgressSharedPreUtils.setMediaCurrentPosition(0);
        mSessionProgressSharedPreUtils.setAudioCurrentPosition(0);
        mSessionProgressSharedPreUtils.setAudioPlayStr("");
        if (mOnPrepareListner != null) {
            mOnPrepareListner.startPrepare();
        }
        mPlayState = PlayState.prepare;
        mCurrentAct = mActList.get(index);
        mCurrentAct.reset();
        if (mCurrentAct.hashMap != null && mCurrentAct.hashMap.size() > 0) {
            Iterator<Map.Entry<String, Audio>> mActIterator = mCurrentAct.hashMap.entrySet().iterator();
            // Finds the smallest clip key and saves it as the audio position. For keys "3000" and
            // "500", 500 is saved. A key at or above this starting value is never recorded, and a
            // non-numeric key makes parseInt throw.
            int mTempStartAudioTime = 3600000;
            while (mActIterator.hasNext()) {
                Map.Entry entry = mActIterator.next();
                if (entry.getKey() instanceof String) {
                    if (Integer.parseInt(entry.getKey().toString().trim()) < mTempStartAudioTime) {
                        mTempStartAudioTime = Integer.parseInt(entry.getKey().toString().trim());
                        mSessionProgressSharedPreUtils.setActAudioPlayPosition(mTempStartAudioTime);
                    }
                }

            }
        }
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        Message message = mHandler.obtainMessage();
        message.what = 0;
        message.obj = MessgeState.setMediaPlayer;
        if (mActivity instanceof SessionPlayActivity && ((SessionPlayActivity) mActivity).ismIsFirstEntry()) {
            mHandler.sendMessageDelayed(message, 6000);
        } else {
            mHandler.sendMessageDelayed(message, mSurfaceViewDelayedTime);
        }
        // If reset throws, the clip player is released and replaced with a new one.
        try {
            mPlayAudio.reset();
        } catch (Exception e) {
            if (mPlayAudio != null) {
                mPlayAudio.release();
            }
            mPlayAudio = new MediaPlayer();
        }


    }


    /**
     * Resume after a teardown. It clears the destroy flag, uses the 2800 ms delay, and restores
     * position, play count, clip index and played-clip string from preferences. The restore comes
     * after reset(), so the saved values override the reset ones. The saved video position and
     * audio flag are kept for the seek and restore steps.
     */
    public void playActIntentOther(final int index) {
        mSurfaceViewDestroyFlag = false;
        mSurfaceViewDelayedTime = 2800;
        if (mOnPrepareListner != null) {
            mOnPrepareListner.startPrepare();
        }
        mPlayState = PlayState.prepare;
        mCurrentAct = mActList.get(index);
        mCurrentAct.reset();
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mCurrentAct.currentPosition = mSessionProgressSharedPreUtils.getActCurrentPosition();
        mCurrentAct.mCurrentCount = mSessionProgressSharedPreUtils.getActPlayCurrentAccount();
        mCurrentAct.playAudioIndex = mSessionProgressSharedPreUtils.getActPlayAudioIndex();
        mCurrentAct.mPlayAudioStr = mSessionProgressSharedPreUtils.getAudioPlayStr();
        Message message = mHandler.obtainMessage();
        message.what = 0;
        message.obj = MessgeState.setMediaPlayer;
        mHandler.sendMessageDelayed(message, mSurfaceViewDelayedTime);
        try {
            mPlayAudio.reset();
        } catch (Exception e) {
            if (mPlayAudio != null) {
                mPlayAudio.release();
            }
            mPlayAudio = new MediaPlayer();
        }
    }

    /**
     * Fits the video into the frame while keeping its ratio, or 4:3 when either dimension is not
     * positive. A 1080x1920 frame with 640x480 video gives 0.5625 < 1.333, so the result is
     * 1080x810. A 1920x1080 frame gives 1.777 >= 1.333, so the result is 1440x1080. The size is
     * applied to the surface view's parent from a posted runnable.
     */
    private void fixVideoSize(final int width, final int height, float mpeg4Width, float mpeg4Height) {
        float f = 4.0f / 3.0f;
        if (mpeg4Width > 0.0f && mpeg4Height > 0.0f) {
            f = mpeg4Width / mpeg4Height;
        }
        float w;
        float h;
        if (((float) width) / height < f) {
            w = width;
            h = width / f;
        } else {
            h = height;
            w = height * f;
        }

        final int realw = (int) w;
        final int realh = (int) h;
        mSurfaceView.postDelayed(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams vlp = ((View) mSurfaceView.getParent()).getLayoutParams();
                vlp.width = realw;
                vlp.height = realh;
                ((View) mSurfaceView.getParent()).setLayoutParams(vlp);
            }
        }, 1);

    }

    /**
     * From pause, the video restarts only if plays remain, and the clip resumes only if it was
     * playing at pause. In any other state the request is only recorded for startMediaplayer.
     */
    public void start() throws Exception {
        if (mPlayState == PlayState.pause) {
            if (mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount) {
                mMediaPlayer.start();
            }
            mPlayState = PlayState.start;
            mIsMediaPlay = true;
            if (mIsAudioPlay) {
                mPlayAudio.start();
            }
        } else {
            mIsMediaPlay = true;
        }
    }


    /**
     * Pauses both players only in the start state and records whether a clip was playing. In other
     * states only the video intent is cleared.
     */
    public void pause() throws Exception {
        if (mPlayState == PlayState.start) {
            mPlayState = PlayState.pause;
            mMediaPlayer.pause();
            mIsMediaPlay = false;
            if (mPlayAudio.isPlaying()) {
                mIsAudioPlay = true;
                mPlayAudio.pause();
            } else {
                mIsAudioPlay = false;
            }
        } else {
            mIsMediaPlay = false;
        }
    }

    /**
     * Loads the current act's video, from the session directory or the remote assets. A failed
     * reset replaces the player and re-registers the completion listener. A missing session file
     * shows the interrupt dialog and stops the chain, while other load errors are only logged.
     */
    public void setPlayAct() {
        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
        }
        if (!TextUtils.isEmpty(mSessionPath)) {
            try {
                if (FileUtils.exists(mSessionPath + "/" + mCurrentAct.getPlayFileName())) {
                    mMediaPlayer.setDataSource(mSessionPath + "/" + mCurrentAct.getPlayFileName());
                    mMediaPlayer.prepare();
                } else {
                    if (mActivity instanceof SessionPlayActivity) {
                        ((SessionPlayActivity) mActivity).showPlayInterruptDialog();
                    } else if (mActivity instanceof ActPlayActivity) {
                        ((ActPlayActivity) mActivity).showPlayInterruptDialog();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mRemoteContext != null) {
                try {
                    AssetFileDescriptor fileDescriptor = mRemoteContext.getAssets().openFd(mCurrentAct.getPlayFileName());
                    mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // When preparation is reported, the surface is attached and the video started, and the
        // seek step is queued 1 ms later to continue the startup chain.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                Message message = mHandler.obtainMessage();
                message.what = 0;
                mMediaPlayer.start();
                message.obj = MessgeState.seekToMediaplayer;
                mHandler.sendMessageDelayed(message, 1);

            }
        });
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Saves progress and tears both players down. Positions are read after the pauses but before
     * stop and release. A zero position is not written, so an earlier saved value is kept. The
     * audio flag is set so the next clip seeks, and the pending messages are removed so the tick
     * stops.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mSurfaceViewDestroyFlag || mPlayAudio == null || mMediaPlayer == null) {
            return;
        }
        if (mPlayAudio.isPlaying()) {
            mIsAudioPlay = true;
        } else {
            mIsAudioPlay = false;
        }
        mIsMediaPlay = false;
        mPlayAudio.pause();
        mSessionProgressSharedPreUtils.setActCurrentPosition((int) mCurrentAct.currentPosition);
        mSessionProgressSharedPreUtils.setActPlayAudioIndex(mCurrentAct.playAudioIndex);
        mSessionProgressSharedPreUtils.setActPlayCurrentAccount(mCurrentAct.mCurrentCount);
        mSessionProgressSharedPreUtils.setAudioPlayStr(mCurrentAct.mPlayAudioStr);
        mMediaPlayer.pause();
        // Only clip positions above 0 and below 3600000 are saved.
        if (mPlayAudio.getCurrentPosition() != 0 && mPlayAudio.getCurrentPosition() < 3600000) {
            mSessionProgressSharedPreUtils.setAudioCurrentPosition(mPlayAudio.getCurrentPosition());
            Log.e("surfaceDestroyed", "" + mPlayAudio.getCurrentPosition());
        }
        if (mMediaPlayer.getCurrentPosition() != 0) {
            mSessionProgressSharedPreUtils.setMediaCurrentPosition(mMediaPlayer.getCurrentPosition());
        }
        mMediaPlayer.stop();
        mPlayAudio.stop();
        mPlayAudio.release();
        mMediaPlayer.release();
        mPlayState = PlayState.pause;
        mSessionProgressSharedPreUtils.setAudioPlayFlag(true);
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mSurfaceViewDestroyFlag = true;
    }


    /**
     * Same teardown as surfaceDestroyed, started by the caller instead of the surface; an
     * out-of-range clip position is logged rather than saved.
     */
    public void pauseOther() throws Exception {
        if (mSurfaceViewDestroyFlag || mPlayAudio == null || mMediaPlayer == null) {
            return;
        }
        if (mPlayAudio.isPlaying()) {
            mIsAudioPlay = true;
        } else {
            mIsAudioPlay = false;
        }
        mIsMediaPlay = false;
        mPlayAudio.pause();
        mSessionProgressSharedPreUtils.setActCurrentPosition((int) mCurrentAct.currentPosition);
        mSessionProgressSharedPreUtils.setActPlayAudioIndex(mCurrentAct.playAudioIndex);
        mSessionProgressSharedPreUtils.setActPlayCurrentAccount(mCurrentAct.mCurrentCount);
        mSessionProgressSharedPreUtils.setAudioPlayStr(mCurrentAct.mPlayAudioStr);
        mMediaPlayer.pause();
        if (mPlayAudio.getCurrentPosition() != 0) {
            if (mPlayAudio.getCurrentPosition() < 3600000) {
                mSessionProgressSharedPreUtils.setAudioCurrentPosition(mPlayAudio.getCurrentPosition());
                Log.e("pauseOther", "" + mPlayAudio.getCurrentPosition());
            } else {
                Log.e("pauseOther Exception", "" + mPlayAudio.getCurrentPosition());
            }
        }
        if (mMediaPlayer.getCurrentPosition() != 0) {
            mSessionProgressSharedPreUtils.setMediaCurrentPosition(mMediaPlayer.getCurrentPosition());
        }
        mMediaPlayer.stop();
        mPlayAudio.stop();
        mPlayAudio.release();
        mMediaPlayer.release();
        mPlayState = PlayState.pause;
        mSessionProgressSharedPreUtils.setAudioPlayFlag(true);
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mSurfaceViewDestroyFlag = true;
    }

    /**
     * Counts a finished video play. With playCount "3", the first two completions reload and
     * replay the same file and the third calls playEnd. If reloading throws, the video is started
     * anyway and playEnd is checked.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentAct.mCurrentCount++;
        if (mCurrentAct.mCurrentCount < mCurrentAct.mMaxCount) {
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                } else {
                    mMediaPlayer = new MediaPlayer();
                }
                if (!TextUtils.isEmpty(mSessionPath)) {
                    mMediaPlayer.setDataSource(mSessionPath + "/" + mCurrentAct.getPlayFileName());
                } else {
                    if (mRemoteContext != null) {
                        AssetFileDescriptor fileDescriptor = mRemoteContext.getAssets().openFd(mCurrentAct.getPlayFileName());
                        mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    }
                }
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                        mMediaPlayer.start();
                        playEnd();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
                playEnd();
            }
        } else {
            playEnd();
        }
    }

    /**
     * Directory holding the act's video, icon and clip files; when empty, the same names are read
     * from the remote assets.
     */
    private String mSessionPath;

    /**
     * Parses the act file as plain XML first. On any exception, it re-reads the whole file,
     * decrypts it with ResSecurity and parses again. mActList is not cleared between the two
     * attempts. The decrypted bytes are then written next to the source as sessionPath + "back",
     * for example "session.xmlback".
     */
    public void loadSdkRes(final String sessionPath) throws IOException, IllegalBlockSizeException, BadPaddingException, IllegalArgumentException, XmlPullParserException, NoSuchFieldException, IllegalAccessException {
        java.io.InputStream inputStream = new FileInputStream(sessionPath);
        if (inputStream != null) {
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputStream, "utf-8");
                initActParameter(xmlPullParser);
                inputStream.close();
            } catch (Exception e) {
                //明文解析失败时按加密文件处理
                //重新打开文件
                java.io.InputStream fin = new FileInputStream(sessionPath);
                //创建一个长度为fin.available()的字节数组
                byte[] buffer = new byte[fin.available()];
                //将信息读入buffer
                fin.read(buffer);
                //关闭流
                fin.close();
                buffer = ResSecurity.decrypt(mActivity, buffer);
                ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
                XmlPullParser xmlPullParser = Xml.newPullParser();
                //设置输入流，并指明编码方式
                xmlPullParser.setInput(bi, "utf-8");
                initActParameter(xmlPullParser);
                bi.close();
                FileOutputStream backupStream = null;
                try {
                    backupStream = new FileOutputStream(sessionPath + "back");
                    backupStream.write(buffer);
                } catch (Exception e2) {
                    e.printStackTrace();
                } finally {
                    if (backupStream != null) {
                        try {
                            backupStream.close();
                        } catch (Exception e2) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The stream is closed after parsing. A parse error is logged, and only the entries read
     * before it reach mTitleMap.
     */
    public void loadTitleRes(final String titlepath) throws FileNotFoundException {
        // The file is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller.
        java.io.InputStream inputStream = new FileInputStream(titlepath);
        if (inputStream != null) {
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputStream, "utf-8");
                initTitle(xmlPullParser);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each string element, the first attribute's value is the key, whatever its name, and the
     * next event's text is the value. For example, <string name="act_one">Hello</string> maps
     * act_one to Hello. An empty element produces no entry, and a repeated key overwrites the
     * earlier value.
     */
    private void initTitle(XmlPullParser parser) throws XmlPullParserException, IOException {
        int evenType = parser.getEventType();
        while (evenType != XmlPullParser.END_DOCUMENT) {
            switch (evenType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("string")) {
                        String key = parser.getAttributeValue(0);
                        parser.next();
                        if (parser.getEventType() == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            mTitleMap.put(key, value);
                            Logger.d("initTitle", "key = " + key + " value =" + value);
                        }

                    }
                    break;
                default:
                    break;
            }
            evenType = parser.next();
        }
    }

    /**
     * Asset counterpart of loadSdkRes: it parses plain XML first and falls back to decrypting with
     * the surface view's context. No decrypted copy is written, and mActList is not cleared
     * between attempts.
     */
    public void loadRemoteRes(String sessionPath) throws IOException, IllegalBlockSizeException, BadPaddingException, IllegalArgumentException, XmlPullParserException, NoSuchFieldException, IllegalAccessException {
        InputStream inputStream = this.mRemoteContext.getResources().getAssets().open(sessionPath);
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            initActParameter(xmlPullParser);
            inputStream.close();
        } catch (Exception e) {
            //读取文件
            inputStream.close();
            inputStream = this.mRemoteContext.getResources().getAssets().open(sessionPath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            buffer = ResSecurity.decrypt(this.mSurfaceView.getContext(), buffer);
            inputStream.close();
            ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            //设置输入流，并指明编码方式
            xmlPullParser.setInput(bi, "utf-8");
            initActParameter(xmlPullParser);
            //关闭流
            inputStream.close();
            bi.close();
            System.gc();
        }
    }

    /**
     * Each attribute name must exactly match a declared field of Act or Audio, and the value is
     * stored as a String. An unknown name throws NoSuchFieldException, and a name matching a
     * non-String field throws IllegalArgumentException; either one aborts the parse. Each Audio is
     * filed under the most recent Act by its startTime, and a repeated startTime replaces the
     * earlier clip.
     */
    private void initActParameter(XmlPullParser xmlPullParser) throws IllegalArgumentException, XmlPullParserException, IOException, NoSuchFieldException, IllegalAccessException {
        Act tAct = null;
        int evenType = xmlPullParser.getEventType();
        while (evenType != XmlPullParser.END_DOCUMENT) {
            switch (evenType) {
                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equals("Act")) {
                        tAct = new Act();
                        int count = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            Field field = tAct.getClass().getDeclaredField(xmlPullParser.getAttributeName(i));
                            field.set(tAct, xmlPullParser.getAttributeValue(i));
                        }
                        mActList.add(tAct);
                    } else if (xmlPullParser.getName().equals("Audio")) {
                        Audio tAudio = new Audio();
                        int count = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            Field field = tAudio.getClass().getDeclaredField(xmlPullParser.getAttributeName(i));
                            field.set(tAudio, xmlPullParser.getAttributeValue(i));
                        }
                        tAct.hashMap.put(tAudio.startTime, tAudio);
                    }
                    break;
            }
            evenType = xmlPullParser.next();
        }
    }
}
