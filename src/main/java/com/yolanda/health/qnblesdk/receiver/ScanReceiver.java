/*
 * Listens for scanner broadcasts tagged with the scan id "qn-sdk-scan" and forwards scan start,
 * stop, failure and device sightings to a DeviceCallback. It keeps a per-scan cache of devices
 * keyed by MAC, and accepts sightings only while the scanning flag set at start is true. On start
 * it may post stopScanTask on the given handler, which asks BleScanService to stop that scan. The
 * ScaleConfig is read once from ConfigHolder in the constructor and decides the timeout and which
 * sightings are reported.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.util.ScaleBleUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.yolanda.health.qnblesdk.config.ConfigHolder;
import com.yolanda.health.qnblesdk.listener.DeviceCallback;
import com.yolanda.health.qnblesdk.out.BleSingleton;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.ScaleConfig;
import com.yolanda.health.qnblesdk.util.ScanUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanReceiver extends BroadcastReceiver implements ScaleDecoder {

    private Handler handler;
    private Context context;
    /**
     * Cache of devices reported in the current scan, one entry per MAC; cleared on start, stop and
     * failure.
     */
    private List<QNBleDevice> devices = new CopyOnWriteArrayList<>();
    private DeviceCallback scanListener;
    private ScaleConfig config;
    /**
     * Gate for device sightings: true between a matching start and the next matching stop or
     * failure.
     */
    private boolean scanning;

    public ScanReceiver(DeviceCallback callback, Handler handler, Context context) {
        this.scanListener = callback;
        this.handler = handler;
        this.context = context;
        // Snapshot of the shared config; a later setConfig on ConfigHolder is not seen by this
        // instance.
        this.config = ConfigHolder.getInstance().getConfig();
    }

    /**
     * Linear search comparing MAC strings; returns -1 when the MAC is not cached. Cached devices
     * must have a non-null MAC.
     */
    private int findDeviceIndex(QNBleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            QNBleDevice tmp = devices.get(i);
            if (tmp.getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index of -1 appends the device; any other index replaces the entry in place, so list
     * order follows first sighting.
     */
    private void updateDevice(QNBleDevice device, int index) {
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        switch (action) {
            case "action_start_scan":
                String startId = intent.getStringExtra("extra_scan_id");
                // A start from another scan id, or one without the extra, is ignored entirely.
                if (startId == null || !startId.equals("qn-sdk-scan"))
                    return;

                scanning = true;
                devices.clear();
                scanListener.onStart();
                // Drops a timeout left from an earlier scan before a new one may be posted.
                handler.removeCallbacks(stopScanTask);

                // 超时不足3000毫秒按3000毫秒处理，为0时不自动停止扫描
                int scanTimeOut = config.getStatus();
                // For example, 1500 becomes 3000 and 8000 stays 8000; negative values also rise to
                // 3000.
                if (scanTimeOut != 0 && scanTimeOut < 3000)
                    scanTimeOut = 3000;

                if (scanTimeOut != 0)
                    handler.postDelayed(stopScanTask, scanTimeOut);
                BleLogger.logDebug("DeviceReceiver", "开始扫描，清除设备缓存");
                break;
            case "action_stop_scan":
                String stopId = intent.getStringExtra("extra_scan_id");
                // A stop for another scan id leaves the cache and the scanning flag untouched.
                if (stopId != null && stopId.equals("qn-sdk-scan")) {
                    devices.clear();
                    scanListener.onStop();
                    scanning = false;
                    handler.removeCallbacks(stopScanTask);
                    BleLogger.logDebug("DeviceReceiver", "停止扫描，清除设备缓存");
                }
                break;
            case "action_scan_fail":
                scanning = false;
                devices.clear();
                handler.removeCallbacks(stopScanTask);
                int scan_fail_type = intent.getIntExtra(
                        "extra_scan_fail_type", 0);
                // Failure type 6 still resets the scan state but is not reported through onError.
                if (scan_fail_type != 6) {
                    scanListener.onError(scan_fail_type);
                    BleLogger.logSilent("DeviceReceiver", "扫描反馈码:" + scan_fail_type);
                }
                break;

            case "action_device_appear":
                // Sightings outside a start and stop window are dropped.
                if (!scanning) {
                    return;
                }
                ScanResult scanResult = intent
                        .getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    BleLogger.logAndWrite("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                    break;
                }

                QNBleDevice device = BleSingleton.getInstance().createDevice();
                // A result is kept only if it passes at least one of the three scale checks and
                // also isSupportedDevice.
                if ((!ScaleBleUtils.isQnScale(scanResult) && !ScanUtils.isHealthScale(scanResult) && !ScanUtils.isHeightScale(scanResult))
                        || !ScanUtils.isSupportedDevice(scanResult)) {
                    break;
                }

                // Returning here has the same effect as break, since nothing follows the switch.
                if (ScaleBleUtils.isBoundToOther(scanResult)) {
                    BleLogger.logAndWrite("DeviceReceiver", "mDeviceReceiver一对一广播秤已被连接，不回调当前连接设备");
                    return;
                }

                // The device returned by update is the one used from here on.
                device = device.update(scanResult);
                int index = findDeviceIndex(device);
                // With no config, the sighting is dropped after filtering and before any callback.
                if (config == null) {
                    BleLogger.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }

                // Type 120 is reported as a broadcast device and then also goes through the normal
                // reporting below, while type 130 is reported only as a kitchen device.
                if (device.getDeviceType() == 120) {
                    QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                    broadcastDevice.init(context, scanResult);
                    scanListener.onBroadcastDevice(broadcastDevice);
                } else if (device.getDeviceType() == 130) {
                    QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                    kitchenDevice.update(scanResult);
                    scanListener.onKitchenDevice(kitchenDevice);
                    return;
                }

                // While measuring, every sighting is reported and refreshes the cache, unless the
                // config is connected and the reading is not steady. Otherwise only a MAC's first
                // sighting is reported; for example, a MAC already cached at index 2 is skipped.
                if (config.isMeasuring()) {
                    if (!config.isConnected() || device.isSteady()) {
                        updateDevice(device, index);
                        scanListener.onDevice(device);
                    }
                } else {
                    if (index == -1 && (!config.isConnected() || device.isSteady())) {
                        updateDevice(device, index);
                        scanListener.onDevice(device);
                    }
                }

                // Logged for every result that passes the filters, even when it was not reported.
                BleLogger.logAndWrite("DeviceReceiver", "扫描到的设备：" + device.getMac() + "--" + device.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Stops the scan with this receiver's id and cancels the pending timeout; the cache and the
     * scanning flag are reset only when the matching action_stop_scan broadcast arrives.
     */
    public void stopScan() {
        BleScanService.stopScan(context, "qn-sdk-scan");
        handler.removeCallbacks(stopScanTask);
    }

    /**
     * Posted when a scan starts with a non-zero timeout, and removed by start, stop, failure and
     * stopScan.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Left empty; start and stop reach the callback from onReceive instead.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
