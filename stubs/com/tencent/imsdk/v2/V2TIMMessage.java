// Stand-in for Tencent IM's V2TIMMessage (com.tencent.imsdk; not served): a sent or received message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private final String nickName;

    V2TIMMessage(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
