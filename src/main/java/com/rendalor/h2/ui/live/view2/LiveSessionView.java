/*
 * Callbacks for the live session detail screen. Every method has a default, a no-op or null, so
 * implementers override only what they use.
 */
package com.rendalor.h2.ui.live.view2;

import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.model.LiveCardProductBean;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.model.PaymentType;
import com.evvavo.http.exception.YogaApiException;

import java.util.List;

public interface LiveSessionView extends LifecycleView {
    default void onLoadError(YogaApiException e) {
    }

    default void onLoadCompleted() {
    }

    default void showLiveDetail(LiveDetailBean bean, boolean isRefresh) {
    }

    default void showTopics(List<Topic> topics) {
    }

    /**
     * LiveDetailPresenter.loadProducts passes its isFirst flag as the second argument.
     */
    default void showCardProduct(LiveCardProductBean bean, boolean isFromCard) {
    }

    default void showCardDetail(LiveCardDetail detail, String categoryId, int paymentType) {
    }

    default void showPayment(PaymentType type, int paymentType) {
    }

    default void onProductError(YogaApiException e) {
    }

    default void onSessionCount(int count) {

    }

    /**
     * Returns null by default, for views that hold no card product.
     */
    default LiveCardProductBean getCardProduct() {
        return null;
    }

    /** Loads the detail again, e.g. when its start countdown ends. */
    default void reload() {
    }

    /**
     * LiveDetailPresenter calls this after a successful convert request without passing the
     * response.
     */
    default void onConvertSuccess() {

    }

    default void onConvertError(YogaApiException e) {
    }
}
