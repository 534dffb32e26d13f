/*
 * Holds process-wide static references to the app object and a Context, and records a digest of
 * the installed package's secondary dex. readDexDigest opens the package at the application's
 * source path as a jar and reads the SHA1-Digest attribute of the classes2.dex manifest entry.
 * saveDexDigest stores that value under a key suffixed with the app tag, then creates an empty
 * marker file in the files directory.
 */
package com.rendalor.cn;

import android.content.Context;

import com.rendalor.cn.utils.AppInfoUtil;

import java.io.File;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class YogaApp {

    public static Yoga yoga;
    public static Context context;
    public static String HOTFIX_TAG = "";

    public static Yoga getYoga() {
        return yoga;
    }

    public static Context getContext() {
        return context;
    }

    public static void saveDexDigest(Context context) {
        context.getSharedPreferences("dexpreferences", Context.MODE_PRIVATE)
                .edit().putString(("dex2-SHA1-Digest_"+AppInfoUtil.getAppTag(context)), readDexDigest(context)).commit();
        try {
            String fileName = AppInfoUtil.getAppTag(context)+"_dexload";
            File filesDir = context.getFilesDir();
            File file = new File(filesDir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readDexDigest(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        JarFile jarFile = null;
        String digest = null;
        try {
            jarFile = new JarFile(sourceDir);
            Manifest manifest = jarFile.getManifest();
            Map<String, Attributes> entries = manifest.getEntries();
            Attributes attributes = entries.get("classes2.dex");
            // Returns null if the manifest, the entry or the attribute is absent, because any
            // exception is caught and printed.
            digest = attributes.getValue("SHA1-Digest");
        }  catch (Exception e) {
            e.printStackTrace();
        } 
        return digest;
    }

    public static String getString(int res) {
        // Returns an empty string until the static context has been assigned.
        return context != null ? context.getString(res) : "";
    }
}
