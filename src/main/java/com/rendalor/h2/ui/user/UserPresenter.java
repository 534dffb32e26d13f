package com.rendalor.h2.ui.user;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/** Imports the nickname and avatar of the user's WeChat account into a profile. */
public class UserPresenter extends ViewReleaser<UserView> implements PlatformActionListener {

    public UserPresenter(UserView host) {
        super(host);
    }

    /** Asks WeChat for the user; the answer comes back through the host's onImportSuccess. */
    public void requestImport(boolean disableSSO) {
        if (host == null) return;
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(this);
        host.setLoading(true);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The SDK may answer off the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (host == null) return;
            host.onImportSuccess(platform.getDb().getToken(), platform.getDb().getUserId(),
                    platform.getDb().get("unionid"), platform.getDb().getUserIcon(), platform.getDb().getUserName());
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (host == null) return;
            host.setLoading(false);
            ToastUtil.show(throwable.getMessage());
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (host == null) return;
            host.setLoading(false);
        });
    }
}
