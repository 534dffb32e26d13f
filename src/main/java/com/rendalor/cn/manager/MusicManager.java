/*
 * Singleton that plays one meditation audio file through a single MediaPlayer and reports to a
 * MeditationListener. The expected order is getInstance, then initMeditationData, then
 * playMeditation or pauseMeditation, and finally releaseMeditation. initMeditationData resets and
 * synchronously prepares the player. playMeditation takes audio focus, starts playback and
 * schedules a ticker that reports the position and the remaining time each second. Focus changes
 * are passed to the listener, which decides what to do. The class also posts an ongoing
 * notification built from RemoteViews and scales the STREAM_MUSIC volume.
 */
package com.rendalor.cn.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.fensario.net.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MusicManager {


    private static final String TAG = "MusicManager";
    /**
     * 冥想通知ID
     */
    public static final int MEDITATION_ID = 0xc9;

    /**
     * Action of the broadcast Intent fired when the notification's play/pause control is tapped.
     */
    public static final String MEDITATION_ACTION = "com.meditation.play.cn";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private volatile static MusicManager mMusicManager;
    /**
     * Whatever context the first getInstance call passes is held for the life of the singleton. It
     * is used for system services and for building the notification.
     */
    private Context mContext;
    /**
     * Null until the first initMeditationData call and again after releaseMeditation; every public
     * method checks it and does nothing while it is null.
     */
    private MediaPlayer mMeditationMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * Set by initMeditationData and cleared by releaseMeditation. The ticker and the focus
     * listener do nothing while it is null.
     */
    private MeditationListener mMeditationListener;
    /**
     * The RemoteViews and the NotificationManager are created once on the first send and then
     * reused. The Notification itself is rebuilt on each send.
     */
    private RemoteViews mMeditationRemoteViews;
    private Notification mMeditationNotification;
    private NotificationManager mMeditationNotifiManager;
    /**
     * True only from a focus loss that arrived during playback until the next focus gain, so a
     * gain notifies the listener only when a loss did.
     */
    private boolean mIsLossFocus = false;
    /**
     * Last value stored by getmDuration, or 0 before the first call. The ticker reads this field
     * directly instead of asking the player.
     */
    private long mDuration = 0;
    /**
     * The Handler binds to the Looper of the thread that first calls getInstance. That thread must
     * have a Looper, and the ticker runs on it.
     */
    private Handler mHandler = new Handler();
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
    private MusicManager() {
        // UTC keeps the millisecond counts formatting as plain durations: 125000 ms gives "02:05".
        // The mm field wraps at an hour, so 3725000 ms also shows "02:05".
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * With a null context both mContext and mAudioManager stay null. Focus, notification and
     * volume calls then do nothing.
     */
    private void initData(Context context) {
        if (context != null) {
            mContext = context;
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Only the first call creates the instance and passes its context to it; later calls return
     * that instance and ignore their argument.
     */
    public static MusicManager getInstance(Context context) {
        if (mMusicManager == null) {
            synchronized (MusicManager.class) {
                if (mMusicManager == null) {
                    mMusicManager = new MusicManager();
                    mMusicManager.initData(context);
                }
            }
        }
        return mMusicManager;
    }


    /**
     * An empty or null path returns at once without storing the listener. reset() brings a reused
     * player back to idle so that setDataSource is allowed again. If the file is missing, the
     * player is left reset with no source, and only showPlayInterrupt is called. prepare() is
     * synchronous and blocks the calling thread. An IOException or IllegalStateException is
     * printed and swallowed, so the caller gets no callback when it fails. Inside the callbacks,
     * the final parameter named mMeditationListener hides the field of the same name, so they keep
     * this listener even after the field is cleared.
     */
    public void initMeditationData(String mMeditationPlayFilePath, final MeditationListener mMeditationListener,
                                   final float mPlayCurrentProgress) {
        try {
            if (!TextUtils.isEmpty(mMeditationPlayFilePath)) {
                this.mMeditationListener = mMeditationListener;
                if (mMeditationMediaPlayer == null) {
                    mMeditationMediaPlayer = new MediaPlayer();
                }
                mMeditationMediaPlayer.reset();
                if (!TextUtils.isEmpty(mMeditationPlayFilePath)) {
                    if (!FileUtils.exists(mMeditationPlayFilePath)) {
                        mMeditationListener.showPlayInterrupt();
                        return;
                    }
                    mMeditationMediaPlayer.setDataSource(mMeditationPlayFilePath);
                    mMeditationMediaPlayer.prepare();
                    mMeditationMediaPlayer.setVolume(1.0f, 1.0f);
                }
                // A progress of 0 reports isInit true. A positive progress first seeks to that
                // many milliseconds, truncating the fraction (1500.7 becomes 1500), and reports
                // false. A negative progress reports nothing.
                mMeditationMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mMeditationListener != null) {
                            if (mPlayCurrentProgress == 0) {
                                mMeditationListener.onPrepared(getmDuration(), mSimpleDateFormat.format(getmDuration()), true);
                            } else if (mPlayCurrentProgress > 0) {
                                mMeditationMediaPlayer.seekTo((int) mPlayCurrentProgress);
                                mMeditationListener.onPrepared(getmDuration(), mSimpleDateFormat.format(getmDuration()), false);
                            }
                        }
                    }
                });
                // The ticker is stopped before the listener hears of completion, so no further
                // progress update follows onMeditationComplete.
                mMeditationMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mMeditationListener != null) {
                            removeRunnable();
                            mMeditationListener.onMeditationComplete();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tick runs 500 ms after playback starts; after that the runnable reposts itself
     * every 1000 ms.
     */
    private void addRunnable() {
        if (mHandler != null && mRemainedRunnable != null) {
            mHandler.postDelayed(mRemainedRunnable, 500);
        }
    }

    /**
     * Removes every pending post of the ticker, which ends its self-rescheduling chain.
     */
    private void removeRunnable() {
        if (mHandler != null && mRemainedRunnable != null) {
            mHandler.removeCallbacks(mRemainedRunnable);
        }
    }

    /**
     * Refreshes the cached duration from the player. After release, the player is null and the
     * last cached value is returned.
     */
    public long getmDuration() {
        if (mMeditationMediaPlayer != null) {
            mDuration = mMeditationMediaPlayer.getDuration();
        }
        return mDuration;
    }

    /**
     * Returns 0 when there is no player, which the ticker treats as a stop condition.
     */
    public long getmCurrentProgress() {
        long mTempCurrentProgress = 0;
        if (mMeditationMediaPlayer != null) {
            mTempCurrentProgress = mMeditationMediaPlayer.getCurrentPosition();
        }
        return mTempCurrentProgress;
    }

    /**
     * Focus is requested before start() and its result is not checked. Before initMeditationData
     * has created a player, this call does nothing.
     */
    public void playMeditation() {
        if (mMeditationMediaPlayer != null) {
            requestAudioFocus();
            mMeditationMediaPlayer.start();
            addRunnable();
        }
    }

    /**
     * Stopping the ticker here leaves the last reported progress showing until playback resumes.
     */
    public void pauseMeditation() {
        if (mMeditationMediaPlayer != null) {
            mMeditationMediaPlayer.pause();
            removeRunnable();
        }
    }

    /**
     * stop() comes before release(), which frees the native player. Nulling the field makes the
     * other methods do nothing. The ticker, audio focus and notification are then torn down. Any
     * exception ends the block at that point and is only printed.
     */
    public void releaseMeditation() {
        try {
            if (mMeditationMediaPlayer != null) {
                mMeditationMediaPlayer.stop();
                mMeditationMediaPlayer.release();
                mMeditationMediaPlayer = null;
                removeRunnable();
                abandonAudioFocus();
                clearMeditationNotification();
            }
            if (mMeditationListener != null) {
                mMeditationListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases on each tick. A position of 0 or less reports 0 and "00:00" and stops the
     * ticker. A position past mDuration does the same. Otherwise it reports the position, the
     * duration and the remaining time, then reschedules itself one second later. For example, a
     * duration of 600000 and a position of 150000 leave 450000 ms, shown as "07:30". A stopped
     * ticker restarts only through addRunnable in playMeditation.
     */
    private Runnable mRemainedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMeditationListener != null && mHandler != null && mSimpleDateFormat != null) {
                long mCurrentProgress = getmCurrentProgress();
                if (mCurrentProgress <= 0) {
                    mMeditationListener.updateMeditationProgress(0.0f, mDuration, mSimpleDateFormat.format(0L));
                    removeRunnable();
                } else if (mCurrentProgress > mDuration) {
                    mMeditationListener.updateMeditationProgress(0.0f, mDuration, mSimpleDateFormat.format(0L));
                    removeRunnable();
                } else {
                    mMeditationListener.updateMeditationProgress(mCurrentProgress, mDuration,
                            mSimpleDateFormat.format(mDuration - mCurrentProgress));
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Transient, can-duck and permanent losses are all treated alike, and they count only while
     * audio is playing. The three gain kinds are also treated alike, and they count only after
     * such a loss. The manager never pauses or resumes the player itself;
     * updateMeditationStateAndNotifi lets the listener do that.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            try {
                if (mMeditationListener != null) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.e("AUDIOFOCUS_LOSS", focusChange + "");
                            if (mIsMeditationPlaying()) {
                                mIsLossFocus = true;
                                mMeditationListener.updateMeditationStateAndNotifi();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            Log.e("AUDIOFOCUS_GAIN", focusChange + "");
                            if (mIsLossFocus) {
                                mIsLossFocus = false;
                                mMeditationListener.updateMeditationStateAndNotifi();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void requestAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
                // Requests long-term focus on STREAM_MUSIC; focus changes then arrive at
                // mOnAudioFocusChangeListener.
                mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
                // Must pass the same listener object used in the request so the system can match
                // the focus holder.
                mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when there is no player.
     */
    public boolean mIsMeditationPlaying() {
        boolean mIsMeditationPlaying = false;
        if (mMeditationMediaPlayer != null) {
            mIsMeditationPlaying = mMeditationMediaPlayer.isPlaying();
        }
        return mIsMeditationPlaying;
    }

    /**
     * Requires both a context and a player, or nothing is posted. The name and remaining-time text
     * are set on every call. The play/pause icon follows the current playing state. Tapping the
     * notification body opens MeditationSessionPlayActivity with SINGLE_TOP, which reuses an
     * instance already on top. Request codes 0 and 1 keep the activity and broadcast
     * PendingIntents distinct. FLAG_IMMUTABLE meets the explicit-mutability requirement of recent
     * Android versions.
     */
    public void sendMeditationNotification(String mMeditationLogo, String mMeditationName,
                                           String mMeditationRemainedTime, boolean mIsLoadLogo) {
        try {
            if (mContext != null && mMeditationMediaPlayer != null) {
                NotificationCompat.Builder mBuilder = new NotificationCompat
                        .Builder(mContext);
                if (mMeditationNotifiManager == null) {
                    mMeditationNotifiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                if (mMeditationRemoteViews == null) {
                    mMeditationRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.cn_meditation_notification_layout);
                }
                mMeditationRemoteViews.setTextViewText(R.id.tv_noti_meditation_name, mMeditationName);
                mMeditationRemoteViews.setTextViewText(R.id.tv_noti_remained_time, mMeditationRemainedTime);
                if (mIsMeditationPlaying()) {
                    mMeditationRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_play_control);
                } else {
                    mMeditationRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_pause_control);
                }
                Intent mMeditationPlayIntent = new Intent(mContext, MeditationSessionPlayActivity.class);
                mMeditationPlayIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0, mMeditationPlayIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mMeditationRemoteViews.setOnClickPendingIntent(R.id.ll_root_notifi, mPendingIntent);
                Intent mPlayAndPauseIntent = new Intent(MEDITATION_ACTION);
                PendingIntent mPlayOrPausePendingIntent = PendingIntent.getBroadcast(mContext, 1,
                        mPlayAndPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mMeditationRemoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, mPlayOrPausePendingIntent);
                mBuilder.setContent(mMeditationRemoteViews)
                        .setWhen(System.currentTimeMillis())
                        .setTicker("正在播放")
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.logo);
                mMeditationNotification = mBuilder.build();
                // This is an assignment, not an OR, so it replaces any flags the builder set with
                // just the ongoing flag.
                mMeditationNotification.flags = Notification.FLAG_ONGOING_EVENT;
                // The logo is taken from Fresco's local cache of the given URL, falling back to
                // the cache of a fixed default image URL. If neither file exists, the reused
                // RemoteViews keeps whatever logo it showed before.
                if (mIsLoadLogo) {
                    File mImageCacheFile = FrescoUtil.getInstance().getImageOrVideoFileFromLocalCache(mMeditationLogo,
                            1);
                    if (mImageCacheFile != null && mImageCacheFile.exists()) {
                        mMeditationRemoteViews.setImageViewUri(R.id.iv_noti_meditation_logo, Uri.fromFile(mImageCacheFile));
                    } else {
                        File mDefaultImageCacheFile = FrescoUtil.getInstance().getImageOrVideoFileFromLocalCache(
                                "http://images.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg", 1);
                        if (mDefaultImageCacheFile != null && mDefaultImageCacheFile.exists()) {
                            mMeditationRemoteViews.setImageViewUri(R.id.iv_noti_meditation_logo, Uri.fromFile(mDefaultImageCacheFile));
                        }
                    }
                }
                mMeditationNotifiManager.notify(MEDITATION_ID, mMeditationNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, refreshMediationNotification does nothing until the next
     * sendMeditationNotification builds a new notification.
     */
    public void clearMeditationNotification() {
        try {
            if (mMeditationNotifiManager != null) {
                mMeditationNotifiManager.cancel(MEDITATION_ID);
            }
            if (mMeditationNotification != null) {
                mMeditationNotification = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the play/pause icon and reposts the existing notification; the name and time
     * text stay as they were last sent.
     */
    public void refreshMediationNotification() {
        if (mMeditationMediaPlayer != null && mMeditationNotifiManager != null
                & mMeditationNotification != null & mMeditationRemoteViews != null) {
            if (mIsMeditationPlaying()) {
                mMeditationRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_play_control);
            } else {
                mMeditationRemoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.cn_music_pause_control);
            }
            mMeditationNotifiManager.notify(MEDITATION_ID, mMeditationNotification);
        }
    }

    /**
     * The scale is a fraction of the maximum volume and is not clamped here. Adding 0.5 before the
     * int cast rounds positive values to the nearest step: with a maximum of 15 and a scale of
     * 0.5, 7.5 + 0.5 = 8.0 gives 8. Flags of 0 set the volume without showing the system UI.
     */
    public void setDeviceVolumeSize(float mDeviceVolumeSizeScale) {
        if (mAudioManager != null) {
            float mMaxDeviceVolumeSize = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音量
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((mDeviceVolumeSizeScale * mMaxDeviceVolumeSize) + 0.5), 0);
        }
    }

    /**
     * The current volume divided by the maximum: 6 of 15 gives 0.4. With no AudioManager the
     * result is 1.0.
     */
    public float getDeviceVolumeSizeScale() {
        float mRatio = 1.0f;
        if (mAudioManager != null) {
            float mMaxDeviceVolumeSize = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音量
            float mCurrentDeviceVolumeSize = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量
            mRatio = mCurrentDeviceVolumeSize / mMaxDeviceVolumeSize;
        }
        return mRatio;
    }

    /**
     * Moves the volume one step up or down and shows the system volume UI.
     */
    public void syncDeviceVolumeSize(boolean mIsRaise) {
        if (mAudioManager != null) {
            if (mIsRaise) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

            }
        }
    }

    /**
     * Callbacks that MusicManager makes to the screen that drives playback.
     */
    public interface MeditationListener {

        /**
         * Gets the duration in milliseconds, the duration as "mm:ss", and isInit, which is true
         * only when playback starts from position 0.
         */
        void onPrepared(long duration, String index, boolean isInit);

        /**
         * Called when playback ends; the progress ticker has already been stopped.
         */
        void onMeditationComplete();

        /**
         * Gets the position, the duration and the remaining time as "mm:ss". The position is
         * reported as 0 when it is out of range.
         */
        void updateMeditationProgress(float currentPosition, float duration, String index);

        /**
         * Called instead of preparing when the file at the given path does not exist.
         */
        void showPlayInterrupt();

        /**
         * Called on a focus loss during playback, and on the next focus gain after such a loss.
         */
        void updateMeditationStateAndNotifi();

    }


}
