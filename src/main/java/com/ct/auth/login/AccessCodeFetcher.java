/*
 * Runs a one-click login handshake. startLogin draws a random 16-character state, and
 * requestAuthUrl posts it with the caller's token to get an auth URL. requestDataNetwork then asks
 * the system for a cellular network, fetchAccessCode POSTs to that URL over it, and
 * parseAccessCode decrypts the reply with the same state to get an access code and phone number.
 * Success goes to listener.onGetAccessCodeSucc, and every final failure calls
 * listener.onGetAccessCodeFail plus reportFailure. init must run before startLogin, because
 * listener is used on every outcome; state, token and retryCount are fields shared across the
 * steps and the retry.
 */
package com.ct.auth.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.network.RequestSender;
import com.ct.auth.network.ResponseCallback;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AccessCodeFetcher {

    public Context appContext;
    public String logTag = "oneKeyLogin";
    public String state = "";
    public String accessCode = "";
    public String mobileNumber = "";

    /**
     * Object handed out by getInstance; the constructor is public, so other objects made with it
     * do not share this one's fields.
     */
    public static AccessCodeFetcher instance;

    /**
     * Synchronized so two threads cannot both see null and each build an object; the context given
     * on later calls is ignored once the first object exists.
     */
    public static synchronized AccessCodeFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new AccessCodeFetcher(context);
        }

        return instance;
    }

    public AccessCodeFetcher(Context context) {
        this.appContext = context;
    }

    public GetAccessCodeListener listener;

    /**
     * The debug flag is static in DebugLog, so it changes logging for every object of this class,
     * not just this one.
     */
    public void init(GetAccessCodeListener listener, boolean debugAble) {
        this.listener = listener;

        // 初始化日志打印
        DebugLog.setDebugEnabled(debugAble);
    }

    /**
     * 用于重试一次请求
     */
    public int retryCount = 1;
    /**
     * Kept so the delayed retry in fetchAccessCode can restart the whole flow with the same token.
     */
    public String token = "";
    /**
     * 开始一键登录
     */
    public void startLogin(final String token) {
        DebugLog.logDebug(logTag, "Start logging in with one click");
        // A new state for each attempt; parseAccessCode decrypts the server reply with it, so it
        // must stay unchanged until that reply arrives.
        this.state = RandomUtil.randomString(16);
        this.token = token;

        requestAuthUrl(state, token);
    }

    /**
     * 通过state、token请求URL
     */
    public final void requestAuthUrl(String state, String token) {
        DebugLog.logDebug(logTag, "Start getting the url");

        AuthLoginUrlRequest authLoginUrlRequest = new AuthLoginUrlRequest();
        authLoginUrlRequest.setState(state);
        authLoginUrlRequest.setToken(token);

        // The reply must be a JSON string shaped responseData.data.authUrl; if a level is missing,
        // optJSONObject returns null and the next lookup throws, which lands in the catch below.
        RequestSender.send(ApiUrls.loginUrl, authLoginUrlRequest, new ResponseCallback() {
            @Override
            public void onSuccess(Object v) {
                try {
                    JSONObject resObj = new JSONObject((String) v);
                    JSONObject resData = resObj.optJSONObject("responseData");
                    JSONObject data = resData.optJSONObject("data");
                    String authUrl = data.getString("authUrl");

                    DebugLog.logDebug(logTag, "Get the URL successfully and proceed to the next step");

                    // 直接请求数据网络
                    requestDataNetwork(appContext, authUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logDebug(logTag, "Parsing the url Exception:" + StringUtil2.exceptionToString(e));
                    listener.onGetAccessCodeFail();
                    reportFailure("获取URL接口请求异常Exception:" + StringUtil2.exceptionToString(e), ApiUrls.loginUrl);
                }
            }

            @Override
            public void onFailure(String v) {
                DebugLog.logDebug(logTag, "get the url fail");
                listener.onGetAccessCodeFail();
                reportFailure("获取URL接口调用失败:" + v, ApiUrls.loginUrl);
            }
        });
    }


    /**
     * 强制切换到数据网络
     */
    public final void requestDataNetwork(final Context context, final String url) {

        // The connectivity service is fetched through the PrivacyApiTransform wrapper rather than
        // directly from the context.
        final ConnectivityManager connectivityManager = (ConnectivityManager) PrivacyApiTransform.getSystemService("com.ct.auth.b.b.a(android.content.Context,java.lang.String)",
                context, Context.CONNECTIVITY_SERVICE);

        // 满足2个条件：1、必须要有可用的数据网络；2、系统版本必须要在5.0以上
        if (NetworkUtil.canUseDataNetwork(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Only a network with internet capability on cellular transport matches, so Wi-Fi can
            // never satisfy this request.
            NetworkRequest.Builder dataNetworkBuilder = new NetworkRequest.Builder();
            dataNetworkBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            dataNetworkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            NetworkRequest dataNetworkRequest = dataNetworkBuilder.build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // This runs when the system gives a cellular network. The HTTP request below
                    // is opened on that network even when Wi-Fi is the default. The callback is
                    // unregistered once the request has finished.
                    try {
                        fetchAccessCode(url, network);
                    } finally {
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }
            };

            // If requestNetwork throws, onAvailable never runs, so this catch must end the flow
            // itself with a failure.
            try {
                DebugLog.logDebug(logTag, "Start enforcing the use of data networks");

                // 以下方法调起系统服务切换为运营商网络
                connectivityManager.requestNetwork(dataNetworkRequest, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logDebug(logTag, "Force the use of data network exception : " + StringUtil2.exceptionToString(e));
                listener.onGetAccessCodeFail();
                reportFailure("强制使用数据网络异常，Exception：" + StringUtil2.exceptionToString(e), url);
            }

        } else {
            DebugLog.logDebug(logTag, "Network or system environment does not match");
            listener.onGetAccessCodeFail();
            // This branch runs when the data checks fail or the API level is below 21. If
            // getNetworkType still reports the SIM-with-data-on label, the data checks passed, so
            // the OS version must be the cause; otherwise the label itself names the blocking
            // condition.
            if (NetworkUtil.getNetworkType(context).equals("插卡且开启数据开关")) {
                reportFailure("系统环境不符合，手机系统低于安卓5.0", url);
            } else {
                reportFailure("网络环境不符合，" + NetworkUtil.getNetworkType(context), url);
            }
        }

    }


    /**
     * 获取Access Code
     */
    public final void fetchAccessCode(final String url, Network network) {

        DebugLog.logDebug(logTag, "Use the data network to get the accessCode");

        HttpURLConnection httpURLConnection = null;

        try {
            // Opening through the given Network binds the socket to the cellular link. The connect
            // and read limits are 5000 ms each.
            httpURLConnection = (HttpURLConnection) network.openConnection(new URL(url));
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            // getResponseCode sends the POST, which has no body, and waits for the status line;
            // only 200 counts as success.
            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                DebugLog.logDebug(logTag, "AccessCode obtained successfully");
                // 获取输入流
                InputStream inputStream = httpURLConnection.getInputStream();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // Reads one byte at a time until read returns -1; toString then decodes the bytes
                // with the platform default charset.
                for (int b = 0; (b = inputStream.read()) != -1; ) {
                    outputStream.write(b);
                }
                String jsonDataStr = outputStream.toString();

                parseAccessCode(jsonDataStr, url);
            } else {
                DebugLog.logDebug(logTag, "AccessCode failed to obtain");
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求失败，responseCode：" + responseCode, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebug(logTag, "获取AccessCode请求异常Exception：" + StringUtil2.exceptionToString(e));

            // retryCount starts at 1, so only the first exception schedules a retry; raising it to
            // 2 sends later exceptions straight to failure.
            if (retryCount == 1) {
                retryCount++;
                // The timer is used only for onFinish after 2000 ms, and onTick does nothing.
                // startLogin restarts from a new state and a new auth URL request, not just this
                // POST.
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        startLogin(token);
                    }
                }.start();
            } else {
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求异常Exception：" + StringUtil2.exceptionToString(e), url);
            }

        } finally {
            // Runs on success, non-200 and exception alike, so the connection is always released.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

    }

    /**
     * 解析获取到的数据
     */
    public final void parseAccessCode(String str, String url) {
        DebugLog.logDebug(logTag, "Start parsing the AccessCode");

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The data field holds the encrypted payload; it can only be decrypted with the state
            // sent in requestAuthUrl.
            String data = StringUtil2.optString(jsonObject, "data");

            // 解密返回的数据
            String decryptData = RandomUtil.decrypt(data, state);
            // Cleared right after decrypting, so a state serves one reply only; a retry through
            // startLogin draws a new one.
            state = "";

            JSONObject jsonObject1 = new JSONObject(decryptData);
            accessCode = StringUtil2.optString(jsonObject1, "accessCode");
            mobileNumber = StringUtil2.optString(jsonObject1, "number");

            // Both values must be non-empty; one without the other is treated as a failure.
            if (!StringUtil2.isEmpty(accessCode) && !StringUtil2.isEmpty(mobileNumber)) {

                DebugLog.logDebug(logTag, "The AccessCode was parsed successfully");
                listener.onGetAccessCodeSucc(accessCode, mobileNumber);

            } else {

                DebugLog.logDebug(logTag, "AccessCode parsing failed");
                listener.onGetAccessCodeFail();
                reportFailure("解析AccessCode为空，解密返回的串：" + decryptData, url);

            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebug(logTag, "Parse the AccessCode exception : " + StringUtil2.exceptionToString(e));
            listener.onGetAccessCodeFail();
            reportFailure("解析AccessCode异常，Exception：" + StringUtil2.exceptionToString(e), url);
        }

    }

    /**
     * 失败上报
     */
    public final void reportFailure(String reportFailMessage, String requestUrl) {
        DebugLog.logDebug(logTag, "获取accessCode失败上报: " + reportFailMessage);

        // The report carries the encrypted Android ID and device ID, the message and the URL that
        // failed.
        GetAccessCodeDailyRequest accessCodeDailyRequest = new GetAccessCodeDailyRequest();
        accessCodeDailyRequest.setAndroidId(Encryptor.encrypt(DeviceUtil.getAndroidId(appContext)));
        accessCodeDailyRequest.setDeviceId(Encryptor.encrypt(DeviceUtil.getDeviceId(appContext)));
        accessCodeDailyRequest.setReportFailMessage(reportFailMessage);
        accessCodeDailyRequest.setRequestUrl(requestUrl);

        // Both callbacks are empty, so the outcome of the report is ignored and cannot start
        // another report or call the listener.
        RequestSender.send(ApiUrls.reportUrl, accessCodeDailyRequest, new ResponseCallback() {
            @Override
            public void onFailure(String v) {

            }

            @Override
            public void onSuccess(Object v) {

            }
        });

    }

}
