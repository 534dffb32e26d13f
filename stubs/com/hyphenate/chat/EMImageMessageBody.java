// Stand-in for the Hyphenate IM SDK's EMImageMessageBody (com.hyphenate; not served).
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl;

    public EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
