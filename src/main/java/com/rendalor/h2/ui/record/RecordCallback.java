/*
 * Callbacks that RecordPresenter calls on its host; every method has an empty default, so an
 * implementer overrides only the ones it needs.
 */
package com.rendalor.h2.ui.record;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.PracticeRecordForm;
import com.rendalor.h2.model.PracticeRecordJoinInfo;
import com.evvavo.http.exception.YogaApiException;

public interface RecordCallback extends LifecycleView {

    default void onFormLoaded(PracticeRecordForm form, boolean isMine) {

    }

    default void onJoinInfoLoaded(PracticeRecordJoinInfo info) {

    }

    default void onError5(YogaApiException e) {

    }

}
