// Stand-in for the old Youzan shop SDK's ShareDataEvent (com.youzan.sdk; not served): what to share of the
// current page (see YouzanBrowser.sharePage).
package com.youzan.sdk.web.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class ShareDataEvent {
    public abstract void call(IBridgeEnv env, GoodsShareModel data);
}
