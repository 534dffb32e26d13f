package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;

/**
 * The community page's listener: what its list pages report (an entry shown, an entry opened,
 * whether the list's top is in sight), under the names that the page handles them by.
 */
public interface TopicMainListener extends ChoicenessListener {

    default void setCreateButtonVisible(boolean isVisible) {
    }

    default void onChoicenessExposure(AdvertisingForm.Choiceness choiceness, int position) {
    }

    default void onChoicenessClick(AdvertisingForm.Choiceness choiceness, int position) {
    }

    @Override
    default void onChoicenessShown(AdvertisingForm.Choiceness anthologyForm, int number) {
        onChoicenessExposure(anthologyForm, number);
    }

    @Override
    default void onTopVisibilityChanged(boolean visible) {
        setCreateButtonVisible(visible);
    }

    @Override
    default void onChoicenessJump(AdvertisingForm.Choiceness anthologyForm, int number) {
        onChoicenessClick(anthologyForm, number);
    }
}
