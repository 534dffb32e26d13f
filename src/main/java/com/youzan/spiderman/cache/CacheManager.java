/*
 * Tracks which cached files exist by keeping three size-keyed LRU indexes (image, script, data)
 * and persisting them. Loading, recording and saving all run on one single-thread executor, so
 * they happen one after another in submission order. initialize queues the load, which sets loaded
 * and then schedules a CheckCacheJob to add files the index misses. Records queued before
 * initialize are dropped, but records queued after it run after the load. Any recorded change sets
 * dirty, and flush queues a save only when dirty is set.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.cache.core.CachePaths;
import com.youzan.spiderman.cache.core.CacheRequest;
import com.youzan.spiderman.job.JobScheduler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存管理类，负责启动时对于缓存文件身份的恢复，以及缓存文件身份的记录
 */
public class CacheManager {

    /**
     * 单例
     */
    private static CacheManager instance;

    /**
     * 标识LRU缓存是否恢复完毕
     */
    private boolean loaded = false;

    /**
     * 标识值是否有改变，如果改变且缓存未保存，则发起保存线程进行保存
     */
    private boolean dirty = false;

    /**
     * 标识当前是否在保存缓存记录
     */
    private boolean saving = false;

    /**
     * 脚本类型的缓存LRU
     */
    private ScriptLruCache scriptCache;

    /**
     * 图片类型的缓存
     */
    private ImageLruCache imageCache;

    /**
     * 数据类型的缓存
     */
    private DataLruCache dataCache;

    /**
     * 异步线程
     */
    private ExecutorService executor;

    private CacheManager() {
        this.scriptCache = ScriptLruCache.getInstance();
        this.imageCache = ImageLruCache.getInstance();
        this.dataCache = DataLruCache.getInstance();
        // One worker thread keeps load, record and save tasks strictly ordered without locks.
        this.executor = Executors.newFixedThreadPool(1);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;

    }

    /**
     * 初始化缓存页
     */
    public void initialize() {
        // A repeat call after loading finishes is ignored. A call made while the load is still
        // queued queues a second load.
        if (loaded) {
            return;
        }
        loadCaches();
    }

    public void flush() {
        persistIfDirty();
    }

    /**
     * 加载图片、脚本及数据文件的LRU页
     */
    private void loadCaches() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                imageCache.load();
                scriptCache.load();
                dataCache.load();
                loaded = true;
                // The check is scheduled only after all three indexes are loaded, so it compares
                // disk contents against the restored entries.
                scheduleCheckJob();
            }
        });
    }

    /**
     * 安排一个检测缓存的任务
     */
    public void scheduleCheckJob() {
        // 如果没有加载完毕，则怎么能检测缓存了呢？
        if (!loaded) {
            return;
        }
        JobScheduler.getInstance().addJob(new CheckCacheJob());
        // Marks dirty even before the check finds anything, so the next flush saves the indexes.
        dirty = true;
    }

    /**
     * 记录下缓存文件的key
     *
     * @param request 缓存的请求
     * @param file    缓存的文件
     */
    public void cacheResource(final CacheRequest request, final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 还没load的时候，怎么记录缓存文件呢？
                if (!loaded) {
                    // Tasks that run before the load task has finished are discarded, not retried.
                    return;
                }
                // 正在保存缓存，暂时不要记录缓存记录
                if (saving) {
                    return;
                }
                // Dynamic requests are recorded in the image index and cacheable ones in the
                // script index; a request that is neither is not recorded.
                if (request.isDynamicType()) {
                    // 动态类型
                    CacheManager.this.recordImageFile(request.getKey(), file);
                } else if (request.isCacheableType()) {
                    // 可缓存类型
                    CacheManager.this.recordScriptFile(request.getKey(), file);
                }
            }
        });
    }

    /**
     * 把某个缓存入口标记为访问
     *
     * @param key 缓存的key值
     */
    public void cacheFile(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                if (saving) {
                    return;
                }
                // The key is used directly as the file name inside the data directory, matching
                // how CheckCacheJob derives keys from file names.
                File file = new File(CachePaths.getDataDir(), key);
                recordDataFile(key, file);
            }
        });
    }

    /**
     * 记录下可缓存类型脚本文件的记录
     *
     * @param key  缓存的key值
     * @param file 缓存的文件
     */
    private void recordScriptFile(String key, File file) {
        // dirty is set even when the key already exists. Only a new key is stored, with the file's
        // current length as its size, so an existing entry's size is not updated.
        dirty = true;
        Long size = scriptCache.get(key);
        if (size == null) {
            scriptCache.put(key, file.length());
        }
    }

    /**
     * 记录下动态类型图片文件的记录
     *
     * @param key  缓存的key值
     * @param file 缓存的文件
     */
    private void recordImageFile(String key, File file) {
        dirty = true;
        Long size = imageCache.get(key);
        if (size == null) {
            imageCache.put(key, file.length());
        }
    }

    private void recordDataFile(String key, File file) {
        dirty = true;
        Long size = dataCache.get(key);
        if (size == null) {
            dataCache.put(key, file.length());
        }
    }

    /**
     * 恢复脚本的缓存记录
     */
    void restoreScriptEntries(LinkedHashMap<String, Long> entries) {
        // These restore methods are called directly by CheckCacheJob, not through the executor, so
        // they check saving to avoid changing an index while it is being written.
        if (saving) {
            return;
        }
        // The whole batch goes in through putAll, so the cache's own size accounting applies to
        // restored entries.
        dirty = true;
        scriptCache.putAll(entries);
    }

    /**
     * 恢复图片的缓存记录
     */
    void restoreImageEntries(LinkedHashMap<String, Long> entries) {
        if (saving) {
            return;
        }
        dirty = true;
        imageCache.putAll(entries);
    }

    void restoreDataEntries(LinkedHashMap<String, Long> entries) {
        if (saving) {
            return;
        }
        dirty = true;
        dataCache.putAll(entries);
    }

    /**
     * 保存缓存的LRU页
     */
    private void persistIfDirty() {
        // Nothing changed since the last queued save, so no task is submitted.
        if (!dirty) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                // saving blocks the restore calls for the duration of the three writes.
                saving = true;
                try {
                    imageCache.save();
                    scriptCache.save();
                    dataCache.save();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    saving = false;
                }
            }
        });
        // Cleared on the calling thread as soon as the save is queued, not when it completes; any
        // later record or restore sets it again.
        dirty = false;
    }
}
