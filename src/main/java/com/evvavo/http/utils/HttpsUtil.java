package com.evvavo.http.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS socket factory that checks servers with the given trust manager.
 */
public class HttpsUtil {

    public static class SSLParams {
        public SSLSocketFactory mSSLSocketFactory;
        public X509TrustManager mTrustManager;
    }

    public static SSLParams getSSLSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLParams sslParams = new SSLParams();
            sslParams.mSSLSocketFactory = sslContext.getSocketFactory();
            sslParams.mTrustManager = trustManager;
            return sslParams;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
