// Stand-in for xUtils 2's StringBody (com.xutils; not served): the served httpmime's StringBody.
package com.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    public StringBody(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
