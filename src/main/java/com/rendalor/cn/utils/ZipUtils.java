/*
 * Extracts a zip archive into a folder, creating directories as needed and giving file entries
 * image extensions. Each entry's path is checked by isInsideDirectory before anything is written,
 * and entries that would land outside the destination are skipped. unzip returns true once every
 * entry is read, or false when anything throws, and files already written stay on disk.
 */
package com.rendalor.cn.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static boolean unzip(String zipFile, String desDirectory) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in "/", which is cut off before the path is built.
                    String unzipFile = entryName.substring(0, entryName.length() - 1);
                    File directory = new File(desDirectory + File.separator + unzipFile);
                    if (!isInsideDirectory(desDirectory, directory)) {
                        continue;
                    }
                    directory.mkdirs();
                } else {
                    // append the image extension
                    if (!entryName.equals("config.json")) {
                        // Only an entry named exactly config.json keeps its name. For example,
                        // "pkg/thumb_images/01" becomes "pkg/thumb_images/01.png" and "pkg/01"
                        // becomes "pkg/01.gif".
                        entryName = (entryName.contains("thumb_images") ? entryName + ".png" : entryName + ".gif");
                    }
                    File unzipFile = new File(desDirectory + File.separator + entryName);
                    // The check runs on the renamed path, so the path it verifies is the one that
                    // gets written.
                    if (!isInsideDirectory(desDirectory, unzipFile)) {
                        continue;
                    }
                    // Parent folders are made here because an archive can list a file without
                    // listing its directory first.
                    if (entryName.contains("/")) {
                        String unzipDirectory = entryName.substring(0, entryName.lastIndexOf("/"));
                        File file = new File(desDirectory + File.separator + unzipDirectory);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                    unzipFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                    int readLen = -1;
                    byte[] buffer = new byte[1024];
                    while ((readLen = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readLen);
                        fileOutputStream.flush();
                    }

                    fileOutputStream.close();
                }
            }
            zipInputStream.close();
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isInsideDirectory(String desDirectory, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so an entry such as "../x" lands above
        // the destination and fails the check. The separator suffix stops "/data/emo2" from
        // passing as inside "/data/emo".
        String base = new File(desDirectory + File.separator).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
