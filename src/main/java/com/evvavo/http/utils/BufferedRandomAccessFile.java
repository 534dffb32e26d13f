package com.evvavo.http.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile that gathers writes in a buffer and writes them out in one go on flush,
 * seek or close.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private final byte[] mBuffer = new byte[64 * 1024];
    private int mCount;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len >= mBuffer.length) {
            flush();
            super.write(b, off, len);
            return;
        }
        if (len > mBuffer.length - mCount) {
            flush();
        }
        System.arraycopy(b, off, mBuffer, mCount, len);
        mCount += len;
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(int b) throws IOException {
        if (mCount >= mBuffer.length) {
            flush();
        }
        mBuffer[mCount++] = (byte) b;
    }

    public void flush() throws IOException {
        if (mCount > 0) {
            super.write(mBuffer, 0, mCount);
            mCount = 0;
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        flush();
        super.seek(pos);
    }

    @Override
    public void close() throws IOException {
        flush();
        super.close();
    }
}
