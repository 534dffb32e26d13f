package com.rendalor.cn.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map from keys to values that lives on in a folder: each entry is one file named by its key and
 * holding decode(value). The folder is read at the first access; put and remove write through.
 */
public abstract class LocalHashMap<T> extends HashMap<String, T> {
    private boolean loaded;

    /** The value as the text that its file keeps, or null to keep it in memory only. */
    public abstract String decode(T obj);

    /** The value that a file's text stands for. */
    public abstract T encode(String text);

    /** The folder of the files. */
    public abstract String getFilePath();

    private void load() {
        if (loaded) return;
        loaded = true;
        File[] files = new File(getFilePath()).listFiles();
        if (files == null) return;
        for (File file : files) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
                super.put(file.getName(), encode(new String(bytes, 0, read, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int size() {
        load();
        return super.size();
    }

    @Override
    public Set<Map.Entry<String, T>> entrySet() {
        load();
        return super.entrySet();
    }

    @Override
    public T get(Object key) {
        load();
        return super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        load();
        return super.containsKey(key);
    }

    @Override
    public Set<String> keySet() {
        load();
        return super.keySet();
    }

    @Override
    public Collection<T> values() {
        load();
        return super.values();
    }

    @Override
    public boolean isEmpty() {
        load();
        return super.isEmpty();
    }

    @Override
    public T put(String key, T value) {
        load();
        String text = decode(value);
        if (text != null) {
            File dir = new File(getFilePath());
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, key))) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.put(key, value);
    }

    @Override
    public T remove(Object key) {
        load();
        new File(getFilePath(), String.valueOf(key)).delete();
        return super.remove(key);
    }
}
