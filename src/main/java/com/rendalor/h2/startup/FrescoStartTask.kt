package com.rendalor.h2.startup

import android.content.Context
import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.fresco.ImageStorageConfig
import com.rendalor.cn.start.StartTask
import java.io.File

class FrescoStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        FrescoImageLoader2.setConfig(AppImageStorage)
        FrescoImageLoader2.initialize()
    }

    /**
     * 图片缓存放在应用的 cache/images 下；需要长期保留的图片再复制到 files/images
     */
    private object AppImageStorage : ImageStorageConfig {
        override fun getContext(): Context = YogaApp.getContext()

        override fun getCacheDir(): File = File(YogaApp.getContext().cacheDir, "images")

        override fun saveImage(context: Context, file: File) {
            val dir = File(context.filesDir, "images")
            dir.mkdirs()
            file.copyTo(File(dir, file.name), true)
        }
    }
}
