/*
 * Keeps the emoticon list in CacheStore under a single key and mirrors it on disk as one directory
 * per emoticon under the expression directory. syncEmoticons compares a server list with the
 * cached one by key_name and sets upgrade on entries that are new or whose package_version
 * changed. downloadUpgrades then prunes directories that are no longer listed, downloads each
 * flagged package and unzips it on the disk IO scheduler into a folder named after its key_name.
 * Each list helper reads the whole list from the store, edits it and writes it back, so separate
 * calls are not atomic with one another.
 */
package com.rendalor.h2.util;

import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.ZipUtils;
import com.rendalor.h2.components.observer.FileObserver;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情列表缓存，以及表情包的下载和清理
 */
public class EmoticonCache {
    /**
     * Store key for the serialized list; every read in this class decodes it with a Gson TypeToken
     * for List<ExpressionBean.Emoticon>.
     */
    private static final String cacheKey = "com.rendalor.h2.util.o";

    /**
     * A null or empty server list wipes the cache, and an empty cache takes the server list as it
     * is; only when both hold entries does the key_name diff below run.
     */
    public static void syncEmoticons(final ExpressionBean expressionBean) {
        if (expressionBean.emoticon_list == null || expressionBean.emoticon_list.isEmpty()) {
            clearEmoticons();
            return;
        }

        List<ExpressionBean.Emoticon> emoticonList = getEmoticons();
        // On a first sync saveEmoticons flags every entry, so downloadUpgrades fetches every
        // package.
        if (emoticonList.isEmpty()) {
            saveEmoticons(expressionBean.emoticon_list);
            return;
        }

        // Example: cached {a:v1, b:v1} and server {a:v2, c:v1}. a's version differs, so it is
        // replaced and flagged; c is appended and flagged; b is left in the map and removed.
        Map<String, ExpressionBean.Emoticon> map = new HashMap<>();
        for (ExpressionBean.Emoticon emoticon : emoticonList) {
            map.put(emoticon.key_name, emoticon);
        }

        for (ExpressionBean.Emoticon emoticon : expressionBean.emoticon_list) {
            // An entry with a matching package_version stays as cached, including its stored
            // upgrade flag; only a version change replaces it.
            if (map.containsKey(emoticon.key_name)) {
                //更新
                if (!map.get(emoticon.key_name).package_version.equals(emoticon.package_version)) {
                    emoticon.upgrade = true;
                    updateEmoticon(emoticon);
                }
                // Removing matched keys leaves only the entries that are absent from the server
                // list, ready for the deletion loop.
                map.remove(emoticon.key_name);
            } else {
                //添加
                emoticon.upgrade = true;
                addEmoticon(emoticon);
            }
        }
        //map中剩下的是新列表里已没有的表情，删除
        for (Map.Entry<String, ExpressionBean.Emoticon> entry : map.entrySet()) {
            removeEmoticon(entry.getValue());
        }
    }

    /**
     * Resolved through FileUtils.getAppDir, so this is the external files directory when it is
     * available and an internal one otherwise; each key_name is also a subdirectory name here.
     */
    public static File getExpressionDir() {
        return FileUtils.getAppDir(YogaApp.getYoga(), "yo_mi_expression");
    }

    public static void removeUnusedDirs() {
        List<ExpressionBean.Emoticon> emoticonList = getEmoticons();

        File root = getExpressionDir();
        // Nothing is pruned when the directory is missing or cannot be listed.
        if (!root.exists() || root.listFiles() == null) {
            return;
        }

        Map<String, File> dirMap = new HashMap<>();
        //遍历root下所有的目录，生成map
        for (File file : root.listFiles()) {
            if (file.isDirectory()) {
                dirMap.put(file.getName(), file);
            } else {
                // Any plain file in the root is deleted outright; only directories can be kept.
                file.delete();
            }
        }

        //去掉表情列表里包含的目录，保留的就是需要删除的目录
        for (ExpressionBean.Emoticon emoticon : emoticonList) {
            if (dirMap.containsKey(emoticon.key_name)) {
                dirMap.remove(emoticon.key_name);
            }
        }

        //清空文件夹
        for (Map.Entry<String, File> entry : dirMap.entrySet()) {
            deleteRecursively(entry.getValue());
        }
    }

    /**
     * Deletes depth-first and stops with false at the first child that cannot be removed; a
     * directory is deleted only after its children.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (children != null && children.length > 0) {
                for (String child : children) {
                    if (!deleteRecursively(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Never returns null: when nothing is stored, a new empty list is returned.
     */
    public static List<ExpressionBean.Emoticon> getEmoticons() {
        List<ExpressionBean.Emoticon> emoticons = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());

        if (emoticons == null) {
            return new ArrayList<>();
        }

        return emoticons;
    }

    /**
     * Type 1 leaves out entries whose is_gif is "2"; any other type returns every cached entry.
     */
    public static List<ExpressionBean.Emoticon> getEmoticonsByType(int type){
        List<ExpressionBean.Emoticon> emoticons = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());
        List<ExpressionBean.Emoticon> emoticonList = new ArrayList<>();
        if (emoticons == null) {
            return emoticonList;
        }
        for (ExpressionBean.Emoticon emoticon:emoticons){
            if (emoticon.is_gif.equals("2")){
                if (type==1){

                }else {
                    emoticonList.add(emoticon);
                }

            }else {
                emoticonList.add(emoticon);
            }
        }
        return emoticonList;
    }

    /**
     * Linear search by key_name over a fresh read of the store; it returns null for an empty key,
     * a missing list or no match.
     */
    public static ExpressionBean.Emoticon findEmoticon(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }

        List<ExpressionBean.Emoticon> emoticons = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());
        if (emoticons == null) {
            return null;
        }
        for (ExpressionBean.Emoticon emoticon : emoticons) {
            if (keyName.equals(emoticon.key_name)) {
                return emoticon;
            }
        }

        return null;
    }

    /**
     * Appends without checking key_name; syncEmoticons calls it only for keys it did not find in
     * the cache.
     */
    public static void addEmoticon(ExpressionBean.Emoticon emoticon) {
        if (emoticon == null) {
            return;
        }
        List<ExpressionBean.Emoticon> emoticonList = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());
        if (emoticonList == null) {
            emoticonList = new ArrayList<>();
        }
        emoticonList.add(emoticon);
        CacheStore.getInstance().putValue(cacheKey, emoticonList);
    }

    /**
     * Flags every entry for download and stores the given list as the whole cache; the caller's
     * objects are changed in place.
     */
    public static void saveEmoticons(List<ExpressionBean.Emoticon> expressionList) {
        for (ExpressionBean.Emoticon emoticon : expressionList) {
            emoticon.upgrade = true;
        }

        CacheStore.getInstance().putValue(cacheKey, expressionList);
    }

    public static void removeEmoticon(ExpressionBean.Emoticon emoticon) {
        if (emoticon == null) {
            return;
        }
        List<ExpressionBean.Emoticon> emoticonList = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());
        if (emoticonList == null) {
            return;
        }

        // Only the first entry with a matching key_name is removed, and the list is written back
        // even when nothing matched.
        int index = -1;
        for (int i = 0; i < emoticonList.size(); i++) {
            if (emoticonList.get(i).key_name.equals(emoticon.key_name)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            emoticonList.remove(index);
        }
        CacheStore.getInstance().putValue(cacheKey, emoticonList);
    }

    /**
     * Puts the given object in place of the first entry with the same key_name and saves the list;
     * an unknown key or a missing list leaves the store as it was.
     */
    public static void updateEmoticon(ExpressionBean.Emoticon emoticon) {
        if (emoticon == null) {
            return;
        }

        List<ExpressionBean.Emoticon> emoticonList = CacheStore.getInstance().getValue(cacheKey, new TypeToken<List<ExpressionBean.Emoticon>>() {
        }.getType());
        if (emoticonList == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < emoticonList.size(); i++) {
            if (emoticonList.get(i).key_name.equals(emoticon.key_name)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            emoticonList.set(index, emoticon);
            CacheStore.getInstance().putValue(cacheKey, emoticonList);
        }
    }

    public static void clearEmoticons() {
        // Overwrites the stored value with an empty string instead of a list.
        CacheStore.getInstance().putValue(cacheKey, (Object) "");
    }

    public static void downloadUpgrades() {
        // Pruning runs first, so directories of emoticons no longer listed and stray files in the
        // root are gone before new packages arrive.
        removeUnusedDirs();

        List<ExpressionBean.Emoticon> emoticonList = getEmoticons();
        for (ExpressionBean.Emoticon emoticon : emoticonList) {
            if (emoticon.upgrade) {
                File root = getExpressionDir();
                File dir = new File(root, emoticon.key_name);
                // Skips any key whose canonical path would leave the expression directory, e.g. a
                // key_name of "../x".
                if (!isInsideDir(root, dir)) {
                    continue;
                }
                // Earlier contents are deleted and the folder is recreated before the download
                // starts.
                if (dir.exists()) {
                    FileUtils.deleteFile(dir);
                }
                dir.mkdirs();
                // The package is downloaded into the expression root, not into dir; the emitted
                // file is then unzipped into dir away from the main thread.
                YogaHttp.download(emoticon.download_url)
                        .generateObservable(dir.getParentFile())
                        .compose(RxScheduler.applySchedulers())
                        .subscribe(new FileObserver() {
                            @Override
                            public void onNext(File object) {
                                installFile(object);
                            }

                            public void installFile(File destFile) {
                                scheduleInstall(emoticon, destFile, dir);
                            }
                        });
            }
        }
    }

    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            // The added separator rejects the base itself and siblings that share its prefix: for
            // base /x/expr, /x/expr and /x/exprs/a fail and /x/expr/a passes. An IOException
            // counts as outside.
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void scheduleInstall(final ExpressionBean.Emoticon emoticon, final File sourceFile, final File destDir) {
        RxScheduler.ioDisk(() -> {
            installUpgrade(emoticon, sourceFile, destDir);
        });
    }

    private static void installUpgrade(ExpressionBean.Emoticon emoticon, File sourceFile, File destDir) {
        // The cleared flag is saved before unzipping, so a later downloadUpgrades does not fetch
        // this entry again.
        emoticon.upgrade = false;
        updateEmoticon(emoticon);

        String path = sourceFile.getAbsolutePath();
        final File zipFile = new File(path);
        try {
            // 解压zip文件
            boolean result = ZipUtils.unzip(path, destDir.getAbsolutePath());
            // The zip is deleted only after a successful unzip; exceptions are logged and
            // swallowed.
            if (result && zipFile.exists()) {
                // 删除zip文件
                zipFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
