package com.rendalor.cn.module.course.play;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The play screen behind PlayMirrorView: it closes the mirror offer, shows the loading state while
 * the Yo-coin deduction runs and binds that request to its lifecycle.
 */
public interface PlayMirrorListener {
    void onClose();

    void showLoading(boolean show);

    LifecycleTransformer lifecycleProvider();
}
