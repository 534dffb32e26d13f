/*
 * Shows a page of instructions in a web view and lets the user log in by scanning a QR code.
 * Tapping the scan icon first probes the camera. If the probe succeeds, it starts
 * QrcodeScanActivity for a result; if not, a dialog sends the user to this app's system settings
 * page. The scan result comes back through onActivityResult, which checks the host and splits the
 * query into two key=value pairs. It passes both values to dealQrcodeLogin, which queues a login
 * task. That task's callbacks end in dealLoginSuccess or dealLoginFailed, which hide the loading
 * dialog and show a toast on the UI thread.
 */
package com.rendalor.cn.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.netrequest.GetUserQrcodeLoginTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.net.URL;

import org.json.JSONObject;

/**
 * Description:瑜伽tv二维码扫描主页
 */

public class TvQrcodeActivity extends BasicActivity implements View.OnClickListener {

    /**
     * 关于ActivityOnResult 返回所必须选择的请求码
     */
    public static final int TV_QRCODE_SCAN_REQUEST_CODE = 111;
    /**
     * Used only for the app settings screen opened from showCameraAlertDialog; onActivityResult
     * acts only on TV_QRCODE_SCAN_REQUEST_CODE, so a return from settings reaches only the
     * superclass.
     */
    public static final int TV_QRCODE_PERMISSION_REQUEST_CODE = 0;

    /**
     * 其他控件布局
     */
    private ImageView mIvBack = null;
    private TextView mTvTitleName = null;
    private ImageView mIvRight = null;
    /**
     * Bound to R.id.points_question, so onClick must switch on that id to treat this icon as the
     * scan button.
     */
    private ImageView mIvTvScan = null;

    /**
     * webview
     */
    private HTML5WebView mWVTvQrcodeScan = null;

    /**
     * The layout must be set before initView looks up views, and initListener must run after
     * initView because it attaches listeners to the fields initView fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_person_tv_qrcode_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mIvTvScan = (ImageView) findViewById(R.id.points_question);
        mWVTvQrcodeScan = (HTML5WebView) findViewById(R.id.wv_tv_qrcode_scan);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        // The right-hand title icon is hidden; the scan icon beside it takes its visible place in
        // the title bar.
        mIvRight.setVisibility(View.GONE);
        mIvTvScan.setVisibility(View.VISIBLE);
        mTvTitleName.setText(getString(R.string.cn_person_tv_qrcode_title_text));
        mIvTvScan.setImageResource(R.drawable.cn_tv_qrcode_scan);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /**
         * 初始化加载二维码说明设置界面
         */
        initHtmlWebView();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Both views share this activity as listener, and onClick tells them apart by view id; any
        // other id falls through to the default case.
        mIvBack.setOnClickListener(this);
        mIvTvScan.setOnClickListener(this);
    }

    /**
     * 初始化WebView
     */
    private void initHtmlWebView() {
        // If the layout has no view with this id, no settings are applied, no client is set and no
        // page is loaded.
        if (mWVTvQrcodeScan != null) {
            mWVTvQrcodeScan.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
            mWVTvQrcodeScan.getSettings().setAppCacheEnabled(false); // 关闭应用缓存
            // With the app cache off and LOAD_NO_CACHE set, every load of the instructions page
            // goes to the network instead of a stored copy.
            mWVTvQrcodeScan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWVTvQrcodeScan.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
            // Rendering this view in a software layer applies only to this web view, not to the
            // rest of the window.
            mWVTvQrcodeScan.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                /**
                 * MIXED_CONTENT_COMPATIBILITY_MODE：安全页面不加载来自不安全来源的脚本，图片照常显示；
                 * 设置webview兼容混合模式
                 */
                mWVTvQrcodeScan.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            /**
             * 设置WebViewClient，处理页面加载状态及SSL错误
             */
            mWVTvQrcodeScan.setWebViewClient(new WebViewClient() {
                // On a load error the web view is hidden, so a failed load leaves empty space
                // instead of an error page; onPageFinished is the only place that makes it visible
                // again.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // 当加载错误的时候回调，这里面写错误页面，
                    // 我们这里是为了不显示— 网页无法打开，所以当加载错误的时候，直接隐藏该空间。
                    if (mWVTvQrcodeScan != null) {
                        mWVTvQrcodeScan.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (mWVTvQrcodeScan != null) {
                        mWVTvQrcodeScan.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }

                // Any certificate error cancels the load. The superclass method is reached only if
                // cancel throws, and when the handler is null nothing is done.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (null != handler) {

                        // 证书校验失败时取消加载
                        try {
                            handler.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }

                    }
                }
            });

            // The address comes from ConstServer.getHtmlTvQrcode(); the client set above already
            // governs this first load.
            mWVTvQrcodeScan.loadUrl(ConstServer.getHtmlTvQrcode()); // 加载需要显示的网页内容
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                /**
                 * 点击返回并关闭
                 */
                finish();
                break;
            // A tap is ignored when CommonUtil.isFastThirdDoubleClick(2000) returns true.
            // Otherwise the camera probe decides between opening the scanner and showing the
            // settings dialog.
            case R.id.points_question:
                /**
                 * 点击扫码二维码
                 */
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    /**
                     * 判断是否开启了摄像头相关功能
                     */
                    if (getIsCameraAvailable()) {
                        /**
                         * 跳转到二维码扫码界面
                         */
                        Intent mTvQrcodeScanIntent = new Intent(TvQrcodeActivity.this, QrcodeScanActivity.class);
                        // The scanner's answer returns to onActivityResult under this request
                        // code, as extras named result_type and result_string.
                        startActivityForResult(mTvQrcodeScanIntent, TV_QRCODE_SCAN_REQUEST_CODE);
                    } else {
                        /**
                         * 开启相关权限对话框
                         */
                        showCameraAlertDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查相机是否可用
     *
     * @return 相机是否可用
     */
    public boolean getIsCameraAvailable() {
        // Starts as available and is set to false by any exception from open, getParameters or
        // setParameters. For example, Camera.open() returns null when there is no back-facing
        // camera; the next call then throws NullPointerException, which is caught, and the method
        // returns false.
        boolean mIsCameraAvailable = true;
        Camera mCamera = null;
        try {
            /**
             * 打开相机并读写参数，任一步出错即视为相机不可用
             */
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            mIsCameraAvailable = false;
        }
        // Release runs in its own try, after the probe, so the camera is freed even when the
        // parameter step failed. The camera is therefore not held open when the scanner activity
        // starts.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mIsCameraAvailable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scan request with non-null data is handled. A result_type of 1 carries a string
        // to parse, 2 means decoding failed, and any other value, including a missing key (getInt
        // gives 0), is ignored without a toast.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The whole parse runs inside this try; for example, a MalformedURLException from new
            // URL ends in the catch below and shows the same failure toast as the other rejected
            // cases.
            if ((requestCode == TV_QRCODE_SCAN_REQUEST_CODE) && (data != null)) {
                /**
                 * 二维码扫码请求结果回调
                 */
                Bundle mResultBundle = data.getExtras();
                if (mResultBundle != null) {
                    if (mResultBundle.getInt("result_type") == 1) {
                        String mResultStr = mResultBundle.getString("result_string");
                        // The host is checked before any parsing, so a code that points anywhere
                        // else gets the failure toast and never reaches the server.
                        if (!TextUtils.isEmpty(mResultStr) && isQrcodeLoginHost(mResultStr)) {
                            /**
                             * 合法的二维码扫码结果，跟服务器请求
                             * 查询参数形如 key=value&type=value
                             */
                            URL mFinalQrcodeURL = new URL(mResultStr);
                            if (mFinalQrcodeURL != null) {
                                // getQuery returns the text after '?' without any fragment, or
                                // null when there is none; both null and an empty query lead to
                                // the failure toast.
                                String mFinalQrcodeURLString = mFinalQrcodeURL.getQuery();
                                if (!TextUtils.isEmpty(mFinalQrcodeURLString)) {
                                    // The query must hold exactly two pairs, and only their
                                    // positions matter, not their key names. For example,
                                    // "a=abc&b=tv" gives ["a=abc", "b=tv"], while "a=abc&b=tv&c=1"
                                    // gives three parts and shows the failure toast.
                                    String[] mFinalQrcodeURLArray = mFinalQrcodeURLString.split("&");
                                    if (mFinalQrcodeURLArray != null && mFinalQrcodeURLArray.length == 2) {
                                        String mQrString = mFinalQrcodeURLArray[0];
                                        String mQrType = mFinalQrcodeURLArray[1];
                                        // These stay empty unless a pair splits into exactly two
                                        // parts; an empty value is then turned away silently by
                                        // dealQrcodeLogin.
                                        String mFinalQrString = "";
                                        String mFinalQrType = "";
                                        if (!TextUtils.isEmpty(mQrString)) {
                                            // String.split drops trailing empty strings. "a=abc"
                                            // gives ["a", "abc"] and yields "abc"; "a=" gives
                                            // ["a"] and "a=x=y" gives three parts, and both leave
                                            // the value empty.
                                            String[] mFinalQrcodeStringArray = mQrString.split("=");
                                            if (mFinalQrcodeStringArray != null && mFinalQrcodeStringArray.length == 2) {
                                                mFinalQrString = mFinalQrcodeStringArray[1];
                                            }
                                        }
                                        if (!TextUtils.isEmpty(mQrType)) {
                                            String[] mFinalQrcodeTypeArray = mQrType.split("=");
                                            if (mFinalQrcodeTypeArray != null && mFinalQrcodeTypeArray.length == 2) {
                                                mFinalQrType = mFinalQrcodeTypeArray[1];
                                            }
                                        }
                                        /**
                                         * 合法的二维码被转化，处理二维码登录
                                         */
                                        dealQrcodeLogin(mFinalQrString, mFinalQrType);
                                    } else {
                                        /**
                                         * 二维码不合法
                                         */
                                        CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
                                    }
                                } else {
                                    /**
                                     * 二维码不合法
                                     */
                                    CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
                                }
                            } else {
                                /**
                                 * 二维码不合法
                                 */
                                CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
                            }
                        } else {
                            /**
                             * 二维码不合法
                             */
                            CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
                        }
                    } else if (mResultBundle.getInt("result_type") == 2) {
                        /**
                         * 解析二维码失败，提示扫描的二维码不合法
                         */
                        CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            /**
             * 解析二维码异常，提示扫描的二维码不合法
             */
            CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_failed_text));
        }
    }

    /**
     * 判断二维码链接的主机是否为登录服务主机
     */
    private boolean isQrcodeLoginHost(String mUrlStr) {
        try {
            // The comparison ignores case but must match exactly, so a subdomain or a different
            // host fails. The scheme is not checked. A string that java.net.URL cannot parse
            // returns false.
            String mHost = new URL(mUrlStr).getHost();
            return mHost != null && mHost.equalsIgnoreCase("www.yoga-app.example");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 合法的二维码被转化，处理二维码登录
     *
     * @param mQrString 二维码内容
     * @param mQrType   二维码类型
     */
    private void dealQrcodeLogin(String mQrString, String mQrType) {
        // If either value is empty, the method returns without a loading dialog or a toast, so the
        // user sees no response to that scan.
        if (!TextUtils.isEmpty(mQrString) && !TextUtils.isEmpty(mQrType)) {
            /**
             * 显示正在登录弹窗
             */
            showOrHideLoadingDialog(true);
            // The listener's callbacks report back only through dealLoginSuccess and
            // dealLoginFailed. Both post to the UI thread, so they work whichever thread the task
            // calls them on.
            GetUserQrcodeLoginTask mGetUserQrcodeLoginTask = new GetUserQrcodeLoginTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String responseData, long time) {
                    try {
                        if (!TextUtils.isEmpty(responseData)) {
                            JSONObject mJSONObject = new JSONObject(responseData);
                            if (mJSONObject != null) {
                                // optInt gives 0 when "status" is missing, which counts as
                                // failure. optString gives "" when "error_desc" is missing, and
                                // dealLoginFailed then only hides the dialog without a toast.
                                int mResponseStatus = mJSONObject.optInt("status");
                                String mResponseErrorDesc = mJSONObject.optString("error_desc");
                                if (mResponseStatus == 1) {
                                    JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                    if (mResultJSONObject != null) {
                                        // The sid is the "result" string nested inside the
                                        // "result" object. For example,
                                        // {"status":1,"result":{"result":"abc"}} yields "abc". If
                                        // the inner key is missing, optString gives "", and
                                        // dealLoginSuccess shows the failure toast.
                                        String mSid = mResultJSONObject.optString("result");
                                        /**
                                         * 登录成功
                                         */
                                        dealLoginSuccess(mSid);
                                    } else {
                                        /**
                                         * 解析错误，登录失败
                                         */
                                        dealLoginFailed(mResponseErrorDesc);
                                    }
                                } else {
                                    /**
                                     * 登录失败
                                     */
                                    dealLoginFailed(mResponseErrorDesc);
                                }
                            } else {
                                /**
                                 * 登录失败
                                 */
                                dealLoginFailed(getString(R.string.cn_qrcode_scan_login_failed_text));
                            }
                        } else {
                            /**
                             * 登录失败
                             */
                            dealLoginFailed(getString(R.string.cn_qrcode_scan_login_failed_text));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        /**
                         * 登录失败
                         */
                        dealLoginFailed(getString(R.string.cn_qrcode_scan_login_failed_text));
                    }
                }

                // A connection failure uses the general network error text rather than the login
                // failure text.
                @Override
                public void onConnectionError(ProjProtocolTask task, Exception exception) {
                    /**
                     * 网络连接失败
                     */
                    dealLoginFailed(getString(R.string.err_net_toast));
                }
            }, mQrString, mQrType);
            ProjTaskHandler.getInstance().addTask(mGetUserQrcodeLoginTask);
        }
    }

    /**
     * 显示相机权限请求对话框
     */
    private void showCameraAlertDialog() {
        // Only the right button gets a listener here; it opens this app's details page in system
        // settings, where the user can grant camera access.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_request_camera_permission_content_text))
                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            Intent mSettingCameraIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" scheme with this app's package name makes the settings
                            // intent open this app's own details page.
                            Uri mSettingCameraUri = Uri.fromParts("package", getPackageName(), null);
                            mSettingCameraIntent.setData(mSettingCameraUri);
                            startForResult(TvQrcodeActivity.this, mSettingCameraIntent, TV_QRCODE_PERMISSION_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).builder();
        // With both flags false, neither the back key nor a tap outside the dialog closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 跳转设置相机权限界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startForResult(Object object, Intent intent, int requestCode) {
        // The target may be an Activity or either Fragment type, and an object of any other type
        // starts nothing; here it is always this activity.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 二维码登录成功
     */
    private void dealLoginSuccess(final String mSid) {
        // The loading dialog is hidden first in every case. An empty sid is still reported as a
        // login failure, and the sid is not stored or passed on here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 隐藏正在登录弹窗
                 */
                showOrHideLoadingDialog(false);
                /**
                 * sid判空
                 */
                if (TextUtils.isEmpty(mSid)) {
                    CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.cn_qrcode_scan_login_failed_text));
                } else {
                    CommonUtil.showToast(TvQrcodeActivity.this, getString(R.string.user_login_success));
                }
            }
        });
    }

    /**
     * 二维码登录失败
     */
    private void dealLoginFailed(final String mResponseErrorDesc) {
        // When the message is empty, only the loading dialog is hidden and no toast is shown;
        // callers pass either the server's error_desc or a string resource.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 隐藏正在登录弹窗
                 */
                showOrHideLoadingDialog(false);
                /**
                 * 提示登录失败
                 */
                if (!TextUtils.isEmpty(mResponseErrorDesc)) {
                    CommonUtil.showToast(TvQrcodeActivity.this, mResponseErrorDesc);
                }
            }
        });
    }
}
