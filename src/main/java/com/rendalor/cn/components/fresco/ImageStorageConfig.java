/*
 * Supplies the context, cache directory and save hook FrescoImageLoader2 relies on.
 */
package com.rendalor.cn.components.fresco;

import android.content.Context;

import java.io.File;

public interface ImageStorageConfig {

    Context getContext();

    File getCacheDir();

    void saveImage(Context context, File file);

}
