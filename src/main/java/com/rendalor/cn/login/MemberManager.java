package com.rendalor.cn.login;

/**
 * The member manager under the name that the sign-in screens import: the one instance of
 * com.rendalor.cn.manager.MemberManager is of this class, so both names share it.
 */
public class MemberManager extends com.rendalor.cn.manager.MemberManager {

    public static MemberManager getInstance() {
        return (MemberManager) com.rendalor.cn.manager.MemberManager.getInstance();
    }
}
