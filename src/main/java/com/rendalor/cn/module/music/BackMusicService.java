/*
 * Runs in the background to act on clicks from the music notification's buttons, forwarding each
 * one to the shared BackMusicManager singleton. onCreate registers a broadcast receiver, and
 * onDestroy unregisters it, so it only listens while the service is alive. The receiver maps a
 * button id to previous, play/pause, next or release. Previous and next first store a play type
 * that restorePlayback reads back together with the manager's play mode. A bound client gets a
 * binder that can switch notification sending on or off.
 */
package com.rendalor.cn.module.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BackMusicService extends Service {
    /**
     * Kept so onDestroy can unregister the same instance; it is set back to null afterwards.
     */
    private ButtonClickReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        registerButtonReceiver();//注册通知栏按钮广播
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder; callers use it as a BackMusicNotifyCallback.
        return new MyBinder();
    }

    public class MyBinder extends Binder implements BackMusicNotifyCallback {
        @Override
        public void resetIsCanSendNotify(boolean isCanSendNotify) {
            BackMusicManager.getInstance().setNotifyEnabled(isCanSendNotify);
        }
    }

    private void registerButtonReceiver() {
        receiver = new ButtonClickReceiver();
        IntentFilter filter = new IntentFilter();
        // Must match the action string checked in onReceive; broadcasts with other actions never
        // reach the receiver.
        filter.addAction("com.notifications.intent.action.ButtonClick");
        registerReceiver(receiver, filter);
    }

    private class ButtonClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                if (action.equals("com.notifications.intent.action.ButtonClick")) {
                    // A missing extra defaults to 0, which matches no case, so the click is
                    // ignored.
                    int ButtonId = intent.getIntExtra("ButtonId", 0);
                    switch (ButtonId) {
                        // Ids 1 and 3 store play type 0 or 1 first, because restorePlayback reads
                        // that value back to choose previous or next.
                        case 1:
                            BackMusicManager.getInstance().setPlayType(0);//播放上一曲
                            restorePlayback();
                            break;
                        case 2:
                            // With no player yet, play() starts one instead of toggling pause and
                            // resume.
                            if (BackMusicManager.getInstance().getPlayer() != null) {
                                if (BackMusicManager.getInstance().getPlayer().isPlaying()) {
                                    BackMusicManager.getInstance().pause();//播放／暂停
                                } else {
                                    BackMusicManager.getInstance().resume();
                                }
                            } else {
                                BackMusicManager.getInstance().play();
                            }
                            break;
                        case 3:
                            BackMusicManager.getInstance().setPlayType(1);
                            restorePlayback();
                            break;
                        case 4:
                            BackMusicManager.getInstance().release();//取消
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure while handling a click is only printed, so the receiver keeps
                // running.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据播放模式播放
     */
    private void restorePlayback() {
        // Modes 0 and 2 step by play type, and mode 1 ignores it and picks at random. For example,
        // mode 2 with play type 1 calls playNext and then play. Any other mode skips the step and
        // only calls play.
        int playMode = BackMusicManager.getInstance().getPlayMode();
        int playType = BackMusicManager.getInstance().getPlayType();
        switch (playMode) {
            case 0:
                if (playType == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (playType == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
            case 1: //随机模式
                BackMusicManager.getInstance().playRandom();
                break;
            case 2:
                if (playType == 0) {
                    BackMusicManager.getInstance().playPrevious();
                } else if (playType == 1) {
                    BackMusicManager.getInstance().playNext();
                }
                break;
        }
        // Runs after the switch for every mode, so playback always starts.
        BackMusicManager.getInstance().play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null check and the reset below keep a second onDestroy from unregistering twice.
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
