package com.rendalor.cn.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops a picture (an avatar, a cover, a shared image) in CropImageActivity: of(source, output) with the
 * aspect and the largest size wanted, then start(activity); the activity answers REQUEST_CROP with
 * RESULT_OK and the output, or RESULT_ERROR and the error.
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent = new Intent();

    protected ImageCropper(Uri source, Uri output) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static ImageCropper of(Uri source, Uri output) {
        return new ImageCropper(source, output);
    }

    public static ImageCropper create(Uri source, Uri output) {
        return of(source, output);
    }

    public static ImageCropper crop(Uri source, Uri output) {
        return of(source, output);
    }

    public ImageCropper withAspect(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public ImageCropper asSquare() {
        return withAspect(1, 1);
    }

    /** The largest size of the output; a larger crop is scaled down to it. */
    public ImageCropper setOutputSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public ImageCropper build() {
        return this;
    }

    public ImageCropper configure() {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(cropIntent).setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    /** Lets the user pick a picture from the gallery (answered with REQUEST_PICK). */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static void openGallery(Activity activity) {
        pickImage(activity);
    }

    public static void pickFromAlbum(Activity activity) {
        pickImage(activity);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Uri getOutputUri(Intent result) {
        return getOutput(result);
    }

    public static Throwable getError(Intent result) {
        Throwable error = result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        return error != null ? error : new IllegalStateException("The picture could not be cropped");
    }
}
