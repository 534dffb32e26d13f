// Stand-in for xUtils 2's MultipartEntity (com.xutils; not served): the served httpmime's MultipartEntity,
// which has the same API.
package com.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity(HttpMultipartMode mode) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
    }
}
