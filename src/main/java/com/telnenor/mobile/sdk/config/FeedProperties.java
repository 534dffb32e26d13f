/*
 * Feed slot settings of type 12 that need FeedPlugin. A controller shared by every instance is
 * handed out only after the SDK reports its plugins as COMPLETED.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.mobile.sdk.AdsMogoSDK;

public class FeedProperties extends MmuProperties {
    public final static int TYPE = 12;
    /**
     * Static, so every FeedProperties shares this single controller.
     */
    private final static FeedController mController = new FeedController();

    /**
     * Not set by the constructor, so it stays null until setActivity is called.
     */
    private Activity activity;

    public FeedProperties(String slot_id) {
        super(slot_id, TYPE);
    }

    /**
     * 动态view是否可以响应滑动事件
     */
    public boolean scrollAble = true;

    /**
     * 获取中控管理器
     * @return 插件未加载完成时返回null
     */
    public static FeedController getMmuController(){
        // Calling this also creates the SDK instance through the factory if none exists yet. In
        // both other states, INITIAL and INCOMPLETED, it returns null.
        if (AdsMogoSDK.PLUGIN_LOAD_STATUS.COMPLETED == AdsMogoSDKFactory.getAdsMogoSDK().getStatus()) {
            return mController;
        } else {
            return null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String[] getPluginNames() {
        return new String[]{"FeedPlugin"};
    }
}
