/*
 * View that BodyBaseInfoPresenter notifies after a base-info update succeeds.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LoadListener;

public interface BaseInfoView extends LoadListener {
    void onBaseInfoUpdated();
}
