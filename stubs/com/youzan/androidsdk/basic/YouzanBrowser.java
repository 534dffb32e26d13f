// Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.androidsdk; not served): a WebView that shows the
// shop's pages. It lacks the SDK's JavaScript bridge: sharing shares the page's own title and address, a page's
// file upload goes to the chooser event, a new title to the state event, and the sign-in is the shop's cookie.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouzanBrowser extends WebView {

    private static final int FILE_REQUEST = 0x1000;

    private AbsChooserEvent chooserEvent;
    private AbsStateEvent stateEvent;
    private AbsShareEvent shareEvent;
    private ValueCallback<Uri[]> pendingFiles;

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (chooserEvent == null) {
                    return false;
                }
                pendingFiles = callback;
                chooserEvent.call(getContext(), params.createIntent(), FILE_REQUEST);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (stateEvent != null) {
                    stateEvent.call(getContext());
                }
            }
        });
    }

    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    public void subscribe(AbsStateEvent event) {
        stateEvent = event;
    }

    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    /** The page never asks for a sign-in without the SDK's bridge, so the event is not kept. */
    public void subscribe(AbsAuthEvent event) {
    }

    public void sync(YouzanToken token) {
        YouzanSDK.sync(getContext(), token);
        reload();
    }

    /** Gives the chosen file to the page that asked for one; false when the result is not for it. */
    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != FILE_REQUEST || pendingFiles == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        pendingFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pendingFiles = null;
        return true;
    }

    /** Goes back a page; false when there is none to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void sharePage() {
        if (shareEvent != null) {
            shareEvent.call(getContext(), new GoodsShareModel(getTitle(), "", getUrl()));
        }
    }
}
