/*
 * Keeps a local copy of the practice share cover images. downloadShareImages fetches the image
 * list, and cacheShareImages passes it to syncShareImages. syncShareImages compares it with the
 * list saved in share_image_config.json under the app's practice_share directory. When the saved
 * list still matches the files in share_images, only new images are downloaded and dropped ones
 * are deleted; otherwise everything is cleared and the whole list is downloaded. The config is
 * then rewritten with the new list.
 */
package com.rendalor.h2.util;

import com.rendalor.cn.YogaApp;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.PracticeShareImageBean;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeShareImageManager {
    private volatile static PracticeShareImageManager instance;

    private PracticeShareImageManager() {

    }

    public static PracticeShareImageManager getInstance() {
        if (instance == null) {
            synchronized (PracticeShareImageManager.class) {
                if (instance == null) {
                    instance = new PracticeShareImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载图片
     */
    public void downloadShareImages() {
        YogaHttp.get("session/image/getimages")
                .params("pertain","share_cover")
                .generateObservable(PracticeShareImageBean.class)
                .doOnNext(info -> cacheShareImages(info))
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PracticeShareImageBean>() {

                });
    }

    private void cacheShareImages(PracticeShareImageBean info) {
        File shareImagesDir = FileUtils.getAppDir(YogaApp.getContext(), "practice_share");
        if (shareImagesDir == null) {
            return;
        }
        // A missing directory or an empty cover list leaves the local files untouched.
        if (info == null || info.share_cover == null || info.share_cover.isEmpty()) {
            return;
        }
        syncShareImages(shareImagesDir,info);
    }

    /**
     * Deleting first makes appendToFile write a fresh file rather than extend the old one.
     */
    private void writeConfig(File dir, String json) {
        File file = new File(dir, "share_image_config.json");
        if (file.exists()) {
            file.delete();
        }
        FileUtils.appendToFile(json, file);
    }

    private PracticeShareImageBean readConfig(File dir) {
        File file = new File(dir, "share_image_config.json");
        PracticeShareImageBean info = null;
        if (dir != null && dir.exists()) {
            info = GsonUtil.parseJson(FileUtils.readFileToString(file), PracticeShareImageBean.class);
        }
        return info;
    }

    private void deleteConfig(File dir) {
        File file = new File(dir, "share_image_config.json");
        deleteRecursively(file);
    }

    /**
     * For a directory, each child is deleted and non-empty subdirectories are emptied by
     * recursion; the directory passed in is itself not removed.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if(child.isDirectory() && child.list() != null && child.list().length > 0){
                    deleteRecursively(child);
                }else{
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    private void syncShareImages(File dir, PracticeShareImageBean info) {
        List<PracticeShareImageBean.PracticeShareImage> list = new ArrayList<>();
        // 先读取原来的配置，看与现在的需要更新的图片是否一致
        PracticeShareImageBean localInfo = readConfig(dir);
        File imageDir = new File(dir,"share_images");
        if (localInfo != null && localInfo.share_cover != null) {
            // If the folder is gone or its file count differs from the saved list, e.g. 2 files
            // for a 3-entry config, the saved state counts as invalid: the config and images are
            // removed and the full list is downloaded.
            if (!imageDir.exists() || imageDir.listFiles().length != localInfo.share_cover.size()) {
                deleteConfig(dir);
                deleteRecursively(imageDir);
                localInfo = null;
            }
        }
        if (localInfo != null && imageDir.exists()) {
            HashMap<String, PracticeShareImageBean.PracticeShareImage> hashMap = new HashMap<>();
            // 统计最新的图片URL
            for (PracticeShareImageBean.PracticeShareImage image : info.share_cover) {
                // Keys are image URLs, and whatever is left in the map after the loop below must
                // be downloaded. Example: saved A,B and new B,C delete A's file, drop B from the
                // map and download only C.
                hashMap.put(image.images, image);
            }
            // 统计本地的URL，如果URL有变动，找到原来本地的图片，删除
            for (PracticeShareImageBean.PracticeShareImage image : localInfo.share_cover) {
                if (hashMap.get(image.images) == null) { // 新的配置里没有此图片，从本地删除
                    File file = getImageFile(imageDir, image.images);
                    if (file.exists()) {
                        deleteRecursively(file);
                    }
                } else { // 新的配置里有此图片，不需要下载了，跳过
                    hashMap.remove(image.images);
                }
            }
            for (String key : hashMap.keySet()) {
                list.add(hashMap.get(key));
            }
        } else {
            list = info.share_cover;
        }
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        // With nothing to download, the config is not rewritten.
        if (list.size() > 0) {
            for (PracticeShareImageBean.PracticeShareImage image : list) {
                downloadImage(imageDir, image);
            }
            writeConfig(dir, GsonUtil.toJson(info));
        }
    }

    private void downloadImage(File dir, PracticeShareImageBean.PracticeShareImage imageInfo) {
        YogaHttp.download(imageInfo.images)
                .generateObservable(dir)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<File>() {

                });
    }

    /**
     * Takes the text after the last slash, e.g. "a/b/c.png" gives "c.png".
     */
    private static File getImageFile(File dir, String url) {
        String[] names = url.split("/");
        return new File(dir, names[names.length - 1]);
    }
}
