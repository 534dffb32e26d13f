/*
 * Declares optional callbacks for the VIP center. Every method has a default: pay scene 11, no
 * default SKU, and no-op notifications, so implementers override only what they need.
 */
package com.rendalor.cn.module.paysvip;

import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.h2.ui.vip.PayTypeListener;

public interface VipCenterListener {

    default int getPayScene() {
        return 11;
    }

    default SVipProductBean getDefaultSku() {
        return null;
    }

    default void onPayStateChanged(PayTypeListener listener) {
    }

    default void onPayDialogChanged(PayTypeListener listener) {
    }

    default void onSceneChanged(int scene) {
    }
}
