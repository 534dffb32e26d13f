// Stand-in for the old QQ sign-in SDK's OpenId (com.tencent.tauth; not served): a QQ user's open id.
package com.tencent.tauth.bean;

public class OpenId {

    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
