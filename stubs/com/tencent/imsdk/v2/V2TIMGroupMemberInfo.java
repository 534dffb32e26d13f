// Stand-in for Tencent IM's V2TIMGroupMemberInfo (com.tencent.imsdk; not served): who sent a group message.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {

    private final String nickName;

    V2TIMGroupMemberInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
