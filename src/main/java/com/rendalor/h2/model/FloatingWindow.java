/*
 * Persists one floating-window configuration in CacheStore as JSON under a fixed key. save ignores
 * null and overwrites any earlier value. get returns a fresh empty instance when nothing is
 * stored, so callers need no null check, though its window field may still be null.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.utils.CacheStore;
import com.evvavo.http.utils.GsonUtil;

public class FloatingWindow {
    private static final String KEY = "FloatingWindow";

    public static void save(FloatingWindow window) {
        if (window == null) {
            return;
        }
        CacheStore.getInstance().putString(KEY, GsonUtil.toJson(window));
    }

    public static FloatingWindow get() {
        FloatingWindow window = CacheStore.getInstance().getValue(KEY, FloatingWindow.class);
        return window != null ? window : new FloatingWindow();
    }

    public Window window;

    public static class Window {
        /**
         * 活动id
         */
        public String id;

        /**
         * 测试课程：测试版本id
         * 正常场景：-1
         */
        public String test_version_id = "-1";
        /**
         * 悬浮窗有效期 开始时间
         */
        public int start_time;
        /**
         * 悬浮窗有效期 结束时间
         */
        public int end_time;

        /**
         * 资源
         * 1-Badge广告
         * 2-指导语音频
         */
        public int sourceType;

        public String image;
        public String text;

        /**
         * 是否需要登录
         * 0-不登录 可点击跳转
         * 1-需登录 跳转登录页
         */
        public int need_login;

        /**
         * 上次修改时间
         */
        public int update_time;

        public LinkContent content;

        /**
         * Lazily creates and stores an empty LinkContent so callers can read it without a null
         * check.
         */
        public LinkContent getLinkContent() {
            return content == null ? (content = new LinkContent()) : content;
        }
    }
}
