// Stand-in for Tencent IM's V2TIMUserFullInfo (com.tencent.imsdk; not served): the user's profile to set;
// with no IM service it goes nowhere.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    public void setNickname(String nickname) {
    }
}
