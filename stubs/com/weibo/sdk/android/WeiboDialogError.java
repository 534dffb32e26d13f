// Stand-in for the old Weibo SDK's WeiboDialogError (com.weibo.sdk; not served): an error of the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

    public WeiboDialogError(String message) {
        super(message);
    }
}
