/*
 * Contract for posting a user zone update and reporting the resulting UserZoneInfo or the error to
 * the given ApiObserver.
 */
package com.rendalor.cn.module.userzone2;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.UserZoneInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 描述：更新用户个人信息
 */
public interface UserZoneUpdater {
    void updateUserZone(LifecycleTransformer transformative, String userZonePicPath, String userName, int i, ApiObserver<UserZoneInfo> apiHttpObserver);
}
