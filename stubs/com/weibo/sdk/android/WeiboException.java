// Stand-in for the old Weibo SDK's WeiboException (com.weibo.sdk; not served).
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
