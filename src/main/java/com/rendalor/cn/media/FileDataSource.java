/*
 * Opens the given file read-only as a DataSource and records its length at construction, throwing
 * IOException if opening fails.
 */
package com.rendalor.cn.media;

import com.rendalor.cn.media.track.DataSource;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataSource implements DataSource {

    private RandomAccessFile file;
    private long fileLength;

    public FileDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.fileLength = this.file.length();
    }
}
