/*
 * A Platform subclass whose overrides all do nothing: getName returns an empty string, getVersion
 * returns 0, and the dev-info, friend-list, follow, user-info and share hooks have empty bodies.
 */
package com.rendalor.h2.ui.sign;

import cn.sharesdk.framework.DevInfo;
import cn.sharesdk.framework.Platform;

/**
 * description：所有方法均为空实现的 Platform。
 *
 */
public class DummyPlatform extends Platform {
    @Override
    public String getName() {
        return "";
    }

    @Override
    protected void initDevInfo(DevInfo devInfo) {

    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    protected void getFriendList(int count, int page, String account) {

    }

    @Override
    protected void follow(String account) {

    }

    @Override
    protected void userInfo(String account) {

    }

    @Override
    public void doShare(ShareParams shareParams) {

    }
}
