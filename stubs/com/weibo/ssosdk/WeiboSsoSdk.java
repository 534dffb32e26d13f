// Stand-in for Weibo's WeiboSsoSdk (com.weibo.ssosdk; not served): the code only names the class, to list it
// among the app's libraries.
package com.weibo.ssosdk;

public final class WeiboSsoSdk {

    private WeiboSsoSdk() {
    }
}
