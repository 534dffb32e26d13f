/*
 * Runs one shared MediaPlayer for meditation audio and ties practice-time tracking and a
 * status-bar notification to it. Callers start a session with startPractice and load audio with
 * play or playDirect, which report onPlayStart once the player is prepared. resume starts the
 * player, the UsageTimer and a Handler task that reports progress every second; pause stops all
 * three. While the timer runs, each new whole minute is written into the UnifyUploadBean and saved
 * on the disk scheduler. release tears the player down and resets the session fields so that
 * startPractice can begin a new session.
 */
package com.rendalor.cn.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.UsageTimer;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.reactivestreams.Publisher;

public class MusicManager implements YogaAudioFocusManager.AudioFocusListener {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static MusicManager instance;

    /**
     * Created lazily by play/playDirect, reused across tracks through reset(), and set to null by
     * release.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Replaced by each play call and cleared by release; the player listeners and progressTask
     * read the current value and not the one passed in.
     */
    private PlaybackCallback callback;

    /**
     * Set only by audioPause and cleared only by onAudioResume, so a resume notice is sent only
     * after a pause caused by losing focus.
     */
    private boolean paused = false;//因失去音频焦点而暂停

    /**
     * Built without an explicit Looper, so it posts to the thread that first created the
     * singleton, and progressTask runs there.
     */
    private Handler handler = new Handler();

    /**
     * Formats millisecond counts as durations; UTC is set in the constructor so no zone offset is
     * added, e.g. 125000 ms formats as "02:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");//倒计时格式

    /**
     * Cached value that getDuration refreshes; progressTask uses it as the upper bound for a valid
     * position.
     */
    private long duration = 0;

    public interface PlaybackCallback {

        void onProgress2(float position, float duration, String text, int timer);

        void onPlayStart(long duration, String text, boolean firstPlay);

        void onComplete(boolean firstPlay);

        void onLoadFailed();

        void onPlaybackPaused();
    }

    /**
     * Runs once per second: it reads the position, reports it and reposts itself, and it stops on
     * its own when the position is out of range.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (callback == null) {
                return;
            }
            if (handler == null || timeFormat == null) {
                return;
            }
            long position = getPosition();
            // At position 0 or past the cached duration, it reports a zero position with "00:00"
            // and stops rescheduling.
            if (position <= 0) {
                callback.onProgress2(0, duration, timeFormat.format(0), elapsedSeconds);
                stopProgressTimer();
                return;
            } else if (position > duration) {
                callback.onProgress2(0, duration, timeFormat.format(0), elapsedSeconds);
                stopProgressTimer();
                return;
            }
            // Converts timer time to whole minutes and saves once per new minute. For example,
            // 185000 ms gives 185 s and minute 3; if lastMinute is 2, it records 180000 ms and
            // saves.
            if (timerEnabled) {
                elapsedSeconds = (int) (timer.getDuration() / 1000);
                currentMinute = elapsedSeconds / 60;
                if (currentMinute > lastMinute && uploadBean != null) {
                    lastMinute = currentMinute;
                    uploadBean.setPlayInfo(lastMinute * 60 * 1000, 0, 0, true, 0);
                    RxScheduler.ioDisk(() -> saveUploadBean());
                }
            }
            // The text is the remaining time, duration minus position; the last argument is
            // elapsed timer seconds, or 0 when there is no timer.
            callback.onProgress2(position, duration, timeFormat.format(duration - position), timer == null ? 0 : (int) (timer.getDuration() / 1000));
            handler.postDelayed(this, 1000);
        }

        private void saveUploadBean() {
            YogaDatabase.getInstance().topicDao().insert(uploadBean);
        }
    };

    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private YogaAudioFocusManager audioFocus;
    private UnifyUploadBean uploadBean;
    private UsageTimer timer;
    //当前练习时间
    private long practiceTime;
    //已经练习的秒数
    private int elapsedSeconds;
    //上一次上报的分钟数
    private int lastMinute;
    //当前所在分钟数
    private int currentMinute;
    //是否开启定时器
    private boolean timerEnabled = true;

    private MusicManager() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initializes a session only when none is active (practiceTime 0 and no bean); otherwise it
     * returns the existing bean unchanged until release resets both.
     */
    public UnifyUploadBean startPractice(CoursePlay coursePlay, long practiceTime) {
        if (this.practiceTime == 0 && uploadBean == null) {
            timer = new UsageTimer();
            this.practiceTime = practiceTime;
            timerEnabled = true;
            uploadBean = coursePlay.getUploadBean();
            uploadBean.mIsExit = true;
            uploadBean.practice_current_time = this.practiceTime;
            uploadBean.initUploadData();
            // The new session record is written on the disk scheduler and not on the calling
            // thread.
            RxScheduler.ioDisk(() -> saveUploadBean());
        }
        return uploadBean;
    }

    private void saveUploadBean() {
        if (uploadBean == null) {
            return;
        }
        YogaDatabase.getInstance().topicDao().insert(uploadBean);
    }

    /**
     * 播放指定 URL 音频
     *
     * @param url      音频地址
     * @param callback 回调
     */
    public void play(String url, PlaybackCallback callback, float start) {
        try {
            if (TextUtils.isEmpty(url)) return;
            // Derives the mp3 path by replacing every ".ogg" with ".mp3", e.g. "/a/b.ogg" becomes
            // "/a/b.mp3"; a path without ".ogg" stays the same.
            String mp3 = url.replace(".ogg", ".mp3");
            this.callback = callback;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Resetting here stops any current track before the file check below runs.
            mediaPlayer.reset();

            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                boolean isDownloaded = FileUtils.fileExists(mp3);
                if (!isDownloaded) {
                    //没有 mp3 文件时，尝试把原文件重命名为 mp3
                    try {
                        if (FileUtils.fileExists(url)) {
                            File newFile = new File(mp3);
                            // The original is moved to the mp3 name only if the empty target file
                            // could be created, and the rename result decides whether the mp3 is
                            // used.
                            if (newFile.createNewFile()) {
                                isDownloaded = new File(url).renameTo(newFile);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                emitter.onNext(isDownloaded);
                emitter.onComplete();
            })
                    .compose(RxScheduler.applySchedulers())
                    .subscribe(isDownloaded -> {
                        // Falls back to the original path when no mp3 exists; either way it must
                        // be a local file.
                        String localSource = isDownloaded ? mp3 : url;
                        // The player may have been released while the file check was running.
                        if (mediaPlayer == null) return;

                        if (FileUtils.fileExists(localSource)) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(localSource);
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setVolume(1, 1);
                            mediaPlayer.setOnPreparedListener(mp -> {
                                if (this.callback == null) return;
                                // A start of 0 means a fresh play (firstPlay true); a positive
                                // start seeks to that many milliseconds and reports firstPlay
                                // false; a negative start reports nothing.
                                if (start == 0) {
                                    this.callback.onPlayStart(getDuration(), timeFormat.format(getDuration()), true);
                                } else {
                                    if (start > 0) {
                                        mediaPlayer.seekTo((int) start);
                                        this.callback.onPlayStart(getDuration(), timeFormat.format(getDuration()), false);
                                    }
                                }
                            });
                            // Completion stops the progress task before notifying, so no further
                            // progress ticks follow onComplete.
                            mediaPlayer.setOnCompletionListener(mp -> {
                                if (this.callback == null) return;
                                stopProgressTimer();
                                this.callback.onComplete(true);
                            });
                        } else {
                            //播放异常
                            if (this.callback == null) return;
                            // A missing local file is reported through onLoadFailed; no playback
                            // is attempted.
                            this.callback.onLoadFailed();
                        }
                    }, Throwable::printStackTrace).isDisposed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接播放指定 URL 音频
     */
    public void playDirect(String filePath, PlaybackCallback callback, float start) {
        try {
            if (TextUtils.isEmpty(filePath)) return;
            this.callback = callback;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (MusicManager.this.callback == null) return;
                    if (start == 0) {
                        MusicManager.this.callback.onPlayStart(getDuration(), timeFormat.format(getDuration()), true);
                    } else {
                        if (start > 0) {
                            mediaPlayer.seekTo((int) start);
                            MusicManager.this.callback.onPlayStart(getDuration(), timeFormat.format(getDuration()), false);
                        }
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (MusicManager.this.callback == null) return;
                    stopProgressTimer();
                    MusicManager.this.callback.onComplete(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first tick comes 500 ms after start; progressTask then reposts itself every 1000 ms.
     */
    private void startProgressTimer() {
        if (handler != null && progressTask != null) {
            handler.postDelayed(progressTask, 500);
        }
    }

    /**
     * Removes pending ticks; a tick already running reposts only if it reaches its final line.
     */
    private void stopProgressTimer() {
        if (handler != null && progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Also refreshes the cached duration that progressTask checks positions against.
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    public long getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Focus is requested before playback starts. audioFocus is created here on first use, so the
     * volume methods do nothing until resume has run once.
     */
    public void resume() {
        if (mediaPlayer == null) return;
        if (audioFocus == null) {
            audioFocus = new YogaAudioFocusManager();
        }
        audioFocus.requestFocus(this);
        mediaPlayer.start();
        // The practice timer runs only while audio plays, so paused time is not counted.
        if (timer != null) {
            timer.start();
        }
        startProgressTimer();
    }

    public void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
        if (timer != null) {
            timer.stop();
        }
        stopProgressTimer();
    }

    /**
     * Stops and frees the player, cancels the notification, gives up audio focus and resets every
     * session field, so the next startPractice creates a fresh timer and bean.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                stopProgressTimer();
                cancelNotification();
            }
            if (audioFocus != null) {
                audioFocus.abandonFocus();
            }
            if (callback != null) {
                callback = null;
            }
            timerEnabled = false;
            practiceTime = 0;
            elapsedSeconds = 0;
            lastMinute = 0;
            currentMinute = 0;
            uploadBean = null;
            timer.release();
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Resuming after a focus loss also reports through onPlaybackPaused; the player is not
     * restarted here, so the callback must act on the change.
     */
    @Override
    public void onAudioResume() {
        if (paused) {
            paused = false;
            callback.onPlaybackPaused();
        }
    }

    /**
     * Only a loss of focus during playback sets paused, so a later resume notice follows only such
     * a pause.
     */
    @Override
    public void audioPause() {
        if (isPlaying()) {
            paused = true;
            callback.onPlaybackPaused();
        }
    }

    /**
     * Builds and posts notification 201 with the title, remaining time and a play/pause icon that
     * matches isPlaying(). Tapping the body reopens the play screen; tapping the icon sends the
     * "com.meditation.play.cn" broadcast.
     */
    private void showNotification(CoursePlay coursePlay, Bitmap bitmap, String meditationName, String remainedTime, boolean showImg) {
        try {
            if (YogaApp.getYoga() == null || mediaPlayer == null) return;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.manager.MusicManager.sendMeditationNotification(com.rendalor.h2.model.CoursePlay,android.graphics.Bitmap,java.lang.String,java.lang.String,boolean)",
                        YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
            }
            // Uses channel "yoga1"; if no builder is returned, no notification is shown.
            NotificationCompat.Builder builder = AppUtil.createNotification(notificationManager, "yoga1", "冥想通知", true);

            if (builder == null) return;
            // The RemoteViews object is reused until cancelNotification clears it, so
            // refreshNotification can change the icon on it later.
            if (remoteViews == null) {
                remoteViews = new RemoteViews(YogaApp.getYoga().getPackageName(), R.layout.view_meditation_notification);
            }
            remoteViews.setTextViewText(R.id.tv_noti_meditation_name, meditationName);
            remoteViews.setTextViewText(R.id.tv_noti_remained_time, remainedTime);
            if (isPlaying()) {
                remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_play_control);
            } else {
                remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_pause_control);
            }
            Intent intent = MeditationSessionPlayActivity.createIntent(YogaApp.getYoga(), coursePlay);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Yoga yoga = YogaApp.getYoga();
            PushAutoTrackHelper.hookIntentGetActivity(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Request code 0 for the activity and 1 for the broadcast keep the two PendingIntents
            // separate; FLAG_UPDATE_CURRENT refreshes their extras on each call.
            PendingIntent activity = PendingIntent.getActivity(yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(activity, yoga, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_root_notifi, activity);
            Intent broadcastIntent = new Intent("com.meditation.play.cn");
            Yoga broadcastContext = YogaApp.getYoga();
            PushAutoTrackHelper.hookIntentGetBroadcast(broadcastContext, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(broadcastContext, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, broadcastContext, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, pendingIntent);
            builder.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("正在播放")
                    .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true);

            notification = builder.build();
            // Assigning flags replaces whatever flags the builder set with ONGOING_EVENT alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The cover is set only when showImg is true and a bitmap was decoded; otherwise the
            // layout's existing image stays.
            if (showImg) {
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.iv_noti_meditation_logo, bitmap);
                }
            }
            // ID 201 is shared with cancelNotification and refreshNotification, so posting again
            // replaces the notification instead of adding one.
            notificationManager.notify(201, notification);
            PushAutoTrackHelper.onNotify(notificationManager, 201, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cover through Fresco and decodes it on the IO scheduler, then shows the
     * notification on the main thread. Every failure path still shows the notification without a
     * cover.
     */
    public void showNotificationWithCover(CoursePlay coursePlay, String coverUrl, String meditationName, String remainedTime, boolean showImg) {
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), coverUrl, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                try {
                    if (file != null && file.exists()) {
                        Flowable.just("MusicManager")
                                .flatMap(new Function<String, Publisher<Bitmap>>() {
                                    @Override
                                    public Publisher<Bitmap> apply(String s) throws Exception {
                                        return Flowable.just(FrescoImageLoader2.decodeFile(file.getAbsolutePath()));
                                    }
                                })
                                .subscribeOn(RxScheduler.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Bitmap>() {
                                    @Override
                                    public void accept(Bitmap bitmap) throws Exception {
                                        showNotification(coursePlay, bitmap, meditationName, remainedTime, showImg);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        showNotification(coursePlay, null, meditationName, remainedTime, showImg);
                                    }
                                })
                                .isDisposed();
                    } else {
                        showNotification(coursePlay, null, meditationName, remainedTime, showImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNotification(coursePlay, null, meditationName, remainedTime, showImg);
                }
            }

            @Override
            public void onLoadFail() {
                showNotification(coursePlay, null, meditationName, remainedTime, showImg);
            }
        });
    }

    /**
     * Clears the manager, notification and views, so refreshNotification does nothing until
     * showNotification runs again.
     */
    public void cancelNotification() {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(201);
                notificationManager = null;
            }
            if (notification != null) {
                notification = null;
            }
            if (remoteViews != null) {
                remoteViews = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the play/pause icon of the existing notification and reposts it under ID 201.
     */
    public void refreshNotification() {
        if (mediaPlayer == null || notificationManager == null || notification == null || remoteViews == null)
            return;
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_play_control);
        } else {
            remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_pause_control);
        }

        notificationManager.notify(201, notification);
        PushAutoTrackHelper.onNotify(notificationManager, 201, notification);
    }

    /**
     * Expects volume as a fraction from 0 to 1 and rounds to the nearest step, e.g. 0.5 with a
     * maximum of 15 gives (int)(7.5 + 0.5) = 8.
     */
    public void setVolume(float volume) {
        if (audioFocus == null) return;
        float maxVolume = audioFocus.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioFocus.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume * maxVolume + 0.5), 0);
    }

    /**
     * Returns the music-stream level as a fraction, e.g. 8 of 15 gives about 0.53, or 1 before
     * audio focus has been created.
     */
    public float getVolume() {
        if (audioFocus == null) return 1f;
        float maxVolume = audioFocus.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = audioFocus.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume / maxVolume;
    }

    /**
     * Moves the music stream one step up or down and shows the system volume UI.
     */
    public void adjustVolume(boolean up) {
        if (audioFocus == null) return;
        if (up) {
            audioFocus.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else {
            audioFocus.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }
}
