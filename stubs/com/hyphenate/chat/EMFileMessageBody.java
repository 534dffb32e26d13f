// Stand-in for the Hyphenate IM SDK's EMFileMessageBody (com.hyphenate; not served): a file on this device and,
// once uploaded, its address (never, without a chat server).
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;
    private String remoteUrl;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
