/*
 * Exposes static helpers for the Unicorn SDK: init passes it a context, a key string, CustomUtil's
 * options and an image loader adapter; initSdk forwards to Unicorn.initSdk.
 */
package com.rendalor.h2.util

import android.content.Context
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnicornImageLoader

class UnicornHelper {
    companion object {

        /**
         * 配置七鱼客服SDK
         */
        @JvmStatic
        fun init(context: Context) {
            //使用自定义的图片加载器配置七鱼SDK
            Unicorn.config(context, "YOUR_QIYU_APP_KEY", CustomUtil.getInstance()
                    .buildOptions(), CustomUtil.ImageLoaderAdapter(context) as UnicornImageLoader)
        }

        @JvmStatic
        fun initSdk() {
            Unicorn.initSdk()
        }
    }
}
