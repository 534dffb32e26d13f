package com.evvavo.http.utils;

import com.evvavo.http.callback.ProgressHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip into its directory, telling the progress as it goes.
 */
public class ZipTool {

    /**
     * Where a downloaded zip is unpacked; fileType says what it holds (1 sessions, 2 music,
     * 3 pose challenge, 4 badges, 6 meditation music). No directory means no unpacking.
     */
    public static class ZipDirectory {
        public final int fileType;
        public final File dir;

        public ZipDirectory(int fileType, File dir) {
            this.fileType = fileType;
            this.dir = dir;
        }

        public boolean unzipUnavailable() {
            return dir == null;
        }
    }

    /**
     * Entries that would land outside the directory (names with "../") are skipped. progress runs
     * from 0 to progressMax over the zip's compressed bytes.
     */
    public static void upZipFile(File zip, ZipDirectory directory, ProgressHandler handler, int progressMax, long contentLength) throws IOException {
        String base = directory.dir.getCanonicalPath() + File.separator;
        long total = Math.max(zip.length(), 1);
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(directory.dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("can not make directory " + parent);
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                }
                done += Math.max(entry.getCompressedSize(), 0);
                if (handler != null) {
                    handler.updateProgress(contentLength, done, (int) (Math.min(done, total) * progressMax / total));
                }
            }
        }
    }
}
