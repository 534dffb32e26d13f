/*
 * Contract between a daily audio player view and its presenter: the view is told of playWhenReady
 * changes and, optionally, of group toggles, audio changes and resets. The nested PlayerController
 * exposes the current audio, idle and playing state, group selection and play.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;

import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.ui.base.BasePresenter;
import com.rendalor.cn.base.BaseView;

/**
 * Views implement setPresenter and onPlayingChanged; the audio, group and reset callbacks default to no-ops.
 */
public interface PlayerCallback<T> extends BaseView<T> {
    void onPlayingChanged(boolean playWhenReady);

    interface PlayerController<T> extends BasePresenter<T> {

        DailyAudio getCurrentAudio();

        void selectGroup(DailyAudioForm.DailyAudioGroup group);

        void play(DailyAudio dailyAudio, String type, Context context);

        boolean isIdle();

        boolean isPlaying();

    }

    default void onGroupToggled(DailyAudioForm.DailyAudioGroup group, boolean expanded) {

    }

    default void onAudioChanged() {

    }

    default void onReset() {

    }
}
