package com.rendalor.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;

import java.io.File;

/** CommonUtils under the name that some screens import, with the further names they call. */
public class DensityUtil extends CommonUtils {

    /** A time in seconds as "yyyy-MM-dd". */
    public static String formatDate(long seconds) {
        return formatDateSeconds(seconds);
    }

    public static String getVipLevelName(int level) {
        return getMemberLevelName(level);
    }

    /** The free bytes on the storage that holds the folder. */
    public static long getAvailableSize(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Tells the gallery of a new file. */
    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
