/*
 * Keeps a local directory of badge images in step with a server list. loadBadgeImages fetches the
 * badge config on WiFi and passes it to applyBadgeInfo. That method downloads and unpacks the
 * whole zip when the directory is empty; otherwise it compares the config against the saved
 * badge_config.json. An unchanged md5_str means no work; otherwise syncBadgeFiles deletes dropped
 * images and fetches changed ones singly, or clears the directory and redownloads the zip when
 * more than ten changed. getBadgeImagePath scans the directory directly to give callers a file
 * URI.
 */
package com.rendalor.h2.util;

import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.BadgeImageInfo;
import com.rendalor.h2.model.BadgeImageInfo.BadgeImage;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;
import com.evvavo.http.utils.ZipTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Badge图片管理类
 * 负责下载badge zip包、管理本地缓存、提供badge路径
 * 
 * 文件存储结构：
 * badge目录/
 * ├── badge_config.json    (配置文件)
 * ├── badge_vip.png        (文件名来自接口 image_name)
 * ├── badge_active.png     
 * └── ...其他badge图片
 * 
 */
public class BadgeImageManager {
    
    private static final String CONFIG_FILE_NAME = "badge_config.json";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BadgeImageManager instance;
    
    private BadgeImageManager() {}
    
    public static BadgeImageManager getInstance() {
        if (instance == null) {
            synchronized (BadgeImageManager.class) {
                if (instance == null) {
                    instance = new BadgeImageManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 加载badge图片
     */
    public void loadBadgeImages() {
        // 检查WiFi网络
        if (!NetworkUtil.isWifiConnected()) {
            return;
        }
        
        // applyBadgeInfo runs in doOnNext, ahead of the scheduler transform; the empty ApiObserver
        // subclass only subscribes.
        YogaHttp.get("base/clientconfig/getBadgeImage")
                .generateObservable(BadgeImageInfo.class)
                .doOnNext(this::applyBadgeInfo)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<BadgeImageInfo>() {});
    }
    
    /**
     * 处理badge信息，下载或更新badge文件
     */
    private void applyBadgeInfo(BadgeImageInfo badgeInfo) {
        File badgeDir = FileUtils.getAppDir(YogaApp.getContext(), "badge");
        // Without a badge directory there is nowhere to store files.
        if (badgeDir == null) return;
        
        // A reply without a zip address or a badge list is ignored, and local files stay as they
        // are.
        if (badgeInfo == null || TextUtils.isEmpty(badgeInfo.zip_url) 
                || badgeInfo.list == null || badgeInfo.list.isEmpty()) {
            return;
        }
        
        // An empty directory has no config to compare with, so the full zip is fetched.
        if (badgeDir.list().length == 0) {
            // 首次下载badge包
            downloadBadgeZip(badgeDir, badgeInfo);
        } else {
            // 更新badge文件
            updateBadgeFiles(badgeDir, badgeInfo);
        }
    }
    
    /**
     * 下载badge zip包
     */
    private void downloadBadgeZip(File badgeDir, BadgeImageInfo badgeInfo) {
        // Checked again because the update paths call this directly.
        if (!NetworkUtil.isWifiConnected()) return;
        
        ZipTool.ZipDirectory zipDirectory = new ZipTool.ZipDirectory(4, badgeDir);
        YogaHttp.download(badgeInfo.zip_url)
                .zipDirectory(zipDirectory)
                .generateObservable(badgeDir)
                .doOnNext(file -> {
                    // The config is written only after the download emits, so a failed download
                    // writes no config.
                    saveConfig(badgeDir, GsonUtil.toJson(badgeInfo));
                })
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<File>() {});
    }
    
    /**
     * 更新badge文件
     */
    private void updateBadgeFiles(File badgeDir, BadgeImageInfo networkBadge) {
        // If no config can be read, the directory is cleared and refilled from the zip.
        BadgeImageInfo localBadge = readConfig(badgeDir);
        
        if (localBadge == null) {
            // 本地无配置，清空并重新下载
            deleteRecursively(badgeDir);
            downloadBadgeZip(badgeDir, networkBadge);
            return;
        }
        
        // 检查MD5，如果变化才更新
        if (networkBadge.md5_str.equals(localBadge.md5_str)) {
            return;
        }
        
        // 同步badge文件
        syncBadgeFiles(badgeDir, localBadge, networkBadge);
    }
    
    /**
     * 保存配置文件
     */
    private void saveConfig(File badgeDir, String jsonData) {
        File config = new File(badgeDir, CONFIG_FILE_NAME);
        // Overwrites any previous config.
        FileUtils.writeBytesToFile(jsonData.getBytes(), config);
    }
    
    /**
     * 读取配置文件
     */
    private BadgeImageInfo readConfig(File badgeDir) {
        File config = new File(badgeDir, CONFIG_FILE_NAME);
        if (!badgeDir.exists()){
            return null;
        }
        String json = FileUtils.readFileToString(config);
        return GsonUtil.parseJson(json, BadgeImageInfo.class);
    }
    
    /**
     * 删除目录及其内容
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory() && child.list() != null && child.list().length > 0) {
                    deleteRecursively(child);
                } else {
                    // 删除子文件
                    child.delete();
                }
            }
        } else {
            // 删除为文件
            file.delete();
        }
    }
    
    /**
     * 同步badge文件
     */
    private void syncBadgeFiles(File badgeDir, BadgeImageInfo oldInfo, BadgeImageInfo newInfo) {
        // Example: old {a:u1, b:u2} and new {a:u1, b:u3, c:u4} mark a as unchanged, collect b and
        // c, delete the old b file, then download b and c.
        List<BadgeImage> changedBadges = new ArrayList<>();
        // Serialized before the loops below set flag, so the saved config keeps the flags as
        // received.
        String newJson = GsonUtil.toJson(newInfo);
        
        // 找出变化的badge
        for (BadgeImage newBadge : newInfo.list) {
            for (BadgeImage oldBadge : oldInfo.list) {
                // A badge counts as unchanged only when both its name and its URL match an old
                // entry; both sides are flagged, so the old file is kept.
                if (newBadge.image_name.equals(oldBadge.image_name) 
                        && newBadge.image_url.equals(oldBadge.image_url)) {
                    // 未变化，标记
                    newBadge.flag = true;
                    oldBadge.flag = true;
                    break;
                }
            }
            // This list collects the badges whose name or URL is new or changed.
            if (!newBadge.flag) {
                changedBadges.add(newBadge);
            }
        }
        
        // 删除已废弃的badge文件
        for (BadgeImage oldBadge : oldInfo.list) {
            // Old entries left unflagged have no match; their files are deleted only if the name
            // resolves inside the badge directory.
            if (!oldBadge.flag && !TextUtils.isEmpty(oldBadge.image_name)) {
                File oldFile = resolveChild(badgeDir, oldBadge.image_name);
                if (oldFile != null && oldFile.exists()) {
                    deleteRecursively(oldFile);
                }
            }
        }
        
        // 如果变化的badge超过10个，重新下载全部
        if (changedBadges.size() > 10) {
            // More than ten changed badges trigger a full reset and zip download, which saves the
            // config itself; ten or fewer are fetched one by one.
            deleteRecursively(badgeDir);
            downloadBadgeZip(badgeDir, newInfo);
        } else {
            // 逐个下载变化的badge
            for (BadgeImage badge : changedBadges) {
                File file = resolveChild(badgeDir, badge.image_name);
                if (file == null) {
                    continue;
                }
                downloadBadgeImage(file, badge.image_url);
            }
            // The new config is saved right after the single downloads are started.
            saveConfig(badgeDir, newJson);
        }
    }

    /**
     * 解析badge目录下的文件，超出目录范围时返回null
     */
    private static File resolveChild(File dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            File file = new File(dir, name);
            // Appending the separator stops a sibling such as "badge2" from passing the prefix
            // test; a name such as "../x" resolves outside the directory and is refused.
            String basePath = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 下载单个badge图片
     */
    private void downloadBadgeImage(File file, String imageUrl) {
        if (!NetworkUtil.isWifiConnected()) return;
        
        YogaHttp.download(imageUrl)
                .generateObservable(file)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<File>() {});
    }
    
    /**
     * 获取badge图片本地路径
     */
    public static String getBadgeImagePath(String imageName) {
        if (TextUtils.isEmpty(imageName)) return "";
        
        File badgeDir = FileUtils.getAppDir(YogaApp.getContext(), "badge");
        File[] files = badgeDir.listFiles();
        if (files == null || files.length == 0) return "";
        
        for (File file : files) {
            if (file.getName().equals(imageName)) {
                return "file://" + file.getAbsolutePath();
            }
        }
        return "";
    }
    
}
