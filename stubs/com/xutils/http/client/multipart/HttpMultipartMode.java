// Stand-in for xUtils 2's HttpMultipartMode (com.xutils; not served): the multipart mode of httpmime, which
// the stand-in MultipartEntity hands on to.
package com.xutils.http.client.multipart;

public enum HttpMultipartMode {
    BROWSER_COMPATIBLE
}
