package com.rendalor.cn.module.paysvip;

import com.evvavo.http.exception.ApiException;

/**
 * The single-purchase VIP page (SingleBuyVipActivity) as its product list's loading sees it.
 */
public interface ProductListContract {

    interface ProductListView {
        void onLoadError(ApiException e);

        void onVipStateChanged(boolean isNewStatusVip);
    }
}
