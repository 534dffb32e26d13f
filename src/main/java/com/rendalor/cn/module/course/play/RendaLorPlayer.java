/*
 * Plays a session made of acts: each act loops one video file a set number of times, while voice
 * clips, chosen by start time, play through a separate MediaPlayer. Acts come from an XML file,
 * parsed as plain text or, if that fails, after DesCipher decryption, or from setDataSource;
 * titles come from a separate string table. PlayerMessageHandler is handed this object as its
 * PlayerControl, and the video view calls back into onCompletion and onSeekComplete. The methods
 * share currentAct, the status enum, the started flag and the act's position fields, report to the
 * PlayerListener set through setController, and release frees both players and the audio focus.
 */
package com.rendalor.cn.module.course.play;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Xml;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.DesCipher;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.player.PLFrameLayout;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RendaLorPlayer implements PlayerMessageHandler.PlayerControl, PLOnCompletionListener, PLOnSeekCompleteListener {
    /**
     * Built in the constructor before the activity check, so it exists even when the players were
     * never set up; release sets it back to null.
     */
    private PlayerMessageHandler controller;
    private PLVideoTextureView videoView;
    private MediaPlayer mediaPlayer;
    private Activity activity;
    private Act currentAct;
    private List<Act> acts = new ArrayList<>();
    private HashMap<String, String> strings = new HashMap<>();
    private String basePath = "";
    /**
     * Starts as onPrepare, so the first play() loads the current act; setPlayStatus can also
     * change it.
     */
    private PlayStatus status = PlayStatus.onPrepare;
    /**
     * The value isPlaying reports: set true when a video is prepared or play resumes, and false on
     * pause.
     */
    private boolean started = false;
    /**
     * Records whether the voice clip was sounding at pause, so play() restarts only a clip that
     * was actually playing.
     */
    private boolean pausedWhilePlaying = false;
    public PlayerListener listener;
    private YogaAudioFocusManager listenerHolder;
    private float speed = 1.0f;

    public RendaLorPlayer(Activity activity, PLVideoTextureView videoView, String basePath, boolean needRecordVoice, YogaAudioFocusManager.AudioFocusListener audioFocusListener) {
        this.activity = activity;
        controller = new PlayerMessageHandler(needRecordVoice, this);
        // With no activity the constructor stops here and leaves videoView and mediaPlayer null,
        // so most later methods return at their null checks.
        if (this.activity == null) return;
        this.videoView = videoView;
        // Starts at the volume stored in BackMusicManager, the same value setVolume writes.
        this.videoView.setVolume(getVolume(), getVolume());
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnSeekCompleteListener(this);
        initAudio();
        this.basePath = basePath;
        if (listenerHolder == null) {
            listenerHolder = new YogaAudioFocusManager();
        }
        listenerHolder.requestFocus(audioFocusListener);
    }

    /**
     * Stores the rate and applies it to both players; below API 23 the value is kept, but neither
     * player changes speed.
     */
    public void setSpeed2(float speed) {
        this.speed = speed;
        applyVideoSpeed();
        applyAudioSpeed();
    }

    private void applyVideoSpeed() {
        // The cast requires the video view to also be a PLFrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((PLFrameLayout) videoView).setSpeed(this.speed);
        }
    }

    private void applyAudioSpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The current params are read, their speed changed and written back; pausePlayback
            // calls this again after each prepare because a new source is loaded then.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(this.speed));
        }
    }

    public void setFocusListener(YogaAudioFocusManager.AudioFocusListener listener) {
        if (listenerHolder == null) {
            listenerHolder = new YogaAudioFocusManager();
        }
        listenerHolder.requestFocus(listener);
    }

    /**
     * An index at or past the end of the list is ignored; a valid one restarts that act from zero
     * through reloadCurrentAct.
     */
    public void playAct(int index, boolean needReport) {
        if (acts == null || index >= acts.size()) return;
        currentAct = acts.get(index);
        reloadCurrentAct(needReport);
    }

    private void reloadCurrentAct(boolean needReport) {
        // A listener is required, so nothing loads before setController has been called.
        if (currentAct == null || controller == null || listener == null || mediaPlayer == null) return;
        // Clears the audio player and the act's counters before telling the listener, then sets
        // onPrepare so that play() and pause() treat the act as loading until prepareVideo's
        // listener fires.
        resetAudio();
        currentAct.resetAct();
        listener.onActChanged(needReport);
        status = PlayStatus.onPrepare;
        prepareVideo();
    }

    public void play() {
        if (currentAct == null || this.videoView == null || mediaPlayer == null) return;
        // From pause, the status goes back to onStart; from onStart, only the flag is set; from
        // onPrepare, the act is reloaded with reporting on.
        if (status == PlayStatus.onPause) {
            started = true;
            status = PlayStatus.onStart;
            // The video resumes only while loops remain: with playCount "2" and both loops done,
            // it stays still while a clip may still run.
            if (currentAct.mCurrentPlayVideoCount < currentAct.getMaxPlayCount())
                resumePlayback();
            if (pausedWhilePlaying)
                mediaPlayer.start();
        } else if (status == PlayStatus.onStart) {
            started = true;
        } else if (status == PlayStatus.onPrepare) {
            started = false;
            reloadCurrentAct(true);
        }
    }

    /**
     * Only a running act is actually paused; during onPrepare the handler's stopAll is called
     * instead, and a second pause changes nothing but the started flag.
     */
    public void pause() {
        if (controller == null || currentAct == null || this.videoView == null || mediaPlayer == null) return;
        started = false;
        if (status == PlayStatus.onStart) {
            status = PlayStatus.onPause;
            pauseClock();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausedWhilePlaying = true;
            } else {
                pausedWhilePlaying = false;
            }
        } else if (status == PlayStatus.onPause) {
        } else if (status == PlayStatus.onPrepare) {
            controller.stopAll();
        }
    }

    /**
     * Records where to resume without loading anything: onVideoPrepared uses the video target and
     * pausePlayback the audio target, so a progress of 7000 starts the video at 7000 and the clip
     * that covers 7000 from its matching offset.
     */
    public void seekAct(int index, long progress) {
        if (acts == null || index >= acts.size()) return;
        currentAct = acts.get(index);
        currentAct.mNeedSeek = true;
        currentAct.mTargetVideoProgressPosition = progress;
        currentAct.mTargetAudioProgressPosition = progress;
        controller.stopAll();
    }

    private void prepareVideo() {
        if (controller == null || listener == null || videoView == null || TextUtils.isEmpty(basePath) || currentAct == null)
            return;
        // The file name has "@" removed; if the file is missing, the listener is told, and no
        // prepared listener is set.
        if (FileUtils.fileExists(basePath + "/" + currentAct.getPlayFileName())) {
            videoView.setVideoPath(basePath + "/" + currentAct.getPlayFileName(), CommonUtil.getUserAgentHeaders());
            videoView.setOnPreparedListener((PLOnPreparedListener) i -> onVideoPrepared(i));
        } else {
            listener.onFileMissing();
        }
    }

    private void onVideoPrepared(int i) {
        // Speed is reapplied because a new video source has just been loaded.
        applyVideoSpeed();
        started = true;
        if (listener != null) {
            listener.onVideoReady(true);
        }
        // A pending seek moves its target into mProgressPosition and is cleared before the
        // handler's startPlaying is called.
        if (currentAct != null && currentAct.mNeedSeek) {
            currentAct.mProgressPosition = currentAct.mTargetVideoProgressPosition;
            currentAct.mTargetVideoProgressPosition = 0;
            currentAct.mNeedSeek = false;
            controller.startPlaying();
        } else {
            // A listener that returns true from isHandledExternally keeps the video paused here,
            // but startTicking still runs.
            if (listener != null && !listener.isHandledExternally()) {
                resumePlayback();
            }
            controller.startTicking();
        }
    }

    @Override
    public float getSpeed() {
        return this.speed;
    }

    @Override
    public void pausePlayback() {
        if (activity == null || currentAct == null || currentAct.mAudioHashMap == null || mediaPlayer == null || TextUtils.isEmpty(basePath))
            return;
        // The audio target is read and then zeroed, so only the first call after seekAct searches
        // by progress.
        int progress = 0;
        try {
            progress = (int) currentAct.mTargetAudioProgressPosition;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
        currentAct.mTargetAudioProgressPosition = 0;
        // The entries are copied and the iterator starts at the end, so clips are walked from the
        // last one added backward.
        ArrayList<Map.Entry<String, Audio>> al = new ArrayList<>(currentAct.mAudioHashMap.entrySet());
        ListIterator<Map.Entry<String, Audio>> li = al.listIterator(currentAct.mAudioHashMap.size());
        int index = 0;
        Audio currentAudio = null;
        // Example with keys "0", "5000" and "12000" and progress 7000: 12000 is skipped (index 1),
        // then 5000 is chosen because 7000 >= 5000. The choice assumes the clips were added in
        // ascending start order.
        while (li.hasPrevious()) {
            Map.Entry<String, Audio> entry = li.previous();
            long startTime = CommonUtil.parseLongSafe(entry.getKey());
            if (progress > 0) {
                //当前进度大于某音频进度，将其设为即将播放的音频，顺序前移。
                if (progress >= startTime) {
                    currentAudio = currentAct.mAudioHashMap.get(entry.getKey());
                    break;
                }
            } else if (currentAct.mProgressPosition == startTime) {
                currentAudio = currentAct.mAudioHashMap.get(entry.getKey());
                break;
            }
            // index counts the clips after the chosen one.
            index++;
        }
        if (currentAudio == null)
            return;
        // index 0 means the chosen clip is the last one in the act, which onComplete needs before
        // it reports the end.
        currentAct.mIsLastAudio = index == 0;
        // The clip path is built from the id by dropping "@" and replacing "ogg/" with "ogg-zh/";
        // the .mp3 name comes from that path.
        final String ogg = currentAudio.id.replace("@", "").replace("ogg/", "ogg-zh/");
        final String mp3 = ogg.replace(".ogg", ".mp3");
        int finalProgress = progress;
        Audio finalCurrentAudio = currentAudio;
        // The file check and rename run inside an Observable with the schedulers from RxScheduler,
        // and their result is handed to the subscriber.
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            boolean exists = FileUtils.fileExists(basePath + "/" + mp3);
            if (!exists) {
                try {
                    if (FileUtils.fileExists(basePath + "/" + ogg)) {
                        File fileDst = new File(basePath + "/" + mp3);
                        // createNewFile makes an empty .mp3 first, and exists becomes true only if
                        // renaming the .ogg onto it succeeds.
                        if (fileDst.createNewFile()) {
                            File fileSrc = new File(basePath + "/" + ogg);
                            exists = fileSrc.renameTo(fileDst);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportUtils.reportException(e);
                }
            }
            emitter.onNext(exists);
            emitter.onComplete();
        }).compose(RxScheduler.applySchedulers())
                .subscribe(exists -> {
                    // The .mp3 is used if it exists or was just produced, otherwise the .ogg; if
                    // neither exists, the listener gets onFileMissing.
                    String fileName = exists ? basePath + "/" + mp3 : basePath + "/" + ogg;
                    if (FileUtils.fileExists(fileName)) {
                        // The player is reset before setDataSource, because MediaPlayer accepts a
                        // new source only from its idle state.
                        resetAudio();
                        try {
                            mediaPlayer.setDataSource(fileName);
                            mediaPlayer.prepare();
                            applyAudioSpeed();
                            // Seeks to the offset within the clip: progress 7000 in a clip
                            // starting at 5000 starts it at 2000 ms.
                            if (finalProgress > 0)
                                mediaPlayer.seekTo((int) (finalProgress - CommonUtil.parseLongSafe(finalCurrentAudio.startTime)));
                            mediaPlayer.start();
                            // Marks the clip in the act's played map.
                            currentAct.audioPlay(finalCurrentAudio);
                            mediaPlayer.setVolume(getVolume(), getVolume());
                            // A clip ending or failing both lead to onComplete.
                            mediaPlayer.setOnCompletionListener(mediaPlayer -> onAudioCompletion(mediaPlayer));
                            mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> onAudioError(mediaPlayer, what, extra));
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReportUtils.reportException(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFileMissing();
                        }
                    }
                }).isDisposed();
    }

    private void onAudioCompletion(MediaPlayer mediaPlayer) {
        onComplete();
    }

    private boolean onAudioError(MediaPlayer mediaPlayer, int what, int extra) {
        onComplete();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }


    @Override
    public void onCompletion() {
        // Runs when the video ends: it counts a loop and replays the file, or after the last loop
        // asks onComplete whether the act is finished.
        if (currentAct == null || listener == null || this.videoView == null || TextUtils.isEmpty(basePath))
            return;
        currentAct.mCurrentPlayVideoCount++;
        // With playCount "3", the first two ends replay the file and the third, reaching count 3,
        // goes to onComplete.
        if (currentAct.mCurrentPlayVideoCount < currentAct.getMaxPlayCount()) {
            if (FileUtils.fileExists(basePath + "/" + currentAct.getPlayFileName())) {
                videoView.setVideoPath(basePath + "/" + currentAct.getPlayFileName(), CommonUtil.getUserAgentHeaders());
                // This listener replaces the one set in prepareVideo, so a repeat loop only starts
                // the video and skips the seek and ticking steps.
                videoView.setOnPreparedListener(new PLOnPreparedListener() {
                    @Override
                    public void onPrepared(int i) {
                        resumePlayback();
                    }
                });
            } else {
                listener.onFileMissing();
            }
        } else {
            onComplete();
        }
    }

    @Override
    public void onSeekComplete() {
        // Every finished seek resumes the video, including the seek that stopPlayback starts.
        resumePlayback();
    }

    @Override
    public void setPlayStatus(PlayStatus status) {
        this.status = status;
    }

    @Override
    public boolean isPlaying() {
        return started;
    }

    @Override
    public Act getCurrentAct() {
        return currentAct;
    }

    @Override
    public void resumePlayback() {
        if (videoView == null) return;
        videoView.start();
    }

    @Override
    public void stopPlayback() {
        if (videoView == null) return;
        // Seeks the video to the act's position; playback then continues through onSeekComplete.
        videoView.seekTo(currentAct.mProgressPosition);
    }

    @Override
    public void pauseClock() {
        if (videoView == null) return;
        // The video is paused only if it is playing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }


    /**
     * If reset throws, a new MediaPlayer takes its place through initAudio.
     */
    private void resetAudio() {
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
            initAudio();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * Without an activity, no audio player is created.
     */
    private void initAudio() {
        if (activity == null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
    }

    public List<Act> getActs() {
        return acts;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public void onComplete() {
        // Reports the end only when the video loops are used up, the last clip was chosen and the
        // position is -1. Both the video end and the clip end call this, so whichever comes last
        // can report it.
        if (allVideosPlayed() && isLastAudio() && isProgressEnded()) {
            if (listener != null) {
                listener.onPlaybackComplete();
            }
        }
    }

    private boolean allVideosPlayed() {
        // An empty playCount gives 0, so this is true as soon as an act starts.
        return currentAct.mCurrentPlayVideoCount >= currentAct.getMaxPlayCount();
    }

    private boolean isLastAudio() {
        return currentAct == null || currentAct.mIsLastAudio;
    }

    private boolean isProgressEnded() {
        // A position of -1 is treated as the end of progress.
        return currentAct == null || currentAct.mProgressPosition == -1;
    }

    public enum PlayStatus {
        onPrepare, onStart, onPause
    }

    /**
     * A single act from one action's values instead of a session's act file: its title, video,
     * play time and loop count. Such an act has no voice clips, so its end waits for none.
     */
    public void setDataSource(String titleString, String playFile, String playTime, String playCount, String isNeedAudios) {
        Act act = new Act();
        act.titleString = titleString;
        act.playFile = playFile;
        act.playTime = playTime;
        act.playCount = playCount;
        act.mIsLastAudio = true;
        // Any loaded acts are replaced, so playAct(0) then plays this one.
        acts.clear();
        acts.add(act);
    }

    /**
     * Acts are added to the existing list, not replacing it. The file is first parsed as plain
     * UTF-8 XML.
     */
    public void loadActs(String location) throws Exception {
        if (TextUtils.isEmpty(location)) return;
        InputStream is = new FileInputStream(location);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            parseActs(parser);
            is.close();
        } catch (Exception e) {
            InputStream fis = new FileInputStream(location);
            int length = fis.available();
            byte[] buf = new byte[length];
            fis.read(buf);
            byte[] result = DesCipher.decrypt(YogaApp.getYoga(), buf);
            ByteArrayInputStream bais = new ByteArrayInputStream(result);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bais, "utf-8");
            parseActs(parser);
            bais.close();
            fis.close();
            // The first exception is reported even when the decrypted parse succeeds.
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Fills the strings map that getTitle reads.
     */
    public void loadTitles(String location) throws Exception {
        if (TextUtils.isEmpty(location)) return;
        InputStream is = new FileInputStream(location);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        parseStrings(parser);
        is.close();
    }

    private void parseStrings(XmlPullParser parser) throws Exception {
        if (parser == null || strings == null) return;
        String subString = "";
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                // The key is the element's first attribute value and the value is the text that
                // directly follows; an element with no text is skipped, and a repeated key
                // overwrites the earlier one.
                if (!TextUtils.isEmpty(parser.getName()) && parser.getName().equals("string")) {
                    subString = parser.getAttributeValue(0);
                    type = parser.next();
                    if (type == XmlPullParser.TEXT) {
                        String value = parser.getText();
                        strings.put(subString, value);
                    }
                }
            }
            type = parser.next();
        }
    }

    /**
     * Each Act element starts a new act, and each Audio element belongs to the most recent Act
     * before it.
     */
    private void parseActs(XmlPullParser parser) throws Exception {
        if (parser == null || acts == null) return;
        int type = parser.getEventType();
        Act act = null;
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                if (!TextUtils.isEmpty(parser.getName())) {
                    if (parser.getName().equals("Act")) {
                        act = new Act();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            // Each attribute is written into the field with the same name, so an
                            // attribute with no matching field throws and stops the parse.
                            Field field = act.getClass().getDeclaredField(parser.getAttributeName(i));
                            field.set(act, parser.getAttributeValue(i));
                        }
                        acts.add(act);
                    } else if (parser.getName().equals("Audio")) {
                        Audio audio = new Audio();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            Field field = audio.getClass().getDeclaredField(parser.getAttributeName(i));
                            field.set(audio, parser.getAttributeValue(i));
                        }
                        // An Audio element that comes before any Act is dropped. Clips are keyed
                        // by their startTime string, and a repeated key replaces the clip but
                        // keeps its first position.
                        if (act != null && act.mAudioHashMap != null) {
                            act.mAudioHashMap.put(audio.startTime, audio);
                        }
                    }
                }
            }
            type = parser.next();
        }
    }

    /**
     * The listener is stored even after release has cleared the handler; it is passed to the
     * handler only while the handler exists.
     */
    public void setController(PlayerListener controller) {
        this.listener = controller;
        if (this.controller == null) {
            return;
        }
        this.controller.setListener(controller);
    }

    public float getVolume() {
        // Volume is shared through the BackMusicManager singleton.
        return BackMusicManager.getInstance().getPlayerVolume();
    }

    /**
     * Applies the volume to both players and stores it for the next getVolume.
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
        if (videoView != null) {
            videoView.setVolume(volume, volume);
        }
        BackMusicManager.getInstance().setPlayerVolume(volume);
    }

    /**
     * Clears the handler's messages, releases both players and gives up audio focus; nulling the
     * fields makes later calls return at their null checks. One exception stops the remaining
     * steps.
     */
    public void release() {
        try {
            if (controller != null) {
                controller.clearMessages();
                controller = null;
            }
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (listenerHolder != null) {
                listenerHolder.abandonFocus();
            }
        } catch (Exception e) {
            CrashReportUtils.reportException(e);
            e.printStackTrace();
        }
    }

    /**
     * Holds one act's parsed string attributes together with its playback state.
     */
    public class Act {
        /**
         * The position used for the video seek and for exact clip matching, in the same
         * milliseconds that seekTo takes.
         */
        public long mProgressPosition = 0;
        public long mTargetVideoProgressPosition = 0;
        public long mTargetAudioProgressPosition = 0;
        private boolean mNeedSeek;
        public int mCurrentPlayVideoCount = 0;
        /**
         * Kept in insertion order, meaning file order, which pausePlayback's backward search
         * depends on.
         */
        public LinkedHashMap<String, Audio> mAudioHashMap = new LinkedHashMap<>();
        /**
         * Records the clips played in this run of the act; resetAct clears it.
         */
        public HashMap<Audio, Boolean> mAudioBooleanMap = new HashMap<>();
        public boolean mIsLastAudio;

        public String icon;
        public String titleString;
        public String id;
        public String playCount;
        public String playFile;
        public String score;
        public String playTime;

        /**
         * Keeps the seek targets and mIsLastAudio, so a pending seek survives a reload.
         */
        public void resetAct() {
            mAudioBooleanMap.clear();
            mProgressPosition = 0;
            mCurrentPlayVideoCount = 0;
        }

        public void audioPlay(Audio audio) {
            if (audio == null) return;
            mAudioBooleanMap.put(audio, true);
        }

        /**
         * Throws NumberFormatException for a value that is not a number; an empty value means zero
         * loops.
         */
        public int getMaxPlayCount() {
            if (!TextUtils.isEmpty(playCount)) {
                return Integer.parseInt(playCount);
            }
            return 0;
        }

        public String getPlayFileName() {
            if (!TextUtils.isEmpty(playFile)) {
                return playFile.replace("@", "");
            }
            return "";
        }

        public long getPlayTime() {
            if (!TextUtils.isEmpty(playTime)) {
                return Long.parseLong(playTime);
            }
            return 0;
        }

        /**
         * Looks up the part after the first "/", so "a/b" uses "b" and a value with no "/" uses
         * the whole string; a missing key gives null, and an empty table gives "".
         */
        public String getTitle() {
            String title = "";
            try {
                if (strings != null && strings.size() > 0 && !TextUtils.isEmpty(titleString)) {
                    title = strings.get(titleString.substring(titleString.indexOf("/") + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportUtils.reportException(e);
            }
            return title;
        }

        public String getIconPath() {
            return basePath + "/" + icon.replace("@", "");
        }

        /**
         * Returns null when basePath or icon is empty, or when opening or decoding the file fails.
         */
        public Bitmap getIconBitmap() {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                if (basePath != null && !TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(icon)) {
                    is = new FileInputStream(getIconPath());
                }
                if (is != null) {
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (Exception e) {
                CrashReportUtils.reportException(e);
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    public class Audio {
        /**
         * Start time in milliseconds, kept as text; it is the key in mAudioHashMap and the base
         * for the seek offset in pausePlayback.
         */
        public String startTime;
        public String id;
    }

    /**
     * Every callback defaults to doing nothing, so implementers override only the ones they use.
     */
    public interface PlayerListener {
        default void onProgress(long progress, long duration) {
        }

        default void onActChanged(boolean needReport) {
        }

        default void onVideoReady(boolean activated) {
        }

        /**
         * Returning true stops onVideoPrepared from starting the video by itself.
         */
        default boolean isHandledExternally() {
            return false;
        }

        default void onPlaybackComplete() {
        }

        default void onPlaybackStopped() {
        }

        default void onPlaybackPaused() {
        }

        default void onFileMissing() {
        }

        default void onPlay() {
        }

        default void onPause() {
        }

        default boolean canAutoAdvance() {
            return false;
        }
    }
}
