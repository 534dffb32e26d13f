/*
 * Process-wide background music player built on ExoPlayer, with a persistent notification that has
 * previous, play/pause, next and close buttons. The playlist comes from downloaded albums in the
 * local database, optionally with a bundled default track in front. The current track is
 * remembered as "musicId&albumId" in persistence and restored when the instance is first created.
 * play() turns the current track, or a one-shot custom URL, into a media item. The player listener
 * then applies the saved volume, requests audio focus, refreshes the notification and broadcasts a
 * UI update, and on track end selects the next track by play mode and plays it. release() undoes
 * all of this and clears the custom source.
 */
package com.rendalor.cn.module.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.cn.model.bean.MusicAlbum.Music;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.player.BasePlayer;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class BackMusicManager extends BasePlayer implements YogaAudioFocusManager.AudioListener {
    /**
     * Created lazily in getInstance() with double-checked locking; volatile lets other threads see
     * the fully constructed object before they skip the lock.
     */
    private volatile static BackMusicManager INSTANCE;
    /**
     * Refilled in place by reloadPlaylist and returned directly by getPlaylist, so holders of the
     * list see later reloads.
     */
    private List<MusicAlbum.Music> playlist = new ArrayList<>();
    /**
     * Null until restored from persistence or set; getCurrentMusic replaces null with the bundled
     * default track.
     */
    private Music currentMusic;
    /**
     * Created on the first play() and set back to null by release(), so a null player means
     * nothing is loaded.
     */
    private SimpleExoPlayer player;
    private String customSourceUrl;//自定义的地址，一次性
    /**
     * Set by setCustomSource and cleared only by release(); while true, play() prefers
     * customSourceUrl and autoPlayNext does not advance.
     */
    private boolean hasCustomSource;
    /**
     * Inflated once and reused for each notification update; cancelNotification drops it so the
     * next showNotification builds a fresh one.
     */
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private Notification notification;
    private YogaAudioFocusManager audioFocusHelper;
    /**
     * While false, showNotification posts nothing, audio focus is not requested and audioPause
     * ignores focus loss.
     */
    private boolean notifyEnabled = false;

    private BackMusicManager() {
        // Loads only downloaded albums and does not insert the bundled track, so a saved id of the
        // default track is not found below and currentMusic stays null until getCurrentMusic
        // creates it.
        reloadPlaylist(false);

        String currentId = PersistenceUtils.getString("music_played_id");
        if (TextUtils.isEmpty(currentId)) {
            return;
        }
        // The saved value is "musicId&albumId"; an id containing "&" yields more than two parts
        // and the restore is skipped.
        String[] ids = currentId.split("&");
        if (ids.length != 2) {
            return;
        }
        // Both the track id and the album id must match; if no downloaded track matches,
        // currentMusic stays null.
        for (Music music : playlist) {
            if (TextUtils.equals(music.id, ids[0])
                    && TextUtils.equals(music.getAlbum().id, ids[1])) {
                this.currentMusic = music;
                break;
            }
        }
    }

    public static BackMusicManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BackMusicManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BackMusicManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears and refills the shared playlist from albums whose download has completed, in database
     * order. With createIfNecessary true it also puts the bundled default track first when it is
     * missing.
     */
    public void reloadPlaylist(boolean createIfNecessary) {
        playlist.clear();
        List<MusicAlbum> albums = YogaDatabase.getInstance().systemMessageDao().loadAlbums();
        for (MusicAlbum album : albums) {
            if (album.getDownloadWrapper().completed()) {
                playlist.addAll(album.getList());
            }
        }
        if (!createIfNecessary) return;
        //兼容：默认的音乐
        ensureCurrentInPlaylist();
    }

    /**
     * 为了兼容打包的音乐，需要保证播放列表里面有这首音乐
     */
    private void ensureCurrentInPlaylist() {
        // Membership uses Music.equals against a freshly built default track. The default is
        // inserted at position 0 only when its file is on disk, so a missing bundled file leaves
        // the playlist unchanged.
        Music defaultMusic = createDefaultMusic();
        boolean contains = false;
        for (Music music : playlist) {
            if (music.equals(defaultMusic)) {
                contains = true;
                break;
            }
        }
        if (!contains && defaultMusic.defaultFile != null && defaultMusic.defaultFile.exists()) {
            playlist.add(0, defaultMusic);
        }
    }

    public List<MusicAlbum.Music> getPlaylist() {
        return playlist;
    }

    public Music getCurrentMusic() {
        // Never returns null: a missing current track becomes a new default track, which is cached
        // but not persisted.
        if (this.currentMusic == null) currentMusic = createDefaultMusic();
        return currentMusic;
    }

    /**
     * Persists the choice so a later process restores it; null writes an empty string, which the
     * constructor treats as nothing saved. A non-null track must have an album, because its id is
     * read for the saved value.
     */
    public void setCurrentMusic(Music currentMusic) {
        this.currentMusic = currentMusic;
        if (currentMusic == null) {
            PersistenceUtils.putString("music_played_id", "");
        } else {
            PersistenceUtils.putString("music_played_id", currentMusic.id + "&" + currentMusic.getAlbum().id);
        }
    }

    /**
     * The override stays in effect until release() clears it, including replays after a track
     * ends.
     */
    public void setCustomSource(String customSourceUrl) {
        this.customSourceUrl = customSourceUrl;
        hasCustomSource = true;
    }

    /**
     * Picks the source in this order: a non-empty custom URL while hasCustomSource is set, then
     * the track's bundled file, then the downloaded path. Preparing with playWhenReady true starts
     * playback once the source is ready, which triggers the listener's READY handling. Any
     * exception releases everything.
     */
    public void play() {
        try {
            // The player and its listener are created once and reused across tracks; release()
            // nulls the player so the next play builds a new one.
            if (player == null) {
                player = DemoUtil.createPlayer(YogaApp.getYoga());
                player.addListener(new PlayerEventListener());
            }
            Music music = getCurrentMusic();
            String url = "";
            if (!TextUtils.isEmpty(customSourceUrl) && hasCustomSource) {
                url = customSourceUrl;
            } else if (music.defaultFile != null) {
                url = music.defaultFile.getAbsolutePath();
            } else {
                // Example: an album enTitle "Calm" and a track enTitle "Rain" give
                // <musicDir>/Calm/Rain.mp3.
                url = DownloadManager.getMusicDir().getAbsolutePath() + "/" + music.getAlbum().enTitle + "/" + music.enTitle + ".mp3";
            }
            if (TextUtils.isEmpty(url)) {
                release();
                return;
            }
            player.setPlayWhenReady(true);
            MediaItem mediaItem = DemoUtil.createMediaItem(YogaApp.getContext(), Uri.parse(url), CommonUtil.getUserAgentHeaders());
            player.setMediaItem(mediaItem);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void resume() {
        try {
            // Only continues an existing player that is not playing; with no player it does
            // nothing, so play() must have run first.
            if (player == null || player.isPlaying()) return;
            player.setPlayWhenReady(true);
            loadCoverThenNotify();
            sendUiUpdateBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            // Checks playWhenReady rather than isPlaying, so a player that is buffering but meant
            // to play is still paused.
            if (player == null || !player.getPlayWhenReady()) return;
            player.setPlayWhenReady(false);
            loadCoverThenNotify();
            sendUiUpdateBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabling shows the notification right away through a cover load; disabling removes it, and
     * later showNotification calls return early.
     */
    public void setNotifyEnabled(boolean enableNotify) {
        notifyEnabled = enableNotify;
        if (enableNotify) {
            loadCoverThenNotify();
        } else {
            cancelNotification();
        }
    }

    //一首播放完成后，按播放模式切换到下一首
    private void autoPlayNext() {
        // A custom source never advances; onEnded then replays it through play().
        if (hasCustomSource) return;
        // Mode 0 moves to the next track and 1 to a random one; any other value leaves the current
        // track unchanged, so onEnded replays it.
        int playMode = getPlayMode();
        switch (playMode) {
            case 0:
                playNext();
                break;
            case 1:
                playRandom();
                break;
            default:
                break;
        }
    }

    public void playPrevious() {
        skipTrack(0);
    }

    public void playNext() {
        skipTrack(1);
    }

    public void playRandom() {
        skipTrack(2);
    }

    /**
     * Finds the current track's position (0 if it is absent) and selects another; only
     * currentMusic and the saved id change, and playback follows only when play() runs. Mode 0 is
     * previous, 1 next, 2 random. Example with 5 tracks: previous from index 0 gives (0-1)%5 = -1,
     * wrapped to 4; next from index 4 gives 5%5 = 0.
     */
    private void skipTrack(int mode) {
        if (playlist.isEmpty()) return;
        int index = 0;
        for (int i = 0; i < playlist.size(); i++) {
            Music music = playlist.get(i);
            // getCurrentMusic may create a default track here, which matches only if the bundled
            // track is in the playlist.
            if (music != null && music.equals(getCurrentMusic())) {
                index = i;
                break;
            }
        }
        int skipIndex = 0;
        if (mode == 0) {//prev
            skipIndex = (index - 1) % playlist.size();
            if (skipIndex < 0) skipIndex = playlist.size() - 1;
        } else if (mode == 1) {//next
            skipIndex = (index + 1) % playlist.size();
            if (skipIndex >= playlist.size()) skipIndex = 0;
        } else if (mode == 2) {//random
            // Math.random() is below 1, so the index lies in 0..size-1 and may equal the current
            // one.
            skipIndex = (int) (Math.random() * playlist.size());
        } else {
            skipIndex = index;
        }
        if (skipIndex < playlist.size()) {
            setCurrentMusic(playlist.get(skipIndex));
        }
    }

    /**
     * 优雅退出：播放中则音量渐隐后释放，否则直接释放
     */
    public void stopWithFade() {
        try {
            // Fades from the saved music volume rather than the player's live volume; a paused or
            // idle player is released at once.
            if (player == null) return;
            if (player.isPlaying()) {
                fadeOutAndStop(getVolume());
            } else {
                release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fadeOutAndStop(float startFade) {
        // Animates from startFade down to 0 over 1.5 seconds and calls release() when the
        // animation ends.
        ValueAnimator animator = ObjectAnimator.ofFloat(startFade, 0f);
        animator.addUpdateListener(this::onVolumeAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                release();
            }
        });
        animator.setDuration(1500);
        animator.start();
    }

    private void onVolumeAnimationUpdate(ValueAnimator valueAnimator) {
        float volume = (float) valueAnimator.getAnimatedValue();
        // The player may already be released while the fade runs, so updates stop once it is null.
        if (player != null) player.setVolume(volume);
    }

    /**
     * Builds the whole notification from the current track and player state and posts it under id
     * 200. The bitmap is the album cover, or null for none.
     */
    private void showNotification(Bitmap bitmap) {
        try {
            if (!notifyEnabled || player == null) return;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) YogaApp.getYoga().getSystemService(Context.NOTIFICATION_SERVICE);
            }

            NotificationCompat.Builder builder = AppUtil.createNotification(notificationManager, "yoga2", "背景音乐通知", true);
            // AppUtil.createNotification may return null, and then nothing is shown.
            if (builder == null) return;
            if (remoteViews == null) {
                remoteViews = new RemoteViews(YogaApp.getYoga().getPackageName(), R.layout.view_notify_back_music);
            }

            remoteViews.setTextViewText(R.id.tv_noti_music_name, getCurrentMusic().title + " - " + getInstance().getCurrentMusic().getAlbum().title);
            // The play button shows the pause image while playing and the play image otherwise.
            if (player.isPlaying()) {
                remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_pause);
            } else {
                remoteViews.setImageViewResource(R.id.iv_noti_play_controll, R.drawable.img_music_play);
            }
            //通知点击打开应用
            Intent intent = FrameworkActivity.createIntent(YogaApp.getYoga());
            PendingIntent pendingIntent = PendingIntent.getActivity(YogaApp.getYoga(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.ll_root_music_notifi, pendingIntent);
            // One broadcast intent is reused for every button, and each PendingIntent takes the
            // extra set just before it. ButtonId is 1 for previous, 2 for play/pause, 3 for next,
            // 4 for close, and 0 for greyed-out buttons.
            Intent buttonIntent = new Intent("com.notifications.intent.action.ButtonClick");

            // 按钮事件
            if (playlist.size() > 0) {
                remoteViews.setImageViewResource(R.id.iv_noti_last_controll, R.drawable.img_previous_music_black);
                remoteViews.setImageViewResource(R.id.iv_noti_next_controll, R.drawable.img_next_music_black);

                buttonIntent.putExtra("ButtonId", 1);
                PendingIntent intentPrev = PendingIntent.getBroadcast(YogaApp.getYoga(), 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.iv_noti_last_controll, intentPrev);

                buttonIntent.putExtra("ButtonId", 3);
                PendingIntent intentNext = PendingIntent.getBroadcast(YogaApp.getYoga(), 3, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.iv_noti_next_controll, intentNext);
            } else {
                //上一首下一首置灰
                remoteViews.setImageViewResource(R.id.iv_noti_last_controll, R.drawable.img_previous_music_gray);
                remoteViews.setImageViewResource(R.id.iv_noti_next_controll, R.drawable.img_next_music_gray);
                // With an empty playlist both skip buttons use request code 0 and ButtonId 0.
                buttonIntent.putExtra("ButtonId", 0);
                PendingIntent intentPrev = PendingIntent.getBroadcast(YogaApp.getYoga(), 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.iv_noti_last_controll, intentPrev);
                buttonIntent.putExtra("ButtonId", 0);
                PendingIntent intentNext = PendingIntent.getBroadcast(YogaApp.getYoga(), 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.iv_noti_next_controll, intentNext);
            }

            buttonIntent.putExtra("ButtonId", 2);
            PendingIntent intentPlay = PendingIntent.getBroadcast(YogaApp.getYoga(), 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_noti_play_controll, intentPlay);

            buttonIntent.putExtra("ButtonId", 4);
            PendingIntent intentClose = PendingIntent.getBroadcast(YogaApp.getYoga(), 4, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_noti_close_controll, intentClose);

            builder.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("正在播放")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true);
            notification = builder.build();
            // Assigning flags replaces whatever the builder set with FLAG_ONGOING_EVENT alone.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            //设置封面图片
            if (bitmap != null) remoteViews.setImageViewBitmap(R.id.iv_noti_music_logo, bitmap);
            // Id 200 is the same one cancelNotification removes.
            notificationManager.notify(200, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消常驻通知
     */
    public void cancelNotification() {
        try {
            // Drops the cached views so the next showNotification rebuilds them, then removes
            // notification 200 if the manager was ever obtained.
            if (remoteViews != null) remoteViews = null;
            if (notification != null) notification = null;
            if (notificationManager != null) {
                notificationManager.cancel(200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播通知界面刷新
     */
    private void sendUiUpdateBroadcast() {
        try {
            // Receivers registered for this action refresh their state; the intent carries no
            // extras.
            Intent intent = new Intent();
            intent.setAction("back_music_update_ui_action");
            YogaApp.getYoga().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current album's cover through Fresco into a file, decodes it to a Bitmap and shows
     * the notification on the main thread. Every failure path still calls showNotification(null),
     * so the notification appears without a cover.
     */
    private void loadCoverThenNotify() {
        FrescoImageLoader2.loadImageWithListener(
                YogaApp.getYoga(),
                getCurrentMusic().getAlbum().logo,
                new FrescoImageLoader2.FileLoadCallback() {
                    @Override
                    public void onLoadSuccess(File temp) {
                        try {
                            if (temp == null || !temp.exists()) {
                                showNotification(null);
                            } else {
                                // Decoding runs inside flatMap, so subscribeOn moves it onto the
                                // io scheduler, and observeOn delivers the bitmap on the main
                                // thread.
                                Flowable.just("")
                                        .flatMap(__ -> createPublisher(temp, __))
                                        .subscribeOn(RxScheduler.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::applyBitmap, this::handleError)
                                        .isDisposed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNotification(null);
                        }
                    }

                    private Publisher<Bitmap> createPublisher(File temp, String imageUrl) throws Exception {
                        return Flowable.just(FrescoImageLoader2.decodeFile(temp.getAbsolutePath()));
                    }

                    private void applyBitmap(Bitmap bitmap) throws Exception {
                        showNotification(bitmap);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        showNotification(null);
                    }

                    @Override
                    public void onLoadFail() {
                        showNotification(null);
                    }
                });
    }

    public int getPlayMode() {
        // Read by autoPlayNext: 0 (default) is next, 1 is random, and other values repeat the
        // current track.
        return PersistenceUtils.getInt("music_play_mode", 0);
    }

    public void setPlayMode(int mode) {
        PersistenceUtils.putInt("music_play_mode", mode);
    }

    /**
     * Only stored and read here; nothing in this class acts on the play type.
     */
    public int getPlayType() {
        return PersistenceUtils.getInt("music_play_type", 0);
    }

    public void setPlayType(int type) {
        PersistenceUtils.putInt("music_play_type", type);
    }

    /**
     * Background volume, default 0.6; applied whenever the player becomes ready, and used as the
     * fade start.
     */
    public float getVolume() {
        return PersistenceUtils.getFloat("music_volume_size", 0.6f);
    }

    public void setVolume(float volumeSize) {
        // Persisted first, so the value is also applied at the next ready state when no player
        // exists yet.
        PersistenceUtils.putFloat("music_volume_size", volumeSize);
        if (player == null) return;
        player.setVolume(volumeSize);
    }

    /**
     * Separate setting with default 1; stored here but not applied to the background player.
     */
    public float getPlayerVolume() {
        return PersistenceUtils.getFloat("player_volume_size", 1f);
    }

    public void setPlayerVolume(float volumeSize) {
        PersistenceUtils.putFloat("player_volume_size", volumeSize);
    }

    /**
     * Called by the audio focus manager; pauses only while notifications are enabled, the same
     * condition under which focus is requested.
     */
    @Override
    public void audioPause() {
        if (notifyEnabled) pause();
    }

    private class PlayerEventListener extends PlayerListener {

        /**
         * On completion, selects a track by play mode, refreshes the notification and UI, then
         * loads and starts the selected track through play().
         */
        @Override
        public void onEnded() {
            autoPlayNext();
            loadCoverThenNotify();
            sendUiUpdateBroadcast();
            play();
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // Only a ready player that is meant to play gets focus, volume and notification;
            // buffering, paused and ended states are ignored.
            if (playbackState != Player.STATE_READY
                    || player == null
                    || !player.getPlayWhenReady()) {
                return;
            }
            try {
                if (notifyEnabled) {
                    if (audioFocusHelper == null) {
                        audioFocusHelper = new YogaAudioFocusManager();
                    }
                    audioFocusHelper.requestAudioFocus(BackMusicManager.this);
                }

                // Applies the saved volume on every ready transition, so each new track starts at
                // that level again after a fade.
                player.setVolume(getVolume());
                loadCoverThenNotify();
                sendUiUpdateBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

        /**
         * Any playback error removes the player, notification and audio focus.
         */
        @Override
        public void onError(ExoPlaybackException e) {
            release();
        }

    }

    /**
     * Each step checks for null, so it can run when nothing is loaded. It ends the one-shot custom
     * source, removes the notification, tells the UI and gives up audio focus.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            hasCustomSource = false;
            customSourceUrl = "";
            cancelNotification();
            sendUiUpdateBroadcast();
            if (audioFocusHelper != null) audioFocusHelper.abandonFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取内置音乐
     */
    @Nullable
    private File getDefaultMusicFile() {
        // Prefers the full bundled file when it exists and is non-empty; otherwise returns the
        // short file without checking it exists, leaving that check to callers such as
        // ensureCurrentInPlaylist. Returns null when the config directory is unavailable.
        File configDir = FileUtils.getAppDir(YogaApp.getYoga(), "config");
        if (configDir == null) return null;
        File music = new File(configDir, "infinite_wisdom.mp3");
        if (music.exists() && music.length() > 0) {
            return music;
        } else {
            return new File(configDir, "infinite_wisdom_short.mp3");
        }
    }

    /**
     * Builds a new object on each call, so comparisons with it rely on Music.equals, not identity.
     */
    private MusicAlbum.Music createDefaultMusic() {
        MusicAlbum.Music music = new MusicAlbum.Music();
        music.title = "漫步";
        music.enTitle = "Infinite Wisdom";
        music.timeline = "12:34";
        music.id = "background_infinitewisdom";
        music.album = createDefaultAlbum();
        music.defaultFile = getDefaultMusicFile();
        return music;
    }

    /**
     * Fixed metadata for the bundled track's album; both member-level fields share one list
     * instance.
     */
    private MusicAlbum createDefaultAlbum() {
        MusicAlbum album = new MusicAlbum();
        album.id = "yogamusic_infinitewisdom";
        album.logo = "http://cdn.music.example/bb/d6/bbd6a4e6473e27dfcd6ab5732fe6e38a.jpeg";
        album.title = "漫步";
        album.enTitle = "InfiniteWisdom";
        album.DownLoadLinkMP3 = null;
        album.pkg = "com.rendalor.bm.infinitewisdom";
        album.listCount = 6;
        album.AndroidVc = 1;
        album.member_level = 1;
        album.member_level_low = 1;
        List<String> arr = new ArrayList<>();
        arr.add("1");
        arr.add("2");
        arr.add("3");
        arr.add("6");
        arr.add("7");
        arr.add("4");
        arr.add("5");
        album.member_level_array = arr;
        album.member_level_free = arr;
        return album;
    }

}
