/*
 * Helpers for picture files on external storage: a check that the storage is mounted, a fixed Uri
 * for a header image, and time-stamped photo file names. A lazily created instance holds the
 * application context.
 */
package com.rendalor.cn.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageManager{
    Context context;
    static ImageManager imageManager;
    /**
     * The context must not be null. Only the application context from the first call is kept, and
     * the contexts passed on later calls are ignored.
     */
    public static ImageManager getInstence(Context context){
        context=context.getApplicationContext();
        if(imageManager==null){
            imageManager=new ImageManager(context);
        }
        return imageManager;
    }
    public ImageManager(Context context){
        this.context=context;
    }

    private static final String IMAGE_FILE_NAME = "header.jpg";
    /*
     * 判断sdcard是否被挂载
     */
    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        // Only a read-write mount counts, so MEDIA_MOUNTED_READ_ONLY and every other state return
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    /*
    * 获取图片Uri
    * */
    public static Uri getImageUri() {
        // Every call points at the same header.jpg in the external storage root, so each new image
        // written there replaces the previous one.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME));
    }
    // 使用系统当前日期加以调整作为照片的名称
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal, giving names of IMG_, eight date digits, an underscore, six
        // time digits and .jpg, in the default time zone. Two calls within the same second return
        // the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
