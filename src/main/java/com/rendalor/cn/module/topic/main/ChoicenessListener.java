/*
 * Callbacks for feed events: a recommended item shown or jumped to, with its position, and
 * top-area visibility.
 */
package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;

public interface ChoicenessListener {

    void onChoicenessShown(AdvertisingForm.Choiceness anthologyForm, int number);

    void onTopVisibilityChanged(boolean visible);

    void onChoicenessJump(AdvertisingForm.Choiceness anthologyForm, int number);
}
