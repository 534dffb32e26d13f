/*
 * Runs a bound service that checks which libraries from a built-in list, plus those AppContainer
 * supplies, can be loaded at run time, and reports each result to registered listeners. onCreate
 * builds the callback list and the libs list, and onBind then hands out one SdkDetection stub for
 * every connection. A client registers a DetectionListener, then calls detection with one Lib, or
 * with null to check every entry in libs. Each check loads the named classes, marks the ones found
 * and broadcasts the same Lib to all listeners. getVersion reports a label built from the app name
 * and the channel name.
 */
package com.rendalor.cn.detection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.boost_multidex.BoostMultiDex;
import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.AppContainer;
import com.rendalor.plugin.droidassist.LogTransform;
import com.rendalor.ui.UiTags;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.wearengine.HiWear;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.storage.UploadManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.yolanda.health.qnblesdk.out.BleSdkClient;
import com.youzan.androidsdk.basic.YouzanBrowser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class DetectionService extends Service {
    private static final String TAG = DetectionService.class.getName();

    /**
     * Filled once in onCreate and afterwards only read, by detection(null). Its entries are
     * reused, so exist flags set by an earlier run stay set.
     */
    private final List<Lib> libs = new ArrayList<>();

    /**
     * Created in onCreate rather than at construction; the framework calls onCreate before onBind,
     * so register has a list by the time any client can reach it. RemoteCallbackList drops a
     * listener whose process dies.
     */
    private RemoteCallbackList<DetectionListener> callbacks;

    /**
     * Each entry pairs a display name with the classes that stand for that library. When a Lib
     * lists several classes, detection marks them in order and stops at the first one that fails
     * to load.
     */
    private void initLibs() {
        //播放器
        libs.add(new Lib("EXO播放器",
                PlayerView.class,
                ExoPlayer.class,
                DashChunkSource.class,
                HlsManifest.class,
                DefaultSsChunkSource.class)
        );
        //阿里支付
        libs.add(new Lib("阿里支付", PayTask.class));
        //环信
        libs.add(new Lib("环信", EMClient.class));
        //极光一键登录
        libs.add(new Lib("极光一键登录", JVerificationInterface.class, JCoreInternalHelper.class));
        //腾讯直播
        libs.add(new Lib("腾讯直播", TXLiveBase.class));
        //极光推送
        libs.add(new Lib("极光推送", JPushInterface.class));
        //青牛体脂秤
        libs.add(new Lib("青牛体脂秤", BleSdkClient.class));
        //TD统计
        libs.add(new Lib("TD统计", TalkingDataSDK.class));
        //工信部DeviceId
        libs.add(new Lib("工信部DeviceId", MdidSdkHelper.class));
        //字节跳动DEX合并
        libs.add(new Lib("字节跳动DEX合并", BoostMultiDex.class));
        //自定义UI基础组件
        libs.add(new Lib("自定义UI基础组件", UiTags.class));
        //GSON-JSON解析
        libs.add(new Lib("GSON-JSON解析", Gson.class));
        //华为手表
        libs.add(new Lib("华为手表", HiWear.class, TaskExecutors.class));
        //七牛图片上传
        libs.add(new Lib("七牛图片上传", UploadManager.class));
        //七鱼客服
        libs.add(new Lib("七鱼客服", Unicorn.class));
        //刷新UI
        libs.add(new Lib("刷新UI", SmartRefreshLayout.class));
        //神策
        libs.add(new Lib("神策", SensorsDataAPI.class));
        //微博登录分享
        libs.add(new Lib("微博登录分享", WeiboSsoSdk.class));
        //QQ登录分享
        libs.add(new Lib("QQ登录分享", Tencent.class));
        //微信登录分享支付
        libs.add(new Lib("微信登录分享支付", IWXAPI.class));
        //有赞
        libs.add(new Lib("有赞", YouzanBrowser.class));
        //OkHttp
        libs.add(new Lib("OkHttp", OkHttpClient.class));
        //Retrofit
        libs.add(new Lib("Retrofit", Retrofit.class));
        //追加AppContainer提供的库
        libs.addAll(AppContainer.getInstance().getLibs());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTransform.e("com.rendalor.cn.detection.DetectionService.onCreate()", TAG, "onCreate");
        // Must run before the first onBind, since register and detection both use the list.
        callbacks = new RemoteCallbackList<>();
        initLibs();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //Sensors-SDK-Auto-Track-start
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        //Sensors-SDK-Auto-Track-end
        LogTransform.e("com.rendalor.cn.detection.DetectionService.onStartCommand(android.content.Intent,int,int)", TAG,
                "intent:" + intent + "--flags:" + flags);
        // Returns the base Service result, so restart behaviour after the process is killed is the
        // framework default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same stub serves every client, so all clients share libs and one listener list.
        return binder;
    }

    /**
     * Its methods run on Binder threads when the call comes from another process, and on the
     * caller's own thread when the client is in this process.
     */
    private final SdkDetection.Stub binder = new SdkDetection.Stub() {

        @Override
        public String getVersion() throws RemoteException {
            // Joins the app_name string, a fixed version string and the channel name with double
            // dashes.
            return getResources().getString(R.string.app_name) + "--9.10.0.2--" + CommonUtil.getChannelName();
        }

        @Override
        public void detection(Lib lib) throws RemoteException {
            // Null means check everything: each entry is passed back through this method, so every
            // Lib gets its own check and broadcast. beginBroadcast is never nested, because each
            // inner call finishes its broadcast before returning.
            if (lib == null) {
                for (Lib l : libs) {
                    detection(l);
                }
            } else {
                LogTransform.e("com.rendalor.cn.detection.DetectionService$1.detection(com.rendalor.cn.detection.Lib)",
                        TAG, "开始检测");
                try {
                    // getMetas never returns null, so a Lib parceled with no metas simply has
                    // nothing to check.
                    List<Meta> metas = lib.getMetas();
                    for (Meta meta : metas) {
                        // Uses the live Class name when the Lib was built in this process, or the
                        // rebuilt package-and-class name when it arrived through a parcel. Loading
                        // by this call also runs the class's static initializer the first time.
                        Class.forName(meta.getClassName());
                        meta.exist = true;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // beginBroadcast and finishBroadcast must pair, so finishBroadcast runs even if a
                // listener throws RemoteException.
                int count = callbacks.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        DetectionListener callback = callbacks.getBroadcastItem(i);
                        if (callback != null) {
                            // Listeners get this same Lib object with the updated exist flags. A
                            // RemoteException from one leaves the loop after finishBroadcast, and
                            // neither later listeners nor, under a null request, later libs are
                            // reached.
                            callback.detection(lib);
                        }
                    }
                } finally {
                    callbacks.finishBroadcast();
                }
                LogTransform.e("com.rendalor.cn.detection.DetectionService$1.detection(com.rendalor.cn.detection.Lib)",
                        TAG, "检测结束");
            }
        }

        @Override
        public void register(DetectionListener listener) throws RemoteException {
            // The listener arrives already wrapped by DetectionListener.Stub.asInterface in
            // SdkDetection.Stub.onTransact.
            callbacks.register(listener);
        }
    };
}
