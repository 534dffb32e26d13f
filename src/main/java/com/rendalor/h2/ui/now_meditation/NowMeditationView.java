/*
 * Callbacks that NowMeditationPresenter uses to deliver results to a screen. Every method has an
 * empty default, so each screen overrides only the results it asks for.
 */
package com.rendalor.h2.ui.now_meditation;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.NowMeditationCategory;
import com.rendalor.h2.model.NowMeditationIndex;

public interface NowMeditationView extends LifecycleView {

    default void showSession(Session session) {
    }

    default void showPlan(YogaPlanData planData) {
    }

    default void showCategory(NowMeditationCategory category) {
    }

    default void showMusicIndex(NowMeditationIndex.MusicIndex musicIndex) {
    }

    default void showIndex(IndexBundle indexBundle) {
    }

    default void showError(String error) {
    }

    class PlaceholderState {
    }

    /**
     * Holds the index and music list that loadIndex zips together from the network, or reads from
     * the cache, as one value.
     */
    class IndexBundle {

        public NowMeditationIndex index;
        public NowMeditationIndex.MusicIndex musicIndex;

        public IndexBundle(NowMeditationIndex index, NowMeditationIndex.MusicIndex musicIndex) {
            this.index = index;
            this.musicIndex = musicIndex;
        }
    }
}
