/*
 * Extracts a zip archive into a folder on the calling thread and reports progress as Handler
 * messages. It sends what 0 at start, what 1 with index and total after each written file, what 3
 * with the archive and folder paths on completion, and what 2 with the same paths on any failure.
 * Directory entries become directories, while file entries are written only when their name
 * contains "assets". isWithin checks each target path against the canonical destination before
 * anything is created there. getRealFileName builds the nested file path and creates its parent
 * directories.
 */
package com.rendalor.cn.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensario.net.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipTool {

    public interface ZipListener {

        public void onBeginZip();

        public void onLoading(int index, int total);

        public void onEndZip();

        public void onError(Exception e);
    }

    Handler unzipHandler;

    File zipFile;

    String folderPath;


    private static final String tag = "unZipFile";

    public ZipTool(Handler unzipHandler, File zipFile, String folderPath) {
        this.unzipHandler = unzipHandler;
        this.zipFile = zipFile;
        this.folderPath = folderPath;


    }

    public void upZipFile() {
        try {
            unzipHandler.sendEmptyMessage(0);
            File desDir = new File(folderPath);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }
            ZipFile zf = new ZipFile(zipFile);
            InputStream in = null;
            // total counts every entry, including directories and skipped files, while index
            // counts only written files. A 10-entry archive with 2 directories and 5 assets files
            // ends at 5 of 10.
            int total = zf.size();
            int index = 0;
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                if (entry.isDirectory()) {
                    Logger.d(tag, "isDirectory   = " + entry.getName());

                    // Checked before mkdir, so an entry name containing ".." can never create a
                    // directory outside the destination.
                    if (!isWithin(desDir, new File(desDir, entry.getName()))) {
                        throw new IOException("Entry outside target folder: " + entry.getName());
                    }
                    // The path is built by plain concatenation, so folderPath needs a trailing
                    // separator for the directory to land inside it. mkdir creates only the last
                    // level.
                    String dirstr = folderPath + entry.getName();
                    File f = new File(dirstr);
                    f.mkdir();
                    continue;
                } else {
                    Logger.d(tag, "ze.getName() = " + entry.getName());

                    // only entries under an "assets" path are extracted
                    if (!entry.getName().contains("assets")) {
                        Logger.d(tag, "ignore " + entry.getName());
                        continue;
                    }
                }

                // Checked before getRealFileName, which creates parent directories, so an escaping
                // entry fails before any directory is made. The second check covers the path
                // exactly as getRealFileName built it.
                if (!isWithin(desDir, new File(desDir, entry.getName()))) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                File targetfile = getRealFileName(folderPath, entry.getName());
                if (!isWithin(desDir, targetfile)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }

                in = zf.getInputStream(entry);

                OutputStream out = new FileOutputStream(targetfile);

                byte[] buffer = new byte[4096];
                int realLength;
                while ((realLength = in.read(buffer)) > 0) {
                    out.write(buffer, 0, realLength);
                }
                in.close();
                out.close();

                // This tests the archive's own name, not the entry's. For such an archive, a
                // written file of zero bytes stops extraction with what 2 and no what 3.
                if (zf.getName().endsWith(".mp4") || zf.getName().endsWith(".ogg")) {
                    try {
                        long le = targetfile.length();
                        if (le <= 0) {
                            Logger.d(tag, zf.getName() + " error lenght <= 0");
                            Message message = new Message();
                            Bundle b = new Bundle();
                            b.putString("zipFile", zipFile.getAbsolutePath());
                            b.putString("folderPath", folderPath);
                            message.setData(b);
                            message.what = 2;
                            unzipHandler.sendMessage(message);
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                index++;
                Message message = new Message();
                Bundle b = new Bundle();
                b.putInt("index", index);
                b.putInt("total", total);
                message.setData(b);
                message.what = 1;
                unzipHandler.sendMessage(message);
            }


            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("zipFile", zipFile.getAbsolutePath());
            b.putString("folderPath", folderPath);
            message.setData(b);
            message.what = 3;
            unzipHandler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("zipFile", zipFile.getAbsolutePath());
            b.putString("folderPath", folderPath);
            message.setData(b);
            message.what = 2;
            unzipHandler.sendMessage(message);
        }
    }

    /**
     * Splits the entry name on "/", nests each leading segment under baseDir and creates those
     * directories. For example, "assets/img/a.png" yields baseDir/assets/img/a.png with assets/img
     * created, while a name with no slash maps straight to baseDir/name.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            // path segments are kept as already decoded (UTF-8) by ZipFile
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(baseDir, absFileName);
        }
        return ret;
    }

    private static boolean isWithin(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The added separator stops a sibling such as /data/out2 from passing as inside /data/out.
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Deletes one path and ignores the result; File.delete returns false rather than throwing for
     * a missing file or a non-empty directory.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
