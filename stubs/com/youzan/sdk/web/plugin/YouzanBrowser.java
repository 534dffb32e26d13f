// Stand-in for the old Youzan shop SDK's YouzanBrowser (com.youzan.sdk; not served): the newer SDK's browser
// (com.youzan.androidsdk.basic.YouzanBrowser) under the old calls: a page's file upload goes to the app's
// chooser callback, and sharing shares the page's own title and address.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;

public class YouzanBrowser extends com.youzan.androidsdk.basic.YouzanBrowser {

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page never asks for the user without the SDK's bridge, so the event is not kept. */
    public void subscribe(UserInfoEvent event) {
    }

    public void subscribe(ShareDataEvent event) {
        subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, com.youzan.androidsdk.model.goods.GoodsShareModel model) {
                event.call(null, new GoodsShareModel(model.getTitle(), model.getDesc(), model.getLink()));
            }
        });
    }

    public void setOnChooseFileCallback(OnChooseFile callback) {
        subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) {
                callback.onWebViewChooseFile(intent, requestCode);
            }
        });
    }

    /** Gives the chosen file to the page that asked for one; false when the result is not for it. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        return receiveFile(requestCode, data);
    }

    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
    }
}
