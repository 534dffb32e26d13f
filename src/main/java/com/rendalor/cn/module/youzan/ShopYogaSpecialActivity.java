/*
 * Shows a shop page in a web view and exposes a WebViewJavascriptBridge, built with this activity,
 * to page script under the name "Android". Public handlers parse JSON or bean arguments for
 * sharing, payment, image picking and upload, page title, loading state, login and topic creation.
 * Most handlers store a JS function name in callbackName, and the result later goes back by
 * loading a "javascript:" URL that calls that function, so only the most recent request's function
 * receives results. initViews builds the loading overlay, the pay helper and the share-result
 * subscription. initData configures the web view and loads the start URL, while the lifecycle
 * hooks tell the page when it appears and disappears.
 */
package com.rendalor.cn.module.youzan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.ShareData;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.ShopPayInfo;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.WebBrowserUploadPic;
import com.rendalor.cn.module.pay.common.PayCallback;
import com.rendalor.cn.module.pay.common.PayHelper;
import com.rendalor.cn.module.image.SelectImagesActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ExtendedWebView;
import com.rendalor.cn.widget.loading.LoadingOverlay;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.PldroidUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class ShopYogaSpecialActivity extends TitleBarActivity implements PayCallback, UserUtil.LoginCallback {
    private ExtendedWebView webView;
    private LoadingOverlay loadingOverlay;
    private OneKeyShareDialog shareDialog;

    /**
     * URL of the last failed load, or empty when the current load has no error. onPageStarted
     * clears it, onReceivedError sets it, and the overlay's retry reloads it.
     */
    private String errorUrl="";
    /**
     * Name of the JS function that receives the next result. Each request that supplies a callback
     * overwrites it, so a result for an earlier request is delivered to the later request's
     * function.
     */
    private String callbackName="";

    private PayHelper payHelper;
    /**
     * Payment request from the page, kept for the pay type dialog, the pay methods and the result
     * callbacks. Those callbacks return early while it is null.
     */
    private ShopPayInfo payInfo;

    private boolean needCallbackRefresh;// 返回页面时是否需要回调 JS

    /**
     * Carries share outcomes passed to ShareHelper.share. The subscription in initViews hands each
     * outcome to ShareHelper's result consumer and then reports it to the page.
     */
    private io.reactivex.subjects.BehaviorSubject<SharePlatform> shareSubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public void initViews() {

        webView = findViewById(R.id.sy_special_webview);

        // Retry reloads the failing URL only when the base retry returns true and an error URL is
        // recorded; true is returned either way.
        loadingOverlay = new LoadingOverlay(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingOverlay != null && !TextUtils.isEmpty(errorUrl) && webView != null) {
                    loadingOverlay.showLoading();
                    webView.loadUrl(AppUtil.buildUrl(errorUrl));
                }

                return true;
            }
        };

        // This activity implements PayCallback and is passed in here, which is where the
        // onPayResult, onPayError and loading overrides below belong.
        payHelper = new PayHelper(this, this, getLifecycleTransformer(), lifecycle());

        // observeOn moves handling to the main thread, since the consumer calls webView.loadUrl,
        // which has to run on the UI thread.
        shareSubject.compose(this.<SharePlatform>getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SharePlatform>() {
                    @Override
                    public void accept(SharePlatform sharePlatform) throws Exception {
                        // 处理分享结果
                        ShareHelper.resultConsumer().accept(sharePlatform);
                        if (TextUtils.isEmpty(callbackName) || webView == null) {
                            return;
                        }
                        String url;
                        // Action 1 reports "success" to the stored callback; any other action
                        // value reports "error".
                        if (sharePlatform.action == 1) {
                            url = "javascript:" + callbackName + "(\"success\")";
                        } else {
                            url = "javascript:" + callbackName + "(\"error\")";
                        }
                        webView.loadUrl(url);
                    }
                }).isDisposed();
    }

    @Override
    public void initData() {
        hideLoading();
        setupWebView();
        loadInitialUrl();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShopYogaSpecialActivity.this.getClass().getName());
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // 需要时把 sid 回调给 JS
            if (needCallbackRefresh) {
                // With callbackName "onSid" and sid "abc", this loads javascript:onSid("abc").
                String url = "javascript:" + callbackName + "(\"" + UserUtil.getSid() + "\")";
                webView.loadUrl(url);
                // Cleared so that later resumes do not send the sid again until another
                // saveCallback arms it.
                needCallbackRefresh = false;
            }
            // Sent on every resume, after any sid callback; onPause sends the matching
            // webViewDidDisAppear.
            webView.loadUrl("javascript:webViewDidAppear()");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.loadUrl("javascript:webViewDidDisAppear()");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        if (webView == null) return;

        webView.getSettings().setBuiltInZoomControls(false);
        // With the app cache off and LOAD_NO_CACHE set, every load is fetched from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge becomes window.Android in page script and is constructed with this activity.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http subresources load on an https page, where the
            // platform default on these versions blocks all mixed content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing the shop exit address closes this activity and opens
                // FrameworkActivity instead. Returning true stops the web view from loading that
                // URL.
                if (!TextUtils.isEmpty(url) && url.contains(ApiUrls.getShopExitUrl())) {
                    finish();
                    Intent intent = FrameworkActivity.createIntent(context, 3, 1);
                    startActivity(intent);
                    return true;
                }

                // Any other URL is passed through AppUtil.buildUrl before the base client decides
                // how to handle it.
                return super.shouldOverrideUrlLoading(view, AppUtil.buildUrl(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Recording the failing URL marks the load as failed, which keeps onPageFinished
                // from hiding the error view.
                errorUrl = failingUrl;
                loadingOverlay.showError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each new load clears the error so that a later onPageFinished can hide the
                // overlay.
                errorUrl = "";
                loadingOverlay.showLoading();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so the overlay is hidden only
                // when no error was recorded since the page started.
                if (TextUtils.isEmpty(errorUrl)) {
                    loadingOverlay.hide();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    try {
                        // 证书校验失败时取消加载
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If cancel throws, the default handling runs instead.
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
    }

    private void loadInitialUrl() {
        if (webView == null) return;

        // Uses the "shop_url_key" extra when it is present and non-empty, and otherwise the shop
        // URL from ApiUrls. Either way the URL goes through AppUtil.buildUrl.
        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("shop_url_key");
        }

        if (TextUtils.isEmpty(url)) {
            // 未传入商城 URL 时使用默认地址
            url = ApiUrls.getShopUrl();
        }

        webView.loadUrl(AppUtil.buildUrl(url));
    }

    /**
     * 分享
     */
    public void shareFromJs(String info){
        if(TextUtils.isEmpty(info)){
            return;
        }

        // Stays 0 if the JSON cannot be parsed, which routes the share to the dialog in the
        // default branch. In that case callbackName also keeps its previous value.
        int platformType = 0;
        try {
            JSONObject jsonObject  = NBSJSONObjectInstrumentation.init(info);
            String callback = jsonObject.optString("callback");
            platformType = jsonObject.optInt("platformType");
            callbackName = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same string is parsed again into ShareData; a null result ends the request without
        // sharing.
        ShareData shareData = ShareData.parseShareData(info);
        if (shareData == null) {
            return;
        }

        // Codes 22 and 997 go to Wechat, 23 to WechatMoments, 6 to QZone, 24 to QQ and 1 to
        // SinaWeibo. Each of these passes shareSubject so the outcome reaches the page's callback.
        // Any other code, including 0, opens the share dialog, which is not given shareSubject.
        switch (platformType) {
            case 22:
            case 997:
                ShareHelper.share(ShareSDK.getPlatform(Wechat.NAME),
                                shareData.getTitle(),
                                shareData.getContent(),
                                shareData.getImage(),
                                shareData.getUrl(),
                                null,
                                shareSubject
                );
                break;
            case 23:
                ShareHelper.share(ShareSDK.getPlatform(WechatMoments.NAME),
                        shareData.getTitle(),
                        shareData.getContent(),
                        shareData.getImage(),
                        shareData.getUrl(),
                        null,
                        shareSubject
                );
                break;
            case 6:
                ShareHelper.share(ShareSDK.getPlatform(QZone.NAME),
                        shareData.getTitle(),
                        shareData.getContent(),
                        shareData.getImage(),
                        shareData.getUrl(),
                        null,
                        shareSubject
                );
                break;
            case 24:
                ShareHelper.share(ShareSDK.getPlatform(QQ.NAME),
                        shareData.getTitle(),
                        shareData.getContent(),
                        shareData.getImage(),
                        shareData.getUrl(),
                        null,
                        shareSubject
                );
                break;
            case 1:
                ShareHelper.share(ShareSDK.getPlatform(SinaWeibo.NAME),
                        shareData.getTitle(),
                        shareData.getContent(),
                        shareData.getImage(),
                        shareData.getUrl(),
                        null,
                        shareSubject
                );
                break;

            default:
                String title = shareData.getTitle();
                String content = shareData.getContent();
                String imgPath = shareData.getImage();
                String url = shareData.getUrl();
                // Kept in a field so that onDestroy can dismiss it.
                shareDialog = new OneKeyShareDialog(this,title, content, imgPath, url,false);
                shareDialog.showDialog();
                break;
        }
    }

    /**
     * 从js获取支付信息并发起支付
     */
    public void onPayInfo(ShopPayInfo payInfo) {
        if (payInfo == null) return;

        // The callback is stored before the login check, so a later onLogin also calls this
        // function with the sid.
        this.callbackName = payInfo.callback;
        this.payInfo = payInfo;

        // Payment starts only when requireLogin returns true. payType 0 opens the chooser, 11
        // calls payWithWechat, any other positive value calls payWithAlipay, and a negative value
        // does nothing.
        if (UserUtil.requireLogin(this)) {
            if (this.payInfo.payType == 0) {
                showPayTypeDialog();
            } else if (this.payInfo.payType > 0) {
                if (this.payInfo.payType == 11) {
                    payWithWechat();
                } else {
                    payWithAlipay();
                }
            }
        }
    }

    public void showPayTypeDialog() {
        // Dialog ids 11 and 12 match the pay codes passed to payHelper.pay; any other id only
        // dismisses the dialog.
        new PayTypeDialog(this, null, new PayTypeDialog.PayTypeListener() {
            @Override
            public void onPayTypeClick(Dialog dialog, PayTypeDialog.PayType type) {
                dialog.dismiss();
                switch (type.id) {
                    case 11:
                        payWithWechat();
                        break;
                    case 12:
                        payWithAlipay();
                        break;
                }
            }
        }).show();

    }

    private void payWithWechat() {
        if (payHelper == null || payInfo == null) return;

        // When the app is not installed, the failure goes through onPayError, so the page still
        // receives its callback with the order id.
        if (CommonUtil.isWeChatInstalled(this)) {
            payHelper.pay(payInfo, 11);
        } else {
            onPayError(new ApiException(0, getString(R.string.err_install_wx)));
        }
    }

    private void payWithAlipay() {
        if (payHelper == null || payInfo == null) return;

        payHelper.pay(payInfo, 12);
    }

    @Override
    public void onPayResult(PayResultBean resultBean, String orderId) {
        if (payInfo == null || webView==null) {
            return;
        }

        // Builds a single-quoted object inside a string. For example, sid s1 and order o9 give
        // javascript:cb("{'sid':'s1','order_id':'o9'}"), so the page gets one string argument.
        String result = "{'sid':'" + UserUtil.getSid() + "','order_id':'" + orderId + "'}";
        String url = "javascript:" + callbackName + "(\"" + result + "\")";
        webView.loadUrl(url);
    }

    @Override
    public void onPayError(ApiException error) {
        if (payInfo == null || webView == null || error==null) {
            return;
        }

        // Unlike onPayResult, the order id comes from the stored payInfo, since the error carries
        // no order id.
        ToastUtils.show(error.getMessage());

        String result = "{'sid':'" + UserUtil.getSid() + "','order_id':'" + payInfo.orderID + "'}";
        String url = "javascript:" + callbackName + "(\"" + result + "\")";
        webView.loadUrl(url);

    }

    @Override
    public void onLoadingVisible(boolean isLoading) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        showProgressDialog(isLoading);
    }

    @Override
    public void onShowError(ApiException error) {
    }

    /**
     * 跳转到选择图片界面
     */
    public void pickImages(String pic) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pic);
             callbackName = jsonObject.optString("callback");
             int upload_image_num = jsonObject.optInt("upload_image_num");
             int upload_image_sum = jsonObject.getInt("upload_image_sum");
            // Free slots are the total allowed minus those already used; for example, sum 9 and
            // num 3 allow 6, and a result of 0 or less opens nothing. getInt throws when
            // upload_image_sum is missing, and the catch absorbs it, while a missing
            // upload_image_num counts as 0.
            int canSelectCount = upload_image_sum - upload_image_num;

             if(canSelectCount>0){
                 // The picked images come back in onActivityResult under request code 10004.
                 startActivityForResult(SelectImagesActivity.createIntent(this, canSelectCount, callbackName), 10004);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCallback(String info) {
        // Set before parsing, so even unparsable input arms the sid callback for the next
        // onResume, using whatever callbackName held before.
        needCallbackRefresh = true;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(info);
            callbackName = jsonObject.optString("callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void setPageTitle(String info) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(info);
            String title = jsonObject.optString("title");
            // A missing title becomes an empty string through optString.
            setMiddleTitle((Object) title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_yoga_special;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and leaves the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request from openCreateTopic; a returned topic opens its details page by
        // postId.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                Topic topic = data.getParcelableExtra(Topic.class.getName());
                if (topic != null) {
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    startActivity(intent);
                }
            }
        } else if (requestCode == 10004) {
            if (data != null) {
                List<CharSequence> selectPics = data.getCharSequenceArrayListExtra("images");
                if(selectPics!=null ){
                    uploadImages(selectPics);
                }
            }
        }
    }


    private void uploadImages(List<CharSequence> selectPics) {
        if (selectPics == null || selectPics.isEmpty()) return;

        List<File> files = new ArrayList<>();
        for (CharSequence item : selectPics) {
            // Each picked item is used as a file path.
            File file = new File(item.toString());
            files.add(file);
        }


        // The loading dialog stays up until one of the upload callbacks closes it.
        showLoadingDialog(true, false);

        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onError(String message, @NonNull List<PldroidUtil.UploadImage> list) {
                showLoadingDialog(false, false);
                ToastUtils.show(message);
                // On error the message is shown and the returned list is still sent to the page.
                sendUploadResult(list);
            }

            @Override
            public void onSuccess(@NonNull List<PldroidUtil.UploadImage> list) {
                showLoadingDialog(false, false);
                sendUploadResult(list);
            }
        }, null, files);
    }




    public void sendUploadResult(List<PldroidUtil.UploadImage> list) {
        // A null or empty list sends nothing, so the page's callback is not called when no image
        // result came back.
        if (list == null || list.isEmpty() || webView == null) return;
        try {
            List<WebBrowserUploadPic> webBrowserUploadPics = new ArrayList<>();
            for (PldroidUtil.UploadImage uploadResult : list) {
                WebBrowserUploadPic item = new WebBrowserUploadPic();
                item.url_qiniu = uploadResult.url;
                webBrowserUploadPics.add(item);
            }

            String json = GsonUtil.toJson(webBrowserUploadPics);
            // Unlike the other callbacks, the JSON array is placed unquoted in the call, so the
            // page receives an array rather than a string.
            String url = "javascript:"+callbackName+"(" + json + ")";
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLogin() {
        if (webView == null){
            return;
        }
        // Sends the current sid to the stored callback, in the same form onResume uses after
        // saveCallback.
        String url = "javascript:" + callbackName + "(\"" + UserUtil.getSid() + "\")";
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is paused before it is destroyed, and the share dialog is dismissed and
        // cleared so it does not outlive the activity.
        if (webView != null) {
            webView.onPause();
            webView.destroy();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    public void openCreateTopic(LinkModel info) {
        // Request code 101 is handled in onActivityResult.
        startActivityForResult(CreateTopicActivity.createIntent(context, info), 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
