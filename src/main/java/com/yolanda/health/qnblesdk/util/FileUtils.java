/*
 * Reads and writes the SDK's cached config text and other text files, taking them either from
 * app-private storage or from the APK assets. A path that begins with the asset prefix is stripped
 * of that prefix and sent to the AssetManager; any other path is opened as a plain file. The read
 * methods return null on failure and the write method returns false, logging the exception in both
 * cases instead of throwing. The cached file lives at qnSDK/sdk.txt under the app's files
 * directory, so hasSdkFile and writeToSdkFile agree on its location.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.dravanex.qnble.utils.BleLogger;

public class FileUtils {
    public static boolean hasSdkFile(Context context) {
        File file = new File(getSdkFilePath(context));
        return canReadFile(file);
    }

    public static boolean writeToSdkFile(Context context, String data) {
        return writeStringToFile(data, getSdkFilePath(context));
    }

    /**
     * A null path counts as not an asset, which sends it to the plain-file branch in the callers.
     */
    public static boolean isAssetPath(String filePath) {
        return filePath != null && filePath.startsWith("file:///android_asset/");
    }

    public static String getSdkFilePath(Context context) {
        return context.getFilesDir() + "/qnSDK/sdk.txt";
    }

    public static boolean canReadFile(File file) {
        return file.exists() && file.canRead();
    }

    /**
     * The asset lookup runs first. A path that is neither a readable asset nor a readable file
     * returns false.
     */
    public static boolean isFileAvailable(Context context, String filePath) {
        if (isAssetAvailable(context, filePath)) {
            return true;
        }
        File localFile = new File(filePath);
        if (canReadFile(localFile)) {
            return true;
        }
        return false;
    }

    /**
     * Lines are joined without separators, so line breaks are dropped: a file holding "{" and "}"
     * on two lines reads back as "{}".
     */
    public static String readAssetToString(Context context, String assetPath) {
        String content = null;
        try {
            InputStream assetFile = context.getAssets().open(assetPath);
            InputStreamReader reader = new InputStreamReader(assetFile);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String str;
            StringBuilder sb = new StringBuilder();
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            reader.close();
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("读取assets目录下文件数据异常:" + e.getLocalizedMessage());
        }

        return content;
    }

    /**
     * Returns null without logging when the file is missing or unreadable. Like the asset reader,
     * it concatenates lines without line breaks.
     */
    public static String readFileToString(File file) {
        String content = null;
        try {
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("读取指定地址的文件数据异常:" + e.getLocalizedMessage());
        }
        return content;
    }

    public static String readFileOrAsset(Context context, String filePath) {
        String firstFileData = null;
        try {
            if (!isAssetPath(filePath)) {
                firstFileData = FileUtils.readFileToString(new File(filePath));
            } else {
                String assetPath = filePath.replace("file:///android_asset/", "");
                firstFileData = FileUtils.readAssetToString(context, assetPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("同步读取文件数据异常：" + e.getLocalizedMessage());
        }
        return firstFileData;

    }

    public static boolean writeStringToFile(String data, String filePath) {
        boolean result = false;
        File file = new File(filePath);
        try {
            // Missing parent directories are created before the file itself. An existing file is
            // truncated by FileOutputStream and fully replaced.
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes with no argument encodes with the platform default charset.
            byte[] buf = data.getBytes();
            fos.write(buf);
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("写数据到指定的文件异常:" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Opening the asset is the only existence test. The stream is closed straight away, and any
     * failure yields false.
     */
    public static boolean isAssetAvailable(Context context, String filePath) {
        if (isAssetPath(filePath)) {
            String filename = filePath.replace("file:///android_asset/", "");
            try {
                InputStream assetFile = context.getAssets().open(filename);
                if (assetFile != null) {
                    assetFile.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
