/*
 * Prepares a plain HttpURLConnection from an OkHttp Request, for downloads made outside the OkHttp
 * client. execute only configures the connection and wraps it in a URLResponse. The network
 * exchange starts later, when URLResponseBody asks for the response code or stream, and cancel
 * disconnects that same connection.
 */
package com.evvavo.http.net;

import android.text.TextUtils;

import com.evvavo.http.YogaHttp;
import com.evvavo.http.host.SafeTrustManager;
import com.evvavo.http.utils.HttpsUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Request;

public class URLCall {

    private Request mRequest;
    private HttpURLConnection mConnection;

    public URLCall(Request request) {
        mRequest = request;
    }

    public URLResponse execute() throws IOException {
        mConnection = (HttpURLConnection) mRequest.url().url().openConnection();
        if (mConnection instanceof HttpsURLConnection) {
            HttpsUtil.SSLParams sslParams = HttpsUtil.getSSLSocketFactory(new SafeTrustManager());
            ((HttpsURLConnection) mConnection).setSSLSocketFactory(sslParams.mSSLSocketFactory);
        }
        mConnection.setRequestMethod(mRequest.method());
        // OkHttp looks headers up without regard to case, so a "RANGE" header set by the caller is
        // found here.
        mConnection.setRequestProperty("Range", mRequest.header("Range"));

        /**
         * 设置UA 、Referer
         */
        String ua = YogaHttp.getCommonHeaders().get("User-Agent");
        String referer = YogaHttp.getCommonHeaders().get("Referer");
        mConnection.setRequestProperty("User-Agent", TextUtils.isEmpty(ua) ? "" : ua);
        mConnection.setRequestProperty("Referer", TextUtils.isEmpty(referer) ? "" : referer);
        mConnection.setConnectTimeout(10000);
        mConnection.setReadTimeout(10000);
        return new URLResponse(mConnection);
    }

    public void cancel() {
        try {
            // Before execute runs mConnection is null; the resulting exception is caught and
            // printed like any other, so cancel does not propagate exceptions.
            mConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
