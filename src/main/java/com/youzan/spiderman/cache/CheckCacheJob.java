/*
 * Background job that reconciles the three cache directories with their LRU indexes. Each
 * directory is scanned for file names that are not yet keys in the matching index, and each is
 * paired with its file length. Non-empty results go to CacheManager's restore methods, which drop
 * the batch if a save is running. The checks run in order script, image, data; an exception in one
 * stops the rest and reaches onError, which logs it.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.cache.core.CachePaths;
import com.youzan.spiderman.job.Job;
import com.youzan.spiderman.util.LogUtil;

import java.io.File;
import java.util.LinkedHashMap;

class CheckCacheJob extends Job {

    CheckCacheJob() {

    }

    @Override
    public void run() throws Throwable {
        checkScriptCache();
        checkImageCache();
        checkDataCache();
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.error("CheckCacheJob", throwable);
    }

    private void checkScriptCache() {
        ScriptLruCache cache = ScriptLruCache.getInstance();
        LinkedHashMap<String, Long> missingEntries = new LinkedHashMap<>();
        File dir = new File(CachePaths.getScriptDir());
        // A missing directory, or a path that is not a directory, yields no entries.
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            // File.list returns null on an I/O error; that case is treated as an empty directory.
            if (files != null) {
                for (String name : files) {
                    // Keys are bare file names, the same form the caches use to resolve files in
                    // entryRemoved.
                    if (cache.containsKey(name)) {
                        continue;
                    }
                    // The map keeps dir.list order, which File.list does not guarantee to be
                    // sorted or stable.
                    missingEntries.put(name, (new File(dir, name)).length());
                }
            }
        }
        // Calling restore only when something is missing avoids setting dirty for a no-op.
        if (!missingEntries.isEmpty()) {
            CacheManager.getInstance().restoreScriptEntries(missingEntries);
        }
    }

    private void checkImageCache() {
        ImageLruCache cache = ImageLruCache.getInstance();
        LinkedHashMap<String, Long> missingEntries = new LinkedHashMap<>();
        File dir = new File(CachePaths.getImageDir());
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null) {
                for (String name : files) {
                    if (cache.containsKey(name)) {
                        continue;
                    }
                    missingEntries.put(name, (new File(dir, name)).length());
                }
            }
        }
        if (!missingEntries.isEmpty()) {
            CacheManager.getInstance().restoreImageEntries(missingEntries);
        }
    }

    private void checkDataCache() {
        DataLruCache cache = DataLruCache.getInstance();
        LinkedHashMap<String, Long> missingEntries = new LinkedHashMap<>();
        File dir = new File(CachePaths.getDataDir());
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files != null) {
                for (String name : files) {
                    if (cache.containsKey(name)) {
                        continue;
                    }
                    missingEntries.put(name, (new File(dir, name)).length());
                }
            }
        }

        // An empty result leaves the data index and the dirty flag untouched.
        if (!missingEntries.isEmpty()) {
            CacheManager.getInstance().restoreDataEntries(missingEntries);
        }
    }
}
