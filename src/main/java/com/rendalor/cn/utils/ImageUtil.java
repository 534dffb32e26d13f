/*
 * Photo helpers. They build camera and gallery intents and name capture and crop files in the
 * app's "pictures" folder. They decode bitmaps with down-sampling, shrink JPEG output to a size
 * target and run Luban compression synchronously, asynchronously or as a serial chain over a list.
 * They also scale and overlay bitmaps and copy a file to FileUtils.getAppPictureDir before asking
 * the media scanner to index it. Some bitmap helpers recycle the bitmaps passed in and others keep
 * them, so check each one before reusing an input.
 */
package com.rendalor.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.FileUtils;
import com.rendalor.h2.util.UriUtils;
import com.rendalor.plugin.droidassist.LogTransform;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {
  /**
   * The pattern yyyyMMdd_HHmmss gives file names that sort by creation time to the second.
   */
  private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
  /**
   * Returns null when either argument is null or when no installed app handles image capture. The
   * camera app is told to write the photo to the Uri built from cameraFile.
   */
  public static Intent buildCaptureIntent(File cameraFile, Context context) {
    if (cameraFile == null || context == null) return null;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (intent.resolveActivity(context.getPackageManager()) == null) return null;
    Uri uri = UriUtils.getFileUri(cameraFile);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    return intent;
  }

  /** Opens the camera to take a picture into a new file, which it returns; null where no camera app is there. */
  public static File openCamera(Activity activity, int requestCode) {
    // Only a path is made here; the file exists only once the camera app writes it.
    File cameraFile = createCameraFile(activity);
    Intent intent = buildCaptureIntent(cameraFile, activity);
    if (intent == null) return null;
    activity.startActivityForResult(intent, requestCode);
    return cameraFile;
  }

  /**
   * Produces <timestamp>_camera.jpg in the pictures folder; toCropFile relies on the _camera part
   * of this name.
   */
  public static File createCameraFile(Context context) {
    String dateFormat = TIME_FORMAT.format(new Date());
    File filesDir = FileUtils.getAppDir(context, "pictures");
    return new File(filesDir, dateFormat + "_camera.jpg");
  }

  /**
   * Example: A_camera.jpg becomes A_camera_crop.jpg in the same folder. replace changes every
   * occurrence of _camera in the name.
   */
  public static File toCropFile(File cameraFile) {
    String cropName = cameraFile.getName().replace("_camera", "_camera_crop");
    return new File(cameraFile.getParentFile(), cropName);
  }

  /**
   * Names the file <timestamp>_album_crop.jpg in the pictures folder; only the clock decides the
   * name.
   */
  public static File createAlbumCropFile(Context context, Uri data) {
    String dateFormat = TIME_FORMAT.format(new Date());
    File filesDir = FileUtils.getAppDir(context, "pictures");
    return new File(filesDir, dateFormat + "_album_crop.jpg");
  }

  /**
   * Returns null for a null context or when no app answers ACTION_PICK; the intent asks for any
   * image type.
   */
  public static Intent buildPickImageIntent(Context context) {
    if (context == null) return null;
    Intent intent = new Intent(Intent.ACTION_PICK);
    if (intent.resolveActivity(context.getPackageManager()) == null) return null;
    intent.setType("image/*");
    return intent;
  }

  /**
   * File.createTempFile creates the empty file at once and puts a random number between the
   * JPEG_<timestamp>_ prefix and .jpg, so calls within the same second still get distinct names.
   */
  public static File createTempImageFile(Context context) throws IOException {
    String imageFileName = "JPEG_" + TIME_FORMAT.format(new Date()) + "_";
    File dir = FileUtils.getAppDir(context, "pictures");
    return File.createTempFile(imageFileName, /* prefix */
        ".jpg", /* suffix */
        dir  /* directory */
    );
  }

  public static Bitmap decodeSampledBitmap(String filePath, int maxWidth, int maxHeight) {
    // 对大图片进行按照目标大小进行压缩处理
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass reads only the dimensions into options and allocates no pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    final int width = options.outWidth;
    final int height = options.outHeight;

    options.inSampleSize = 1;
    // Only the longer side is checked against its own limit, and squares use height. Integer
    // division truncates: 4000 wide with maxWidth 1000 gives 4, while 1999 gives 1, so nothing is
    // reduced. The decoder rounds the sample size down to a power of two, so 3 acts as 2.
    if (width > height) {
      if (width > maxWidth) {
        options.inSampleSize = width / maxWidth;
      }
    }else {
      if (height > maxHeight) {
        options.inSampleSize = height / maxHeight;
      }
    }
    // The second pass decodes the pixels with the chosen sample size.
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(filePath, options);
  }

  public static BitmapFactory.Options getBitmapOptions(String filePath) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inSampleSize = 1;
    BitmapFactory.decodeFile(filePath, options);
    return options;
  }


  public static Bitmap decodeBitmap(String filePath) {

    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(filePath, options);
  }

  public static Bitmap decodeResource(Resources resources, int resId) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = 1;
    // The raw stream is closed after decoding; a close failure is only printed and the bitmap is
    // still returned.
    InputStream is = resources.openRawResource(resId);
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * 把图片压缩到100kb左右
   */
  public static File compressBitmapToFile(Context context, Bitmap bitmap) throws IOException {
    return compressBitmapToFile(context, bitmap, 100);
  }
  /**
   * 把图片压缩到 size kb左右
   */
  public static File compressBitmapToFile(Context context, Bitmap bitmap, int size) throws IOException {
    if (bitmap == null ) return null;
    // The temp file is created before compressing and is filled only after the loop ends.
    File file = createTempImageFile(context);
    // JPEG quality drops by 10 each time the output is over size KB: 100, 90 … 10. Then 0 is
    // raised to 1, and the loop stops after that attempt whatever the size.
    int options = 100;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
    // Sizes are compared in whole KB, so output just under 1 KB over the limit still passes; for
    // example, 100.9 KB counts as 100 when size is 100.
    while (baos.toByteArray().length / 1024 > size ) {
      baos.reset();
      options -= 10;
      if (options <=0) {
        options = 1;
      }
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
      if (options ==1) break;
    }
    FileOutputStream fos = new FileOutputStream(file);
    fos.write(baos.toByteArray());
    fos.flush();
    fos.close();
    return file;
  }

  /**
   * 压缩文件
   */
  public static void compressFileAsync(Context context, File file, OnCompressListener listener) {
    File dir = FileUtils.getAppDir(context, "pictures");
    // Without a pictures folder, the listener gets onError with a null Throwable and Luban never
    // starts. Otherwise Luban compresses in the background and reports to the listener.
    if (dir == null) {
      listener.onError((Throwable) null);
      return;
    }
    Luban.with(context)
        .load(file)
        .setTargetDir(dir.getAbsolutePath())
        .setCompressListener(listener)
        .launch();
  }

  /**
   * 传入原始图片路径压缩
   */
  public static void compressPathAsync(Context context, String path, OnCompressListener listener) {
    // Behaves like compressFileAsync, but starts from a path string.
    File dir = FileUtils.getAppDir(context, "pictures");
    if (dir == null) {
      listener.onError((Throwable) null);
      return;
    }
    Luban.with(context)
        .load(path)
        .setTargetDir(dir.getAbsolutePath())
        .setCompressListener(listener)
        .launch();//启动压缩
  }

  /**
   * 压缩文件, 不放在主线程执行
   */
  public static File compressFile(Context context, File file) {
    if (file == null) return null;
    // A null file gives null; otherwise the call blocks exactly as compressPathSync does.
    return compressPathSync(context, file.getAbsolutePath());
  }

  /**
   * 传入原始图片路径压缩, 不放在主线程执行
   */
  public static File compressPathSync(Context context, String path) {
    File file;
    File dir = FileUtils.getAppDir(context, "pictures");
    // An empty path or a missing pictures folder gives null, and so does an IOException from
    // Luban.
    if (TextUtils.isEmpty(path) || dir == null) return null;
    try {
      // Luban.get runs on the calling thread and returns the compressed file written to the target
      // folder.
      file = Luban.with(context)
          .setTargetDir(dir.getAbsolutePath())
          .get(path);//传入要压缩的图片
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    return file;
  }

  /**
   * 串行压缩图片
   */
  public static void compressImageList(Context context, final ArrayList<Folder.Image> images, final Folder.Image image, final ViewClickHelper.ClickConsumer<Object> consumer) {
    // Images that already have compressPath are skipped. The others are compressed, and the chain
    // continues from the success callback, so each image waits for the one before it.
    if (image.compressPath == null) {
      compressPathAsync(context, image.originPath, new OnCompressListener(){

        @Override
        public void onSuccess(File file) {
          image.compressPath = file.getAbsolutePath();
          LogTransform.i("com.rendalor.cn.utils.ImageUtil$1.onSuccess(java.io.File)", "ImageUtil", file.getAbsolutePath());
          compressImageNext(context, images, image, consumer);
        }

        @Override
        public void onError(Throwable throwable) {
          //图片压缩失败
          Logger.d((Object)"onError()");
          try{
            // A failure hands the consumer an Exception and stops the chain, so later images keep
            // a null compressPath.
            consumer.accept(new Exception());
          }catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onStart() {

        }
      });
    }else {
      compressImageNext(context, images, image, consumer);
    }

  }

  private static void compressImageNext (Context context, final ArrayList<Folder.Image> images, final Folder.Image image, final ViewClickHelper.ClickConsumer<Object> consumer) {
    try{
      // The position comes from indexOf, which uses equals, so image must be an element of images.
      // The consumer receives null once, after the last element.
      int position = images.indexOf(image);
      LogTransform.i("com.rendalor.cn.utils.ImageUtil.compressImageNext(android.content.Context,java.util.ArrayList,com.rendalor.cn.model.bean.Folder$Image,com.rendalor.cn.widget.RxView$Consumer)", "ImageUtil", "position:" + position);
      if (position == images.size() - 1) {
        consumer.accept(null);
      }else {
        position ++;
        // Images that are already compressed recurse directly here, so a long run of them deepens
        // the call stack.
        compressImageList(context, images, images.get(position), consumer);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 将图片缩放到指定宽高, 原图会被回收(返回的就是原图时除外)
   *
   * @param bm 需要进行缩放的图片
   */
  public static Bitmap scaleBitmap(Bitmap bm, double x, double y) {
    float width = bm.getWidth();
    float height = bm.getHeight();
    Matrix matrix = new Matrix();
    // The factors are target size over current size; for example, 200×100 to 100×100 gives 0.5 and
    // 1.0. Width and height scale independently, so the aspect ratio can change.
    matrix.postScale((float) x / width, (float) y / height);

    Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);

    // createBitmap may return bm itself, so bm is recycled only when a different bitmap came back.
    if (bitmap != bm && !bm.isRecycled()) {
      bm.recycle();
    }
    return bitmap;
  }

  /** A copy of the picture scaled to the given width and height; the picture itself is kept. */
  public static Bitmap zoomImage(Bitmap bm, double newWidth, double newHeight) {
    Matrix matrix = new Matrix();
    matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
    return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
  }

  /** A copy of src (both pictures are kept) with the watermark drawn in its top-right corner, paddingRight and paddingTop dp from the edges. */
  public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingTop) {
    Bitmap bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    canvas.drawBitmap(src, 0, 0, null);
    // x is the src width minus the watermark width minus the right padding in px; y is the top
    // padding in px.
    canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - dp2px(context, paddingRight), dp2px(context, paddingTop), null);
    return bmp;
  }

  public static int dp2px(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds positive values to the nearest int, e.g. 10 dp at
    // density 2.75 → 27.5 + 0.5 → 28 px.
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * Returns a new ARGB_8888 bitmap the size of background, with foreground drawn at pixel x, y.
   * Both inputs are recycled, so callers must not draw them afterwards. A null background returns
   * null and leaves foreground untouched.
   */
  public static Bitmap overlayBitmap(Bitmap background, Bitmap foreground, int x, int y) {
    if (background == null) {
      return null;
    }
    Bitmap bmp;
    bmp = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    canvas.drawBitmap(background, 0, 0, null);
    canvas.drawBitmap(foreground, x, y, null);
    if (!background.isRecycled()) {
      background.recycle();
    }
    if (!foreground.isRecycled()) {
      foreground.recycle();
    }
    canvas.save();
    canvas.restore();
    return bmp;
  }

  //如果保存在相册, 就执行下面的代码, 用于刷新相册
  public static void saveToGallery(Context context, File file) {
    // Does nothing for a null context, a null file or a file that does not exist.
    if (context == null || file == null || !file.exists()) return;
    try {
      File picturesDir = FileUtils.getAppPictureDir();
      // The copy keeps the original name, and only the copy is handed to the media scanner.
      File newFile = new File(picturesDir, file.getName());
      InputStream is = new FileInputStream(file.getAbsolutePath());
      FileUtils.writeStreamToFile(is, newFile);
      scanMediaFile(context, newFile);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file so the media store indexes it. Missing
   * input ends quietly, and any exception is printed.
   */
  public  static void scanMediaFile(Context context, File imageFile) {
    try {
      if (context == null || imageFile == null || !imageFile.exists()) return;
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(UriUtils.fileToUri(imageFile));
      context.sendBroadcast(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
