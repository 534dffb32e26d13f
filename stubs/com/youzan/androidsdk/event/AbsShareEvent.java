// Stand-in for the Youzan shop SDK's AbsShareEvent (com.youzan.androidsdk; not served): what to share of the
// current page (see YouzanBrowser.sharePage).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel model);
}
