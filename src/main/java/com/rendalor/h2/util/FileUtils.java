/*
 * Static file helpers. getAppDir picks an app-specific directory, preferring the external files
 * area and falling back to internal storage, and the video copy and delete helpers build on it
 * with a fixed "video" subdirectory. The read and write helpers handle a whole stream, byte array
 * or string, close what they open through closeQuietly, and report failure by returning null
 * instead of throwing. deleteFile walks directories recursively.
 */
package com.rendalor.h2.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.orhanobut.logger.Logger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 *     本地缓存工具类
 *     APP的内部存储目录(随着APP删除而删除)(不需要权限)：Context.getFilesDir()
 *     APP的外部存储目录(随着APP删除而删除)：Context.getExternalFilesDir(String type)
 ***/

public class FileUtils {

    /**
     * 获取App中的文件路径目录,不需要WRITE_EXTERNAL_STORAGE权限
     * dirName 文件夹名字
     */
    public static File getAppDir(Context context, String dirName) {
        // getExternalFilesDir gives null when shared storage is unavailable, and getExternalDir
        // maps exceptions to null, so either case falls through to internal storage.
        File root = getExternalDir(context, dirName);
        if (root != null) {
            Logger.d(root.getAbsolutePath());
            return root;
        }

        root = getInternalDir(context, dirName);
        return root;
    }
    /**
     * sdcard/android/data/package name/files/dirName/filename,
     * 删除app后,自动会删除该目录下的所有文件
     */
    private static File getExternalDir(Context context, String dirName) {
        try {
            return context.getExternalFilesDir(dirName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * /data/data/{package name}/files/dirName/filename
     * 目录创建失败时返回files目录
     */
    private static File getInternalDir(Context context, String dirName) {
        try {
            File filesDir = context.getFilesDir();
            if(filesDir == null){
                return null;
            }

            File root = new File(filesDir, dirName);
            // mkdirs returns false both when creation fails and when the directory already exists,
            // so the extra checks fall back to the bare files directory only when no directory is
            // there afterwards.
            if(!root.mkdirs() && (!root.exists() || !root.isDirectory())){
                Logger.d(filesDir.getAbsolutePath());
                return filesDir;
            }

            Logger.d(root.getAbsolutePath());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /***需要WRITE_EXTERNAL_STORAGE权限
     * 返回外部存储的公共目录
     * @param type String type
     * @return File
     */
    public static File getExternalPublicDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * 返回App在外部存储DCIM公共目录下的文件夹
     * @return File
     */
    public static File getAppPictureDir() {
        File path = null;
        try {
            path = getExternalPublicDir(Environment.DIRECTORY_DCIM);
            if (path == null) {
                return null;
            }
            File dir = new File(path, "每日瑜伽");
            // Uses the same mkdirs check as getInternalDir: if the album folder cannot be made,
            // DCIM itself is returned; exceptions give null.
            if(!dir.mkdirs() && (!dir.exists() || !dir.isDirectory())){
                Logger.d(path.getAbsolutePath());
                return path;
            }

            Logger.d(dir.getAbsolutePath());
            return dir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从Assets中拷贝视频文件到app本地缓存
     * filename 视频名称
     */
    public static void copyVideoFromAssets(String filename) {
        try {
            // Does nothing without an app instance or a filename; every exception, including a
            // missing asset, is caught and logged.
            if (YogaApp.getYoga() != null && !TextUtils.isEmpty(filename)) {
                //获取视频路径
                final File dirVideoPath = FileUtils.getAppDir(YogaApp.getContext(), "video");
                if (dirVideoPath == null) return;

                //本地视频文件夹是否存在视频
                File dst = new File(dirVideoPath, filename);
                // An existing regular file with that name is kept as it is, so each asset name is
                // copied at most once.
                if (!(dst.exists() && dst.isFile())) {
                    //从Assets中拷贝视频到app本地缓存
                    InputStream in = YogaApp.getYoga().getAssets()
                            .open(filename);
                    // writeStreamToFile always closes the streams; a partial file is removed when the
                    // copy fails.
                    if (writeStreamToFile(in, dst) == null) {
                        dst.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除copyVideoFromAssets拷贝到app本地缓存的文件
     * filename 文件名称
     */
    public static void deleteAppFile(String filename) {
        // Resolves the same "video" directory that copyVideoFromAssets writes to.
        if (YogaApp.getYoga() == null || TextUtils.isEmpty(filename)) return;
        File dir = getAppDir(YogaApp.getContext(), "video");
        if (dir != null) deleteFile(new File(dir, filename));
    }

    /**
     * Closes Stream
     * @param s Closeable
     */
    public static void closeQuietly(Closeable s) {
        // Accepts null, and logs close failures instead of rethrowing, so callers in finally
        // blocks go on to their next close.
        if (s == null) return;
        try {
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**reads contents of a file.
     * @param file the file to be read
     * @return file content
     */
    public static String readFileToString(File file) {
        // Returns null if opening or reading fails; the whole file is held in memory and read in
        // 81,920-byte chunks.
        String content = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            final byte[] TEMP = new byte[5120 * 16]; // 80K
            int n = 0;
            while ((n = is.read(TEMP)) != -1) {
                baos.write(TEMP, 0, n);
            }
            // Decoded with the platform default charset.
            content = new String(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            closeQuietly(is);
            closeQuietly(baos);
        }
        return content;
    }

    /**
     * 将流写入文件中
     * @param in 输入流
     * @param file File
     * @return file
     */
    public static File writeStreamToFile(InputStream in,File file) {
        // A null target returns null at once; otherwise the input is copied in 1 MiB chunks, and
        // the finally block closes both streams whatever the outcome.
        if(file == null){
            return null;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] TEMP = new byte[1024 * 1024];
            int n = 0;
            while ((n = in.read(TEMP)) != -1) {
                out.write(TEMP, 0, n);
            }
            out.flush();
            Logger.d(file.getAbsolutePath());
        } catch (IOException e) {
            // Null tells callers that the copy failed; a partly written file is left for them to
            // delete.
            file = null;
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return file;
    }

    /**
     * 将bytes写入文件中《不适合大文件》
     * @param bytes 要写的byte[]
     * @param file File
     * @return File
     */
    public static File writeBytesToFile(byte[] bytes, File file) {
        // Same contract as writeStreamToFile: a null file or an IOException gives null, and
        // success returns the same File.
        if(file == null){
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            Logger.d(file.getAbsolutePath());
        } catch (IOException e) {
            file = null;
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return file;
    }

    /**
     * 追加到文件中去
     * new BufferedWriter（）
     * @param content content
     * @param file file
     */
    public static void appendToFile(String content, File file) {
        if(file == null){
            return;
        }

        try {
            // true opens the file in append mode, so content goes after any existing text.
            FileWriter fw = new FileWriter(file.getAbsolutePath(), true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.append(content);
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件
     * @param file file
     */
    public static void deleteFile(File file){
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        // A directory is deleted itself only when it has no children at that moment; otherwise
        // each child is deleted recursively.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }

            for (File child : children) {
                deleteFile(child);
            }
        } else {
            file.delete();
        }
    }

    public static boolean fileExists(final String filePathString) {
        // A null path throws NullPointerException from the File constructor.
        final File file = new File(filePathString);
        return fileExists(file);
    }

    /**
     * check the file.
     * @param file to be checked
     * @return boolean
     */
    public static boolean fileExists(final File file) {
        return file != null && file.exists();
    }
}
