package com.rendalor.h2.util;

import android.net.Uri;
import android.os.Environment;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.ImageUtil;

import java.io.File;

/** Where a taken photo and its cropped copy are kept while an avatar is chosen. */
public class ImageFileHelper {

    private static File getCaptureFile() {
        return new File(FileUtils.getAppDir(YogaApp.getYoga(), "pictures"), "avatar_camera.jpg");
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The address that the camera writes the photo to. */
    public static Uri getCaptureOutputUri() {
        return UriUtils.getFileUri(getCaptureFile());
    }

    /** The photo, as the cropper reads it. */
    public static Uri getCaptureSourceUri() {
        return Uri.fromFile(getCaptureFile());
    }

    public static Uri getCropUri() {
        return Uri.fromFile(ImageUtil.toCropFile(getCaptureFile()));
    }
}
