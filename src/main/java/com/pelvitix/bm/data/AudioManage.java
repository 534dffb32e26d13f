/*
 * Keeps audio settings in the "Audio" shared preferences and applies them to a single looping
 * background MediaPlayer and to the device music-stream volume. The class is a lazily created
 * singleton whose context and player sit in static fields. setContext must run before any other
 * method, because each one reads or writes preferences or the audio service through mContext.
 * Background and device volumes are stored as fractions from 0.0 to 1.0. playBackGound builds the
 * player from the stored audio id, and the pause, start and track-change paths reapply both stored
 * volumes after changing playback. release frees the player so that a later playBackGound builds a
 * new one.
 */
package com.pelvitix.bm.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioManage {

    /**
     * Created on the first call to getAudioManageInstenc and then returned to every later caller.
     */
    static AudioManage audioManage = null;
    /**
     * Set by setContext, and read by every preference and audio-service call, so it must be
     * non-null before those calls.
     */
    static Context mContext = null;
    /**
     * Null until playBackGound creates it and again after release; setBackGroundVolumSize and
     * setBackGoundEnble call it without a null check, so they need a player to exist.
     */
    static MediaPlayer mBackMediaPlayer;

    public static AudioManage getAudioManageInstenc() {
        if (audioManage == null) {
            audioManage = new AudioManage();
        }
        return audioManage;
    }

    private AudioManage() {

    }

    public void setContext(Context context) {

        mContext = context;

    }

    /**
     * Saves the fraction, then rounds it to a whole stream index: with a maximum of 15 and size
     * 0.5, 15*0.5+0.5 = 8.0, so index 8 is set. Flag 0 shows no volume UI.
     */
    public void setDeviceVolumSize(float size) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putFloat("volum_size", size).commit();
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxSize = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxSize * size + 0.5), 0);
    }

    /**
     * Lowers the music stream by one step and plays the feedback sound; the saved fraction is left
     * as it was.
     */
    public void setDeviceVolumNOUi() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Reverse of setDeviceVolumSize: reads the current index and saves index/max, so 6 of 15
     * becomes 0.4. The float local keeps the division from truncating to 0.
     */
    public void sycnDeviceVolumSize() {

        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int maxSize = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        float size = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putFloat("volum_size", size / maxSize).commit();
    }

    /**
     * Reapplies the saved fraction, which is 0.5 when nothing has been stored yet.
     */
    public void initDeviceVolumSize() {
        setDeviceVolumSize(getDeviceVolumSize());
    }

    public float getDeviceVolumSize() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        return mSharedPreferences.getFloat("volum_size", 0.5f);
    }

    /**
     * While background sound is disabled the player is muted, but the requested level is still
     * saved so it comes back once the sound is enabled.
     */
    public void setBackGroundVolumSize(float size) {
        if (getBackGroundEnble()) {
            mBackMediaPlayer.setVolume(size, size);
        } else {
            mBackMediaPlayer.setVolume(0, 0);
        }
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putFloat("audio_size", size).commit();

    }

    /**
     * The id is always saved, but the player is swapped only if one already exists; otherwise
     * playBackGound picks up the new id later. Volumes are reapplied because the new player does
     * not inherit the old player's levels.
     */
    public void setBackGroudAudioId(int id) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putInt("audio_id", id).commit();
        if (mBackMediaPlayer != null) {
            mBackMediaPlayer.release();
            mBackMediaPlayer = MediaPlayer.create(mContext, id);
            mBackMediaPlayer.setLooping(true);
            mBackMediaPlayer.start();

            setDeviceVolumSize(getDeviceVolumSize());
            if (getBackGroundEnble()) {
                setBackGroundVolumSize(getBackGroundAudioSize());
            } else {
                mBackMediaPlayer.setVolume(0, 0);
            }
        }

    }

    public void setPlayAudioEnble(boolean enble) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putBoolean("play_eble", enble).commit();
    }

    public boolean getPlayAudioEnble() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        return mSharedPreferences.getBoolean("play_eble", true);
    }

    public void setPlayAudioSize(float size) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putFloat("play_size", size).commit();
    }

    public float getPlayAudioSize() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        return mSharedPreferences.getFloat("play_size", 1.0f);
    }

    /**
     * Returns 0 when no id has been saved, and playBackGound passes that straight to
     * MediaPlayer.create.
     */
    public int getBackGroundAudio() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);

        return mSharedPreferences.getInt("audio_id", 0);
    }

    public float getBackGroundAudioSize() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        return mSharedPreferences.getFloat("audio_size", 1.0f);
    }

    /**
     * Does nothing when a player already exists, so repeated calls neither restart the track nor
     * stack players.
     */
    public void playBackGound() {
        if (mBackMediaPlayer == null) {
            mBackMediaPlayer = MediaPlayer.create(mContext,
                    getBackGroundAudio());
            mBackMediaPlayer.setLooping(true);
            mBackMediaPlayer.start();

            setBackGroundVolumSize(getBackGroundAudioSize());
            setDeviceVolumSize(getDeviceVolumSize());
        }
    }

    public void setDeviceVolumSize() {
        setDeviceVolumSize(getDeviceVolumSize());
    }

    /**
     * Acts only while the player is playing; both volumes are rewritten from preferences after the
     * pause.
     */
    public void pauseBackGound() {
        if (mBackMediaPlayer != null && mBackMediaPlayer.isPlaying()) {
            mBackMediaPlayer.pause();
            setBackGroundVolumSize(getBackGroundAudioSize());
            setDeviceVolumSize(getDeviceVolumSize());
        }
    }

    public void startBackGound() {
        if (mBackMediaPlayer != null && !mBackMediaPlayer.isPlaying()) {
            mBackMediaPlayer.start();
            setBackGroundVolumSize(getBackGroundAudioSize());
            setDeviceVolumSize(getDeviceVolumSize());
        }
    }

    /**
     * Disabling mutes the player directly instead of going through setBackGroundVolumSize, so the
     * saved background level stays unchanged.
     */
    public void setBackGoundEnble(boolean enble) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        Editor edit = mSharedPreferences.edit();
        edit.putBoolean("enble", enble).commit();
        if (enble) {
            setBackGroundVolumSize(getBackGroundAudioSize());
        } else {
            mBackMediaPlayer.setVolume(0, 0);
        }
    }

    public boolean getBackGroundEnble() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                "Audio", 0);
        return mSharedPreferences.getBoolean("enble", true);
    }

    /**
     * Clearing the field after release lets playBackGound create a fresh player.
     */
    public void release() {
        if (mBackMediaPlayer != null) {
            mBackMediaPlayer.release();
            mBackMediaPlayer = null;
        }
    }

}
