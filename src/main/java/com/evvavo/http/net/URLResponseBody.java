/*
 * Reads the response of a configured HttpURLConnection: status code, declared length and byte
 * stream, where the first code or byteStream call sends the request.
 */
package com.evvavo.http.net;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class URLResponseBody {
    private HttpURLConnection mConnection;

    public URLResponseBody(HttpURLConnection connection) {
        mConnection = connection;
    }

    public long contentLength() {
        // The long form needs API level 24; older devices use the int form. Both give -1 when the
        // length is unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mConnection.getContentLengthLong();
        } else {
            return mConnection.getContentLength();
        }
    }

    public InputStream byteStream() throws IOException {
        return mConnection.getInputStream();
    }

    public int code() throws IOException {
        return mConnection.getResponseCode();
    }

    public boolean success(int code) {
        // Accepts 200 and 206, the partial answer to a range request.
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL ? true : false;
    }
}
