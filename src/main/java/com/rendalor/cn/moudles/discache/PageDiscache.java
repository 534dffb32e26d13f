/*
 * Stores and reads page text in a disk cache that is built once through a lazily loaded holder
 * class. save replaces any existing entry for the key and writes the string's bytes. get reads the
 * entry back as a String. Both report failure through their return value rather than by throwing.
 */
package com.rendalor.cn.moudles.discache;

import com.rendalor.cn.Yoga;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 页面数据磁盘缓存
 */
public class PageDiscache {
    private DiskCache mDiskCache;

    public static PageDiscache getInstance() {
        return Singleton.mInstance;
    }

    public PageDiscache() {
        // The cache size is capped at 10 * 1024 * 1024 = 10,485,760 bytes, and a file count of 0
        // sets no limit on the number of files. The file name generator turns each key into a file
        // name, so any string can serve as a key.
        mDiskCache = DefaultConfigurationFactory.createDiskCache(Yoga.getInstance(),
                DefaultConfigurationFactory.createFileNameGenerator(), 10 * 1024 * 1024L, 0);
    }

    /**
     * The holder is initialized on the first call to getInstance, so the shared cache is created
     * lazily and only once.
     */
    private static class Singleton {
        private static PageDiscache mInstance = new PageDiscache();
    }


    public boolean save(String key, String content) {
        boolean saveResult = false;

        try {
            File targetFile = mDiskCache.get(key);
            // Any existing entry is removed first, so the new content fully replaces it.
            if (targetFile != null && targetFile.exists()) {
                mDiskCache.remove(key);
            }
            // getBytes uses the platform default charset, which matches the default-charset reader
            // used in get.
            ByteArrayInputStream io = new ByteArrayInputStream(content.getBytes());
            mDiskCache.save(key, io, null);

            saveResult = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveResult;
    }

    public String get(String key) {
        try {
            File targetFile = mDiskCache.get(key);

            if (targetFile != null && targetFile.exists()) {
                FileInputStream fi = new FileInputStream(targetFile);
                InputStreamReader inputReader = new InputStreamReader(fi);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String result = "";
                String line;
                // readLine strips line terminators, so multi-line content comes back with its
                // lines joined and no separators between them.
                while ((line = bufReader.readLine()) != null) {
                    result += line;
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null means there was no entry or the read failed; an entry holding empty text yields an
        // empty string instead.
        return null;
    }


}
