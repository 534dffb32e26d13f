// Stand-in for Alibaba Baichuan's AlibcTrade (com.alibaba.baichuan; not served). Taobao is not here: showing a
// page fails, and no trade is made.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public final class AlibcTrade {

    private static final int ERROR_NO_TAOBAO = -1;

    private AlibcTrade() {
    }

    /** taokeParams: the affiliate parameters, which the code never gives. */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> extraParams, AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(ERROR_NO_TAOBAO, "Taobao is not here"));
        return ERROR_NO_TAOBAO;
    }
}
