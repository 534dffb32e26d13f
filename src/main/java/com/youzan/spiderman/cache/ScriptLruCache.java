/*
 * LRU index of script files keyed by file name, with file lengths as values and as entry sizes,
 * limited by ActivityLayoutProvider's script cache size. Removing an entry deletes the file of
 * that name from the script directory. save writes a snapshot through CacheIndex, and load
 * restores from it.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.cache.core.CachePaths;
import com.youzan.spiderman.util.LogUtil;

import java.io.File;
import java.util.LinkedHashMap;

class ScriptLruCache extends SizedLruCache<String, Long> {

    private static ScriptLruCache instance;

    private String dir = CachePaths.getScriptDir();

    static ScriptLruCache getInstance() {
        if (instance == null) {
            instance = new ScriptLruCache(ActivityLayoutProvider.getScriptCacheSize());
        }
        return instance;
    }

    private ScriptLruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Keys are resolved relative to the script directory, so a key must be a plain file name
        // for the right file to be deleted.
        File file = new File(dir, key);
        if (file.exists()) {
            // The delete result is only logged, so an undeleted file remains on disk without an
            // index entry.
            if (!file.delete()) {
                LogUtil.warn("ScriptLruCache", "delete return false, file:" + file);
            }
        }
    }

    @Override
    protected long sizeOf(String key, Long value) {
        // The size equals the stored value, so the limit is compared against summed recorded
        // lengths.
        return value;
    }

    @Override
    protected long getReservedSize() {
        // No space is held back beyond the entries themselves.
        return 0;
    }

    void save() {
        CacheIndex.saveScriptEntries(this.snapshot());
    }

    void load() {
        // putAll adds the saved entries through the normal put path, merging them with anything
        // already present.
        putAll((LinkedHashMap<String, Long>) CacheIndex.loadScriptEntries());
    }
}
