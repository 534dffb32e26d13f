package com.rendalor.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import top.zibin.luban.OnCompressListener;

/**
 * ImageUtil under the name that most screens import, with the further picture helpers they call.
 */
public class ImageUtils extends ImageUtil {

    /** How far the camera turned the picture, from its EXIF orientation. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by the given degrees (the same bitmap for none). */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap made no larger than 1280 pixels on its longer side. */
    public static Bitmap comp(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= 1280) return bitmap;
        double scale = 1280d / longer;
        return scaleBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        return compressBitmapToFile(context, bitmap);
    }

    /** The bitmap as a JPEG file of about the given size in KB. */
    public static File saveBitmap(Context context, Bitmap bitmap, int sizeKb) throws IOException {
        return compressBitmapToFile(context, bitmap, sizeKb);
    }

    public static void saveImageToGallery(Context context, File file) {
        saveToGallery(context, file);
    }

    /** A copy of the picture in the cache's share folder, that share targets may read. */
    public static File prepareShareFile(Context context, File file) throws IOException {
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("no folder " + dir);
        File copy = new File(dir, file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return copy;
    }

    /** The bitmap as a JPEG file, or null when it can't be written. */
    public static File compressFile(Context context, Bitmap bitmap) {
        try {
            return compressBitmapToFile(context, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void compressImage(Context context, File file, OnCompressListener listener) {
        compressFileAsync(context, file, listener);
    }

    public static void compressFileWithListener(Context context, File file, OnCompressListener listener) {
        compressFileAsync(context, file, listener);
    }
}
