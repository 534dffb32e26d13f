/*
 * Manages splash-screen ad resources and ad reports through a single process-wide instance. Image
 * ads are fetched through Fresco's pipeline and then looked up in its main disk cache. Video ads
 * are queued with the system DownloadManager to a file named from the MD5 of the URL. Either way
 * the local file goes to a listener. Reports are sent as network tasks: a failed upload is
 * appended to a JSON list in PageDiscache, a type-0 call resends that list, and a success response
 * removes the matching entry. A second task fetches the app, web and image server addresses into
 * SharedPreferences, alongside the ad index, the ad total and the video download id.
 */
package com.rendalor.cn.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.model.bean.NonOpenScreenReport;
import com.rendalor.cn.model.bean.ProjectIPBean;
import com.rendalor.cn.model.bean.UploadResponse;
import com.rendalor.cn.netrequest.GetBaseClientconfigAddressTask;
import com.rendalor.cn.netrequest.UploadOpenScreenDataTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 广告管理类.
 */

public class AdvertManager {
    private static final String TAG = "AdvertManager";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdvertManager mAdvertManager;
    /**
     * Set only by initData on the first getInstance call; if that call passed null, it stays null
     * and every guard below returns early or returns a default.
     */
    private Context mContext;
    /**
     * The listener, path and type are overwritten by each downloadOpenAdvertSource call, and the
     * image callback reads them when it runs, not when the fetch started.
     */
    private DownloadOpenAdvertListener mDownloadOpenAdvertListener;
    private String mAdvertPath;
    private int mAdvertType;
    private DownloadManager mDownloadManager;
    private Gson mGson = new Gson();
    private SharedPreferences mSharedPreferences;

    /**
     * May be called synchronously from downloadOpenAdvertSource when the resource is already on
     * disk, or later from the image fetch callback.
     */
    public static interface DownloadOpenAdvertListener {
        void onDownloadSuccess(File file, Uri uri);
    }

    /**
     * Private so instances come only from getInstance.
     */
    private AdvertManager() {
    }

    /**
     * A null context leaves the download manager and preferences null as well.
     */
    private void initData(Context context) {
        if (context != null) {
            mContext = context;
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context
                    .DOWNLOAD_SERVICE);
            // One private preference file backs every setter and getter at the end of the class.
            mSharedPreferences = mContext.getSharedPreferences("BaseConfigNoDelete", Context
                    .MODE_PRIVATE);
        }
    }

    /**
     * The context is used only on the call that creates the instance; contexts passed on later
     * calls are ignored.
     */
    public static AdvertManager getInstance(Context context) {
        if (mAdvertManager == null) {
            synchronized (AdvertManager.class) {
                if (mAdvertManager == null) {
                    mAdvertManager = new AdvertManager();
                    mAdvertManager.initData(context);
                }
            }
        }
        return mAdvertManager;
    }

    /**
     * 下载开屏广告资源（视频或图片）.
     */
    public void downloadOpenAdvertSource(DownloadOpenAdvertListener downloadOpenAdvertListener,
                                         String advertPath, int advertType) {
        mDownloadOpenAdvertListener = downloadOpenAdvertListener;
        mAdvertPath = advertPath;
        mAdvertType = advertType;
        // Type 3 takes the video path; any other value, including 0 or negatives, takes the image
        // path.
        if (mAdvertType == 3) {
            downloadOpenAdvertVedio();
        } else {
            downloadOpenAdvertImage();
        }
    }

    /**
     * 下载广告启动页图片
     */
    private void downloadOpenAdvertImage() {
        // Repeats the caller's choice so this method returns quietly if the fields are incomplete.
        if (mContext == null ||
                mDownloadOpenAdvertListener == null ||
                TextUtils.isEmpty(mAdvertPath) ||
                mAdvertType == 3) {
            return;
        }

        //已有缓存则不执行下载
        if(getCachedImageOnDisk()){
            return;
        }
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(mAdvertPath)).
                        setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.
                fetchDecodedImage(imageRequest, mContext);
        // The decoded bitmap itself is not used; on success the disk cache is checked again,
        // relying on the pipeline having stored the encoded image by then. If it has not, the
        // listener is never called.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Fields are checked again because another downloadOpenAdvertSource call may have
                // replaced them while the fetch was running.
                if (mContext == null ||
                        mDownloadOpenAdvertListener == null ||
                        TextUtils.isEmpty(mAdvertPath) ||
                        mAdvertType == 3) {
                    return;
                }
                getCachedImageOnDisk();
            }

            // A failed fetch is dropped, so the listener is not told about it.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>>
                                                 dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 判断当前图片是否有磁盘缓存.
     */
    private boolean getCachedImageOnDisk() {
        // Returns true only when a cached file exists and the listener has been called with it;
        // any exception, such as a cache entry that is not file-backed failing the cast, yields
        // false.
        boolean isImageHasCached = false;
        try {
            // The encoded cache key comes from the source URI, so a fresh request for the same URL
            // finds the entry the earlier fetch wrote.
            CacheKey imageCacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(mAdvertPath)), null);
            if (imageCacheKey != null&&
                ImagePipelineFactory.getInstance().getMainFileCache().hasKey(imageCacheKey)) {
                BinaryResource mBinaryResource = ImagePipelineFactory.getInstance().getMainFileCache()
                    .getResource(imageCacheKey);
                File cachedImageFile = ((FileBinaryResource) mBinaryResource).getFile();
                if (cachedImageFile != null) {
                    if (cachedImageFile.exists()) {
                        mDownloadOpenAdvertListener.onDownloadSuccess(cachedImageFile, Uri.fromFile
                            (cachedImageFile));
                        isImageHasCached = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isImageHasCached;
    }

    /**
     * 开屏广告请求视频数据
     */
    private void downloadOpenAdvertVedio() {
        try {
            if (mContext == null || mDownloadOpenAdvertListener == null || TextUtils.isEmpty(mAdvertPath) || mAdvertType != 3) {
                return;
            }
            // Hashing the URL gives a stable file name, so any two calls with the same URL share
            // one .mp4 file.
            String md5CachedVedioPath = CommonUtil.getMD5Str(mAdvertPath);
            if (TextUtils.isEmpty(md5CachedVedioPath)) {
                return;
            }
            File cachedVedioFile = new File(ConstServer.ROOT_PATH + "/.result/", md5CachedVedioPath + ".mp4");
            if (cachedVedioFile != null) {
                if (cachedVedioFile.exists()) {
                    // Only an already-downloaded file reaches the listener; a newly queued
                    // download does not call it from this class.
                    mDownloadOpenAdvertListener.onDownloadSuccess(cachedVedioFile, Uri.fromFile(cachedVedioFile));
                } else {
                    // Fetched again here in case initData ran without setting it.
                    if (mDownloadManager == null) {
                        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    }
                    DownloadManager.Request downloadManagerRequest = new DownloadManager.Request(Uri.parse(mAdvertPath));
                    // The download is hidden, Wi-Fi only and not allowed over roaming, so on
                    // mobile data it stays queued until Wi-Fi is available.
                    downloadManagerRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    downloadManagerRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    downloadManagerRequest.setAllowedOverRoaming(false);
                    downloadManagerRequest.setDestinationUri(Uri.fromFile(cachedVedioFile));
                    long vedioDownloadId = mDownloadManager.enqueue(downloadManagerRequest);
                    // The id is saved in preferences so it can be read back later through
                    // getVedioDownloadId.
                    setVedioDownloadId(vedioDownloadId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上传或缓存开屏广告相关参数.
     */
    public void uploadOrCacheAdvertData(final int uploadOrCacheType, final NonOpenScreenReport nonOpenScreenReport){
        try {
            if (mGson != null) {
                List<NonOpenScreenReport> allNeedUploadList = null;
                String nonOpenScreenNeedUploadDiskStr = PageDiscache.getInstance().get("key_need_upload_advert");
                if (TextUtils.isEmpty(nonOpenScreenNeedUploadDiskStr)) {
                    if (uploadOrCacheType == 0) {
                        return;
                    } else if (uploadOrCacheType == 1) {
                        allNeedUploadList = Collections.synchronizedList(new ArrayList<>());
                    }
                } else {
                    // The stored value is the whole list serialized as a JSON array of reports.
                    allNeedUploadList = Collections.synchronizedList(mGson.fromJson(nonOpenScreenNeedUploadDiskStr, new TypeToken<ArrayList<NonOpenScreenReport>>() {
                    }.getType()));
                }
                if (uploadOrCacheType == 0) {
                    if (allNeedUploadList != null && allNeedUploadList.size() > 0) {
                        for (int i = 0; i < allNeedUploadList.size(); i++) {
                            NonOpenScreenReport dealNonOpenScreenReport = allNeedUploadList.get(i);
                            // Sent with cacheOnError false, so a failed resend is not appended a
                            // second time; the entry stays stored until a success response removes
                            // it.
                            uploadOpenScreenAdvert(dealNonOpenScreenReport, false);
                        }
                    }
                } else if (uploadOrCacheType == 1) {
                    if (nonOpenScreenReport != null && allNeedUploadList != null) {
                        allNeedUploadList.add(nonOpenScreenReport);
                        // The full list is rewritten each time. For example, stored [A] plus new
                        // report B saves [A, B].
                        PageDiscache.getInstance().save("key_need_upload_advert", mGson.toJson(allNeedUploadList));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理上传成功后的相关数据.
     */
    private void dealUplaodAdvertSuccess(final NonOpenScreenReport nonOpenScreenReport, final String s) {
        try {
            // s is the raw response body, and only a parsed status of 1 leads to removal.
            if (mGson != null && !TextUtils.isEmpty(s)) {
                UploadResponse uploadResponse = mGson.fromJson(s, UploadResponse.class);
                if (uploadResponse != null && uploadResponse.getStatus() == 1) {
                    List<NonOpenScreenReport> allDeletedList;
                    String nonOpenScreenDeletedDiskStr = PageDiscache.getInstance().get("key_need_upload_advert");
                    if (!TextUtils.isEmpty(nonOpenScreenDeletedDiskStr)) {
                        allDeletedList = Collections.synchronizedList(mGson.fromJson(nonOpenScreenDeletedDiskStr, new TypeToken<ArrayList<NonOpenScreenReport>>() {
                        }.getType()));
                        if (allDeletedList != null && allDeletedList.size() > 0) {
                            // Entries are matched on getmSystemCurrentTimeMillis, and only the
                            // first match is removed before saving. For example, with stored
                            // [A(t=5), B(t=5)], one success for either report removes only the
                            // first entry.
                            for (Iterator<NonOpenScreenReport> allDeletedIterator = allDeletedList.iterator(); allDeletedIterator != null && allDeletedIterator.hasNext(); ) {
                                NonOpenScreenReport deletedNonOpenScreenReport = allDeletedIterator.next();
                                if (deletedNonOpenScreenReport != null && nonOpenScreenReport != null && deletedNonOpenScreenReport.getmSystemCurrentTimeMillis() == nonOpenScreenReport.getmSystemCurrentTimeMillis()) {
                                    allDeletedIterator.remove();
                                    PageDiscache.getInstance().save("key_need_upload_advert", mGson.toJson(allDeletedList));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** The ad's id and what became of it (shown, clicked, skipped), as the ads report takes them. */
    private static LinkedHashMap<String, String> reportParams(NonOpenScreenReport report) {
        // LinkedHashMap keeps ads_id ahead of action when the parameters are iterated.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ads_id", report.getId());
        params.put("action", report.getReportType());
        return params;
    }

    /**
     * 开屏广告接口上传.
     */
    public void uploadOpenScreenAdvert(final NonOpenScreenReport nonOpenScreenReport) {
        // Public uploads store the report on failure so a later type-0 call can resend it.
        uploadOpenScreenAdvert(nonOpenScreenReport, true);
    }

    private void uploadOpenScreenAdvert(final NonOpenScreenReport nonOpenScreenReport, final boolean cacheOnError) {
        // A null report sends nothing.
        if (nonOpenScreenReport != null) {
            UploadOpenScreenDataTask mUploadOpenScreenDataTask = new UploadOpenScreenDataTask(new ProjJSONNetTaskListener() {

                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String s, long l) {
                    dealUplaodAdvertSuccess(nonOpenScreenReport, s);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, final Exception e) {
                    // A failed upload appends the report to the disk list, unless it was sent
                    // from that list, where it is still stored.
                    if (cacheOnError) {
                        uploadOrCacheAdvertData(1, nonOpenScreenReport);
                    }
                }
            }, reportParams(nonOpenScreenReport));
            // Queued on the shared task handler, so the result arrives later through the listener
            // above.
            ProjTaskHandler.getInstance().addTask(mUploadOpenScreenDataTask);
        }
    }

    /**
     * 获取端IP配置.
     */
    public void getProjectIPConfig() {
        // The response and any connection error are both handled by the methods below, which
        // either store all three addresses or clear them.
        GetBaseClientconfigAddressTask mGetBaseClientconfigAddressTask = new GetBaseClientconfigAddressTask(new ProjJSONNetTaskListener(){

                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                    dealGetProjectIPSuccess(s);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, final Exception e) {
                    dealGetProjectIPFail();
                }
        });
        ProjTaskHandler.getInstance().addTask(mGetBaseClientconfigAddressTask);
    }

    /**
     * 处理获取端IP请求成功返回.
     */
    private void dealGetProjectIPSuccess(String s) {
        try {
            if (mGson != null && !TextUtils.isEmpty(s)) {
                ProjectIPBean projectIPBean = mGson.fromJson(s, ProjectIPBean.class);
                // All three addresses must be present to be stored. For example, with app and web
                // present but image null, all three are set to "".
                if (projectIPBean != null && projectIPBean.status == 1) {
                    if (projectIPBean.result != null) {
                        if (projectIPBean.result.config_list != null) {
                            ProjectIPBean.IPAddressBean appIPAddressBean = projectIPBean.result.config_list.app_address;
                            ProjectIPBean.IPAddressBean webIPAddressBean = projectIPBean.result.config_list.web_address;
                            ProjectIPBean.IPAddressBean imageIPAddressBean = projectIPBean.result.config_list.image_address;
                            if (appIPAddressBean != null && webIPAddressBean != null && imageIPAddressBean != null) {
                                setBaseAppAddress(appIPAddressBean.ip);
                                setBaseWebAddress(webIPAddressBean.ip);
                                setBaseUploadImageAddress(imageIPAddressBean.ip);
                            } else {
                                dealGetProjectIPFail();
                            }
                        } else {
                            dealGetProjectIPFail();
                        }
                    } else {
                        dealGetProjectIPFail();
                    }
                } else {
                    dealGetProjectIPFail();
                }
            } else {
                dealGetProjectIPFail();
            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure is treated the same as a failed request and clears all three
            // addresses.
            dealGetProjectIPFail();
        }
    }

    /**
     * 处理获取端接口IP请求失败.
     */
    private void dealGetProjectIPFail() {
        // Clearing to "" makes the getters return the same value as when nothing was ever stored.
        setBaseAppAddress("");
        setBaseWebAddress("");
        setBaseUploadImageAddress("");
    }

    /**
     * Null if the instance was created without a context.
     */
    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Each setter uses commit, which writes to disk synchronously on the calling thread; with no
     * context it stores nothing.
     */
    public void setAdvertCurrentIndex(int advertCurrentIndex) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putInt("advertCurrentIndex", advertCurrentIndex).commit();
        }
    }

    /**
     * Defaults to 0 when nothing is stored or no context was given.
     */
    public int getAdvertCurrentIndex() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getInt("advertCurrentIndex", 0);
        } else {
            return 0;
        }
    }

    /**
     * Like the index, stored as an int in the same preference file.
     */
    public void setAdvertTotal(int advertTotal) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putInt("advertTotal", advertTotal).commit();
        }
    }

    public int getAdvertTotal() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getInt("advertTotal", 0);
        } else {
            return 0;
        }
    }

    /**
     * 0, the default, is what getVedioDownloadId returns when no download has been queued.
     */
    public void setVedioDownloadId(long vedioDownloadId) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putLong("vedioDownloadId", vedioDownloadId).commit();
        }
    }

    public long getVedioDownloadId() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getLong("vedioDownloadId", 0);
        } else {
            return 0;
        }
    }

    /**
     * Written by dealGetProjectIPSuccess, or cleared to "" on any failed fetch.
     */
    public void setBaseAppAddress(String baseAppAddress) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("baseAppAddress", baseAppAddress).commit();
        }
    }

    /**
     * "" means no address is known, whether from a failed fetch, no fetch yet, or no context.
     */
    public String getBaseAppAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseAppAddress", "");
        } else {
            return "";
        }
    }

    public void setBaseWebAddress(String baseWebAddress) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("baseWebAddress", baseWebAddress).commit();
        }
    }

    public String getBaseWebAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseWebAddress", "");
        } else {
            return "";
        }
    }

    /**
     * Filled from the image_address entry of the config response.
     */
    public void setBaseUploadImageAddress(String baseUploadImageAddress) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("baseUploadImageAddress", baseUploadImageAddress).commit();
        }
    }

    public String getBaseUploadImageAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseUploadImageAddress", "");
        } else {
            return "";
        }
    }
}
