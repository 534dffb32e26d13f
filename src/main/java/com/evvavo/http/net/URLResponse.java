/*
 * Wraps an opened connection so callers can reach its body; each body() call makes a new wrapper
 * over the same connection.
 */
package com.evvavo.http.net;

import java.net.HttpURLConnection;

public class URLResponse {

    private HttpURLConnection mConnection;

    public URLResponse(HttpURLConnection connection) {
        mConnection = connection;
    }

    public URLResponseBody body() {
        return new URLResponseBody(mConnection);
    }
}
