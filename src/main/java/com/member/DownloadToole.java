/*
 * Fetches images over HTTP into the directory DownloadTask.path and reads them back as Bitmaps.
 * Each download streams into a shared file named tmp in that directory and is then renamed to its
 * target. For this reason the public writers lock on DownloadToole.class and run one at a time
 * across all instances. download prefers a small variant at URL plus _s. If that fails, it fetches
 * the full image and writes its own 90-pixel JPEG thumbnail named fileName plus _s, which
 * getBitmap later reads. clear removes cached files not named in a map.
 */
package com.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.member.BackgroundTaskManage.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载工具
 */
public class DownloadToole {
    /**
     * This holds the connection of the latest download, so cancal can disconnect it.
     */
    HttpURLConnection _httpConnection;

    AbcUpdateTable    _abcUpdateTable;

    public DownloadToole(AbcUpdateTable abcUpdateTable) {
        _abcUpdateTable = abcUpdateTable;
    }

    /**
     * Any exception from the small variant falls back to the full image. An exception during that
     * fallback propagates to the caller.
     */
    public void download(String URl, String fileName) throws IOException {
        synchronized (DownloadToole.class) {
            try {
                downloadBitMap(URl + "_s", fileName + "_s");
            } catch (Exception e) {
                // 下载大图
                downloadBitMap(URl, fileName);
                // 保存小图
                saveSmallBitmap(fileName);
            }
        }

    }

    public void downloadBigBitMap(String URl, String fileName)
            throws IOException {
        synchronized (DownloadToole.class) {
            downloadBitMap(URl, fileName);
        }

    }

    public File getRootPathFile() {
        File scFile = new File(DownloadTask.path);
        if (!scFile.exists()) {
            scFile.mkdirs();
        }
        return scFile;
    }

    /**
     * The bitmap is scaled so its longer side becomes 90 pixels and the aspect ratio is kept. For
     * example, 400x300 gives scale 0.225 and a 90x67 thumbnail, with 67.5 truncated. Smaller
     * images are scaled up. The result is written as JPEG at quality 50.
     */
    private void saveSmallBitmap(String fileName) throws IOException {
        String small = fileName + "_s";
        File file = new File(DownloadTask.path + small);
        file.createNewFile();

        Bitmap bm = BitmapFactory
                .decodeFile(DownloadTask.path + fileName);
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置缩放后的宽高
        int newWidth = 90;
        int newHeight = 90;
        float scale = 1;
        // 计算缩放比例
        if (width > height) {
            scale = (float) newWidth / width;
        } else {
            scale = (float) newHeight / height;
        }
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bm,
                (int) (width * scale), (int) (height * scale), true);
        OutputStream stream = new FileOutputStream(file);
        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        stream.flush();
        stream.close();
    }

    /**
     * 
     * @title replaceUserIcon
     * @type void
     * @param inputStream
     * @param iconName
     *            文件名
     * @throws IOException
     * @description 换头像
     */
    public void replaceUserIcon(InputStream inputStream, String iconName)
            throws IOException {
        synchronized (DownloadToole.class) {
            Bitmap bm = BitmapFactory.decodeStream(inputStream);
            // 获得图片的宽高
            int sw = bm.getWidth();
            int sh = bm.getHeight();
            Log.d("replaceUserIcon", "sh=" + sh);
            Log.d("replaceUserIcon", "sw=" + sw);
            // The target size equals the source size, so the copy keeps the original dimensions
            // before JPEG quality-50 compression.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(bm, sw, sh, true);
            Log.d("replaceUserIcon", "h=" + smallBitmap.getHeight());
            Log.d("replaceUserIcon", "w=" + smallBitmap.getWidth());

            File scFile = new File(DownloadTask.path);
            if (!scFile.exists()) {
                scFile.mkdirs();
            }

            File file = new File(DownloadTask.path + iconName);
            file.createNewFile();
            OutputStream stream = new FileOutputStream(file);
            smallBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            stream.flush();
            stream.close();
        }
    }

    /**
     * Nothing is fetched when fileName already exists, so cached images are not downloaded again.
     * Names are appended directly to DownloadTask.path.
     */
    private void downloadBitMap(String URl, String fileName) throws IOException {
        byte[] _buffer = new byte[1024];
        File scFile = new File(DownloadTask.path);
        if (!scFile.exists()) {
            scFile.mkdirs();
        }

        File dfile = new File(scFile, "tmp");
        if (!dfile.exists()) {
            dfile.createNewFile();
        }

        File file = new File(DownloadTask.path + fileName);
        if (!file.exists()) {
            URL url = new URL(URl);
            _httpConnection = (HttpURLConnection) url
                    .openConnection();
            InputStream is = _httpConnection
                    .getInputStream();
            // available() only estimates the readable bytes, so this logged value is not the file
            // size.
            Log.d("rename", "icon size=" + is.available());
            // Opening the stream truncates whatever an earlier download left in tmp.
            OutputStream stream = new FileOutputStream(new File(DownloadTask.path + "tmp"));

            while (true) {
                int offset = is.read(_buffer);
                if (offset == -1) {
                    break;
                }
                stream.write(_buffer, 0, offset);
            }

            is.close();
            stream.close();
            // The target file appears only if this rename succeeds, and the rename result is only
            // logged.
            Log.d("rename", "rename>>>>>>>>>>>>" + file.getAbsolutePath()
                    + new File(DownloadTask.path + "tmp").renameTo(file));
        }
    }

    /**
     * 读取大图，可能有内存溢出
     * @param fileName
     * @return 读取失败时返回 null
     */
    public static Bitmap getBigBitmap(String fileName) {
        // This decodes the full-size file, without the _s suffix, at its original resolution. Any
        // exception is printed and swallowed.
        FileInputStream in;
        Bitmap bm = null;
        try {
            in = new FileInputStream(DownloadTask.path
                    + fileName);
            bm = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            //最终也没找到图片
            e.printStackTrace();
        } 
        return bm;
    }

    public Bitmap getBitmap(String fileName) throws IOException {
        FileInputStream in = new FileInputStream(DownloadTask.path
                + fileName + "_s");
        Bitmap bm = BitmapFactory.decodeStream(in);
        in.close();
        // A thumbnail that cannot be decoded is deleted and reported as an IOException. Callers
        // then fall back to downloading it again.
        if (bm == null) {
            new File(DownloadTask.path + fileName + "_s")
                    .delete();
            throw new IOException("bitmap == null");
        }
        return bm;
    }

    /**
     * Only the last connection opened by this instance is disconnected.
     */
    public void cancal() {
        if (_httpConnection != null) {
            _httpConnection.disconnect();
        }
    }

    /**
     * On a new thread, this deletes every file in the cache directory whose name is not a key in
     * buffer; the map values are not checked. Any exception, including a missing directory, is
     * silently dropped.
     */
    public void clear(final HashMap<String, String> buffer) {
        new Thread() {
            public void run() {
                try {
                    File rootFile = new File(DownloadTask.path);
                    File[] fs = rootFile.listFiles();
                    for (File f : fs) {
                        if (buffer.get(f.getName()) == null) {
                            Log.d("delete", f.getName() + f.canWrite()
                                    + f.delete());
                        } else {
                            Log.d("delete", f.getName() + "\ufffd\ufffd\ufffd\ufffd");
                        }
                    }
                } catch (Exception e) {
                }
            };
        }.start();

    }
}
