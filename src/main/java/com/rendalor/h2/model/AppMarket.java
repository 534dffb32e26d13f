/*
 * Reads install-source data for a package from a content provider and reports it to the server.
 * getAppMarket queries the provider, copies cursor columns into a new AppMarket, always closes the
 * cursor and logs the result. intelligentSubPackage runs only for one channel, calls getAppMarket
 * for a fixed package, then sends the same parameters to two GET endpoints.
 */
package com.rendalor.h2.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * 应用市场 相关信息
 *
 */
public class AppMarket {
    private static final String TAG = AppMarket.class.getName();

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions in the provider's cursor; index 3 is never read.
     */
    private static final int INDEX_REFERRER = 0;//来源
    private static final int INDEX_ENTER_AG_TIME = 1;  //进入应用市场的时间
    private static final int INDEX_INSTALLED_FINISH_TIME = 2; //安装成功的时间
    private static final int INDEX_TRACK_ID = 4;//跟踪对象ID

    /**
     * 跟踪对象Id
     */
    public String trackId;
    /**
     * 跟踪来源
     */
    public String referrer;
    /**
     * 进入应用市场的时间
     */
    public String enterAppGalleryTime;
    /**
     * 安装成功的时间
     */
    public String installedFinishTime;

    @Override
    public String toString() {
        return "AppMarket{" +
                "trackId='" + trackId + '\'' +
                ", referrer='" + referrer + '\'' +
                ", enterAppGalleryTime='" + enterAppGalleryTime + '\'' +
                ", downloadTime='" + installedFinishTime + '\'' +
                '}';
    }

    /**
     * 获取用户应用市场数据
     *
     * @param appPackage 应用包名
     */
    public static AppMarket getAppMarket(Context context, String appPackage) {
        // Stays null when the cursor is null or has too few columns, and null is what callers then
        // receive.
        AppMarket appMarket = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(PROVIDER_URI);
            ContentResolver resolver = context.getContentResolver();
            // The package name goes in as the selection argument, with no selection string,
            // projection or sort order.
            cursor = resolver.query(uri, null, null, new String[]{appPackage}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // More than four columns means index 4 exists, so the track id is read from its
                // own column.
                if (cursor.getColumnCount() > 4) {
                    appMarket = new AppMarket();
                    appMarket.referrer = cursor.getString(INDEX_REFERRER);
                    appMarket.enterAppGalleryTime = cursor.getString(INDEX_ENTER_AG_TIME);
                    appMarket.installedFinishTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    appMarket.trackId = cursor.getString(INDEX_TRACK_ID);
                } else if (cursor.getColumnCount() > 2) {
                    appMarket = new AppMarket();
                    appMarket.referrer = cursor.getString(INDEX_REFERRER);
                    appMarket.trackId = cursor.getString(INDEX_REFERRER);
                    appMarket.enterAppGalleryTime = cursor.getString(INDEX_ENTER_AG_TIME);
                    appMarket.installedFinishTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                }

            }
        } catch (Exception e) {
            // Exceptions are only printed, and the method still returns whatever appMarket holds
            // at that point.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Logs the parsed fields, or "null" when nothing was read.
        LogTransform.d("com.rendalor.h2.model.AppMarket.getAppMarket(android.content.Context,java.lang.String)",
                TAG, appMarket == null ? "null" : appMarket.toString());
        return appMarket;
    }

    /**
     * 华为智能分包
     */
    public static void intelligentSubPackage(String huaweiChannel) {
        // Skips all work unless the app is on the channel that CommonUtil checks.
        if(!CommonUtil.isChannel100020()){
            return;
        }
        AppMarket appMarket = getAppMarket(YogaApp.getContext(), "com.rendalor.cn");
        // With no provider data nothing is sent.
        if(appMarket == null) {
            return;
        }
        // One parameter set is shared by both requests below, so both carry identical values.
        HttpParams params = new HttpParams();
        params.put("distinct_id", huaweiChannel);
        params.put("data", appMarket.trackId);
        params.put("download_time", appMarket.enterAppGalleryTime);
        params.put("active_time", appMarket.installedFinishTime);
        params.put("dyei", CommonUtil.getOaid());

        // Uses the client's default base URL; onNext only defers to ApiObserver's handling.
        YogaHttp.get("base/clientconfig/intelligentSubPackage")
                .params(params)
                .generateObservable(PaymentRetention.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PaymentRetention>() {
                    @Override
                    public void onNext(PaymentRetention t) {
                        super.onNext(t);
                    }
                });

        // Same parameters, sent with the base URL taken from ApiUrls.getApiUrl().
        YogaHttp.get("huawei/put")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PaymentRetention.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<PaymentRetention>() {
                    @Override
                    public void onNext(PaymentRetention t) {
                        super.onNext(t);
                    }
                });

    }
}
