package com.rendalor.cn.components.fresco;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/** Shows a local picture file in a plain ImageView, decoded to the view's size or the screen's. */
public class FileImageLoader {

    private File file;

    /** The file to show. */
    public FileImageLoader a(File file) {
        this.file = file;
        return this;
    }

    /** Decodes the file and sets it on the view; a missing or unreadable file leaves the view as it is. */
    public void a(ImageView imageView) {
        if (imageView == null || file == null || !file.exists()) {
            return;
        }
        Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath(), imageView.getWidth(), imageView.getHeight());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
