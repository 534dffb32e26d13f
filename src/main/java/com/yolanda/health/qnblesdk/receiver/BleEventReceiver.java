/*
 * Turns internal BLE broadcasts into DeviceListener callbacks for the single bound device, and
 * records a numeric state that getState exposes. When the connection-state extra is 1, or the
 * device reports ready, a task runs on the main thread two seconds later and sends Wi-Fi details
 * through a decoder from DecoderManager. setDevice must be called first: until a device is bound,
 * every intent is logged and dropped. The listener is optional, and each callback is skipped while
 * it is null.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.decoder.DecoderManager;
import com.dravanex.scale.decoder.ScaleDecoderInterface;
import com.dravanex.scale.decoder.WifiConfigDecoder;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.DeviceListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

/**
 * 内部广播接收类 接收内部发出的消息封装
 */

public class BleEventReceiver extends BroadcastReceiver {

    /**
     * Reset to 0 at the start of every handled intent and then overwritten per event, so actions
     * that set nothing leave it at 0.
     */
    private int state;

    /**
     * Bound to the main looper, so the delayed Wi-Fi tasks run on the main thread whichever thread
     * delivered the broadcast.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wait of 2000 ms between a connection or ready event and sending Wi-Fi details to the scale.
     */
    private final long delayMillis = 2000;

    private DeviceListener connectionListener;
    private QNBleDevice device;
    /**
     * Read only when the delayed tasks run; while it is null they send nothing and log instead.
     */
    private WSPWiFIInfo wifiInfo;
    private QNWiFiConfig wifiConfig;

    public int getState() {
        return state;
    }

    public void setConnectionListener(DeviceListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        if (device == null) {
            BleLogger.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // A connection-state intent with an unlisted value, a timeout, or an adapter change leaves
        // the state at 0 after this reset.
        state = 0;
        switch (intent.getAction()) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra reads as 0 and so takes the case-0 branch.
                int alArgs = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (alArgs) {
                    case 1:
                        state = 1;
                        if (connectionListener != null) {
                            connectionListener.onDeviceDisconnected(device);
                        }
                        // Fields are read when the task runs, not when it is posted, so a config
                        // cleared within the two seconds is not sent.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WifiConfigDecoder wifiDecoder = DecoderManager.getInstance().getWifiConfigDecoder();
                                if (wifiDecoder != null && wifiConfig != null) {
                                    wifiDecoder.sendWifiConfig(wifiConfig.getSsid(), wifiConfig.getPassword(), 3, 4);
                                }
                            }
                        }, delayMillis);
                        BleLogger.logDebug("BleEventReceiver", "蓝牙秤已连接");
                        break;
                    case 2:
                        state = 2;
                        if (connectionListener != null) {
                            connectionListener.onDeviceConnected(device);
                        }
                        BleLogger.logDebug("BleEventReceiver", "蓝牙秤正在连接");
                        break;
                    case 3:
                        if (connectionListener != null) {
                            // The state becomes 3 only when a listener is set; otherwise it stays
                            // 0 from the reset above.
                            state = 3;
                            connectionListener.onDeviceSaved(device);
                        }

                        BleLogger.logDebug("BleEventReceiver", "蓝牙秤正在断开连接");
                        break;
                    case 0:
                        if (connectionListener != null) {
                            state = 0;
                            connectionListener.onDeviceUpdated(device);
                            // Clearing both values makes any delayed task still pending find null
                            // and send nothing.
                            wifiConfig = null;
                            wifiInfo = null;
                        }
                        BleLogger.logDebug("BleEventReceiver", "蓝牙秤已断开连接");
                        break;
                    case -1:
                        // Sets state 0 and reports onDeviceSaved, the same callback used for value
                        // 3.
                        state = 0;
                        if (connectionListener != null) {
                            connectionListener.onDeviceSaved(device);
                        }
                        break;
                }
                break;
            case "com.dravanex.ble.BROADCAST_ERROR":
                // Every error sets state 3 whether or not a listener is set; a missing code extra
                // is passed on as 0.
                state = 3;
                int code = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String msg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                BleLogger.logDebug("BleEventReceiver", "出现蓝牙错误: " + code + ";msg:" + msg);
                if (connectionListener != null) {
                    connectionListener.onDeviceStatus(device, code);
                }
                break;
            case "com.dravanex.ble.DEVICE_READY":
                state = 1;

                // After the delay, Wi-Fi details go through the WSP decoder when both it and
                // wifiInfo exist; otherwise the log shows which of the two was null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScaleDecoderInterface wspDecoder = DecoderManager.getInstance().getWspDecoder();
                        if (wspDecoder != null && wifiInfo != null) {
                            wspDecoder.sendWifiInfo(wifiInfo);
                            BleLogger.logAndWrite("BleEventReceiver", "wsp秤发送配网命令");
                        } else {
                            BleLogger.logAndWrite("BleEventReceiver", "wsp秤发送配网命令异常，wspDecoder=" + wspDecoder +
                                    "，wspWiFIInfo=" + wifiInfo);
                        }
                    }
                }, delayMillis);
                break;
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                BleLogger.logDebug("BleEventReceiver", "出现连接超时错误");
                // State is not changed here, so getState returns 0 after a timeout.
                if (connectionListener != null) {
                    connectionListener.onDeviceStatus(device, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                // Service discovery sets state 2, the same value as connection-state 2, but
                // reports onDeviceFound instead.
                state = 2;
                if (connectionListener != null) {
                    connectionListener.onDeviceFound(device);
                }
                BleLogger.logDebug("BleEventReceiver", "启动扫描服务搜索完成");
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Only logged here; power changes reach callers through a separate receiver.
                BleLogger.logDebug("BleEventReceiver", "蓝牙开关状态发生变化");
                break;
            default:
                break;
        }
    }
}
