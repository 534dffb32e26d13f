/*
 * Wraps Android audio focus for media playback. requestAudioFocus lazily gets the AudioManager,
 * builds one focus listener (and on API 26 and later one AudioFocusRequest) and asks for full
 * focus. Focus changes are posted to the main thread and turned into audioPause or onAudioResume
 * on the first AudioListener registered, and any change within 100 ms of the latest request is
 * ignored. abandonFocus gives focus back and drops all held state, so the next request starts
 * afresh.
 */
package com.rendalor.h2.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.rendalor.cn.YogaApp;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.evvavo.http.scheduler.RxScheduler;

public class YogaAudioFocusManager {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioListener callback;
    private AudioFocusRequest focusRequest;
    /**
     * Time of the latest request, used by handleFocusChange to ignore changes that arrive right
     * after it.
     */
    private long lastRequestTime;

    /** requestAudioFocus under the name most callers use. */
    public void requestFocus(AudioListener request) {
        requestAudioFocus(request);
    }

    /**
     * Only the first listener is kept; later ones are ignored until abandonFocus resets the
     * callback. The timestamp is updated on every call, even when no AudioManager is available.
     */
    public void requestAudioFocus(AudioListener request) {
        lastRequestTime = System.currentTimeMillis();
        if (callback == null) {
            callback = request;
        }

        if (audioManager == null) {
            audioManager = (AudioManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.util.YogaAudioFocusManager.requestAudioFocus(com.rendalor.h2.util.YogaAudioFocusManager$AudioListener)", YogaApp.getContext(), Context.AUDIO_SERVICE);
        }

        if (focusListener == null) {
            focusListener = focusChange -> {
                dispatchFocusChange(focusChange);
            };
        }

        // Without an AudioManager nothing is requested, but the listener stays stored.
        if (audioManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once and reused, so abandonAudioFocusRequest gets the same request object;
            // delayed gain is accepted.
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
            }
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void dispatchFocusChange(int focusChange) {
        RxScheduler.main().createWorker().schedule(() -> {
            handleFocusChange(focusChange);
        });
    }

    private void handleFocusChange(int focusChange) {
        long now = System.currentTimeMillis();
        // For example, a change at 40 ms after a request is dropped, and one at 150 ms is handled.
        // Values other than loss, transient loss, gain and transient gain, such as can-duck loss,
        // do nothing.
        if (now - lastRequestTime < 100) return;

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (callback != null) {
                callback.audioPause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            if (callback != null) {
                callback.onAudioResume();
            }
        }
    }

    /**
     * Clearing the fields afterwards lets the next request take a new callback and build a new
     * request.
     */
    public void abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null && audioManager != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else if (focusListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        audioManager = null;
        focusListener = null;
        callback = null;
        focusRequest = null;
    }

    public AudioManager getAudioManager() {
        if (audioManager == null)
            audioManager = (AudioManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.util.YogaAudioFocusManager.getAudioManager()", YogaApp.getContext(), Context.AUDIO_SERVICE);
        return audioManager;
    }


    public interface AudioListener {
        /**
         * Resume is optional for implementers; only audioPause must be written.
         */
        default void onAudioResume() {

        }

        void audioPause();
    }

    /** AudioListener under the name most callers use. */
    public interface AudioFocusListener extends AudioListener {
    }

}
