/*
 * Tracks one downloadable resource: its identity (pkg, vc, resourceId), a type code, a list of
 * candidate URLs with a cursor into it, and progress fields. Callers read getDownloadUrl for the
 * current URL and call nextDownloadingUrl to fall back through the list. unAvailable reports when
 * the URL list cannot be used yet. The type code decides the file name, the storage location and
 * how completed checks the files on disk. needUpdate compares vc with a version read from disk or
 * from the database, and isPause refreshes state and progress from the database row for pkg.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.utils.PinyinUtils;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.DownloadDao;
import com.orhanobut.logger.Logger;
import com.evvavo.http.utils.ZipTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadWrapper implements Serializable {
    /**
     * Type codes stored in resourceType; each one selects the file naming, storage directory and
     * completion check used below.
     */
    public static final int SESSION = 1;
    public static final int PLAN = 2;
    public static final int KOL = 3;
    public static final int INTELLIGENCE_SCHEDULE = 4;
    public static final int USER_SCHEDULE = 5;
    public static final int MUSIC = 6;
    public static final int NOW_MEDITATION_SESSION = 7;
    public static final int NOW_MEDITATION_PLAN = 8;
    public static final int NOW_MEDITATION_BACKGROUND_MUSIC = 9;
    public static final int ELECTIVE = 10;

    public String resourceObjId;
    public int vc;
    public int resourceType;
    public String pkg;
    //资源id，可能是关联id，可能是类似orayPlanId的objId
    public String resourceId;
    /**
     * isDownloading treats 2 as downloading and isPause treats 5 as paused; new instances start at
     * 1.
     */
    public int state = 1;
    public int progress;
    public long startTime=System.currentTimeMillis();
    public String resourceTitle;
    public List<String> urls;
    public long currentSize;
    public long totalSize;
    /**
     * Cursor into urls; it stays empty until getDownloadUrl fills it with the first entry.
     */
    public String downloadingUrl;

    /**
     * Identity is pkg, vc and resourceId, and pkg is dereferenced here, so it must be set before
     * wrappers are compared or hashed.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        DownloadWrapper other = (DownloadWrapper) object;
        return pkg.equals(other.pkg) && vc == other.vc && TextUtils.equals(resourceId, other.resourceId);
    }

    /**
     * Combines the same three fields as equals so that equal wrappers hash alike; a null
     * resourceId contributes 0.
     */
    @Override
    public int hashCode() {
        int result = pkg.hashCode();
        result = 31 * result + vc;
        result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
        return result;
    }

    /**
     * Lazily creates urls so the URL methods below never see null.
     */
    private List<String> getUrls() {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        return urls;
    }

    public boolean isDownloading() {
        return state == 2;
    }

    public String getDownloadUrl() {
        // Picks the first URL only when no cursor is set; an existing cursor is kept even if urls
        // later changes.
        if (TextUtils.isEmpty(downloadingUrl) && !getUrls().isEmpty()) {
            downloadingUrl = getUrls().get(0);
        }
        return downloadingUrl;
    }

    public boolean nextDownloadingUrl() {
        // A cursor not found in the list gives index -1 and nextIndex 0, so the first URL is
        // chosen. With three URLs and the cursor on the third, nextIndex 3 is out of range and
        // false tells the caller no fallback remains.
        int index = getUrls().indexOf(downloadingUrl);
        int nextIndex = index + 1;
        if (nextIndex >= 0 && nextIndex < getUrls().size()) {
            downloadingUrl = getUrls().get(nextIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 暂时没有urls，等待下载地址补全
     */
    public boolean unAvailable() {
        // Only the first URL is checked: it must be non-empty, start with http and contain a
        // slash. An empty pkg or a resourceType of 0 also counts as unavailable.
        return TextUtils.isEmpty(pkg) || resourceType == 0 || getUrls().isEmpty() || TextUtils.isEmpty(getUrls().get(0))
                || !getUrls().get(0).startsWith("http") || !getUrls().get(0).contains("/");
    }

    public String getFileName() {
        // Package-like types are named resourceId_vc.apk, so id 12 at vc 3 gives 12_3.apk. Music
        // is named title_vc.zip, background music uses a pinyin form of the title plus .mp3, and
        // unknown types get null.
        switch (resourceType) {
            case SESSION:
            case PLAN:
            case KOL:
            case INTELLIGENCE_SCHEDULE:
            case USER_SCHEDULE:
            case NOW_MEDITATION_SESSION:
            case NOW_MEDITATION_PLAN:
            case ELECTIVE:
                return resourceId + "_" + vc + ".apk";
            case MUSIC:
                return resourceTitle + "_" + vc + ".zip";
            case NOW_MEDITATION_BACKGROUND_MUSIC:
                return PinyinUtils.getInstance().toPinyin(resourceTitle) + ".mp3";
            default:
                return null;
        }
    }

    /**
     * 需要检查到文件
     */
    public boolean completed() {
        switch (resourceType) {
            case SESSION:
            case PLAN:
            case KOL:
            case INTELLIGENCE_SCHEDULE:
            case USER_SCHEDULE:
            case NOW_MEDITATION_SESSION:
            case NOW_MEDITATION_PLAN:
            case ELECTIVE:
                // Complete only when the session directory, its sign file and its assets directory
                // all pass DownloadUtil.isFileUsable.
                File file = getSessionDir();
                File assetsFile = getSessionAssetsDir();
                File signFile = new File(file, "sign");
                return DownloadUtil.isFileUsable(file) && DownloadUtil.isFileUsable(signFile) && DownloadUtil.isFileUsable(assetsFile);
            case MUSIC:
                File musicFile = getMusicDir();
                if (musicFile == null) {
                    return false;
                }
                // Only the first listed entry is examined, and its name must contain .mp3;
                // java.io.File does not guarantee the order of listFiles.
                File[] files = musicFile.listFiles();
                if (files == null || files.length <= 0 || files[0] == null) {
                    return false;
                }
                return files[0].getName().contains(".mp3") && DownloadUtil.isFileUsable(files[0]);
            case NOW_MEDITATION_BACKGROUND_MUSIC:
                return DownloadUtil.isFileUsable(getNowMeditationBackgroundMusicFile());
            default:
                // Types with no files to check count as complete.
                return true;
        }
    }

    public boolean needUpdate() {
        switch (resourceType) {
            case KOL:
            case INTELLIGENCE_SCHEDULE:
            case USER_SCHEDULE:
            case SESSION:
            case PLAN:
                // True only when the files are present and vc exceeds the local version. Sessions
                // read that version from the assets config, while music reads it from the database
                // row for pkg, so vc 5 over a local 4 gives true. The meditation, elective and
                // background types always return false.
                return completed() && vc > DownloadUtil.readConfigVersion(getSessionAssetsDir());
            case MUSIC:
                return completed() && vc > YogaDatabase.getInstance().modelListDao().getVersionCode(pkg);
            default:
                return false;
        }
    }

    public ZipTool.ZipDirectory getZipDirectory() {
        // For unknown types fileType stays 0 and fileDir stays null; they are logged and still
        // wrapped.
        int fileType = 0;
        File fileDir = null;
        switch (resourceType) {
            case SESSION:
            case PLAN:
            case KOL:
            case INTELLIGENCE_SCHEDULE:
            case USER_SCHEDULE:
            case NOW_MEDITATION_SESSION:
            case NOW_MEDITATION_PLAN:
            case ELECTIVE:
                fileType = 1;
                fileDir = getSessionDir();
                break;
            case MUSIC:
                fileType = 2;
                fileDir = DownloadManager.getMusicDir();
                break;
            case NOW_MEDITATION_BACKGROUND_MUSIC:
                fileType = 6;
                fileDir = DownloadManager.getMeditationMusicDir();
                break;
            default:
                Logger.d("resourceType:" + resourceType);
                break;
        }
        return new ZipTool.ZipDirectory(fileType, fileDir);
    }

    public boolean isPause() {
        // Copies state and progress from the stored row when one exists; otherwise the in-memory
        // state is used as it is.
        DownloadDao.DownloadStatus status = YogaDatabase.getInstance().modelListDao().getStatus(pkg);
        if (status != null) {
            state = status.state;
            progress = status.progress;
        }
        return state == 5;
    }

    public File getSessionDir() {
        // The path is the DownloadManager session directory for resourceId, with a further
        // subdirectory named resourceId.
        return new File(DownloadManager.getSessionDir(resourceId) + File.separator + resourceId);
    }

    public File getSessionAssetsDir() {
        return new File(getSessionDir() + File.separator + "assets");
    }

    public File getMusicDir() {
        File dir = DownloadManager.getMusicDir();
        if (dir == null) {
            return null;
        }
        // Returns null when the music root is unavailable, which completed treats as not
        // downloaded.
        return new File(dir + File.separator + resourceTitle);
    }

    public File getNowMeditationBackgroundMusicFile() {
        // The name comes from getFileName, which gives the pinyin .mp3 name only for the
        // background-music type.
        return new File(DownloadManager.getMeditationMusicDir(), getFileName());
    }

    public static boolean equals(DownloadWrapper a, DownloadWrapper b) {
        if (a == b) {
            return true;
        }

        // Null-tolerant comparison: two nulls are equal, and one null against a wrapper is not.
        return a != null ? a.equals(b) : b == null;
    }

    /**
     * Removes null and empty strings in place and returns the same list; null or empty input is
     * returned untouched.
     */
    public static List<String> denoise(List<String> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove();
            }
        }
        return list;
    }
}
