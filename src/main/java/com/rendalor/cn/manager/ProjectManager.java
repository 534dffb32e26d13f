/*
 * Keeps app-wide settings and a retry queue for failed uploads behind one lazily created
 * singleton. Flags, counters, server addresses and config strings live in the private
 * "BaseConfigNoDelete" SharedPreferences file and are written with synchronous commit. Failed
 * upload payloads are serialized by Gson into one JSON list stored under the
 * "project_need_uplaod_cache" key of PageDiscache. Each upload method queues a network task on
 * ProjTaskHandler. On failure it stamps the payload and appends it through
 * uploadOrCacheProjectData. A later call with option 0 replays queued entries, and a confirmed
 * success removes an entry by its mCurrentSystemTimeMillis. Every queue edit in the class is
 * posted to a main-thread Handler, so the edits run one after another.
 */
package com.rendalor.cn.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.ProjectIPBean;
import com.rendalor.cn.model.bean.UploadResponse;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.model.bean.YouZanConfigBean;
import com.rendalor.cn.netrequest.GetBaseClientconfigAddressTask;
import com.rendalor.cn.netrequest.GetYouZanConfigTask;
import com.rendalor.cn.netrequest.StatisicPlayTimeTask;
import com.rendalor.cn.netrequest.UploadOpenScreenDataTask;
import com.rendalor.cn.netrequest.UploadPlansSessionFinishTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.netrequest.UploadUserSchedulePracticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton whose private constructor leaves all setup to initData, which only getInstance calls.
 * Nearly every getter and setter first checks mContext and mSharedPreferences. If the application
 * context was null when the instance was created, reads therefore fall back to their defaults and
 * writes are dropped for the life of the instance.
 */
public class ProjectManager {
    private static final String TAG = "ProjectManager";
    /**
     * Read once without the lock in getInstance and again inside it; volatile makes a reference
     * written by one thread visible to the others.
     */
    private static volatile ProjectManager mProjectManager;
    private Context mContext;
    private Gson mGson = new Gson();
    /**
     * These four fields hold shared state for the latest downloadOpenAdvertSource call. Each call
     * overwrites all of them. The image callback reads the listener field at the moment it fires,
     * so a newer call can redirect the callback for an older load.
     */
    private DownloadOpenAdvertListener mDownloadOpenAdvertListener;
    private DownloadManager mDownloadManager;
    private String mAdvertPath;
    private int mAdvertType;
    /**
     * Both listeners are told the outcome only for the three plan and schedule uploads. A null
     * listener is skipped. Each setter replaces the previous listener, so at most one listener of
     * each kind is held.
     */
    private UploadCompletedListener mUploadCompletedListener;
    private UploadSyncCacheListener mUploadSyncCacheListener;
    private SharedPreferences mSharedPreferences;
    /**
     * Every read-modify-write of the upload queue is posted here. The main looper runs posts in
     * order, so two edits never interleave. As a consequence, Gson parsing and the PageDiscache
     * write for the queue both run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ProjectManager() {
    }

    public void setmUploadCompletedListener(UploadCompletedListener UploadCompletedListener) {
        this.mUploadCompletedListener = UploadCompletedListener;
    }

    public void setmUploadSyncCacheListener(UploadSyncCacheListener mUploadSyncCacheListener) {
        this.mUploadSyncCacheListener = mUploadSyncCacheListener;
    }

    /**
     * A null context leaves mContext, mDownloadManager and mSharedPreferences null. From then on
     * the preference getters return their defaults and the setters do nothing. The preferences
     * file is opened in MODE_PRIVATE, so only this app reads it.
     */
    private void initData(Context context) {
        if (context != null) {
            mContext = context;
            mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            mSharedPreferences = context.getSharedPreferences("BaseConfigNoDelete", Context.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null. Setup uses
     * the context returned by Yoga.getInstance(). If that is null on the first call, initData is
     * never repeated, so the singleton stays without preferences from then on.
     */
    public static ProjectManager getInstance() {
        if (mProjectManager == null) {
            synchronized (ProjectManager.class) {
                if (mProjectManager == null) {
                    mProjectManager = new ProjectManager();
                    mProjectManager.initData(Yoga.getInstance());
                }
            }
        }
        return mProjectManager;
    }

    /**
     * Type 3 selects the video path. Every other value, 0 and negatives included, goes to the
     * image path. The arguments are stored in fields before dispatch because both helpers read the
     * fields, not parameters.
     */
    public void downloadOpenAdvertSource(DownloadOpenAdvertListener downloadOpenAdvertSourceListener, String mAdvertPath, int mAdvertType) {
        mDownloadOpenAdvertListener = downloadOpenAdvertSourceListener;
        this.mAdvertPath = mAdvertPath;
        this.mAdvertType = mAdvertType;
        if (this.mAdvertType == 3) {
            downloadOpenAdvertVedio();
        } else {
            downloadOpenAdvertImage();
        }
    }

    private void downloadOpenAdvertImage() {
        // The guard repeats the type check, so this helper does nothing when the stored type is 3.
        // FrescoUtil reports the result asynchronously through the listener below. On onLoadFail
        // nothing is forwarded, so the caller's listener receives no call at all.
        if (mContext != null && mDownloadOpenAdvertListener != null && !TextUtils.isEmpty(mAdvertPath) && mAdvertType != 3) {
            FrescoUtil.getInstance().loadSimpleFrescoImage(mContext, mAdvertPath, new FrescoUtil.LoadSimpleFrescoImageListener() {
                @Override
                public void onLoadSuccess(File mFile) {
                    // The file is checked to exist again before it is reported. A null or missing
                    // file is handled like a load failure and produces no callback.
                    if (mDownloadOpenAdvertListener != null && mFile != null && mFile.exists()) {
                        mDownloadOpenAdvertListener.onDownloadSuccess(mFile, Uri.fromFile(mFile));
                    }
                }

                @Override
                public void onLoadFail() {
                }
            });
        }
    }

    private void downloadOpenAdvertVedio() {
        try {
            // The null and empty checks mirror those of the image path. Any one of them failing
            // means no download is started and the listener is never called.
            if (mContext != null && mDownloadOpenAdvertListener != null && !TextUtils.isEmpty(mAdvertPath) && mAdvertType == 3) {
                File mCachedVedioFile;
                // The cache name is the MD5 string of the URL, so the same URL always maps to the
                // same local file. If getMD5Str yields an empty string, nothing happens and no
                // callback is made.
                String mMD5CachedVedioPath = CommonUtil.getMD5Str(mAdvertPath);
                if (!TextUtils.isEmpty(mMD5CachedVedioPath)) {
                    // The file is named with an ".mp4" suffix under ConstServer.LOCAL_IMAGE_PATH.
                    // Videos therefore share a directory with images but can be told apart by
                    // extension.
                    mCachedVedioFile = new File(ConstServer.LOCAL_IMAGE_PATH, mMD5CachedVedioPath + ".mp4");
                    if (mCachedVedioFile != null && mCachedVedioFile.exists()) {
                        // Cache hit: the listener is called synchronously on the caller's thread,
                        // before downloadOpenAdvertSource returns.
                        mDownloadOpenAdvertListener.onDownloadSuccess(mCachedVedioFile, Uri.fromFile(mCachedVedioFile));
                    } else {
                        // The service is fetched again if initData left it null. mContext is known
                        // to be non-null here because of the guard above.
                        if (mDownloadManager == null) {
                            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                        }
                        DownloadManager.Request mDownloadManagerRequest = new DownloadManager.Request(Uri.parse(mAdvertPath));
                        // The request shows no notification, runs only over Wi-Fi and is barred
                        // while roaming. On mobile data the system holds it, and no file appears
                        // until Wi-Fi is available.
                        mDownloadManagerRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        mDownloadManagerRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                        mDownloadManagerRequest.setAllowedOverRoaming(false);
                        // The download writes straight to the cache path computed above. The next
                        // call for the same URL, once the download has finished, finds the file
                        // and reports it immediately.
                        mDownloadManagerRequest.setDestinationUri(Uri.fromFile(mCachedVedioFile));
                        // enqueue returns the system's id for this download. The id is persisted
                        // through setVedioDownloadId and is not passed to the listener, so this
                        // branch makes no onDownloadSuccess call.
                        long mVedioDownloadId = mDownloadManager.enqueue(mDownloadManagerRequest);
                        setVedioDownloadId(mVedioDownloadId);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a URL that DownloadManager.Request rejects, is only
            // printed. The listener gets nothing.
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: the task is queued on ProjTaskHandler, and its listener either stores the
     * three addresses or clears them. Nothing is returned. Callers see the outcome later through
     * getBaseAppAddress, getBaseWebAddress and getBaseUploadImageAddress.
     */
    public void getProjectIPConfig() {
        GetBaseClientconfigAddressTask mGetBaseClientconfigAddressTask = new GetBaseClientconfigAddressTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                dealGetProjectIPSuccess(resultString);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                dealGetProjectIPFail();
            }
        });
        ProjTaskHandler.getInstance().addTask(mGetBaseClientconfigAddressTask);
    }

    /**
     * 处理获取项目环境配置返回数据
     *
     * @param resultString Json字符串
     */
    private void dealGetProjectIPSuccess(String resultString) {
        // The response is accepted only when status is 1 and config_list holds app_address,
        // web_address and image_address. A null at any level, an empty string or a parse exception
        // clears all three stored addresses instead. The stored trio is therefore either fully
        // replaced or fully emptied, never a mix of old and new values.
        try {
            if (mGson != null && !TextUtils.isEmpty(resultString)) {
                ProjectIPBean mProjectIPBean = mGson.fromJson(resultString, ProjectIPBean.class);
                if (mProjectIPBean != null && mProjectIPBean.status == 1) {
                    ProjectIPBean.ProjectIPResultBean mProjectIPResultBean = mProjectIPBean.result;
                    if (mProjectIPResultBean != null) {
                        ProjectIPBean.ProjectIPConfigListBean mProjectIPConfigListBean = mProjectIPResultBean.config_list;
                        if (mProjectIPConfigListBean != null) {
                            ProjectIPBean.IPAddressBean mAppIPAddressBean = mProjectIPConfigListBean.app_address;
                            ProjectIPBean.IPAddressBean mWebIPAddressBean = mProjectIPConfigListBean.web_address;
                            ProjectIPBean.IPAddressBean mImageIPAddressBean = mProjectIPConfigListBean.image_address;
                            if (mAppIPAddressBean != null && mWebIPAddressBean != null && mImageIPAddressBean != null) {
                                // Three separate commits. A null ip inside an address object is
                                // passed through as is; SharedPreferences treats putString with
                                // null as removing the key, so the getter then answers "".
                                setBaseAppAddress(mAppIPAddressBean.ip);
                                setBaseWebAddress(mWebIPAddressBean.ip);
                                setBaseUploadImageAddress(mImageIPAddressBean.ip);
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
        } catch (Exception e) {
            e.printStackTrace();
            dealGetProjectIPFail();
        }
    }

    /**
     * 获取项目环境配置失败后，将各网址重置为空字符串
     */
    private void dealGetProjectIPFail() {
        // "" is also the getters' default when nothing is stored. After a failure, callers
        // therefore cannot tell a failed fetch from one that never ran.
        setBaseAppAddress("");
        setBaseWebAddress("");
        setBaseUploadImageAddress("");
    }

    /**
     * Same request pattern as getProjectIPConfig, but for nine link strings. On success they are
     * stored through their setters; on failure every one is cleared.
     */
    public void getYouZanConfig() {
        GetYouZanConfigTask mGetYouZanConfigTask = new GetYouZanConfigTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                dealYouZanConfigSuccess(resultString);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                dealYouZanConfigFail();
            }
        });
        ProjTaskHandler.getInstance().addTask(mGetYouZanConfigTask);
    }

    private void dealYouZanConfigSuccess(String resultString) {
        try {
            // Unlike the address config, the nine values are not checked one by one. Once the
            // innermost config object is present, each field is stored as received, nulls
            // included. Each setter commits separately, so nine disk writes happen in a row.
            if (mGson != null && !TextUtils.isEmpty(resultString)) {
                YouZanConfigBean mYouZanConfigBean = mGson.fromJson(resultString, YouZanConfigBean.class);
                if (mYouZanConfigBean != null && mYouZanConfigBean.status == 1) {
                    YouZanConfigBean.YouZanConfigResultBean mYouZanConfigResultBean = mYouZanConfigBean.result;
                    if (mYouZanConfigResultBean != null) {
                        YouZanConfigBean.YouZanConfigFinalBean mYouZanConfigFinalBean = mYouZanConfigResultBean.youzan;
                        if (mYouZanConfigFinalBean != null) {
                            setYouZanDomain(mYouZanConfigFinalBean.youzan_domain);
                            setYouZanHome(mYouZanConfigFinalBean.youzan_home);
                            setYouZanHomePrefix(mYouZanConfigFinalBean.youzan_home_prefix);
                            setYouZanIm(mYouZanConfigFinalBean.youzan_im);
                            setYouZanCoupon(mYouZanConfigFinalBean.youzan_coupon);
                            setYouZanCouponDetail(mYouZanConfigFinalBean.youzan_coupon_detail);
                            setYouZanCart(mYouZanConfigFinalBean.youzan_cart);
                            setYouZanOrder(mYouZanConfigFinalBean.youzan_order);
                            setYouZanVip(mYouZanConfigFinalBean.youzan_vip);
                        } else {
                            dealYouZanConfigFail();
                        }
                    } else {
                        dealYouZanConfigFail();
                    }
                } else {
                    dealYouZanConfigFail();
                }
            } else {
                dealYouZanConfigFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealYouZanConfigFail();
        }
    }

    /**
     * Clears all nine keys to "", which matches what the getters return for a key that was never
     * set.
     */
    private void dealYouZanConfigFail() {
        setYouZanDomain("");
        setYouZanHome("");
        setYouZanHomePrefix("");
        setYouZanIm("");
        setYouZanCoupon("");
        setYouZanCouponDetail("");
        setYouZanCart("");
        setYouZanOrder("");
        setYouZanVip("");
    }

    public ArrayList<ProjectCacheBean> getIsHasProjectCache() {
        ArrayList<ProjectCacheBean> mProjectCacheBeanList = null;
        // Returns null when Gson is missing, nothing is cached or the cached list is empty.
        // Otherwise it returns a new list, possibly empty, holding only the entries of types 2, 4,
        // 5, 6 and 7. The stored queue is not changed.
        try {
            if (mGson == null) {
                return null;
            }
            // Read directly rather than through mHandler. A posted queue edit that has not run yet
            // is therefore not reflected in the result.
            String mProjectCacheDiskStr = PageDiscache.getInstance().get("project_need_uplaod_cache");
            if (TextUtils.isEmpty(mProjectCacheDiskStr)) {
                return null;
            }
            List<ProjectCacheBean> mAllNeedUploadList = Collections.synchronizedList(mGson.fromJson(mProjectCacheDiskStr, new TypeToken<ArrayList<ProjectCacheBean>>() {
            }.getType()));
            if (mAllNeedUploadList != null && mAllNeedUploadList.size() > 0) {
                mProjectCacheBeanList = new ArrayList<>();
                for (int i = 0; i < mAllNeedUploadList.size(); i++) {
                    ProjectCacheBean mProjectCacheBean = mAllNeedUploadList.get(i);
                    // Filter example: a queue with entries of types [1, 2, 3, 6] yields a list of
                    // the type-2 and type-6 entries. Types 8 and 9, although replayed with group
                    // 1, are not included here.
                    if (mProjectCacheBean.mProjectCacheType == 2 || mProjectCacheBean.mProjectCacheType == 4 || mProjectCacheBean.mProjectCacheType == 5 || mProjectCacheBean.mProjectCacheType == 6 || mProjectCacheBean.mProjectCacheType == 7) {
                        mProjectCacheBeanList.add(mProjectCacheBean);
                    }
                }
                return mProjectCacheBeanList;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. It returns the list built so far, or null if the
        // failure came before the list was created, for example a null element or malformed JSON.
        return mProjectCacheBeanList;
    }

    public void uploadOrCacheProjectData(final int projectCacheOption, final ProjectCacheBean projectCacheBean, final int projectCacheType) {
        // Two modes chosen by projectCacheOption. Mode 1 appends projectCacheBean to the persisted
        // queue. Mode 0 replays queued entries whose group matches projectCacheType (0 or 1).
        // projectCacheBean is used only by mode 1, and projectCacheType only by mode 0. The work
        // is posted, so this method returns before it runs.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGson != null) {
                            String mProjectCacheDiskStr = PageDiscache.getInstance().get("project_need_uplaod_cache");
                            List<ProjectCacheBean> mAllNeedUploadList = null;
                            // 0: 上报已缓存的数据；1: 将数据加入缓存
                            if (TextUtils.isEmpty(mProjectCacheDiskStr)) {
                                // Empty queue: mode 0 has nothing to replay and stops, while mode
                                // 1 starts a fresh list. Any other option value leaves the list
                                // null, so neither branch below does anything.
                                if (projectCacheOption == 0) {
                                    return;
                                } else if (projectCacheOption == 1) {
                                    mAllNeedUploadList = Collections.synchronizedList(new ArrayList<>());
                                }
                            } else {
                                // Gson rebuilds the beans from JSON on every call. The beans
                                // handed to the upload methods are new objects carrying the stored
                                // fields, not the instances that were first queued.
                                mAllNeedUploadList = Collections.synchronizedList(mGson.fromJson(mProjectCacheDiskStr, new TypeToken<ArrayList<ProjectCacheBean>>() {
                                }.getType()));
                            }
                            if (projectCacheOption == 0) {
                                if (mAllNeedUploadList != null && mAllNeedUploadList.size() > 0) {
                                    // Each replay only queues a network task. Entries are removed
                                    // later by dealUplaodProjectSuccess in a separate post, so
                                    // this loop never changes the list it walks.
                                    for (int i = 0; i < mAllNeedUploadList.size(); i++) {
                                        ProjectCacheBean mTempProjectCacheBean = mAllNeedUploadList.get(i);
                                        if (mTempProjectCacheBean != null) {
                                            // Group 0 replays types 1 and 3; group 1 replays types
                                            // 2, 4, 5, 7, 9, 6 and 8. For example, a queue of
                                            // types [1, 6, 8] replayed with projectCacheType 1
                                            // sends the type-6 entry to
                                            // uploadFinishSessionOrGiveUpPlan and the type-8 entry
                                            // to uploadUserSchedulePlanProgress, and leaves type 1
                                            // queued. Types outside these cases stay in the queue
                                            // and are never replayed here.
                                            switch (mTempProjectCacheBean.mProjectCacheType) {
                                                case 1:
                                                    if (projectCacheType == 0) {
                                                        uploadOpenScreenAdvert(mTempProjectCacheBean);
                                                    } else if (projectCacheType == 1) {
                                                    }
                                                    break;
                                                case 2:
                                                case 4:
                                                case 5:
                                                case 7:
                                                case 9:
                                                    if (projectCacheType == 0) {
                                                    } else if (projectCacheType == 1) {
                                                        uploadCompleteSessionPlanAction(mTempProjectCacheBean);
                                                    }
                                                    break;
                                                case 3:
                                                    if (projectCacheType == 0) {
                                                        uploadPlayTimeAction(mTempProjectCacheBean);
                                                    } else if (projectCacheType == 1) {
                                                    }
                                                    break;
                                                case 6:
                                                    if (projectCacheType == 0) {

                                                    } else if (projectCacheType == 1) {
                                                        uploadFinishSessionOrGiveUpPlan(mTempProjectCacheBean);
                                                    }
                                                    break;
                                                case 8:
                                                    if (projectCacheType == 0) {

                                                    } else if (projectCacheType == 1) {
                                                        uploadUserSchedulePlanProgress(mTempProjectCacheBean);
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            } else if (projectCacheOption == 1) {
                                // A null bean, or a null list from an unknown option, ends mode 1
                                // without writing anything.
                                if (projectCacheBean != null && mAllNeedUploadList != null) {
                                    if (mAllNeedUploadList.size() != 0) {
                                        for (int i = 0; i < mAllNeedUploadList.size(); i++) {
                                            ProjectCacheBean cacheBean = mAllNeedUploadList.get(i);
                                            long castTemp = cacheBean.mCurrentSystemTimeMillis;
                                            long castTemp2 = projectCacheBean.mCurrentSystemTimeMillis;
                                            // mCurrentSystemTimeMillis acts as the identity of a
                                            // queue entry: a bean whose value is already present
                                            // is dropped. A failed replay of a queued entry comes
                                            // back here with its original value, so it does not
                                            // add a second copy.
                                            if (castTemp == castTemp2) {//过滤时间戳一致的数据
                                                return;
                                            }
                                        }
                                        mAllNeedUploadList.add(projectCacheBean);
                                        // The whole list is serialized again and saved, replacing
                                        // the previous string under the same key.
                                        PageDiscache.getInstance().save("project_need_uplaod_cache", mGson.toJson(mAllNeedUploadList));
                                    } else {
                                        // With an empty list there is nothing to compare against,
                                        // so the bean is appended without the duplicate scan.
                                        mAllNeedUploadList.add(projectCacheBean);
                                        PageDiscache.getInstance().save("project_need_uplaod_cache", mGson.toJson(mAllNeedUploadList));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 处理上报缓存返回数据
     *
     * @param projectCacheBean 上报成功数据
     * @param resultString     Json字符串
     */
    private void dealUplaodProjectSuccess(final ProjectCacheBean projectCacheBean, final String resultString) {
        // The queued entry is removed only when the server reply parses to status 1; any other
        // reply leaves the queue as it was. A bean that was never queued, such as one that
        // succeeded on the first try, finds no match and causes no write.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGson != null && !TextUtils.isEmpty(resultString)) {
                            if (isUploadResponseSuccess(resultString)) {
                                String mProjectCacheDiskStr = PageDiscache.getInstance().get("project_need_uplaod_cache");
                                if (!TextUtils.isEmpty(mProjectCacheDiskStr)) {
                                    List<ProjectCacheBean> mAllDeletedList = Collections.synchronizedList(mGson.fromJson(mProjectCacheDiskStr, new TypeToken<ArrayList<ProjectCacheBean>>() {
                                    }.getType()));
                                    if (mAllDeletedList != null && mAllDeletedList.size() > 0) {
                                        Iterator<ProjectCacheBean> mAllDeletedIterator = mAllDeletedList.iterator();
                                        if (mAllDeletedIterator != null) {
                                            while (mAllDeletedIterator.hasNext()) {
                                                ProjectCacheBean mDeletedProjectCacheBean = mAllDeletedIterator.next();
                                                // The match is by mCurrentSystemTimeMillis and stops
                                                // at the first hit, so each success removes at most
                                                // one entry.
                                                if (mDeletedProjectCacheBean != null && projectCacheBean != null && mDeletedProjectCacheBean.mCurrentSystemTimeMillis == projectCacheBean.mCurrentSystemTimeMillis) {
                                                    mAllDeletedIterator.remove();
                                                    // The save happens inside the loop just before the
                                                    // break. The list is therefore written once, with
                                                    // exactly one entry removed.
                                                    PageDiscache.getInstance().save("project_need_uplaod_cache", mGson.toJson(mAllDeletedList));
                                                    break;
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
                }
            });
        }
    }

    private boolean isUploadResponseSuccess(String resultString) {
        try {
            // mGson is used without a null check here. Every caller reaches this method only after
            // checking mGson or while inside a network callback.
            UploadResponse mUploadResponse = mGson.fromJson(resultString, UploadResponse.class);
            // Only status 1 counts as success. A null result, any other status, or JSON that Gson
            // cannot parse (caught below) all count as failure.
            return mUploadResponse != null && mUploadResponse.getStatus() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上报开屏广告
     *
     * @param mProjectCacheBean 上报参数实体类
     */
    public void uploadOpenScreenAdvert(final ProjectCacheBean mProjectCacheBean) {
        // A null bean, a null map or an empty map means nothing is sent and nothing is queued.
        if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
            // 已缓存过的数据重新带上sid并签名
            if (mProjectCacheBean.mLinkedHashMap.containsKey("at_that_time")) {
                // sid is put before sign because post4linkedHashMap2String reads the whole map, so
                // the recomputed sign covers the fresh sid. The at_that_time key is added only by
                // the failure handlers in this class, so its presence marks a payload that is
                // being retried.
                mProjectCacheBean.mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
                mProjectCacheBean.mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mProjectCacheBean.mLinkedHashMap));
            }
            UploadOpenScreenDataTask mUploadOpenScreenDataTask = new UploadOpenScreenDataTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                    // The status is not checked here; dealUplaodProjectSuccess checks it. A reply
                    // with any status other than 1 changes nothing: the payload is not queued
                    // again and no listener is told.
                    dealUplaodProjectSuccess(mProjectCacheBean, resultString);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
                        //客户端时间
                        mProjectCacheBean.mLinkedHashMap.put("at_that_time", "" + System.currentTimeMillis() / 1000);
                        // The third argument is ignored in mode 1. The bean's own
                        // mProjectCacheType decides which replay group picks it up later; for this
                        // method that is type 1 with group 0.
                        uploadOrCacheProjectData(1, mProjectCacheBean, 0);
                    }
                }
            }, mProjectCacheBean.mLinkedHashMap);
            ProjTaskHandler.getInstance().addTask(mUploadOpenScreenDataTask);
        }
    }

    /**
     * 上报播放时长
     *
     * @param mProjectCacheBean 上传参数实体类
     */
    public void uploadPlayTimeAction(final ProjectCacheBean mProjectCacheBean) {
        // Same flow as uploadOpenScreenAdvert, but through StatisicPlayTimeTask. Queued entries of
        // type 3 are replayed through here when projectCacheType is 0.
        if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
            // 已缓存过的数据重新带上sid并签名
            if (mProjectCacheBean.mLinkedHashMap.containsKey("at_that_time")) {
                mProjectCacheBean.mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
                mProjectCacheBean.mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mProjectCacheBean.mLinkedHashMap));
            }
            StatisicPlayTimeTask mStatisicPlayTimeTask = new StatisicPlayTimeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                    // As in the open-screen upload, a reply whose status is not 1 is neither
                    // queued again nor reported.
                    dealUplaodProjectSuccess(mProjectCacheBean, resultString);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
                        //客户端时间
                        mProjectCacheBean.mLinkedHashMap.put("at_that_time", "" + System.currentTimeMillis() / 1000);
                        uploadOrCacheProjectData(1, mProjectCacheBean, 0);
                    }
                }
            }, mProjectCacheBean.mLinkedHashMap);
            ProjTaskHandler.getInstance().addTask(mStatisicPlayTimeTask);
        }
    }

    /**
     * 上报完成课程
     *
     * @param mProjectCacheBean 上传参数实体类
     */
    public void uploadCompleteSessionPlanAction(final ProjectCacheBean mProjectCacheBean) {
        // Queued entries of types 2, 4, 5, 7 and 9 are replayed through here when projectCacheType
        // is 1.
        if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
            // 已缓存过的数据重新带上sid并签名
            if (mProjectCacheBean.mLinkedHashMap.containsKey("at_that_time")) {
                mProjectCacheBean.mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
                mProjectCacheBean.mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mProjectCacheBean.mLinkedHashMap));
            }
            UploadUserActionTask mCompleteSessionOFPlanTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                    // A parsed reply with a status other than 1 is routed into this listener's own
                    // onConnectionError, with e set to null. The rejected payload is therefore
                    // queued and reported exactly like a network failure.
                    if (!isUploadResponseSuccess(resultString)) {
                        onConnectionError(task, null);
                        return;
                    }
                    // dealUplaodProjectSuccess parses the reply again and posts the queue edit.
                    // The listeners below are called right away, before that edit has run.
                    dealUplaodProjectSuccess(mProjectCacheBean, resultString);
                    if (mUploadCompletedListener != null) {
                        mUploadCompletedListener.uploadSuccess(mProjectCacheBean);
                    }
                    if (mUploadSyncCacheListener != null) {
                        mUploadSyncCacheListener.uploadSuccess(mProjectCacheBean);
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    // Without a usable map nothing is queued, and neither listener hears of the
                    // failure.
                    if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
                        //客户端时间
                        mProjectCacheBean.mLinkedHashMap.put("at_that_time", "" + System.currentTimeMillis() / 1000);
                        // The queue append is posted, so uploadFailed below reaches the listeners
                        // before the payload is on disk.
                        uploadOrCacheProjectData(1, mProjectCacheBean, 0);
                        if (mUploadCompletedListener != null) {
                            mUploadCompletedListener.uploadFailed(mProjectCacheBean);
                        }
                        if (mUploadSyncCacheListener != null) {
                            mUploadSyncCacheListener.uploadFailed(mProjectCacheBean);
                        }
                    }
                }
            }, mProjectCacheBean.mLinkedHashMap);
            if (mCompleteSessionOFPlanTask != null) {
                ProjTaskHandler.getInstance().addTask(mCompleteSessionOFPlanTask);
            }
        }
    }

    /**
     * 上报方案课程结束或放弃方案
     *
     * @param mProjectCacheBean 上传参数实体类
     */
    public void uploadFinishSessionOrGiveUpPlan(final ProjectCacheBean mProjectCacheBean) {
        // Queued type-6 entries are replayed through here with projectCacheType 1. Otherwise the
        // flow matches uploadCompleteSessionPlanAction, including treating a non-1 status as a
        // failure.
        if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
            // 已缓存过的数据重新带上sid并签名
            if (mProjectCacheBean.mLinkedHashMap.containsKey("at_that_time")) {
                mProjectCacheBean.mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
                mProjectCacheBean.mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mProjectCacheBean.mLinkedHashMap));
            }
            UploadPlansSessionFinishTask mUploadPlansSessionFinishTask = new UploadPlansSessionFinishTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                    // A rejected reply becomes a failure: stamped, queued and reported through
                    // uploadFailed.
                    if (!isUploadResponseSuccess(resultString)) {
                        onConnectionError(task, null);
                        return;
                    }
                    dealUplaodProjectSuccess(mProjectCacheBean, resultString);
                    if (mUploadCompletedListener != null) {
                        mUploadCompletedListener.uploadSuccess(mProjectCacheBean);
                    }
                    if (mUploadSyncCacheListener != null) {
                        mUploadSyncCacheListener.uploadSuccess(mProjectCacheBean);
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
                        //客户端时间
                        mProjectCacheBean.mLinkedHashMap.put("at_that_time", "" + System.currentTimeMillis() / 1000);
                        uploadOrCacheProjectData(1, mProjectCacheBean, 0);
                        if (mUploadCompletedListener != null) {
                            mUploadCompletedListener.uploadFailed(mProjectCacheBean);
                        }
                        if (mUploadSyncCacheListener != null) {
                            mUploadSyncCacheListener.uploadFailed(mProjectCacheBean);
                        }
                    }
                }
            }, mProjectCacheBean.mLinkedHashMap);
            if (mUploadPlansSessionFinishTask != null) {
                ProjTaskHandler.getInstance().addTask(mUploadPlansSessionFinishTask);
            }
        }
    }

    /**
     * 上报用户个人课表练习进度
     *
     * @param mProjectCacheBean 上传参数实体类
     */
    public void uploadUserSchedulePlanProgress(final ProjectCacheBean mProjectCacheBean) {
        // Queued type-8 entries are replayed through here with projectCacheType 1, using the same
        // success and failure handling as the other two plan uploads.
        if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
            // 已缓存过的数据重新带上sid并签名
            if (mProjectCacheBean.mLinkedHashMap.containsKey("at_that_time")) {
                mProjectCacheBean.mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
                mProjectCacheBean.mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mProjectCacheBean.mLinkedHashMap));
            }
            UploadUserSchedulePracticeTask mUploadUserSchedulePracticeTask = new UploadUserSchedulePracticeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultString, long id) {
                    // As in the other two plan uploads, both listeners hear uploadSuccess only
                    // after the status check passes.
                    if (!isUploadResponseSuccess(resultString)) {
                        onConnectionError(task, null);
                        return;
                    }
                    dealUplaodProjectSuccess(mProjectCacheBean, resultString);
                    if (mUploadCompletedListener != null) {
                        mUploadCompletedListener.uploadSuccess(mProjectCacheBean);
                    }
                    if (mUploadSyncCacheListener != null) {
                        mUploadSyncCacheListener.uploadSuccess(mProjectCacheBean);
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    if (mProjectCacheBean != null && mProjectCacheBean.mLinkedHashMap != null && mProjectCacheBean.mLinkedHashMap.size() > 0) {
                        //客户端时间
                        mProjectCacheBean.mLinkedHashMap.put("at_that_time", "" + System.currentTimeMillis() / 1000);
                        uploadOrCacheProjectData(1, mProjectCacheBean, 0);
                        if (mUploadCompletedListener != null) {
                            mUploadCompletedListener.uploadFailed(mProjectCacheBean);
                        }
                        if (mUploadSyncCacheListener != null) {
                            mUploadSyncCacheListener.uploadFailed(mProjectCacheBean);
                        }
                    }
                }
            }, mProjectCacheBean.mLinkedHashMap);
            if (mUploadUserSchedulePracticeTask != null) {
                ProjTaskHandler.getInstance().addTask(mUploadUserSchedulePracticeTask);
            }
        }
    }

    /**
     * 获取系统下载管理器
     */
    public DownloadManager getDownloadManager() {
        // This is Android's system DownloadManager, set in initData or fetched lazily by the video
        // path. It is null only when the context was unavailable and no video download has run.
        return mDownloadManager;
    }

    /**
     * 删除方案所有课程
     *
     * @param mYogaPlanDetailDataList 方案所有课程列表
     */
    public void deletePlanAllSessions(final ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList) {
        // Runs as a ProjShortTask on ProjTaskHandler, so the recursive file deletion does not
        // happen on the caller's thread. The method returns before anything is deleted.
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                try {
                    if (mYogaPlanDetailDataList != null && mYogaPlanDetailDataList.size() > 0) {
                        for (int i = 0; i < mYogaPlanDetailDataList.size(); i++) {
                            YogaPlanDetailData mYogaPlanDetailData = mYogaPlanDetailDataList.get(i);
                            // The state lookup takes the session id, the package name and the plan
                            // session version.
                            int mDownloadStatus = SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(), mYogaPlanDetailData.getPackageName(), mYogaPlanDetailData.getmPlanSessionVersion());
                            // Only sessions in state 11 or 2 are touched. Their task in the app's
                            // own download manager (from the download package, not Android's) is
                            // removed by package name, and the resource folder for the session id
                            // is deleted recursively. Sessions in any other state keep their
                            // files.
                            if (mDownloadStatus == 11 || mDownloadStatus == 2) {
                                if (mContext != null) {
                                    com.rendalor.cn.download.DownloadManager.getManager(mContext).removeTask(mYogaPlanDetailData.getPackageName());
                                }
                                FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath("" + mYogaPlanDetailData.getSessionId())));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除个人课表所有课程
     *
     * @param mUserScheduleDetailList 个人课表所有课程列表
     */
    public void deleteUserSchedulePlanAllSessions(final ArrayList<UserScheduleDetailData> mUserScheduleDetailList) {
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                try {
                    if (mUserScheduleDetailList != null && mUserScheduleDetailList.size() > 0) {
                        for (int i = 0; i < mUserScheduleDetailList.size(); i++) {
                            UserScheduleDetailData mUserScheduleDetailData = mUserScheduleDetailList.get(i);
                            // The version is passed as 0 here, whereas the plan variant passes
                            // getmPlanSessionVersion(). The checked states and the deletion steps
                            // are the same.
                            int mDownloadStatus = SessionStateController.getSessionState(mUserScheduleDetailData.mSessionId, mUserScheduleDetailData.mPackageName, 0);
                            if (mDownloadStatus == 11 || mDownloadStatus == 2) {
                                if (mContext != null) {
                                    com.rendalor.cn.download.DownloadManager.getManager(mContext).removeTask(mUserScheduleDetailData.mPackageName);
                                }
                                FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath("" + mUserScheduleDetailData.mSessionId)));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置开屏广告当前序号
     *
     * @param mAdvertCurrentIndex 广告当前序号
     */
    public void setAdvertCurrentIndex(int mAdvertCurrentIndex) {
        if (mContext != null && mSharedPreferences != null) {
            // Every setter in this group commits synchronously on the calling thread and does
            // nothing when preferences are unavailable.
            mSharedPreferences.edit().putInt("advertCurrentIndex", mAdvertCurrentIndex).commit();
        }
    }

    /**
     * 获取开屏广告当前序号
     *
     * @return 0 表示无，其它对应第几个开屏广告
     */
    public int getAdvertCurrentIndex() {
        if (mContext != null && mSharedPreferences != null) {
            // 0 is returned both when the index was never stored and when preferences are
            // unavailable.
            return mSharedPreferences.getInt("advertCurrentIndex", 0);
        }
        return 0;
    }

    /**
     * 设置开屏广告总个数
     *
     * @param mAdvertTotal 广告总个数
     */
    public void setAdvertTotal(int mAdvertTotal) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putInt("advertTotal", mAdvertTotal).commit();
        }
    }

    /**
     * 获取开屏广告总个数
     *
     * @return 如果为0则表示无开屏广告数据，
     */
    public int getAdvertTotal() {
        if (mContext != null && mSharedPreferences != null) {
            // 0 is returned when no total was stored, and also when preferences are unavailable.
            return mSharedPreferences.getInt("advertTotal", 0);
        }
        return 0;
    }

    /**
     * 设置视频开屏广告下载ID
     *
     * @param mVedioDownloadId 视频开屏广告下载ID
     */
    public void setVedioDownloadId(long mVedioDownloadId) {
        if (mContext != null && mSharedPreferences != null) {
            // Written by the video path with the id that enqueue returned. It is later replaced by
            // the next download's id and never cleared here.
            mSharedPreferences.edit().putLong("vedioDownloadId", mVedioDownloadId).commit();
        }
    }

    /**
     * 获取视频开屏广告下载ID
     *
     * @return 0L 表示无，其它对应视频开屏广告下载ID
     */
    public long getVedioDownloadId() {
        if (mContext != null && mSharedPreferences != null) {
            // 0L is returned when no id was stored and when preferences are unavailable.
            return mSharedPreferences.getLong("vedioDownloadId", 0L);
        }
        return 0L;
    }

    /**
     * 设置App网址
     *
     * @param mBaseAppAddress App网址
     */
    public void setBaseAppAddress(String mBaseAppAddress) {
        if (mContext != null && mSharedPreferences != null) {
            // Written by the config fetch on success, and set to "" on any failure.
            mSharedPreferences.edit().putString("baseAppAddress", mBaseAppAddress).commit();
        }
    }

    /**
     * 动态获取App网址
     *
     * @return 未设置时为""
     */
    public String getBaseAppAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseAppAddress", "");
        }
        return "";
    }

    /**
     * 设置Web网址
     *
     * @param mBaseWebAddress Web网址
     */
    public void setBaseWebAddress(String mBaseWebAddress) {
        if (mContext != null && mSharedPreferences != null) {
            // Written by the config fetch together with the app and upload-image addresses.
            mSharedPreferences.edit().putString("baseWebAddress", mBaseWebAddress).commit();
        }
    }

    /**
     * 动态获取Web网址
     *
     * @return 未设置时为""
     */
    public String getBaseWebAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseWebAddress", "");
        }
        return "";
    }

    /**
     * 设置图片上传网址
     *
     * @param mBaseUploadImageAddress 图片上传网址
     */
    public void setBaseUploadImageAddress(String mBaseUploadImageAddress) {
        if (mContext != null && mSharedPreferences != null) {
            // The upload-image address is also written only by the config fetch here, in step with
            // the other two addresses.
            mSharedPreferences.edit().putString("baseUploadImageAddress", mBaseUploadImageAddress).commit();
        }
    }

    /**
     * 动态获取图片上传网址
     *
     * @return 未设置时为""
     */
    public String getBaseUploadImageAddress() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("baseUploadImageAddress", "");
        }
        return "";
    }

    /**
     * 设置有赞店铺二级域名配置
     *
     * @param mYouZanDomain 有赞店铺二级域名
     */
    public void setYouZanDomain(String mYouZanDomain) {
        if (mContext != null && mSharedPreferences != null) {
            // Written by the link config fetch, or cleared to "" when that fetch fails.
            mSharedPreferences.edit().putString("youzan_domain", mYouZanDomain).commit();
        }
    }

    /**
     * 获取有赞店铺二级域名配置
     *
     * @return 未设置时为""
     */
    public String getYouZanDomain() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_domain", "");
        }
        return "";
    }

    /**
     * 设置 有赞商城域名
     *
     * @param mYouZanHome 有赞商城域名
     */
    public void setYouZanHome(String mYouZanHome) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_home", mYouZanHome).commit();
        }
    }

    /**
     * 获取 有赞商城域名
     *
     * @return 未设置时为""
     */
    public String getYouZanHome() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_home", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城前缀拼接域名
     *
     * @param mYouZanHomePrefix 有赞商城前缀拼接域名
     */
    public void setYouZanHomePrefix(String mYouZanHomePrefix) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_home_prefix", mYouZanHomePrefix).commit();
        }
    }

    /**
     * 获取 有赞商城前缀拼接域名
     *
     * @return 未设置时为""
     */
    public String getYouZanHomePrefix() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_home_prefix", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城Im
     *
     * @param mYouZanIm 有赞商城Im
     */
    public void setYouZanIm(String mYouZanIm) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_im", mYouZanIm).commit();
        }
    }

    /**
     * 获取 有赞商城Im
     *
     * @return 未设置时为""
     */
    public String getYouZanIm() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_im", "");
        }
        return "";
    }

    /**
     * 设置 有赞商城优惠劵中心
     *
     * @param mYouZanCoupon 有赞商城优惠劵中心拼接域名
     */
    public void setYouZanCoupon(String mYouZanCoupon) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_coupon", mYouZanCoupon).commit();
        }
    }

    /**
     * 获取 有赞商城优惠劵中心拼接域名
     *
     * @return 未设置时为""
     */
    public String getYouZanCoupon() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_coupon", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城可用优惠劵详情
     *
     * @param mYouZanCouponDetail 有赞商城可用优惠劵详情
     */
    public void setYouZanCouponDetail(String mYouZanCouponDetail) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_coupon_detail", mYouZanCouponDetail).commit();
        }
    }

    /**
     * 获取 有赞商城可用优惠劵详情
     *
     * @return 未设置时为""
     */
    public String getYouZanCouponDetail() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_coupon_detail", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城我的购物车
     *
     * @param mYouZanCart 有赞商城我的购物车
     */
    public void setYouZanCart(String mYouZanCart) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_cart", mYouZanCart).commit();
        }
    }

    /**
     * 获取 有赞商城我的购物车
     *
     * @return 未设置时为""
     */
    public String getYouZanCart() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_cart", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城我的订单
     *
     * @param mYouZanOrder 有赞商城我的订单
     */
    public void setYouZanOrder(String mYouZanOrder) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_order", mYouZanOrder).commit();
        }
    }

    /**
     * 获取 有赞商城我的订单
     *
     * @return 未设置时为""
     */
    public String getYouZanOrder() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_order", "");
        }
        return "";
    }


    /**
     * 设置 有赞商城我的会员
     *
     * @param mYouZanVip 有赞商城我的会员
     */
    public void setYouZanVip(String mYouZanVip) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putString("youzan_vip", mYouZanVip).commit();
        }
    }

    /**
     * 获取 有赞商城我的会员
     *
     * @return 未设置时为""
     */
    public String getYouZanVip() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getString("youzan_vip", "");
        }
        return "";
    }

    /**
     * 设置Mirror跟随练试用标记
     */
    public void setIsMirrorTry() {
        if (mContext != null && mSharedPreferences != null) {
            // The key is "isMirrorTry" followed by the current uid from MemberManager, so the flag
            // is kept per user. The setter writes false and the getter defaults to true, so a user
            // reads true until this has been called while that user's uid is current.
            mSharedPreferences.edit().putBoolean("isMirrorTry" + MemberManager.getInstance().getUid(), false).commit();
        }
    }

    /**
     * 获取Mirror跟随练试用标记
     *
     * @return true 可以试用; false 不可试用；
     */
    public boolean getIsMirrorTry() {
        if (mContext != null && mSharedPreferences != null) {
            // Without preferences this answers false, the opposite of the default for an unset
            // key.
            return mSharedPreferences.getBoolean("isMirrorTry" + MemberManager.getInstance().getUid(), true);
        }
        return false;
    }

    /**
     * 设置新课程提示最新拉取到的时间戳
     *
     * @param mLastTimeStamp 最新拉取到的时间戳
     */
    public void setSessionNewNoticeLastTimeStamp(long mLastTimeStamp) {
        if (mContext != null && mSharedPreferences != null) {
            // Stored under a single key shared by all users, so switching accounts keeps the last
            // stored timestamp.
            mSharedPreferences.edit().putLong("mLastTimeStamp", mLastTimeStamp).commit();
        }
    }

    /**
     * 获取新课程提示最新拉取到的时间戳
     */
    public long getSessionNewNoticeLastTimeStamp() {
        if (mContext != null && mSharedPreferences != null) {
            // 0L is returned when nothing was stored and when preferences are unavailable.
            return mSharedPreferences.getLong("mLastTimeStamp", 0L);
        }
        return 0L;
    }

    /**
     * 设置新课程提示标识
     *
     * @param mIsShowSessionNotice 标识
     */
    public void setIsShowSessionNotice(boolean mIsShowSessionNotice) {
        if (mContext != null && mSharedPreferences != null) {
            // Unlike the uid-keyed flags below, this flag can be set to either value and is shared
            // across users.
            mSharedPreferences.edit().putBoolean("mIsShowSessionNotice", mIsShowSessionNotice).commit();
        }
    }

    /**
     * 获取新课程提示标识
     */
    public boolean getIsShowSessionNotice() {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("mIsShowSessionNotice", false);
        }
        return false;
    }

    /**
     * 设置YogSchool是否显示个人课表标记
     */
    public void setIsShowUserSchedule(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Each uid-keyed flag from here on follows this pattern. The setter stores false under
            // a prefix plus mUid, and the getter defaults to true. An unset flag therefore reads
            // true, and one call turns it off for that uid, since no method here writes true back.
            // For example, uid "42" uses the key "isShowUserSchedule42".
            mSharedPreferences.edit().putBoolean("isShowUserSchedule" + mUid, false).commit();
        }
    }

    /**
     * 获取YogSchool是否显示个人课表标记
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowUserSchedule(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Without preferences the answer is false, unlike the true that an unset key gives.
            return mSharedPreferences.getBoolean("isShowUserSchedule" + mUid, true);
        }
        return false;
    }

    /**
     * 设置第一次建立个人课表
     */
    public void setIsFirstCreateUserSchedule(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Java concatenation turns a null mUid into the text "null", so every call with a null
            // uid shares one key.
            mSharedPreferences.edit().putBoolean("isFirstCreateUserSchedule" + mUid, false).commit();
        }
    }

    /**
     * 获取第一次建立个人课表
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsFirstCreateUserSchedule(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isFirstCreateUserSchedule" + mUid, true);
        }
        return false;
    }

    /**
     * 设置第一次显示KOL悬浮层
     */
    public void setIsFirstShowKolFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern. The caller supplies the uid, unlike the mirror flag, which
            // reads it from MemberManager.
            mSharedPreferences.edit().putBoolean("isFirstShowKolFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取第一次显示KOL悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsFirstShowKolFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isFirstShowKolFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置第一次显示普通播放页悬浮层
     */
    public void setIsFirstShowNormalPlayFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isFirstShowNormalPlayFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取第一次显示普通播放页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsFirstShowNormalPlayFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isFirstShowNormalPlayFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置第一次显示有赞悬浮层
     */
    public void setIsShowYouZanFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern: true until the setter runs once for this uid.
            mSharedPreferences.edit().putBoolean("isShowYouZanFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取第一次显示有赞悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowYouZanFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowYouZanFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置学员个人主页编辑签名悬浮层
     */
    public void setIsShowPersonSignFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isShowPersonSignFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取学员个人主页编辑签名悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowPersonSignFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowPersonSignFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置话题详情页悬浮层
     */
    public void setIsShowTopicFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern as the other floating-layer flags, keyed by the given uid.
            mSharedPreferences.edit().putBoolean("isShowTopicFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取话题详情页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowTopicFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowTopicFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置创建话题悬浮层
     */
    public void setIsShowCreateTopicFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isShowCreateTopicFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取创建话题悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowCreateTopicFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowCreateTopicFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置Teaching悬浮层
     */
    public void setIsShowTeachingFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern, keyed by the given uid.
            mSharedPreferences.edit().putBoolean("isShowTeachingFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取Teaching悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowTeachingFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowTeachingFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置课程详情页悬浮层
     */
    public void setIsShowSessionDetailFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isShowSessionDetailFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取课程详情页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowSessionDetailFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowSessionDetailFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置方案详情页悬浮层
     */
    public void setIsShowPlanDetailFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern, keyed by the given uid.
            mSharedPreferences.edit().putBoolean("isShowPlanDetailFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取方案详情页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowPlanDetailFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowPlanDetailFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置Partner首页悬浮层
     */
    public void setIsShowPartnerMainFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isShowPartnerMainFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取Partner首页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowPartnerMainFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowPartnerMainFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置YogaSchoolChat首页悬浮层
     */
    public void setIsShowYogaSchoolChatFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern, keyed by the given uid.
            mSharedPreferences.edit().putBoolean("isShowYogaSchoolChatFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取YogaSchoolChat首页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowYogaSchoolChatFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowYogaSchoolChatFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置ParnterChat首页悬浮层
     */
    public void setIsShowParnterChatFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean("isShowParnterChatFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取ParnterChat首页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowParnterChatFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowParnterChatFloatingLayer" + mUid, true);
        }
        return false;
    }

    /**
     * 设置Parnter首页悬浮层
     */
    public void setIsShowParnterFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            // Same one-shot pattern, keyed by the given uid.
            mSharedPreferences.edit().putBoolean("isShowParnterFloatingLayer" + mUid, false).commit();
        }
    }

    /**
     * 获取Parnter首页悬浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowParnterFloatingLayer(String mUid) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean("isShowParnterFloatingLayer" + mUid, true);
        }
        return false;
    }


    /**
     * 版本更新弹框的次数加一
     */
    public void setVersionUpdateTimes(String mVersionPackageName) {
        // Read-then-write with no lock, so two concurrent calls can store the same count. An empty
        // package name is ignored.
        if (mContext != null && mSharedPreferences != null && !TextUtils.isEmpty(mVersionPackageName)) {
            // The count starts from the getter's default of 1, so the first call stores 2. For
            // example, a fresh package name reads 1, then 2 after one call and 3 after two.
            int mAddTimes = getVersionUpdateTimes(mVersionPackageName) + 1;
            mSharedPreferences.edit().putInt("VersionUpdateTimes" + mVersionPackageName, mAddTimes).commit();
        }
    }

    /**
     * 获取版本更新弹框的次数
     *
     * @return 版本更新弹框的次数
     */
    public int getVersionUpdateTimes(String mVersionPackageName) {
        if (mContext != null && mSharedPreferences != null && !TextUtils.isEmpty(mVersionPackageName)) {
            // A package name that was never counted reads 1, as does an empty name or missing
            // preferences.
            return mSharedPreferences.getInt("VersionUpdateTimes" + mVersionPackageName, 1);
        }
        return 1;
    }

    /**
     * 设置版本更新弹框提示
     */
    public void setIsShowVersionUpdateDialog(String mVersionPackageName) {
        if (mContext != null && mSharedPreferences != null && !TextUtils.isEmpty(mVersionPackageName)) {
            // One-shot per package name. After this call the dialog flag for that name reads
            // false.
            mSharedPreferences.edit().putBoolean("isShowVersionUpdateDialog" + mVersionPackageName, false).commit();
        }
    }

    /**
     * 获取版本更新弹框提示
     *
     * @return true 显示版本更新弹框; false 不显示版本更新弹框；
     */
    public boolean getIsShowVersionUpdateDialog(String mVersionPackageName) {
        if (mContext != null && mSharedPreferences != null && !TextUtils.isEmpty(mVersionPackageName)) {
            // Defaults to true, and also answers true for an empty name or missing preferences, so
            // the dialog is allowed unless this exact name was turned off.
            return mSharedPreferences.getBoolean("isShowVersionUpdateDialog" + mVersionPackageName, true);
        }
        return true;
    }

    /**
     * 设置显示弹框或浮层
     */
    public void setIsShowDialogOrFloatingLayer() {
        if (mContext != null && mSharedPreferences != null) {
            // A single global key with no uid. Only this method writes true to it.
            mSharedPreferences.edit().putBoolean("isShowDialogOrFloatingLayer", true).commit();
        }
    }

    /**
     * 初始化弹框或浮层
     */
    public void initIsShowDialogOrFloatingLayer() {
        if (mContext != null && mSharedPreferences != null) {
            // Resets the shared flag to false. Only this method and the setter above write the
            // key, so its value is whichever of the two ran last.
            mSharedPreferences.edit().putBoolean("isShowDialogOrFloatingLayer", false).commit();
        }
    }

    /**
     * 获取显示弹框或浮层
     *
     * @return true 显示; false 不显示；
     */
    public boolean getIsShowDialogOrFloatingLayer() {
        if (mContext != null && mSharedPreferences != null) {
            // An unset key reads false, but missing preferences answer true.
            return mSharedPreferences.getBoolean("isShowDialogOrFloatingLayer", false);
        }
        return true;
    }


    /**
     * 设置个人课表转换弹框提示
     */
    public void setIsShowUserScheduleConvertDialog(String end_time) {
        if (mContext != null && mSharedPreferences != null) {
            // The key is end_time, then "_UserScheduleConvert_", then the current uid from
            // MemberManager. For example, end_time "E" with uid "U" gives
            // "E_UserScheduleConvert_U". A new end_time value therefore starts with the dialog
            // enabled again.
            mSharedPreferences.edit().putBoolean(end_time + "_UserScheduleConvert_" + MemberManager.getInstance().getUid(), false).commit();
        }
    }

    /**
     * 获取个人课表转换弹框提示
     *
     * @return true 显示弹框; false 不显示弹框；
     */
    public boolean getIsShowUserScheduleConvertDialog(String end_time) {
        if (mContext != null && mSharedPreferences != null) {
            // Defaults to true for an unseen end_time and uid pair, and answers false without
            // preferences.
            return mSharedPreferences.getBoolean(end_time + "_UserScheduleConvert_" + MemberManager.getInstance().getUid(), true);
        }
        return false;
    }

    /**
     * 设置课程详情转换弹框提示
     */
    public void setIsShowSessionDetailConvertDialog(String end_time, int sessionId) {
        if (mContext != null && mSharedPreferences != null) {
            // The key adds the session id to end_time and the uid. For example, end_time "E", uid
            // "U" and sessionId 7 give "E_SessionDetailConvert_U_id_7", so each session is tracked
            // on its own.
            mSharedPreferences.edit().putBoolean(end_time + "_SessionDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + sessionId, false).commit();
        }
    }

    /**
     * 获取课程详情转换弹框提示
     *
     * @return true 显示弹框; false 不显示弹框；
     */
    public boolean getIsShowSessionDetailConvertDialog(String end_time, int sessionId) {
        if (mContext != null && mSharedPreferences != null) {
            // True until the setter has run for this exact end_time, uid and session id.
            return mSharedPreferences.getBoolean(end_time + "_SessionDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + sessionId, true);
        }
        return false;
    }

    /**
     * 设置方案详情转换弹框提示
     */
    public void setIsShowPlanDetailConvertDialog(String end_time, int planId) {
        if (mContext != null && mSharedPreferences != null) {
            // Same key layout as the session variant, with the plan id. For example, planId 3
            // gives "E_PlanDetailConvert_U_id_3".
            mSharedPreferences.edit().putBoolean(end_time + "_PlanDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + planId, false).commit();
        }
    }

    /**
     * 获取方案详情转换弹框提示
     *
     * @return true 显示弹框; false 不显示弹框；
     */
    public boolean getIsShowPlanDetailConvertDialog(String end_time, int planId) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(end_time + "_PlanDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + planId, true);
        }
        return false;
    }

    /**
     * 设置Kol方案详情转换弹框提示
     */
    public void setIsShowKolPlanDetailConvertDialog(String end_time, int kolPlanId) {
        if (mContext != null && mSharedPreferences != null) {
            // Same layout with "_KolPlanDetailConvert_" and the given id, so these keys never
            // collide with the plan or session keys.
            mSharedPreferences.edit().putBoolean(end_time + "_KolPlanDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + kolPlanId, false).commit();
        }
    }

    /**
     * 获取Kol方案详情转换弹框提示
     *
     * @return true 显示弹框; false 不显示弹框；
     */
    public boolean getIsShowKolPlanDetailConvertDialog(String end_time, int kolPlanId) {
        if (mContext != null && mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(end_time + "_KolPlanDetailConvert_" + MemberManager.getInstance().getUid() + "_id_" + kolPlanId, true);
        }
        return false;
    }

    /**
     * Has only a success callback. Failures on either the image or the video path are never
     * reported through it, so callers needing a timeout must track one themselves.
     */
    public interface DownloadOpenAdvertListener {
        public void onDownloadSuccess(File mFile, Uri mUri);
    }

    /**
     * Fired only by the three plan and schedule uploads, which treat a status other than 1 as a
     * failure. uploadFailed arrives after the bean has been handed to the queue, though before the
     * queue write has run.
     */
    public interface UploadCompletedListener {
        public void uploadSuccess(ProjectCacheBean pCB);

        public void uploadFailed(ProjectCacheBean pCB);
    }

    /**
     * Has the same two callbacks as UploadCompletedListener but is held in its own field, so two
     * observers can listen at once. On each outcome the completed listener is called first, then
     * this one.
     */
    public interface UploadSyncCacheListener {
        public void uploadSuccess(ProjectCacheBean pCB);

        public void uploadFailed(ProjectCacheBean pCB);
    }
}
