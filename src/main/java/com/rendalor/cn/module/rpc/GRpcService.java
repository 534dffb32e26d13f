/*
 * Runs as a bound Android service that sends RPC messages to a backend through the RpcClient
 * singleton. Callers get the instance from GRpcBinder, then call init and setCredentials before
 * sendAsync, because sendRpcInfo reads those fields at send time. Every send runs off the main
 * thread through RxScheduler and only prints its exceptions. The heartbeat subscription is the
 * only state the service tears down itself, in onDestroy, which also shuts down RpcScheduler.
 */
package com.rendalor.cn.module.rpc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cdn.youga.instrument.InstrumentRecord;

import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class GRpcService extends Service {

    private Context appContext;
    private int appVersion;
    private int channelId;

    private String accessToken;
    private String userId;

    /**
     * Current heartbeat subscription; null until startHeartbeat() first runs.
     */
    private Disposable heartbeat;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new GRpcBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (heartbeat != null) {
            heartbeat.dispose();
        }
        RpcScheduler.getInstance().shutdown();
    }

    /**
     * Returned from onBind so bound clients can reach the service instance directly.
     */
    public class GRpcBinder extends Binder {
        public GRpcService getService() {
            return GRpcService.this;
        }
    }

    /**
     * Disposes any earlier timer first, so repeated calls never stack heartbeats.
     */
    public void startHeartbeat() {
        if (heartbeat != null) {
            heartbeat.dispose();
        }
        // Emits at once, then every 30 seconds. The tick value is ignored and stream errors go to
        // ignoreError.
        heartbeat = Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(RxScheduler.io())
                .subscribe(GRpcService::sendHeartbeat, GRpcService::ignoreError);
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private static void sendHeartbeat(Long value) throws Exception {
        try {
            RpcClient.getInstance().getStub().send(RpcClient.getInstance().buildHeartbeatRequest());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void scheduleDiskReport() {
        RxScheduler.ioDisk(GRpcService::sendDiskReport);
    }

    private static void sendDiskReport() {
        try {
            RpcClient.getInstance().getStub().send(RpcClient.getInstance().buildDiskReportRequest());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void sendAsync() {
        RxScheduler.io().scheduleDirect(this::sendRpcInfo);
    }

    private void sendRpcInfo() {
        try {
            // Values come from init and setCredentials. If those have not been called yet, the
            // defaults (null and 0) are sent.
            RpcClient.getInstance().getStub().send(RpcClient.getInstance().buildInfoRequest(appContext, appVersion, channelId, accessToken, userId));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void sendInstrument(InstrumentRecord record) {
        RxScheduler.io().scheduleDirect(() -> sendInstrumentNow(record));
    }

    private static void sendInstrumentNow(InstrumentRecord record) {
        try {
            RpcClient.getInstance().getStub().send(RpcClient.getInstance().buildInstrumentRequest(record));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCredentials(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public void init(Context appContext, int appVersion, int channelId) {
        // Keeps the application context rather than the caller's, so the service does not hold on
        // to an activity.
        this.appContext = appContext.getApplicationContext();
        this.appVersion = appVersion;
        this.channelId = channelId;
    }

}
