package com.rendalor.h2.util;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.rendalor.cn.YogaApp;

import java.io.File;

public class UriUtils {
    public static Uri getCroppedImageUri() {
        File croppedFile = new File(YogaApp.getYoga().getCacheDir(), "cropped");
        return Uri.fromFile(croppedFile);
    }

    public static Uri fileToUri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri getFileUri(File file) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return getFileProviderUri(file);
        }

        return Uri.fromFile(file);
    }

    private static Uri getFileProviderUri(File file) {
        // The authority must match the provider declared in the manifest as packageName +
        // ".fileProvider".
        return FileProvider.getUriForFile(YogaApp.getYoga(), YogaApp.getYoga().getPackageName() + ".fileProvider", file);
    }

    public static void setIntentDataFromFile(Intent intent, String type, File file) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getFileUri(file), type);
            // Content Uris need explicit grants so the receiving app can open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
