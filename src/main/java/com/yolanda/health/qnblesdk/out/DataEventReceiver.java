/*
 * Turns scale broadcasts into MeasureListener callbacks for one bound device and user. onReceive
 * returns early unless the intent, device and user are all non-null, then dispatches on the
 * action. Stored readings become a list of ScaleStoreData, a live reading becomes a QNScaleData,
 * and weight, battery and connection-state extras are forwarded as they arrive. The setters rebind
 * device or user on the same receiver, and both fields are read again on each broadcast.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.yolanda.health.qnblesdk.listener.MeasureListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataEventReceiver extends BroadcastReceiver {

    /**
     * Passed to every listener callback; its MAC also filters live readings.
     */
    private QNBleDevice device;
    private MeasureListener listener;
    private QNUser user;

    /**
     * Any argument may be null here: a null device or user makes onReceive drop broadcasts, while
     * a null listener only suppresses callbacks and the logging still runs.
     */
    public DataEventReceiver(QNBleDevice device, QNUser user, MeasureListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device){
        this.device = device;
    }

    public void setUser(QNUser user){
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called before any filtering, so it sees every delivered broadcast, including ones
        // dropped by the checks below.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        // Nothing is dispatched until both a device and a user are bound, and each missing one is
        // logged.
        if(device == null){
            BleLogger.logAndWrite("DataEventReceiver","当前绑定的设备为null");
            return;
        }
        if(user == null){
            BleLogger.logAndWrite("DataEventReceiver","当前绑定的用户为null");
            return;
        }
        switch (intent.getAction()) {
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                List<ScaleMeasuredBean> list = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A missing or empty store list returns without any callback.
                if (list == null || list.isEmpty()) {
                    return;
                }

                // The input is copied into a copy-on-write list before iterating. The results list
                // has the same type, so the listener gets a list that allows concurrent reads and
                // writes.
                CopyOnWriteArrayList<ScaleMeasuredBean> measuredBeans = new CopyOnWriteArrayList<>();
                measuredBeans.addAll(list);

                CopyOnWriteArrayList<ScaleStoreData> results = new CopyOnWriteArrayList<>();
                for (ScaleMeasuredBean bean : measuredBeans) {
                    // Null beans and beans without data are skipped, so the result list can be
                    // shorter than the received one, even empty.
                    if(bean == null){
                        continue;
                    }
                    BleScaleData data = bean.getData();
                    if (data == null) {
                        continue;
                    }
                    ScaleStoreData storeData = new ScaleStoreData();
                    //需要兼容多人模式
                    if((bean.getScaleProtocolType() == 1)){
                        BleUser bleUser = bean.getUser();
                        if(bleUser.getUserIndex() > 0 && bleUser.getUserIndex() != 255){
                            storeData.setUser(new QNUser().fromBleUser(bleUser));
                            storeData.setComplete(true);
                        }
                    }
                    results.add(storeData.loadMeasurement(data, device));
                }
                if (listener != null) {
                    listener.onBodyItemsReady(device, results);
                }
                BleLogger.logDebug("DataEventReceiver","获取到存储数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                // A live reading is delivered only when the bean has data and the intent names a
                // device address; otherwise the case ends silently.
                ScaleMeasuredBean bean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                BleScaleData data = null;
                if (bean != null) {
                    data = bean.getData();
                }
                String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                if (data != null && address != null) {
                    // Readings whose address differs from the bound device's MAC are logged and
                    // dropped, and the comparison is case-sensitive.
                    if(!device.getMac().equals(address)){
                        BleLogger.logAndWrite("DataEventReceiver","获取数据的当前设备和传递绑定的设备不同:"+address+";mCurDevice:"+device.getMac());
                        return;
                    }
                    QNScaleData scaleData = new QNScaleData().populate(device, data, user);
                    if (listener != null) {
                        listener.onMeasureCompleted(device, scaleData);
                    }
                    BleLogger.logDebug("DataEventReceiver","获取到实时数据");
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing weight extra defaults to 0, which is still forwarded.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (listener != null) {
                    listener.onWeightChanged(device, weight);
                }
                BleLogger.logDebug("DataEventReceiver","获取到实际体重："+weight);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                // A battery value of 0, which is also the value when the extra is absent, is
                // dropped. Any other value is forwarded through onMeasureProgress.
                int battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                if (battery != 0) {
                    if (listener != null) {
                        listener.onMeasureProgress(device, battery);
                    }
                    BleLogger.logDebug("DataEventReceiver","获取到电量："+battery);
                }
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing state extra reads as 0, matches no case and is ignored.
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // States 5 to 9 are forwarded unchanged; the log text marks them as measuring
                // start, live weight, impedance, heart rate and completion.
                switch (state) {
                    case 5:
                        if (listener != null) {
                            listener.onStatusChanged(device, 5);
                        }
                        BleLogger.logDebug("DataEventReceiver","蓝牙秤开始测量数据");
                        break;
                    case 6:
                        if (listener != null) {
                            listener.onStatusChanged(device, 6);
                        }
                        BleLogger.logDebug("DataEventReceiver","蓝牙秤正在测试实时体重");
                        break;
                    case 7:
                        if (listener != null) {
                            listener.onStatusChanged(device, 7);
                        }
                        BleLogger.logDebug("DataEventReceiver","蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        if (listener != null) {
                            listener.onStatusChanged(device, 8);
                        }
                        BleLogger.logDebug("DataEventReceiver","蓝牙秤正在测试心率");
                        break;
                    case 9:
                        if (listener != null) {
                            listener.onStatusChanged(device, 9);
                        }
                        BleLogger.logDebug("DataEventReceiver","蓝牙秤测量完成");
                        break;
                    default:
                        // Wi-Fi setup states are renumbered before forwarding: 20 becomes 10, 22
                        // becomes 11 and 21 becomes 12. Any other state produces no callback.
                        switch (state){
                            //wifi配网
                            case 20:
                                if (listener != null) {
                                    listener.onStatusChanged(device, 10);
                                }
                                BleLogger.logDebug("DataEventReceiver","蓝牙秤正在设置WIFI");
                                break;
                            case 22:
                                if (listener != null) {
                                    listener.onStatusChanged(device, 11);
                                }
                                BleLogger.logDebug("DataEventReceiver","蓝牙秤设置WIFI成功");
                                break;
                            case 21:
                                if (listener != null) {
                                    listener.onStatusChanged(device, 12);
                                }
                                BleLogger.logDebug("DataEventReceiver","蓝牙秤设置WIFI失败");
                                break;
                        }
                        break;
                }
                break;
            default:
        }
    }
}
