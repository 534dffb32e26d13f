// Stand-in for Tencent IM's V2TIMSimpleMsgListener (com.tencent.imsdk; not served): with no IM service no
// message arrives.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }
}
