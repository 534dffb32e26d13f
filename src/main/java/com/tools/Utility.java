package com.tools;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具：CrashHandler 取日志文件
 */
public class Utility {

    /** The file at path, made with its folders when it is missing; null when it can't be made. */
    public static File getAccessFileOrCreate(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
