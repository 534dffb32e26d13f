package com.rendalor.h2.ui.dailyaudio;

import com.rendalor.h2.model.DailyAudio;
import com.rendalor.h2.model.DailyAudioForm;
import com.rendalor.h2.ui.base.BasePresenter;
import com.rendalor.h2.ui.base.BaseView;

/**
 * Views must implement only onScrollTopChanged; the group and reset callbacks default to no-ops.
 */
public interface PlayerCallback<T> extends BaseView<T> {
    void onScrollTopChanged(boolean isTop);

    interface PlayerController<T> extends BasePresenter<T> {

        DailyAudio getCurrentAudio();

        void onGroupSelected(DailyAudioForm.DailyAudioGroup group);

    }

    default void onGroupToggled(DailyAudioForm.DailyAudioGroup group, boolean expanded) {

    }

    default void onReset() {

    }
}
