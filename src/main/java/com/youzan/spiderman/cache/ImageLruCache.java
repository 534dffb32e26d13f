/*
 * LRU index of image files keyed by file name, with each entry's value being the file length in
 * bytes. The value is its own size, so the total tracked is the sum of the recorded file lengths,
 * limited by the size from ActivityLayoutProvider. Whenever an entry is removed, the matching file
 * in the image directory is deleted. save and load pass snapshots through CacheIndex.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.cache.core.CachePaths;
import com.youzan.spiderman.util.LogUtil;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 简单的lru缓存，负责文件缓存磁盘空间的管理，磁盘上的文件如果超过缓存空间，则会自动
 * 删除较早访问的文件，以保证有空间可用
 */
class ImageLruCache extends SizedLruCache<String, Long> {

    /**
     * 单例
     */
    private static ImageLruCache instance;

    /**
     * 磁盘上的图片目录
     */
    private String dir = CachePaths.getImageDir();

    static ImageLruCache getInstance() {
        if (instance == null) {
            instance = new ImageLruCache(ActivityLayoutProvider.getImageCacheSize());
        }
        return instance;
    }

    private ImageLruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        // The file is deleted on every removal callback, whether evicted is true or false.
        super.entryRemoved(evicted, key, oldValue, newValue);
        File file = new File(dir, key);
        if (file.exists()) {
            // A failed delete is only logged; the entry is already gone from the index, so the
            // file stays on disk untracked until CheckCacheJob re-adds it.
            if (!file.delete()) {
                LogUtil.warn("ImageLruCache", "delete return false, file:" + file);
            }
        }
    }

    @Override
    protected long sizeOf(String key, Long value) {
        // The stored value is the byte length, so an entry of 2048 counts 2048 toward the limit.
        return value;
    }

    @Override
    protected long getReservedSize() {
        return 0;
    }

    void save() {
        CacheIndex.saveImageEntries(this.snapshot());
    }

    void load() {
        // Assumes CacheIndex returns a LinkedHashMap; any other map type throws ClassCastException
        // here.
        putAll((LinkedHashMap<String, Long>) CacheIndex.loadImageEntries());
    }
}
