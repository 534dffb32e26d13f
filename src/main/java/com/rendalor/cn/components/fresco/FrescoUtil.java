/*
 * Loads images through the Fresco pipeline and keeps copies of them on disk. A remote image is
 * stored as a PNG named by the MD5 hex of its URL, under ConstServer.LOCAL_IMAGE_PATH or a
 * directory the caller gives. The saveImageFromDataSource overloads check that local file through
 * getImageOrVideoFileFromLocalCache. If the file is missing, they fetch a decoded image and write
 * it from the subscriber callback with saveBitmapToCacheTypeBoo, then report to an optional
 * listener. Other methods build DraweeControllers for a SimpleDraweeView, read Fresco's own main
 * disk cache, or forward to FrescoImageLoader2. Apart from the lazily created singleton, the only
 * shared state is Fresco's global pipeline, so Fresco must be initialized before any of these
 * calls.
 */
package com.rendalor.cn.components.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Fresco工具类
 */

public class FrescoUtil {
    /**
     * Lazily created single instance. volatile makes the fully constructed object visible to other
     * threads before the unlocked null check can see it. The class has no other instance fields,
     * so the instance only serves as a receiver for the methods.
     */
    private static volatile FrescoUtil mFrescoUtil = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private FrescoUtil() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static FrescoUtil getInstance() {
        if (mFrescoUtil == null) {
            synchronized (FrescoUtil.class) {
                if (mFrescoUtil == null) {
                    mFrescoUtil = new FrescoUtil();
                }
            }
        }
        return mFrescoUtil;
    }

    /**
     * 本地缓存类型：图片
     */
    public final static int LOCAL_CACHE_TYPE_IMAGE = 1;
    /**
     * 本地缓存类型：视频
     */
    public final static int LOCAL_CACHE_TYPE_VIDEO = 2;

    /**
     * 应将mSimpleDraweeView.setImageURI()中的uri参数缓存在本地
     * 备注：如果本地找不到指定uri文件，需联网从服务器端请求该uri图片，并在请求成功后（在onNewResultImpl方法中）将该图片缓存在本地，以后每次展现都应从本地优先加载
     */
    public void saveImageFromDataSource(final Context mContext, final String mImageUrl, final int mLocalCacheType) {
        // Fire-and-forget variant with no listener. It returns at once on a null context or empty
        // URL, and it touches the network only when the expected local file is absent. The fetched
        // image is always written as a PNG under ConstServer.LOCAL_IMAGE_PATH.
        if (mContext != null) {
            if (!TextUtils.isEmpty(mImageUrl)) {
                // For a cache type other than 1 or 2, or for a URL whose hash comes out empty,
                // this lookup returns null. The null is treated as a miss, so the fetch still
                // runs.
                final File mCacheImageFile = getImageOrVideoFileFromLocalCache(mImageUrl, mLocalCacheType);
                if (mCacheImageFile == null || !mCacheImageFile.exists()) {
                    // Progressive rendering lets the pipeline deliver partial JPEG scans. The
                    // subscriber below is what turns the decoded result into a file.
                    ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUrl))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    ImagePipeline mImagePipeline = Fresco.getImagePipeline();
                    if (mImagePipeline != null) {
                        DataSource<CloseableReference<CloseableImage>> mDataSource = mImagePipeline.fetchDecodedImage(mImageRequest, mContext);
                        if (mDataSource != null) {
                            // CallerThreadExecutor runs these callbacks directly on whichever
                            // pipeline thread delivers the result, so the PNG compression and disk
                            // write happen there and not on the UI thread.
                            mDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                                @Override
                                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    if (dataSource != null) {
                                        // getResult hands back a reference that the subscriber
                                        // owns and must close. The closeSafely call below does
                                        // this only after the bitmap has been compressed, which
                                        // keeps the pixels valid during the write.
                                        CloseableReference<CloseableImage> mCloseableReference = dataSource.getResult();
                                        if (mCloseableReference != null) {
                                            CloseableImage mCloseableImage = mCloseableReference.get();
                                            // Only static bitmaps are written. An animated or
                                            // other non-bitmap image is skipped, but its reference
                                            // is still closed.
                                            if (mCloseableImage != null && mCloseableImage instanceof CloseableBitmap) {
                                                CloseableBitmap mCloseableBitmap = (CloseableBitmap) mCloseableImage;
                                                if (mCloseableBitmap != null) {
                                                    Bitmap mNeedSaveBitmap = mCloseableBitmap.getUnderlyingBitmap();
                                                    if (mNeedSaveBitmap != null) {
                                                        saveBitmapToCacheTypeBoo(mNeedSaveBitmap, mImageUrl);
                                                    }
                                                }
                                            }
                                            // Releasing the reference lets Fresco reuse or recycle
                                            // the bitmap, so this must stay after
                                            // saveBitmapToCacheTypeBoo returns.
                                            CloseableReference.closeSafely(mCloseableReference);
                                        }
                                    }
                                }

                                // A failed fetch writes nothing. Because the file is still
                                // missing, the next call for the same URL tries the network again.
                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                }
                            }, CallerThreadExecutor.getInstance());
                        }
                    }
                }
            }
        }
    }

    /**
     * 应将mSimpleDraweeView.setImageURI()中的uri参数缓存在本地
     * 备注：如果本地找不到指定uri文件，需联网从服务器端请求该uri图片，并在请求成功后（在onNewResultImpl方法中）将该图片缓存在本地，以后每次展现都应从本地优先加载
     */
    public void saveImageFromDataSource(final Context mContext, final String mImageUrl, final int mLocalCacheType,
                                        final SaveBitmap2LocalListener mSaveBitmap2LocalListener) {
        // Same flow as the previous overload, with results reported to mSaveBitmap2LocalListener.
        // A local hit is decoded synchronously on the caller's thread. A network result arrives
        // later on a pipeline thread.
        if (mContext != null) {
            if (!TextUtils.isEmpty(mImageUrl)) {
                final File mCacheImageFile = getImageOrVideoFileFromLocalCache(mImageUrl, mLocalCacheType);
                // The local file is used only when a listener is present. With a null listener the
                // code falls through and fetches from the network even if the file exists. On a
                // hit, onSaveSuccess can receive null if switchFile2Bitmap fails to decode the
                // file.
                if (mCacheImageFile != null && mCacheImageFile.exists() && mSaveBitmap2LocalListener != null) {
                    //加载本地图
                    mSaveBitmap2LocalListener.onSaveSuccess(switchFile2Bitmap(mCacheImageFile.getAbsolutePath()));
                } else {
                    //加载网络大图，同时保存到本地
                    ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUrl))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    ImagePipeline mImagePipeline = Fresco.getImagePipeline();
                    if (mImagePipeline != null) {
                        DataSource<CloseableReference<CloseableImage>> mDataSource = mImagePipeline.fetchDecodedImage(mImageRequest, mContext);
                        if (mDataSource != null) {
                            mDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                                @Override
                                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    if (dataSource != null) {
                                        CloseableReference<CloseableImage> mCloseableReference = dataSource.getResult();
                                        if (mCloseableReference != null) {
                                            CloseableImage mCloseableImage = mCloseableReference.get();
                                            if (mCloseableImage != null && mCloseableImage instanceof CloseableBitmap) {
                                                CloseableBitmap mCloseableBitmap = (CloseableBitmap) mCloseableImage;
                                                if (mCloseableBitmap != null) {
                                                    Bitmap mNeedSaveBitmap = mCloseableBitmap.getUnderlyingBitmap();
                                                    if (mNeedSaveBitmap != null) {
                                                        // The listener gets the in-memory bitmap that was
                                                        // just fetched, not a copy read back from the saved
                                                        // file. A failed write reports onSaveFail even
                                                        // though a bitmap was decoded.
                                                        boolean mIsSaveBitmapSussess = saveBitmapToCacheTypeBoo(mNeedSaveBitmap, mImageUrl);
                                                        if (mSaveBitmap2LocalListener != null) {
                                                            if (mIsSaveBitmapSussess) {
                                                                mSaveBitmap2LocalListener.onSaveSuccess(mNeedSaveBitmap);
                                                            } else {
                                                                mSaveBitmap2LocalListener.onSaveFail();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    // A network or decode failure reports onSaveFail. With no
                                    // listener, the failure passes silently.
                                    if (mSaveBitmap2LocalListener != null) {
                                        mSaveBitmap2LocalListener.onSaveFail();
                                    }
                                }
                            }, CallerThreadExecutor.getInstance());
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for the listener overloads of saveImageFromDataSource. onSaveSuccess gets either
     * the downsampled local file or the fetched bitmap. onSaveFail follows a failed fetch or a
     * failed write.
     */
    public interface SaveBitmap2LocalListener {
        void onSaveSuccess(Bitmap mImageBitmap);

        void onSaveFail();
    }

    /**
     * 应将mSimpleDraweeView.setImageURI()中的uri参数缓存在本地
     * 备注：如果本地找不到指定uri文件，需联网从服务器端请求该uri图片，并在请求成功后（在onNewResultImpl方法中）将该图片缓存在本地，以后每次展现都应从本地优先加载
     */
    public void saveImageFromDataSource(final Context mContext, final String mImageUrl, final int mLocalCacheType, final String mSpecialPath,
                                        final SaveBitmap2LocalListener mSaveBitmap2LocalListener) {
        // Like the listener overload above, except the fetched image is written under
        // mSpecialPath. The existence check still goes through getImageOrVideoFileFromLocalCache,
        // which looks only under ConstServer.LOCAL_IMAGE_PATH.
        if (mContext != null) {
            if (!TextUtils.isEmpty(mImageUrl)) {
                final File mCacheImageFile = getImageOrVideoFileFromLocalCache(mImageUrl, mLocalCacheType);
                if (mCacheImageFile != null && mCacheImageFile.exists() && mSaveBitmap2LocalListener != null) {
                    //加载本地图
                    mSaveBitmap2LocalListener.onSaveSuccess(switchFile2Bitmap(mCacheImageFile.getAbsolutePath()));
                } else {
                    //加载网络大图，同时保存到本地
                    ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUrl))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    ImagePipeline mImagePipeline = Fresco.getImagePipeline();
                    if (mImagePipeline != null) {
                        DataSource<CloseableReference<CloseableImage>> mDataSource = mImagePipeline.fetchDecodedImage(mImageRequest, mContext);
                        if (mDataSource != null) {
                            mDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                                @Override
                                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    if (dataSource != null) {
                                        CloseableReference<CloseableImage> mCloseableReference = dataSource.getResult();
                                        if (mCloseableReference != null) {
                                            CloseableImage mCloseableImage = mCloseableReference.get();
                                            if (mCloseableImage != null && mCloseableImage instanceof CloseableBitmap) {
                                                CloseableBitmap mCloseableBitmap = (CloseableBitmap) mCloseableImage;
                                                if (mCloseableBitmap != null) {
                                                    Bitmap mNeedSaveBitmap = mCloseableBitmap.getUnderlyingBitmap();
                                                    if (mNeedSaveBitmap != null) {
                                                        // Routes the write to the caller's directory through
                                                        // the three-argument saveBitmapToCacheTypeBoo.
                                                        boolean mIsSaveBitmapSussess = saveBitmapToCacheTypeBoo(mNeedSaveBitmap, mImageUrl, mSpecialPath);
                                                        if (mSaveBitmap2LocalListener != null) {
                                                            if (mIsSaveBitmapSussess) {
                                                                mSaveBitmap2LocalListener.onSaveSuccess(mNeedSaveBitmap);
                                                            } else {
                                                                mSaveBitmap2LocalListener.onSaveFail();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    // Reports fetch failures the same way as the two-argument
                                    // listener overload.
                                    if (mSaveBitmap2LocalListener != null) {
                                        mSaveBitmap2LocalListener.onSaveFail();
                                    }
                                }
                            }, CallerThreadExecutor.getInstance());
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存bitmap->本地.png
     */
    public boolean saveBitmapToCacheTypeBoo(Bitmap mBitmap, String mFileName) {
        // Writes the bitmap as a PNG named by getMD5Transform(mFileName) inside
        // ConstServer.LOCAL_IMAGE_PATH, creating the directory if needed. It overwrites any file
        // of that name, because FileOutputStream truncates. It returns true only when compress
        // succeeded and the stream closed. A null bitmap, an empty name or any exception gives
        // false.
        boolean mIsSaveBitmapSussess = false;
        try {
            if (mBitmap != null) {
                if (!TextUtils.isEmpty(mFileName)) {
                    String mRootLocalImagePath = ConstServer.LOCAL_IMAGE_PATH;
                    File mFile = new File(mRootLocalImagePath);
                    if (mFile != null) {
                        if (!mFile.exists()) {
                            // The result of mkdirs is not checked. If the directory still can't be
                            // created, opening the stream throws and the outer catch turns that
                            // into false.
                            mFile.mkdirs();
                        }
                        String mCacheFileName = getMD5Transform(mFileName);
                        if (!TextUtils.isEmpty(mCacheFileName)) {
                            File mCacheImageFile = new File(mRootLocalImagePath, mCacheFileName + ".png");
                            if (mCacheImageFile != null) {
                                if (!mCacheImageFile.exists()) {
                                    mCacheImageFile.createNewFile();
                                }
                                BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mCacheImageFile));
                                if (mBufferedOutputStream != null) {
                                    try {
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect. compress returns false when it cannot encode or
                                        // write, and that value becomes the result only once flush
                                        // and close have also succeeded.
                                        boolean mCompressed = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mBufferedOutputStream);
                                        mBufferedOutputStream.flush();
                                        mBufferedOutputStream.close();
                                        mIsSaveBitmapSussess = mCompressed;
                                    } finally {
                                        // A failed write is removed, so the next call fetches the image again.
                                        if (!mIsSaveBitmapSussess) {
                                            // When flush or close throws, the flag is still false,
                                            // so the partial file is deleted here before the
                                            // exception reaches the outer catch.
                                            mCacheImageFile.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsSaveBitmapSussess;
    }

    /**
     * 保存bitmap->本地.png
     */
    public boolean saveBitmapToCacheTypeBoo(Bitmap mBitmap, String mFileName, String mSpecialPath) {
        // Same as the two-argument version, but the directory is mSpecialPath. A null mSpecialPath
        // throws in the File constructor and ends in false. Here the result becomes true whenever
        // the stream closes without an exception, whatever compress returned, and nothing is
        // deleted on failure.
        boolean mIsSaveBitmapSussess = false;
        try {
            if (mBitmap != null) {
                if (!TextUtils.isEmpty(mFileName)) {
                    String mRootLocalImagePath = mSpecialPath;
                    File mFile = new File(mRootLocalImagePath);
                    if (mFile != null) {
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        String mCacheFileName = getMD5Transform(mFileName);
                        if (!TextUtils.isEmpty(mCacheFileName)) {
                            File mCacheImageFile = new File(mRootLocalImagePath, mCacheFileName + ".png");
                            if (mCacheImageFile != null) {
                                if (!mCacheImageFile.exists()) {
                                    mCacheImageFile.createNewFile();
                                }
                                BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mCacheImageFile));
                                if (mBufferedOutputStream != null) {
                                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mBufferedOutputStream);
                                    mBufferedOutputStream.flush();
                                    mBufferedOutputStream.close();
                                    mIsSaveBitmapSussess = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsSaveBitmapSussess;
    }

    /**
     * 保存bitmap->本地.png
     */
    public String saveBitmapToCacheTypeStr(Bitmap mBitmap, String mFileName) {
        // Same write as saveBitmapToCacheTypeBoo, but it returns the absolute path of the PNG. An
        // empty string means nothing was written, which covers null bitmap, empty name and any
        // exception. The return value of compress is not checked.
        String mSaveImagePath = "";
        try {
            if (mBitmap != null) {
                if (!TextUtils.isEmpty(mFileName)) {
                    String mRootLocalImagePath = ConstServer.LOCAL_IMAGE_PATH;
                    File mFile = new File(mRootLocalImagePath);
                    if (mFile != null) {
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        String mCacheFileName = getMD5Transform(mFileName);
                        if (!TextUtils.isEmpty(mCacheFileName)) {
                            File mCacheImageFile = new File(mRootLocalImagePath, mCacheFileName + ".png");
                            if (mCacheImageFile != null) {
                                if (!mCacheImageFile.exists()) {
                                    mCacheImageFile.createNewFile();
                                }
                                BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mCacheImageFile));
                                if (mBufferedOutputStream != null) {
                                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mBufferedOutputStream);
                                    mBufferedOutputStream.flush();
                                    mBufferedOutputStream.close();
                                    mSaveImagePath = mCacheImageFile.getAbsolutePath();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSaveImagePath;
    }

    /**
     * 保存bitmap->本地.png
     */
    public String saveBitmapToCacheTypeStr(Bitmap mBitmap, String mFileName, String mSpecialPath) {
        // Caller-directory version of saveBitmapToCacheTypeStr. It returns the absolute path under
        // mSpecialPath, or an empty string on any failure.
        String mSaveImagePath = "";
        try {
            if (mBitmap != null) {
                if (!TextUtils.isEmpty(mFileName)) {
                    String mRootLocalImagePath = mSpecialPath;
                    File mFile = new File(mRootLocalImagePath);
                    if (mFile != null) {
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        String mCacheFileName = getMD5Transform(mFileName);
                        if (!TextUtils.isEmpty(mCacheFileName)) {
                            File mCacheImageFile = new File(mRootLocalImagePath, mCacheFileName + ".png");
                            if (mCacheImageFile != null) {
                                if (!mCacheImageFile.exists()) {
                                    mCacheImageFile.createNewFile();
                                }
                                BufferedOutputStream mBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mCacheImageFile));
                                if (mBufferedOutputStream != null) {
                                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mBufferedOutputStream);
                                    mBufferedOutputStream.flush();
                                    mBufferedOutputStream.close();
                                    mSaveImagePath = mCacheImageFile.getAbsolutePath();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSaveImagePath;
    }

    /**
     * 获取缓存的图片文件
     */
    public File getImageOrVideoFileFromLocalCache(String mFileName, int mLocalCacheType) {
        // Maps a URL to the file where it would be cached, without checking that the file exists;
        // callers test exists themselves. Type 1 gives "<md5>.png" and type 2 gives "<md5>.mp4",
        // both in ConstServer.LOCAL_IMAGE_PATH. Any other type returns null.
        File mCacheImageFile = null;
        String mCacheFileName = getMD5Transform(mFileName);
        if (!TextUtils.isEmpty(mCacheFileName)) {
            if (mLocalCacheType == LOCAL_CACHE_TYPE_IMAGE) {//本地缓存图片
                mCacheImageFile = new File(ConstServer.LOCAL_IMAGE_PATH, mCacheFileName + ".png");
            } else if (mLocalCacheType == LOCAL_CACHE_TYPE_VIDEO) {//本地缓存视频
                mCacheImageFile = new File(ConstServer.LOCAL_IMAGE_PATH, mCacheFileName + ".mp4");
            }
        }
        return mCacheImageFile;
    }

    /**
     * 网址->MD5值
     */
    public String getMD5Transform(String mFileName) {
        // Hashes the UTF-8 bytes of the string with MD5 and returns lowercase hex. The 16 digest
        // bytes always give 32 characters, so the same URL always maps to the same cache file
        // name. An empty or null input, or any exception, returns an empty string.
        String mMD5Transform = "";
        try {
            if (!TextUtils.isEmpty(mFileName)) {
                MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
                mMessageDigest.reset();
                mMessageDigest.update(mFileName.getBytes("UTF-8"));
                byte[] mByteArray = mMessageDigest.digest();
                StringBuffer mStringBuffer = new StringBuffer();
                if (mByteArray != null) {
                    if (mByteArray.length > 0) {
                        for (int i = 0; i < mByteArray.length; i++) {
                            // Masking with 0xFF turns the signed byte into 0 to 255. For example,
                            // byte -1 becomes 255, written as "ff". Byte 10 gives "a", only one
                            // character, so a leading "0" is added to make "0a" and keep every
                            // byte two characters wide.
                            if (Integer.toHexString(0xFF & mByteArray[i]).length() == 1) {
                                mStringBuffer.append("0").append(Integer.toHexString(0xFF & mByteArray[i]));
                            } else {
                                mStringBuffer.append(Integer.toHexString(0xFF & mByteArray[i]));
                            }
                        }
                    }
                }
                if (mStringBuffer != null) {
                    mMD5Transform = mStringBuffer.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMD5Transform;
    }

    /**
     * 针对原生mSimpleDraweeView.setImageURI()替换请求
     */
    public DraweeController getDeafultDraweeController(SimpleDraweeView mSimpleDraweeView, String mImageUrl) {
        // Builds a controller for a remote URL. Passing the view's current controller lets Fresco
        // reuse it instead of allocating a new one. Tap-to-retry is off and animated images start
        // on their own. It returns null for a null view, an empty URL or any exception, so callers
        // must check before setController.
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null) {
                if (!TextUtils.isEmpty(mImageUrl)) {
                    Uri mImageUri = Uri.parse(mImageUrl);
                    if (mImageUri != null) {
                        mDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(mImageUri)
                                .setTapToRetryEnabled(false)
                                .setOldController(mSimpleDraweeView.getController())
                                .setAutoPlayAnimations(true)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * 针对setImageURI()替换请求，用于本地文件加载
     */
    public DraweeController getDeafultDraweeController(SimpleDraweeView mSimpleDraweeView, File mImageFile) {
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null && mImageFile != null) {
                if (mImageFile.exists()) {
                    Uri mImageUri = Uri.fromFile(mImageFile);
                    if (mImageUri != null) {
                        mDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(mImageUri)
                                .setTapToRetryEnabled(false)
                                .setOldController(mSimpleDraweeView.getController())
                                .setAutoPlayAnimations(true)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * 针对setImageURI()替换请求，用于加载默认图/本地资源图
     */
    public DraweeController getDeafultDraweeController(SimpleDraweeView mSimpleDraweeView, int mResDrwableId) {
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null) {
                Uri mResDrawableImageUri = Uri.parse("res://" + Yoga.getInstance().getPackageName() + "/" + mResDrwableId);
                if (mResDrawableImageUri != null) {
                    mDraweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(mResDrawableImageUri)
                            .setTapToRetryEnabled(false)
                            .setOldController(mSimpleDraweeView.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * 针对原生mSimpleDraweeView.setImageURI()替换请求，加载本地文件资源
     */
    public DraweeController getDeafultLocalFileDraweeController(SimpleDraweeView mSimpleDraweeView, String mLocalFileImageUrl) {
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null) {
                if (!TextUtils.isEmpty(mLocalFileImageUrl)) {
                    Uri mLocalFileImageUri = Uri.parse("file://" + mLocalFileImageUrl);
                    if (mLocalFileImageUri != null) {
                        mDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(mLocalFileImageUri)
                                .setTapToRetryEnabled(false)
                                .setOldController(mSimpleDraweeView.getController())
                                .setAutoPlayAnimations(true)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * setUri already builds a plain request, which the following setImageRequest replaces with one
     * carrying ResizeOptions, so the resized request is what gets loaded. ResizeOptions rejects a
     * width or height that is not positive, and that exception is caught here, so the method
     * returns null. Autoplay of animations is not enabled in this variant.
     */
    public DraweeController getDeafultDraweeController(@NonNull SimpleDraweeView simpleDraweeView, @NonNull Uri uri, int width, int height) {
        DraweeController controller = null;
        try {
            controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(false).setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build())
                    .setOldController(simpleDraweeView.getController())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controller;
    }

    /**
     * Sets only the resized request, with no setUri call and no autoplay. The cast holds because
     * Fresco's default builder produces a PipelineDraweeController. A failure is caught and gives
     * null.
     */
    public DraweeController getDefaultDraweeController(@NonNull SimpleDraweeView simpleDraweeView, @NonNull Uri uri, int width, int height) {
        PipelineDraweeController controller = null;
        try {
            controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build())
                    .setOldController(simpleDraweeView.getController())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controller;
    }

    /**
     * Same as the previous method, plus a Postprocessor that the pipeline applies to the decoded,
     * resized bitmap before it is shown.
     */
    public DraweeController getDefaultDraweeController(@NonNull SimpleDraweeView simpleDraweeView, @NonNull Uri uri, @NonNull Postprocessor postprocessor, int width, int height) {
        PipelineDraweeController controller = null;
        try {
            controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).setResizeOptions(new ResizeOptions(width, height)).build())
                    .setOldController(simpleDraweeView.getController())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controller;
    }


    /**
     * 根据路径切换File成Bitmap
     */
    public Bitmap switchFile2Bitmap(String mImagePath) {
        // Decodes a file at a size bounded by the screen. A first pass reads only the dimensions.
        // The longer side of the image is divided by the matching screen side to get inSampleSize,
        // and a second pass decodes the bitmap. It returns null for an empty path, an unreadable
        // file or any exception.
        Bitmap mBitmap = null;
        try {
            if (!TextUtils.isEmpty(mImagePath)) {
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                mOptions.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
                // outHeight. The null assigned here is replaced by the second decode.
                mBitmap = BitmapFactory.decodeFile(mImagePath, mOptions);
                int mImageWidth = mOptions.outWidth;
                int mImageHeight = mOptions.outHeight;
                WindowManager mWindowManager = (WindowManager) Yoga.getInstance().getSystemService(Context.WINDOW_SERVICE);
                Display mDisplay = mWindowManager.getDefaultDisplay();
                int mScreenWidth = mDisplay.getWidth();
                int mScreenHeight = mDisplay.getHeight();
                mOptions.inSampleSize = 1;
                // A square image takes the height branch. Example: a 4000x3000 image on a screen
                // 1080 wide gives 4000/1080 = 3, and the decoder rounds a non-power-of-two sample
                // size down, so it decodes at half size. Integer division keeps the size at 1
                // until the image is at least twice the screen side.
                if (mImageWidth > mImageHeight) {
                    if (mImageWidth > mScreenWidth) {
                        mOptions.inSampleSize = (mImageWidth / mScreenWidth);
                    }
                } else {
                    if (mImageHeight > mScreenHeight) {
                        mOptions.inSampleSize = (mImageHeight / mScreenHeight);
                    }
                }
                mOptions.inJustDecodeBounds = false;
                mBitmap = BitmapFactory.decodeFile(mImagePath, mOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * 针对原生mSimpleDraweeView.setImageURI()替换请求
     */
    public PipelineDraweeControllerBuilder getPipelineDraweeControllerBuilder(SimpleDraweeView mSimpleDraweeView, String mImageUrl) {
        // Returns the configured builder without calling build, so the caller can add a listener
        // or other settings first. It returns null under the same conditions as the URL version of
        // getDeafultDraweeController.
        PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = null;
        try {
            if (mSimpleDraweeView != null) {
                if (!TextUtils.isEmpty(mImageUrl)) {
                    Uri mImageUri = Uri.parse(mImageUrl);
                    if (mImageUri != null) {
                        mPipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                                .setUri(mImageUri)
                                .setTapToRetryEnabled(false)
                                .setOldController(mSimpleDraweeView.getController())
                                .setAutoPlayAnimations(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPipelineDraweeControllerBuilder;
    }

    /**
     * 加载网络图片
     */
    public void loadSimpleFrescoImage(final Context mContext, final String mImageUrl, final LoadSimpleFrescoImageListener mLoadSimpleFrescoImageListener) {
        // Works with Fresco's own main disk cache rather than the PNG files above. A cache hit
        // with a listener reports the cached file at once. Otherwise the image is fetched, and the
        // three-argument getSimpleFrescoImage looks the disk cache up again once a result arrives.
        if (mContext != null) {
            if (!TextUtils.isEmpty(mImageUrl)) {
                final File mCacheImageFile = getSimpleFrescoImage(mContext, mImageUrl);
                if (mCacheImageFile != null && mCacheImageFile.exists() && mLoadSimpleFrescoImageListener != null) {
                    mLoadSimpleFrescoImageListener.onLoadSuccess(mCacheImageFile);
                } else {
                    ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUrl))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    ImagePipeline mImagePipeline = Fresco.getImagePipeline();
                    if (mImagePipeline != null) {
                        DataSource<CloseableReference<CloseableImage>> mDataSource = mImagePipeline.fetchDecodedImage(mImageRequest, mContext);
                        if (mDataSource != null) {
                            mDataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                                @Override
                                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    if (dataSource != null) {
                                        // The decoded result is not used itself. Only the encoded
                                        // file that the fetch placed in the disk cache is
                                        // reported. The listener is called only when that cache
                                        // already holds the key at this point.
                                        getSimpleFrescoImage(mContext, mImageUrl, mLoadSimpleFrescoImageListener);
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    // Fetch failures report onLoadFail. A null listener means the
                                    // failure goes unreported.
                                    if (mLoadSimpleFrescoImageListener != null) {
                                        mLoadSimpleFrescoImageListener.onLoadFail();
                                    }
                                }
                            }, CallerThreadExecutor.getInstance());
                        }
                    }
                }
            }
        }
    }

    /**
     * The File passed to onLoadSuccess lives inside Fresco's disk cache, so eviction or
     * clearFrescoImageCache can remove it later. Callers that keep it should copy it.
     */
    public interface LoadSimpleFrescoImageListener {
        void onLoadSuccess(File mCachedImageFile);

        void onLoadFail();
    }

    /**
     * 获取缓存图片
     */
    public File getSimpleFrescoImage(Context mContext, String mImageUrl) {
        // Builds the same encoded-cache key that the pipeline uses for a plain request of this
        // URL, checks the main disk cache, and returns its backing file. A miss returns null. A
        // null resource or a resource that is not file-backed throws inside the try and also ends
        // in null.
        File mCachedImageFile = null;
        try {
            if (mContext != null) {
                if (!TextUtils.isEmpty(mImageUrl)) {
                    CacheKey mImageCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(mImageUrl)), mContext);
                    if (mImageCacheKey != null) {
                        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(mImageCacheKey)) {
                            BinaryResource mBinaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(mImageCacheKey);
                            mCachedImageFile = ((FileBinaryResource) mBinaryResource).getFile();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCachedImageFile;
    }

    /**
     * 获取缓存图片
     */
    public File getSimpleFrescoImage(Context mContext, String mImageUrl, LoadSimpleFrescoImageListener mLoadSimpleFrescoImageListener) {
        // Same lookup as the two-argument version, with the result also reported to the listener.
        // onLoadFail is sent only when the key is present but its file is missing. When the key is
        // absent, or an exception occurs, the listener receives no call.
        File mCachedImageFile = null;
        try {
            if (mContext != null) {
                if (!TextUtils.isEmpty(mImageUrl)) {
                    CacheKey mImageCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(mImageUrl)), mContext);
                    if (mImageCacheKey != null) {
                        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(mImageCacheKey)) {
                            BinaryResource mBinaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(mImageCacheKey);
                            mCachedImageFile = ((FileBinaryResource) mBinaryResource).getFile();
                            if (mLoadSimpleFrescoImageListener != null) {
                                if (mCachedImageFile != null && mCachedImageFile.exists()) {
                                    mLoadSimpleFrescoImageListener.onLoadSuccess(mCachedImageFile);
                                } else {
                                    mLoadSimpleFrescoImageListener.onLoadFail();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCachedImageFile;
    }


    /**
     * 针对原生mSimpleDraweeView.setImageURI()替换请求
     */
    public DraweeController getDeafultDraweeController(SimpleDraweeView mSimpleDraweeView, String mImageUrl, float mImageWidth, float mImageHeight) {
        // The float sizes go through CommonUtil.dip2px before becoming ResizeOptions, so callers
        // pass the same units they use for layout. As in the resized variant above, the later
        // setImageRequest replaces the request made by setUri. Any failure gives null.
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null) {
                if (!TextUtils.isEmpty(mImageUrl)) {
                    Uri mImageUri = Uri.parse(mImageUrl);
                    if (mImageUri != null) {
                        mDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(mImageUri)
                                .setTapToRetryEnabled(false)
                                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(mImageUri)
                                        .setResizeOptions(new ResizeOptions(CommonUtil.dip2px(Yoga.getInstance(), mImageWidth), CommonUtil.dip2px(Yoga.getInstance(), mImageHeight))).build())
                                .setOldController(mSimpleDraweeView.getController())
                                .setAutoPlayAnimations(true)
                                .build();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * 针对setImageURI()替换请求，用于加载默认图/本地资源图
     */
    public DraweeController getDeafultDraweeController(SimpleDraweeView mSimpleDraweeView, int mResDrwableId, float mImageWidth, float mImageHeight) {
        DraweeController mDraweeController = null;
        try {
            if (mSimpleDraweeView != null) {
                Uri mResDrawableImageUri = Uri.parse("res://" + Yoga.getInstance().getPackageName() + "/" + mResDrwableId);
                if (mResDrawableImageUri != null) {
                    mDraweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(mResDrawableImageUri)
                            .setTapToRetryEnabled(false)
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(mResDrawableImageUri)
                                    .setResizeOptions(new ResizeOptions(CommonUtil.dip2px(Yoga.getInstance(), mImageWidth), CommonUtil.dip2px(Yoga.getInstance(), mImageHeight))).build())
                            .setOldController(mSimpleDraweeView.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDraweeController;
    }

    /**
     * 获取主图片硬盘缓存文件大小
     */
    public long getFrescoMainDiscCacheSize() {
        // Reports the current size of Fresco's main disk cache as returned by its FileCache. Any
        // exception, such as Fresco not being initialized, leaves the result at 0 without logging.
        long mCacheSize = 0;
        try {
            mCacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        } catch (Exception e) {

        }
        return mCacheSize;
    }

    /**
     * 清除Fresco的图片类缓存
     */
    public void clearFrescoImageCache() {
        try {
            // Clears Fresco's memory and disk caches. The PNG files that the saveBitmapToCache
            // methods wrote are plain files outside Fresco and are not removed.
            Fresco.getImagePipeline().clearCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Fresco主缓存中取出该缓存的图片，按给定宽高缩小采样
     */
    public static Bitmap getMainFileCache(int width, int height, Uri uri) {
        // Reads an already cached file from Fresco's main disk cache, using a SimpleCacheKey built
        // from uri.toString(), and decodes it in two passes. It returns null when no resource is
        // stored under that key. A null uri throws, because nothing here catches it.
        Bitmap bitmap = null;
        // getResource returns null on a miss, and casting null is allowed, so the null check below
        // decides whether any decoding happens.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
        if (resource != null) {
            File localFile = resource.getFile();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 1;
            // This first pass fills only o.outWidth and o.outHeight. The pixels are decoded in the
            // second pass, after inSampleSize is chosen.
            BitmapFactory.decodeFile(localFile.getAbsolutePath(), o);

            // The branch follows the requested width and height, not the image's shape, and the +1
            // always rounds up. Example: outWidth 1000 with width 300 gives 1000/300 + 1 = 4. An
            // image 600 wide gives 3, which the decoder rounds down to 2.
            if (width > height) {
                if (o.outWidth > width) {
                    o.inSampleSize = o.outWidth / width + 1;
                }
            } else {
                if (o.outHeight > height) {
                    o.inSampleSize = o.outHeight / height + 1;
                }
            }
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), o);
        }
        return bitmap;
    }

    // ---- FrescoImageLoader2's setters under the names other screens call ----

    public static void loadImage(SimpleDraweeView view, String url) {
        // Same call as setImageUri below, kept under another name. Loading behaviour for both is
        // defined in FrescoImageLoader2.
        FrescoImageLoader2.setImageUri(view, url);
    }

    public static void setImageUri(SimpleDraweeView view, String url) {
        FrescoImageLoader2.setImageUri(view, url);
    }

    /**
     * setResImage, loadResource and loadImageRes all forward to FrescoImageLoader2.setResImage
     * with identical arguments.
     */
    public static void setResImage(SimpleDraweeView view, int resId) {
        FrescoImageLoader2.setResImage(view, resId);
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        FrescoImageLoader2.setResImage(view, resId);
    }

    public static void loadImageRes(SimpleDraweeView view, int resId) {
        FrescoImageLoader2.setResImage(view, resId);
    }

    /** 1: centre crop; 2: crop around the focus point. */
    public static void setScaleType(SimpleDraweeView view, int scaleType, android.graphics.PointF focusPoint) {
        // Passes the scale type and focus point through unchanged. How the focus point is used for
        // each value is decided by FrescoImageLoader2.setScaleTypeWithFocus.
        FrescoImageLoader2.setScaleTypeWithFocus(view, scaleType, focusPoint);
    }
}
