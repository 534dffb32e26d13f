/*
 * Wraps Fresco for an Android app: it sets the pipeline up once, attaches controllers to
 * SimpleDraweeView instances for network urls, resources and files, and runs two loaders that hand
 * results to callbacks. initialize reads the static ImageStorageConfig, so setConfig must run
 * first. The loaders and cache lookups call initialize themselves, but the view setters do not.
 * Bitmap loads keep a cache of their own: each url maps to a PNG named by its MD5 hex in the
 * config's cache directory, written by saveBitmapToCache and found by getCacheFile. File loads
 * instead read Fresco's main disk cache through getCachedFile.
 */
package com.rendalor.cn.components.fresco;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * FrescoImage 加载类
 */
public class FrescoImageLoader2 {

    /**
     * initialize registers this instance as the pipeline's memory trimmable registry, and
     * trimMemory feeds trim types to it, so both work with the same object.
     */
    public static final ImageRequestListener requestListener = new ImageRequestListener();
    /**
     * Set through setConfig. initialize, decodeFile, the PNG cache helpers and the save hooks all
     * read it, so it must be non-null before any of them run.
     */
    private static ImageStorageConfig config;

    public static void setConfig(ImageStorageConfig config) {
        FrescoImageLoader2.config = config;
    }

    /**
     * Setup is skipped when Fresco already has a controller builder supplier, so the pipeline is
     * built only once however many loaders call this.
     */
    public static void initialize() {
        if (Fresco.getDraweeControllerBuilderSupplier() != null)
            return;

        // Any failure here, a null config included, is printed and swallowed. Fresco then stays
        // uninitialized, and the next call tries again.
        try {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(config.getContext());
            builder.setBitmapMemoryCacheParamsSupplier(new BitmapCacheParamsSupplier());
            builder.setDownsampleEnabled(true);
            // RGB_565 stores two bytes per pixel and drops alpha, which halves decoded bitmap
            // memory compared with ARGB_8888.
            builder.setBitmapsConfig(Bitmap.Config.RGB_565);

            builder.setMemoryTrimmableRegistry(requestListener);
            // BitmapPoolFactory sizes the bitmap pool from the runtime's max heap.
            PoolConfig poolConfig = PoolConfig.newBuilder().setBitmapPoolParams(BitmapPoolFactory.createPoolParams()).build();
            builder.setPoolFactory(new PoolFactory(poolConfig));
            ImagePipelineConfig imagePipelineConfig = builder.build();
            Fresco.initialize(config.getContext(), imagePipelineConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     * <p>直接返回 bitmap，由调用者来缓存图片
     *
     * @param context  上下文
     * @param imageUrl 图片 url
     * @param callback 回调
     */
    public static void loadImage(Context context, String imageUrl, LoadCallback callback) {
        // Same as loadImageWithCache, but the file is not handed to config.saveImage.
        loadImageWithCache(context, imageUrl, false, callback);
    }

    /**
     * 加载图片
     * <p>由调用者决定是否缓存图片
     *
     * @param context  上下文
     * @param imageUrl 图片 url
     * @param cache    是否缓存
     * @param callback 回调
     */

    public static void loadImageWithCache(final Context context, final String imageUrl, final boolean cache, final LoadCallback callback) {
        // A null context or an empty url returns silently, and the callback is never called.
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        initialize();
        // The app's own PNG cache is checked first, keyed by the url's MD5. The result is null
        // only when hashing fails.
        File cacheFile = getCacheFile(imageUrl);
        if (cacheFile != null && cacheFile.exists()) {
            if (callback != null) {
                // The cached PNG is decoded with screen-size sampling, since width and height are
                // zero, and handed over synchronously on the calling thread.
                Bitmap bitmap = decodeFile(cacheFile.getAbsolutePath());
                callback.onSuccess(bitmap);
            }
            // When cache is set, the config is asked to keep the file, whether or not a callback
            // was given.
            if (cache) {
                config.saveImage(context, cacheFile);
            }

        } else {
            // Progressive rendering can deliver intermediate results, which is why the subscriber
            // below waits for isFinished.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            if (imageRequest == null) {
                return;
            }
            // Fresco fetches and decodes the image, and the result comes back asynchronously
            // through the subscriber.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
            // CallerThreadExecutor runs these callbacks on whichever thread the data source
            // delivers on, so UI work inside a callback needs its own thread switch.
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // A pipeline failure only maps to onFailure. Nothing is written to the PNG
                    // cache.
                    if (callback == null) {
                        return;
                    }

                    callback.onFailure();
                }

                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    CloseableReference<CloseableImage> imageReference = null;
                    try {
                        if (dataSource == null || TextUtils.isEmpty(imageUrl)) {
                            return;
                        }

                        // Intermediate progressive results are ignored. Only the final image is
                        // saved and reported.
                        if (!dataSource.isFinished()) {
                            return;
                        }

                        // bitmap
                        imageReference = dataSource.getResult();
                        // Null when the finished source carries no image. The method returns
                        // without calling back.
                        if (imageReference == null) {
                            return;
                        }

                        CloseableImage closeableImage = imageReference.get();
                        // Animated and other non-static images stop here without any callback.
                        if (!(closeableImage instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap)) {
                            return;
                        }

                        Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
                        if (bitmap == null) {
                            return;
                        }

                        // The bitmap is written to the PNG cache before notifying, so the next
                        // call for this url takes the cached branch.
                        File saveFile = saveBitmapToCache(bitmap, imageUrl);
                        if (callback == null) {
                            return;
                        }

                        // Success needs both the written file and a bitmap that is not yet
                        // recycled. Anything else reports onFailure.
                        if (saveFile != null && saveFile.exists() && !bitmap.isRecycled()) {
                            callback.onSuccess(bitmap);
                        } else {
                            callback.onFailure();
                        }

                        // The config is asked to keep the file only when the write succeeded.
                        if (cache && saveFile != null && saveFile.exists()) {
                            config.saveImage(context, saveFile);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The pipeline's reference is closed only after the callback has returned,
                        // so the bitmap is handed over while the reference is still open.
                        CloseableReference.closeSafely(imageReference);
                    }
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Delivers a file from Fresco's main disk cache rather than the MD5 PNG cache. On a miss it
     * runs a full fetch and decode only to fill that cache, then looks the file up again.
     */
    public static void loadImageWithListener(final Context context, final String imageUrl, final FileLoadCallback callback) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        initialize();
        File cacheFile = getCachedFile(imageUrl);
        if (cacheFile != null && cacheFile.exists()) {
            if (callback != null) {
                // A cache hit is reported synchronously on the calling thread.
                callback.onLoadSuccess(cacheFile);
            }
        } else {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            if (imageRequest == null) {
                return;
            }
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (callback == null) {
                        return;
                    }

                    // Reaches the interface's default no-op unless the caller overrides
                    // onLoadFail.
                    callback.onLoadFail();
                }

                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    try {
                        if (dataSource == null || TextUtils.isEmpty(imageUrl)) {
                            return;
                        }
                        // Waits for the final result of the progressive request before checking
                        // the disk cache.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        // The decoded image itself is not used. Success depends only on the disk
                        // cache now holding an entry for this url.
                        File saveFile = getCachedFile(imageUrl);
                        if (saveFile != null && saveFile.exists()) {
                            callback.onLoadSuccess(saveFile);
                        } else {
                            callback.onLoadFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }
    }

    /**
     * get Cached image file
     *
     * @param imageUrl uri of image
     * @return Cached File
     */
    public static File getCachedFile(String imageUrl) {
        // Looks up the key built from the url's parsed string in Fresco's main file cache. A
        // missing entry, a resource that is not file-backed, or any other exception gives null.
        File imageFile = null;
        try {
            initialize();
            FileBinaryResource binaryResource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(Uri.parse(imageUrl).toString()));
            if (binaryResource == null) {
                return null;
            }

            imageFile = binaryResource.getFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    /**
     * Resource setters auto-play animations by default.
     */
    public static void setResImage(SimpleDraweeView imageView, final int resId) {
        setResImage(imageView, resId, true);
    }

    /**
     * Alias of setResImage(imageView, resId).
     */
    public static void loadResource(SimpleDraweeView imageView, int resId) {
        setResImage(imageView, resId);
    }

    public static void setImageRes(SimpleDraweeView imageView, int resId) {
        setResImage(imageView, resId);
    }

    public static void setResImage(SimpleDraweeView imageView, int resId, boolean autoPlayAnimations) {
        // Resource id 0 never names a valid Android resource, so it is rejected along with a null
        // view.
        if (imageView == null || resId == 0) {
            return;
        }

        Uri uri = Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resId);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();

        if (controller == null) {
            return;
        }

        // The tag is an Integer here, while applyImage compares the tag with a url String. So a
        // later url bind on this view is never skipped because of this tag.
        imageView.setTag(resId);
        imageView.setController(controller);
    }

    /**
     * callback is dereferenced without a null check, so it must be non-null. Unlike setResImage,
     * this leaves the view's tag unchanged.
     */
    public static void setResImageWithProcessor(SimpleDraweeView imageView, int resId, AnimationCallback callback) {
        if (imageView == null || resId == 0) {
            return;
        }

        Uri uri = Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resId);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(false)
                .setControllerListener(callback.a())
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();
        if (controller == null) {
            return;
        }

        imageView.setController(controller);
    }

    /**
     * Sizes are cut to int for ResizeOptions, so 120.9 becomes 120. This uses the two-argument
     * ResizeOptions, unlike applyImage.
     */
    public static void setResImageResized(SimpleDraweeView imageView, final int resId, float with, float height) {
        if (imageView == null || resId == 0) {
            return;
        }

        Uri uri = Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resId);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions((int) with, (int) height))
                        .build())
                .build();
        if (controller == null) {
            return;
        }

        imageView.setController(controller);
    }

    /**
     * 加载图片
     *
     * @param simpleDraweeView
     * @param imageUri
     */

    public static void setImageUri(final SimpleDraweeView simpleDraweeView, final String imageUri) {
        // All url setters end in applyImage. This one auto-plays animations.
        setImageUri(simpleDraweeView, imageUri, true);

    }

    public static void setImageUriWithProcessor(SimpleDraweeView simpleDraweeView, String imageUri, AnimationCallback callback) {
        setImageUriWithProcessor(simpleDraweeView, imageUri, true, callback);

    }

    public static void setImageUriWithPlaceholder(SimpleDraweeView simpleDraweeView, final String imageUri, Drawable bitmapPlaceholder) {
        // Placeholder variant: zero sizes mean no resize, and animations auto-play.
        applyImage(simpleDraweeView, imageUri, true, null, 0, 0, bitmapPlaceholder, null);
    }


    public static void setImageUriResized(SimpleDraweeView simpleDraweeView, String imageUri, float width, float height, Drawable placeholder) {
        applyImage(simpleDraweeView, imageUri, true, null, width, height, placeholder, null);

    }

    public static void setImageUri(final SimpleDraweeView simpleDraweeView, final String imageUri, boolean autoPlayAnimations) {
        applyImage(simpleDraweeView, imageUri, autoPlayAnimations, null, 0, 0, null, null);
    }


    public static void setImageUriWithProcessor(SimpleDraweeView simpleDraweeView, String imageUri, boolean autoPlayAnimations, AnimationCallback callback) {
        applyImage(simpleDraweeView, imageUri, autoPlayAnimations, null, 0, 0, null, callback);
    }


    public static void setImageUriRounded(SimpleDraweeView simpleDraweeView, String imageUri, boolean autoPlayAnimations, float leftTop, float rightTop, float rightBottom,
                                          float leftBottom) {
        // Corner radii go to RoundingParams.fromCornersRadii clockwise from the top left.
        applyImage(simpleDraweeView, imageUri, autoPlayAnimations, RoundingParams.fromCornersRadii(leftTop, rightTop, rightBottom, leftBottom), 0, 0, null, null);
    }


    public static void setImageUriResized(SimpleDraweeView simpleDraweeView, String imageUri, float width, float height) {
        applyImage(simpleDraweeView, imageUri, true, null, width, height, null, null);
    }


    /**
     * Shared path for the url setters. A non-positive width or height skips resizing.
     * With autoPlayAnimations on, the same url as the view's tag is skipped, which avoids
     * reloading on rebinding.
     */
    private static void applyImage(SimpleDraweeView simpleDraweeView, String imageUrl, boolean autoPlayAnimations, RoundingParams roundingParams, float width, float height,
                                   Drawable bitmapPlaceholder, AnimationCallback callback) {
        if (simpleDraweeView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (autoPlayAnimations && imageUrl.equals(simpleDraweeView.getTag())) {
            return;
        }

        Uri uri = Uri.parse(imageUrl);
        if (uri == null) {
            return;
        }


        // setOldController lets Fresco reuse the view's current controller where it can.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(autoPlayAnimations);
        if (callback != null) {
            builder.setControllerListener(callback.a());
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        boolean needRequestBuilder = false;
        if (width > 0 && height > 0) {
            // The third argument raises the ResizeOptions maximum bitmap size to 10240. Both sizes
            // are truncated to int.
            imageRequestBuilder.setResizeOptions(new ResizeOptions((int) width, (int) height,10_240));
            needRequestBuilder = true;
        }

        final GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        if (hierarchy != null) {
            final RoundingParams params = hierarchy.getRoundingParams();
            // When the view is already set to round as a circle, animated sources are decoded as a
            // single static image.
            if (params != null && params.getRoundAsCircle()) {
                imageRequestBuilder.setImageDecodeOptions(new ImageDecodeOptionsBuilder()
                        .setForceStaticImage(true).build());
                needRequestBuilder = true;
            }
        }

        // The custom request is attached only when resizing or static decoding was asked for.
        // Otherwise the builder's uri alone drives the load.
        if (needRequestBuilder) {
            builder.setImageRequest(imageRequestBuilder.build());
        }

        AbstractDraweeController controller = builder.build();
        // Rounding and placeholder are applied to the view's existing hierarchy, which is then
        // bound to the new controller. Without a hierarchy, both are dropped.
        if ((roundingParams != null || bitmapPlaceholder != null) && hierarchy != null) {
            if (roundingParams != null) {
                hierarchy.setRoundingParams(roundingParams);
            }
            if (bitmapPlaceholder != null) {
                hierarchy.setPlaceholderImage(bitmapPlaceholder);
            }

            controller.setHierarchy(hierarchy);

        }

        // The tag is set even when autoPlayAnimations is off, so a later auto-play bind of the
        // same url is skipped.
        simpleDraweeView.setTag(imageUrl);
        simpleDraweeView.setController(controller);
    }

    public static void setFileImage(ImageView imageView, File file) {
        new FileImageLoader().a(file).a(imageView);
    }

    public static void setFileImage(SimpleDraweeView imageView, File file) {
        setFileImage(imageView, file, true);
    }

    public static void setFileImage(SimpleDraweeView imageView, File file, boolean autoPlayAnimations) {
        // A missing file is rejected before any uri is built, and the view keeps its current
        // controller.
        if (imageView == null || file == null || !file.exists()) {
            return;
        }

        Uri uri = Uri.fromFile(file);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();
        if (controller == null) {
            return;
        }

        imageView.setController(controller);
    }


    /**
     * Unlike applyImage, sizes go to ResizeOptions without a positivity check.
     */
    public static void setFileImageResized(SimpleDraweeView imageView, File file, float width, float height) {
        if (imageView == null || file == null || !file.exists()) {
            return;
        }

        Uri uri = Uri.fromFile(file);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions((int) width, (int) height))
                        .build())
                .build();
        if (controller == null) {
            return;
        }
        imageView.setController(controller);
    }

    /**
     * holder is dereferenced without a null check. Its postprocessor is set on the same request as
     * the resize.
     */
    public static void setFileImageProcessed(SimpleDraweeView imageView, File file, GpuPostprocessorHolder holder, float width, float height) {
        if (imageView == null || file == null || !file.exists()) {
            return;
        }

        Uri uri = Uri.fromFile(file);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setTapToRetryEnabled(false)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(holder.getPostprocessor())
                        .setResizeOptions(new ResizeOptions((int) width, (int) height))
                        .build())
                .build();
        if (controller == null) {
            return;
        }
        imageView.setController(controller);
    }


    /**
     * 加载本地图片
     *
     * @param simpleDraweeView
     * @param filePath
     */
    public static void setLocalImage(final SimpleDraweeView simpleDraweeView, final String filePath) {
        if (simpleDraweeView == null || TextUtils.isEmpty(filePath) || filePath.equals(simpleDraweeView.getTag())) {
            return;
        }

        Uri uri = Uri.parse("file://" + filePath);
        if (uri == null) {
            return;
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(false).setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true).build();
        if (controller == null) {
            return;
        }

        simpleDraweeView.setTag(filePath);
        simpleDraweeView.setController(controller);
    }

    /**
     * clear cache file in memory
     */
    public static void clearMemoryCache() {
        try {
            // Does nothing before Fresco is set up, so trimMemory can call it at any time.
            if (!Fresco.hasBeenInitialized()) {
                return;
            }

            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地缓存的 bitmap
     *
     * @param imageUri 图片 uri
     */
    public static Bitmap decodeUri(Uri imageUri) {
        // Zero sizes make decodeFile sample against the screen size.
        return decodeUri(imageUri, 0, 0);
    }

    public static Bitmap decodeUri(Uri imageUri, int defaultWidth, int defaultHeight) {
        try {
            initialize();
            if (imageUri == null) {
                return null;
            }

            // Reads Fresco's main disk cache only. No fetch happens here, so a uri that is not
            // cached returns null.
            FileBinaryResource binaryResource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(imageUri.toString()));
            if (binaryResource == null) {
                return null;
            }

            File imageFile = binaryResource.getFile();
            if (imageFile != null && imageFile.exists()) {
                // Decodes with the requested size, or with screen-size sampling when a size is
                // zero.
                return decodeFile(imageFile.getAbsolutePath(), defaultWidth, defaultHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 加载本地 bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap decodeFile(String path) {
        return decodeFile(path, 0, 0);
    }

    public static Bitmap decodeFile(String path, int defaultWidth, int defaultHeight) {
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // The first pass reads only the bounds into outWidth and outHeight, without allocating
            // pixels.
            newOpts.inJustDecodeBounds = true;
            newOpts.inSampleSize = 1;

            bitmap = BitmapFactory.decodeFile(path, newOpts);
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;

            // A zero width or height falls back to the screen size taken from the config's
            // context.
            if (defaultWidth == 0 || defaultHeight == 0) {
                DisplayMetrics dm = config.getContext().getResources().getDisplayMetrics();
                if (dm == null) {
                    return bitmap;
                }

                final int screenWidth = dm.widthPixels;
                final int screenHeight = dm.heightPixels;
                if (screenWidth == 0 || screenHeight == 0) {
                    return bitmap;
                }
                defaultWidth = screenWidth;
                defaultHeight = screenHeight;
            }

            // The larger side picks the sample. A 4000x3000 file against a 1080x1920 screen has w
            // > h and 4000 > 1080, so be = round(3.70) = 4. A 1000x1500 file has h = 1500, below
            // 1920, so be stays 1.
            int be = 1;
            if (w > h) {
                if (w > defaultWidth) {
                    be = Math.round((float) w / (float) defaultWidth);
                }
            } else {
                if (h > defaultHeight) {
                    be = Math.round((float) h / (float) defaultHeight);
                }
            }
            newOpts.inSampleSize = be;
            newOpts.inJustDecodeBounds = false;
            // The second pass decodes the pixels at the chosen sample size.
            bitmap = BitmapFactory.decodeFile(path, newOpts);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * File name is the url's MD5 hex plus .png, matching getCacheFile. Existing files are
     * overwritten at full PNG quality. Returns null on empty input; a failed write deletes the
     * partly written file, so a later call does not take it as the cached copy.
     */
    public static File saveBitmapToCache(Bitmap bitmap, String imageUrl) {
        File saveFile = null;
        try {
            if (bitmap == null || TextUtils.isEmpty(imageUrl)) {
                return null;
            }

            File cacheDir = config.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // An empty hash means the digest failed, so there is no file name and nothing is
            // saved.
            String md5Hex = md5Hex(imageUrl);
            if (TextUtils.isEmpty(md5Hex)) {
                return null;
            }

            // getCacheFile builds the same name, so this write becomes the cache hit for later
            // loadImageWithCache calls.
            saveFile = new File(cacheDir, md5Hex + ".png");
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
            // compress returns false when encoding fails. The stream is flushed and closed either
            // way before the result is checked.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            if (saved) {
                return saveFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (saveFile != null) {
            saveFile.delete();
        }
        return saveFile;
    }

    /**
     * 获取该 imageUrl 对应的本地缓存文件
     *
     * @param imageUrl
     * @return
     */
    public static File getCacheFile(String imageUrl) {
        // Only builds the path. The file may not exist, so callers check exists().
        String md5Hex = md5Hex(imageUrl);
        if (TextUtils.isEmpty(md5Hex)) {
            return null;
        }
        return new File(config.getCacheDir(), md5Hex + ".png");
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, which is 32 characters for the 16-byte
     * digest. Empty input or any failure gives an empty string.
     */
    private static String md5Hex(String src) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (TextUtils.isEmpty(src) || messageDigest == null) {
                return "";
            }

            messageDigest.reset();
            messageDigest.update(src.getBytes("UTF-8"));
            byte[] bs2 = messageDigest.digest();

            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; bs2 != null && i < bs2.length; i++) {
                // Masking turns the signed byte into 0..255. Single-digit values get a leading
                // zero, so 0x0a becomes 0a and every byte yields two characters.
                int val = bs2[i] & 0xff;
                if (Integer.toHexString(val).length() == 1) {
                    hexValue.append("0").append(Integer.toHexString(val));
                } else {
                    hexValue.append(Integer.toHexString(val));
                }
            }

            result = hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses one radius for all four corners plus a border, replacing any rounding the hierarchy
     * had. The view's hierarchy must be non-null.
     */
    public static void setRoundedBorder(SimpleDraweeView simpleDraweeView, float radius, int color, float borderWidth) {
        if (simpleDraweeView == null) {
            return;
        }

        RoundingParams params = RoundingParams.fromCornersRadius(radius);
        params.setBorder(color, borderWidth);

        simpleDraweeView.getHierarchy().setRoundingParams(params);
    }

    public static void clearRoundingParams(SimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView == null) {
            return;
        }

        // Null rounding params turn rounding off on the hierarchy.
        simpleDraweeView.getHierarchy().setRoundingParams((RoundingParams) null);
    }

    /**
     * Null when no controller is attached. imageView must be non-null.
     */
    public static Animatable getAnimatable(SimpleDraweeView imageView) {
        DraweeController controller = imageView.getController();
        return controller == null ? null : controller.getAnimatable();
    }

    /**
     * set default placeholder.
     *
     * @param simpleDraweeView
     * @param placeholder
     */
    public static void setPlaceholder(SimpleDraweeView simpleDraweeView, Drawable placeholder) {
        // simpleDraweeView must be non-null. The placeholder applies to later loads on this
        // hierarchy.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder);

    }

    /**
     * load gradient image offset.position should be 0 to 1.
     *
     * @param simpleDraweeView
     * @param imageUri
     * @param position
     */
    public static void setFadedImage(SimpleDraweeView simpleDraweeView, String imageUri, float position) {
        // Maps position 0..1 to alpha 0.05..0.95, so at least 5% of the rows are always copied and
        // at least 5% are not.
        final float alpha = 0.05f + position * 0.9f;
        com.facebook.imagepipeline.request.BasePostprocessor fadeImagePostprocessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                try {
                    Bitmap destBitmap = bitmapRef.get();
                    for (int x = 0; x < destBitmap.getWidth(); x++) {
                        // Copies only the rows from height*(1-alpha) down. With height 200 and
                        // position 0.5, alpha is 0.5 and rows 100..199 are copied; the rows above
                        // stay as createBitmap produced them.
                        for (int y = (int) (sourceBitmap.getHeight() * (1 - alpha)); y < destBitmap.getHeight(); y++) {
                            int sourcePixel = sourceBitmap.getPixel(x, y);
                            destBitmap.setPixel(x, y, sourcePixel);
                        }
                    }
                    // cloneOrNull hands back a second reference, and finally closes the local one,
                    // so the caller ends up holding the only open reference.
                    return CloseableReference.cloneOrNull(bitmapRef);
                } finally {
                    CloseableReference.closeSafely(bitmapRef);
                }
            }
        };

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri)).setPostprocessor(fadeImagePostprocessor).build();
        // Tap to retry is enabled here, unlike the other setters.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .setTapToRetryEnabled(true)
                .build();
        simpleDraweeView.setController(controller);
    }

    public static void setResizedImage(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        // Any failure, such as a null view, is printed, and the view keeps its controller.
        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(width, height)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setScaleTypeWithFocus(SimpleDraweeView simpleDraweeView, int scaleType, PointF focusPoint) {
        GenericDraweeHierarchy actualHierarchy = simpleDraweeView.getHierarchy();
        // 1 - center crop; 2 - focus crop around the given point; other values leave the hierarchy unchanged.
        if (scaleType == 1) {
            actualHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else if (scaleType == 2) {
            actualHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            actualHierarchy.setActualImageFocusPoint(focusPoint);
        }

    }

    /**
     * Maps Android trim levels onto Fresco trim types. Only the three running levels also clear
     * the memory caches; unlisted levels are ignored.
     */
    public static void trimMemory(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL: {
                requestListener.a(MemoryTrimType.OnCloseToDalvikHeapLimit);
                clearMemoryCache();
                break;
            }
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN: {
                requestListener.a(MemoryTrimType.OnAppBackgrounded);
                break;
            }
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE: {
                requestListener.a(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * Used by loadImage and loadImageWithCache. A fetched result arrives on the delivering thread,
     * a cached one on the caller's.
     */
    public interface LoadCallback {

        void onSuccess(Bitmap bitmap);

        void onFailure();

    }

    /**
     * File result for loadImageWithListener. onLoadFail defaults to doing nothing, so only success
     * has to be implemented.
     */
    public interface FileLoadCallback {
        void onLoadSuccess(File imageFile);

        default void onLoadFail() {
        }
    }

}
