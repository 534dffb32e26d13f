// Stand-in for the old Youzan shop SDK's YouzanUser (com.youzan.sdk; not served): the app's user to register
// with the shop, whose service is not reachable here (see YouzanSDK), so nothing is kept.
package com.youzan.sdk;

public class YouzanUser {

    public void setUserId(String userId) {
    }

    public void setUserName(String userName) {
    }

    public void setNickName(String nickName) {
    }

    public void setAvatar(String avatar) {
    }

    public void setGender(int gender) {
    }

    public void setTelephone(String telephone) {
    }
}
