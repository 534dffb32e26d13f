// Stand-in for the old Youzan shop SDK's YouzanBrowser (com.youzan.sdk; not served): a WebView that shows the
// shop's pages. It lacks the SDK's JavaScript bridge: sharing shares the page's own title and address, and a
// page's file upload goes to the app's chooser callback.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;

public class YouzanBrowser extends WebView {

    private static final int FILE_REQUEST = 0x1000;

    private ShareDataEvent shareEvent;
    private OnChooseFile chooseFile;
    private ValueCallback<Uri[]> pendingFiles;

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (chooseFile == null) {
                    return false;
                }
                pendingFiles = callback;
                chooseFile.onWebViewChooseFile(params.createIntent(), FILE_REQUEST);
                return true;
            }
        });
    }

    /** The page never asks for the user without the SDK's bridge, so the event is not kept. */
    public void subscribe(UserInfoEvent event) {
    }

    public void subscribe(ShareDataEvent event) {
        shareEvent = event;
    }

    public void setOnChooseFileCallback(OnChooseFile callback) {
        chooseFile = callback;
    }

    /** Gives the chosen file to the page that asked for one; false when the result is not for it. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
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
            shareEvent.call(null, new GoodsShareModel(getTitle(), "", getUrl()));
        }
    }

    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
    }
}
