// Stand-in for xUtils 2's ByteArrayBody (com.xutils; not served): the served httpmime's ByteArrayBody.
package com.xutils.http.client.multipart.content;

public class ByteArrayBody extends org.apache.http.entity.mime.content.ByteArrayBody {

    public ByteArrayBody(byte[] data, String filename) {
        super(data, filename);
    }
}
