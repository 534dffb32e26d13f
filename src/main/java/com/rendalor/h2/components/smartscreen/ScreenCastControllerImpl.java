/*
 * Drives a LeBoMiracast session that finds cast devices, connects to one and plays a URL on it,
 * turning SDK listener events into the three ScreenCastController callbacks. The constructor
 * builds browse, connect and player listeners and registers them with the SDK. Public methods call
 * the SDK and arm 30-second Handler timeouts, which the matching listener events cancel. Listener
 * events update shared fields (devices, connectedDevice, playerState, duration, position) and post
 * callback delivery to the Android main thread. The intended order is startBrowse, then connect
 * with a device from getDevices, then play, then pause, resume or stop, with release at the end.
 */
package com.rendalor.h2.components.smartscreen;

import android.content.Context;
import android.os.Handler;

import com.rendalor.cn.lebo.LeBoMiracast;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ScreenCastControllerImpl implements ScreenCastController {

    private LeBoMiracast sdk;
    /**
     * Any callback may be null; every delivery in this class checks first. The setters can swap a
     * callback at any time.
     */
    private BrowseCallback browseCallback;
    private ConnectCallback connectCallback;
    private PlayerCallback playerCallback;

    /**
     * Holds the latest browse result. It is replaced only when a browse returns a non-empty list,
     * and getDevices hands out this same object rather than a copy.
     */
    private List<ScreenDevice> devices = new ArrayList<>();
    /**
     * The device most recently passed to connect. It is set before the connection succeeds, is not
     * cleared on disconnect, and is what getConnectedDevice returns.
     */
    private ScreenDevice pendingDevice;
    /**
     * Set in onConnect, and cleared when a disconnect matches either this device or pendingDevice.
     */
    private ScreenDevice connectedDevice;
    private String playUrl;
    /**
     * play sets BUFFERING; listener events then move the state to PLAYING, PAUSED, COMPLETED,
     * STOPED or ERROR.
     */
    private PlayerState playerState = PlayerState.IDLE;
    // Last reported progress, used to filter stray stop and zero-position callbacks; reset on
    // each play.
    private volatile long duration;
    private volatile long position;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this controller,
     * so that thread needs a Looper. The three timeout tasks run on it.
     */
    private Handler handler;
    /**
     * Each timeout is one fixed Runnable instance, so removeCallbacks cancels exactly the task
     * that postDelayed queued.
     */
    private Runnable browseTimeoutTask;
    private Runnable connectTimeoutTask;
    private Runnable playTimeoutTask;

    public ScreenCastControllerImpl(Context context) {
        handler = new Handler();
        browseTimeoutTask = () -> onBrowseTimeout();
        connectTimeoutTask = () -> onConnectTimeout();
        playTimeoutTask = () -> onPlayTimeout();
        browseListener = new IBrowseListener() {

            @Override
            public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
                // Any browse result, failure codes included, cancels the browse timeout so the
                // timeout does not report a second search failure.
                handler.removeCallbacks(browseTimeoutTask);
                Logger.t("SMART_SCREEN").d("IBrowseListener-onBrowse()-->resultCode:" +
                        "" + resultCode + "-->list:" + (list == null ? 0 : list.size()));
                // Refreshing the list and notifying run together on the main thread, so the
                // callback sees the list already updated.
                postToMain(() -> {
                    addDevices(list);
                    notifyBrowseResult(resultCode);
                });
            }

            private void addDevices(List<LelinkServiceInfo> list) {
                // A null or empty result keeps the previous list. If earlier devices exist,
                // notifyBrowseResult still reports them as found.
                if(list == null || list.isEmpty()) {
                    return;
                }
                // A non-empty result replaces the previous list rather than merging into it. Null
                // entries are skipped.
                devices.clear();
                for (LelinkServiceInfo item : list) {
                    if (item == null) {
                        continue;
                    }
                    devices.add(new ScreenDevice(item));
                }
            }

            private void notifyBrowseResult(int resultCode) {
                // Failure is decided by the list being empty, not by resultCode. A code outside
                // the four listed produces an empty message.
                if(devices.isEmpty()) {
                    if(browseCallback != null) {
                        String error = "";
                        if(resultCode == 3) {
                        //3:搜索超时
                            error = "搜索超时, 可能由于网络原因而出现, 请检查网络环境";
                        } else if(resultCode == 2) {
                        //2:停止搜索
                            error = "停止搜索 ";
                        } else if(resultCode == -1) {
                        //-1：认证失败
                            error = "认证失败，若认证错误，请检查您的AppID和AppSecret与包名是否匹配";
                        } else if(resultCode == 1) {
                        //1：未搜索到设备
                            error = "未搜索到设备";
                        }
                        browseCallback.onSearchFailed(error);
                    }
                } else {
                    if (browseCallback != null) {
                        browseCallback.onDevicesFound(devices);
                    }
                }
            }
        };
        connectListener = new IConnectListener() {

            @Override
            public void onConnect(LelinkServiceInfo serviceInfo, int type) {
                handler.removeCallbacks(connectTimeoutTask);
                // typeInfo is used only in the log line; onConnected receives the raw type. Any
                // code not listed logs as NEW_LELINK.
                String typeInfo;
                switch (type) {
                    case 1:
                        typeInfo = "Lelink";
                        break;
                    case 3:
                        typeInfo = "DLNA";
                        break;
                    case 4:
                        typeInfo = "IM";
                        break;
                    default:
                        typeInfo = "NEW_LELINK";
                        break;
                }
                Logger.t("SMART_SCREEN").d("IConnectListener-onConnect()" +
                        "-->serviceInfo:" + serviceInfo.getName() + "-->type:" + typeInfo);
                // Assigned before the post, so notifyConnected reads whatever the field holds when
                // the main thread runs it.
                connectedDevice = new ScreenDevice(serviceInfo);
                postToMain(() -> notifyConnected(type));
            }

            private void notifyConnected(int type) {
                if(connectCallback != null) {
                    connectCallback.onConnected(connectedDevice, type);
                }
            }

            @Override
            public void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra) {
                // A disconnect also ends a pending connect attempt, so its timeout is cancelled
                // here.
                handler.removeCallbacks(connectTimeoutTask);
                // Stays null for code pairs that are not listed, and onConnectError then receives
                // null.
                String error = null;
                if (what == 212012) {
                    error = serviceInfo.getName() + "防骚扰机制";
                } else if (what == 212000) {
                    if (extra == 212013) {
                        error = serviceInfo.getName() + "此次连接被用户拒绝";
                    } else if (extra == 212014) {
                        error = serviceInfo.getName() + "用户未选择允许或拒绝，连接超时";
                    } else if (extra == 212015) {
                        error = serviceInfo.getName() + "此用户被加入电视黑名单中";
                    } else if (extra == 212001) {
                        error = serviceInfo.getName() + "投屏断开";
                    }
                } else if (what == 212010) {
                    if (extra == 212011) {
                        error = serviceInfo.getName() + "局域网设备网络不通";
                    } else if (extra == 212018) {
                        error = serviceInfo.getName() + "收端设备不在线";
                    }
                }
                Logger.t("SMART_SCREEN").d("IConnectListener-onDisconnect()" +
                        "-->serviceInfo:" + serviceInfo.getName() + "-->what:" + what
                        + "-->extra:" + extra + "-->error:" + error);
                // The state becomes ERROR for any disconnect, including one from a device that is
                // neither connected nor pending.
                playerState = PlayerState.ERROR;
                ScreenDevice device = new ScreenDevice(serviceInfo);
                // Only a disconnect of the connected or pending device clears the connection and
                // reaches the callback; others are only logged.
                if (ScreenDevice.isSameDevice(connectedDevice, device)
                        || ScreenDevice.isSameDevice(pendingDevice, device)) {
                    connectedDevice = null;
                    // Copied into a local that is never reassigned, because error is reassigned
                    // above and a lambda cannot capture it.
                    String message = error;
                    postToMain(() -> notifyConnectError(message));
                }
            }

            private void notifyConnectError(String message) {
                if(connectCallback != null) {
                    connectCallback.onConnectError(message);
                }
            }
        };
        playerListener = new INewPlayerListener() {

            @Override
            public void onLoading(CastBean castBean) {
                // Loading, start and error are the only events that cancel the play timeout.
                // Pause, completion and stop leave it armed.
                cancelPlayTimeout();
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onLoading()");
                playerState = PlayerState.BUFFERING;
                postToMain(() -> notifyLoading());
            }

            // Each notify helper reads playerCallback when the main thread runs it, so a callback
            // set in the meantime receives the event.
            private void notifyLoading() {
                if(playerCallback != null) {
                    playerCallback.onBuffering();
                }
            }

            @Override
            public void onStart(CastBean castBean) {
                cancelPlayTimeout();
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onStart()");
                playerState = PlayerState.PLAYING;
                postToMain(() -> notifyStarted());
            }

            private void notifyStarted() {
                if(playerCallback != null) {
                    playerCallback.onStart();
                }
            }

            @Override
            public void onPause(CastBean castBean) {
                playerState = PlayerState.PAUSED;
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onPause()");
                postToMain(() -> notifyPaused());
            }

            private void notifyPaused() {
                if(playerCallback != null) {
                    playerCallback.onPause();
                }
            }

            @Override
            public void onCompletion(CastBean castBean, int reason) {
                playerState = PlayerState.COMPLETED;
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onCompletion()");
                postToMain(() -> notifyCompleted());
            }

            private void notifyCompleted() {
                if(playerCallback != null) {
                    playerCallback.onComplete();
                }
            }

            @Override
            public void onStop(CastBean castBean) {
                // play resets both values to 0. A stop that comes before any update with non-zero
                // values is dropped; after an update of (60000, 0) it is still dropped; after
                // (60000, 5000) it reaches onStop.
                if(duration != 0 && position != 0) {
                    // 尚无播放进度时的停止回调不处理
                    playerState = PlayerState.STOPED;
                    Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onStop()");
                    postToMain(() -> notifyStopped());
                }
            }

            private void notifyStopped() {
                if(playerCallback != null) {
                    playerCallback.onStop();
                }
            }

            @Override
            public void onSeekComplete(CastBean castBean, int millisecond) {
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onSeekComplete()-->position:" + millisecond);
                // The SDK position is an int of milliseconds and is forwarded unchanged to
                // onSeekComplete.
                postToMain(() -> notifySeekComplete(millisecond));
            }

            private void notifySeekComplete(int millisecond) {
                if(playerCallback != null) {
                    playerCallback.onSeekComplete(millisecond);
                }
            }

            @Override
            public void onInfo(CastBean castBean, int what, int extra) {
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onInfo()-->what:" + what + "-->extra:" + extra);
                postToMain(() -> notifyInfo(what, extra));
            }

            private void notifyInfo(int what, int extra) {
                if(playerCallback != null) {
                    playerCallback.onInfo(what, extra);
                }
            }

            @Override
            public void onInfo(CastBean castBean, int i, String s) {
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onInfo()-->i:" + i + "-->s:" + s);
            }

            @Override
            public void onError(CastBean castBean, int what, int extra) {
                cancelPlayTimeout();
                // Codes without a listed message leave error null, and onError receives that null.
                // Any extra not listed under what == -1 gets the generic unknown text instead.
                String error = null;
                if (what == -1) {
                    if (extra == 0) {
                        error = "服务器认证失败";
                    } else if (extra == -2) {
                        error = "无认证成功记录，且该设备连续100次连接认证服务器失败";
                    } else {
                        error = "未知";
                    }
                } else if (what == 210000) {
                    if (extra == 210011) {
                        error = "视频推送初始化 - 网络通讯异常";
                    }
                } else if (what == 210010) {
                    if (extra == 210011) {
                        error = "推送过程中 - 网络通讯异常";
                    }
                } else if (what == 211000) {
                    // Both mirror codes go through describeMirrorError, which takes its prefix
                    // from what and its detail from extra.
                    error = describeMirrorError(what, extra);
                } else if (what == 211010) {
                    error = describeMirrorError(what, extra);
                }
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onError()-->what:" + what + "-->extra:" + extra + "-->error:" + error);
                playerState = PlayerState.ERROR;
                // Effectively-final copy for the lambda, as in onDisconnect.
                String message = error;
                postToMain(() -> notifyError(what, extra, message));
            }

            private void notifyError(int what, int extra, String message) {
                if(playerCallback != null) {
                    playerCallback.onError(what, extra, message);
                }
            }

            @Override
            public void onVolumeChanged(CastBean castBean, float volume) {
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onVolumeChanged()-->percent:" + volume);
                postToMain(() -> notifyVolumeChanged(volume));
            }

            private void notifyVolumeChanged(float volume) {
                if(playerCallback != null) {
                    playerCallback.onVolumeChanged(volume);
                }
            }

            @Override
            public void onPositionUpdate(CastBean castBean, long duration, long position) {
                // Example: with a stored position of 5000, an update (60000, 0) returns here and
                // both fields keep their last values. A zero position is accepted only while the
                // stored position is still 0, as right after play.
                if(ScreenCastControllerImpl.this.position != 0 && position == 0) {
                    // 进度已更新过后又回到0的回调不处理
                    return;
                }
                // Stored before posting, so the filter in onStop sees the latest progress even
                // before the main thread delivers it.
                ScreenCastControllerImpl.this.duration = duration;
                ScreenCastControllerImpl.this.position = position;
                Logger.t("SMART_SCREEN").d("ILelinkPlayerListener-onPositionUpdate()-->duration:" + duration + "-->position:" + position);
                // The lambda captures the parameters, not the fields, so each delivery carries the
                // values from its own event.
                postToMain(() -> notifyPositionUpdate(duration, position));
            }

            private void notifyPositionUpdate(long duration, long position) {
                if(playerCallback != null) {
                    playerCallback.onPosition(duration, position);
                }
            }

            // Shared by onLoading, onStart and onError to stop the play timeout from reporting an
            // error after the player has responded.
            private void cancelPlayTimeout() {
                handler.removeCallbacks(playTimeoutTask);
            }
        };
        // Every listener is fully built above before it is handed to the SDK here.
        sdk = new LeBoMiracast(context, "YOUR_APP_ID", "YOUR_APP_SECRET");
        // 搜索设备监听
        sdk.setBrowseListener(browseListener);
        // 播放监听：
        sdk.setPlayerListener(playerListener);
        // 设置连接监听
        sdk.setConnectListener(connectListener);
    }

    private IConnectListener connectListener;

    private IBrowseListener browseListener;

    private INewPlayerListener playerListener;

    /**
     * 搜索设备
     */
    @Override
    public void startBrowse() {
        Logger.t("SMART_SCREEN").d("browse()");
        handler.removeCallbacks(browseTimeoutTask);
        // Cancelling before posting keeps a single pending browse timeout, even when browse is
        // called repeatedly.
        handler.postDelayed(browseTimeoutTask, 30000L);
        sdk.browse();
        // onSearchStarted runs directly on the caller's thread, unlike browse results, which are
        // posted to the main thread.
        if(browseCallback != null) {
            browseCallback.onSearchStarted();
        }
    }

    /**
     * 连接设备
     *
     * @param device 待连接的设备
     */
    @Override
    public void connect(ScreenDevice device) {
        Logger.t("SMART_SCREEN").d("connect()-->device:" + (device == null ? "device==null" : device.getName()));
        // A null device fails at once through onConnectError, leaving pendingDevice and the
        // connect timeout unchanged.
        if(device == null) {
            if(connectCallback != null) {
                connectCallback.onConnectError("连接设备为空");
            }
            return;
        }
        // Recorded before the SDK call, so onDisconnect can match a disconnect for this device
        // even before onConnect arrives.
        pendingDevice = device;
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, 30000L);
        sdk.connect(device.getServiceInfo());
        if(connectCallback != null) {
            connectCallback.onConnectStarted();
        }
    }

    /**
     * 播放视频
     *
     * @param playUrl 视频URL
     */
    @Override
    public void play(String playUrl) {
        this.playUrl = playUrl;
        // Resetting progress re-arms the stop filter and the zero-position filter in the player
        // listener for the new URL.
        this.duration = 0;
        this.position = 0;
        playerState = PlayerState.BUFFERING;
        // onBuffering is reported synchronously even when the connection check below fails, so a
        // caller then sees onBuffering followed by onError.
        if(playerCallback != null) {
            playerCallback.onBuffering();
        }
        Logger.t("SMART_SCREEN").d("play()-->url:" + playUrl);
        // The connection is checked against the SDK's connection list, not connectedDevice. With
        // no connection, no play timeout is armed and the error uses what and extra of 0.
        if (sdk.getConnectInfos().isEmpty()) {
            if(playerCallback != null) {
                playerCallback.onError(0, 0, "请先连接设备");
            }
        } else {
            handler.removeCallbacks(playTimeoutTask);
            handler.postDelayed(playTimeoutTask, 30000L);
            sdk.startPlay(playUrl, 102);
        }
    }

    /**
     * 恢复播放
     */
    @Override
    public void resume() {
        Logger.t("SMART_SCREEN").d("resume()");
        sdk.resume();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        Logger.t("SMART_SCREEN").d("pause()");
        sdk.pause();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Logger.t("SMART_SCREEN").d("stop()");
        sdk.stopPlay();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        Logger.t("SMART_SCREEN").d("release()");
        // All three timeouts are cancelled before the SDK is released. Callbacks, pendingDevice
        // and connectedDevice are left as they are.
        handler.removeCallbacks(browseTimeoutTask);
        handler.removeCallbacks(connectTimeoutTask);
        handler.removeCallbacks(playTimeoutTask);
        // 释放乐播对象资源
        devices.clear();
        sdk.release();
    }

    @Override
    public ScreenDevice getConnectedDevice() {
        // Returns the device last passed to connect, which may still be set after a failed or
        // dropped connection.
        return pendingDevice;
    }

    @Override
    public List<ScreenDevice> getDevices() {
        // Returns the live list, which a later non-empty browse result clears and refills on the
        // main thread.
        return devices;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void setBrowseCallback(BrowseCallback callback) {
        this.browseCallback = callback;
    }

    @Override
    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * Runs on the handler's thread 30 seconds after startBrowse unless onBrowse cancelled it. It
     * calls the callback directly rather than through postToMain.
     */
    private void onBrowseTimeout() {
        if(sdk == null) {
            return;
        }
        String message = "扫描设备超时";
        Logger.t("SMART_SCREEN").d("mTimeOutConnectRunnable()-->message:" +
                message);
        if(browseCallback != null) {
            browseCallback.onSearchFailed(message);
        }
    }

    /**
     * Fires 30 seconds after connect unless onConnect or onDisconnect removed it first.
     */
    private void onConnectTimeout() {
        if(sdk == null) {
            return;
        }
        String message = "连接设备超时";
        Logger.t("SMART_SCREEN").d("mTimeOutConnectRunnable()-->message:" +
                message);
        if(connectCallback != null) {
            connectCallback.onConnectError(message);
        }
    }

    /**
     * Fires 30 seconds after a play with a connection unless loading, start or error cancelled it.
     * It reports what and extra as 0.
     */
    private void onPlayTimeout() {
        if(sdk == null) {
            return;
        }
        String message = "播放超时";
        Logger.t("SMART_SCREEN").d("mTimeOutConnectRunnable()-->message:" +
                message);
        if(playerCallback != null) {
            playerCallback.onError(0, 0, message);
        }
    }

    /**
     * Joins a stage prefix chosen by what with a detail chosen by extra. An unlisted value
     * contributes an empty string for its part, so what 211010 with an unlisted extra returns only
     * the prefix.
     */
    private String describeMirrorError(int what, int extra) {
        String prefix = "";
        String msg = "";
        if (what == 211000) {
            prefix = "镜像初始化 - ";
        } else if (what == 211010) {
            prefix = "镜像协议交互 - ";
        }
        if (extra == 210004) {
            msg = "接收端不在线";
        } else if (extra == 211050) {
            msg = "网络通讯异常";
        } else if (extra == 211001) {
            msg = "申请录屏权限发生异常";
        } else if (extra == 211002) {
            msg = "申请录屏权限被拒绝";
        } else if (extra == 211004) {
            msg = "此设备不支持镜像";
        } else if (extra == 211051) {
            msg = "SDK不支持镜像";
        } else if (extra == 211052) {
            msg = "接收端不支持镜像";
        } else if (extra == 211053) {
            msg = "不支持云镜像";
        } else if (extra == 211054) {
            msg = "无效输入";
        }
        return prefix + msg;
    }

    /**
     * Queues the runnable on the Android main thread through RxAndroid, so delivery happens later
     * rather than inline, even when called from the main thread.
     */
    private void postToMain(Runnable callback) {
        AndroidSchedulers.mainThread().scheduleDirect(callback);
    }
}
