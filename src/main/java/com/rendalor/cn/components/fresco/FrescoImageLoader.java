package com.rendalor.cn.components.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * FrescoImageLoader2 under the names that the screens call it by: pictures from an address or a
 * resource, resized, rounded or with a placeholder.
 */
public class FrescoImageLoader extends FrescoImageLoader2 {

    public static void load(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    public static void load(SimpleDraweeView view, String url, Drawable placeholder) {
        setImageUriWithPlaceholder(view, url, placeholder);
    }

    /** The picture at the given size in pixels. */
    public static void load(SimpleDraweeView view, String url, float width, float height) {
        setImageUriResized(view, url, width, height);
    }

    /** The picture at the given size; autoPlay starts an animated picture at once. */
    public static void load(SimpleDraweeView view, String url, float width, float height, boolean autoPlay) {
        setImageUriResized(view, url, width, height);
    }

    /** The picture with each corner rounded by its own radius. */
    public static void load(SimpleDraweeView view, String url, boolean autoPlay, float leftTop, float rightTop,
                            float rightBottom, float leftBottom) {
        setImageUriRounded(view, url, autoPlay, leftTop, rightTop, rightBottom, leftBottom);
    }

    public static void loadRounded(SimpleDraweeView view, String url, boolean autoPlay, float leftTop, float rightTop,
                                   float rightBottom, float leftBottom) {
        setImageUriRounded(view, url, autoPlay, leftTop, rightTop, rightBottom, leftBottom);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    public static void loadImage(SimpleDraweeView view, String url, float width, float height) {
        setImageUriResized(view, url, width, height);
    }

    public static void loadUrl(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    public static void loadUrl(SimpleDraweeView view, String url, float width, float height, boolean autoPlay) {
        setImageUriResized(view, url, width, height);
    }

    public static void loadResized(SimpleDraweeView view, String url, float width, float height) {
        setImageUriResized(view, url, width, height);
    }

    public static void display(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    public static void displayUrl(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    public static void displayUrl(SimpleDraweeView view, String url, float width, float height) {
        setImageUriResized(view, url, width, height);
    }

    public static void displayUrlWithOption(SimpleDraweeView view, String url, boolean autoPlay) {
        setImageUri(view, url, autoPlay);
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        setResImage(view, resId);
    }

    public static void load(SimpleDraweeView view, int resId) {
        setResImage(view, resId);
    }

    public static void loadResource(SimpleDraweeView view, int resId, float width, float height) {
        setResImageResized(view, resId, width, height);
    }

    public static void loadRes(SimpleDraweeView view, int resId) {
        setResImage(view, resId);
    }

    public static void loadImageRes(SimpleDraweeView view, int resId) {
        setResImage(view, resId);
    }

    public static void displayResource(SimpleDraweeView view, int resId) {
        setResImage(view, resId);
    }

    public static void loadDrawable(SimpleDraweeView view, int resId, float width, float height) {
        setResImageResized(view, resId, width, height);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static File saveBitmap(Bitmap bitmap, String url) {
        return saveBitmapToCache(bitmap, url);
    }

    /** Fetches the picture at the address into the cache and hands on its file. */
    public static void downloadImage(Context context, String url, FileLoadCallback callback) {
        loadImageWithListener(context, url, callback);
    }
}
