package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.utils.BleUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans for Bluetooth LE devices for everyone who asked, each under a scan id: one scan runs while
 * any id wants it. Every device seen goes out as the local broadcast "action_device_appear" (extra
 * "extra_device_appear", a ScanResult); the starts, stops and failures of each id as
 * "action_start_scan", "action_stop_scan" and "action_scan_fail" ("extra_scan_id",
 * "extra_scan_fail_type").
 */
public class BleScanService extends Service {

    private final Set<String> scanIds = new HashSet<>();
    private BluetoothLeScanner scanner;

    public static void startScan(Context context, String scanId) {
        startScan(context, scanId, false);
    }

    /**
     * scanWithoutLocation: the app scans without the location permission (it does not derive a
     * location from the results); otherwise a scan without that permission fails.
     */
    public static void startScan(Context context, String scanId, boolean scanWithoutLocation) {
        Intent intent = new Intent(context, BleScanService.class);
        intent.setAction("action_start_scan");
        intent.putExtra("extra_scan_id", scanId);
        intent.putExtra("extra_scan_without_location", scanWithoutLocation);
        context.startService(intent);
    }

    public static void stopScan(Context context, String scanId) {
        Intent intent = new Intent(context, BleScanService.class);
        intent.setAction("action_stop_scan");
        intent.putExtra("extra_scan_id", scanId);
        context.startService(intent);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            deliver(result);
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            for (android.bluetooth.le.ScanResult result : results) {
                deliver(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            for (String id : new HashSet<>(scanIds)) {
                fail(id, errorCode);
            }
            scanIds.clear();
            scanner = null;
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra("extra_scan_id") == null) {
            return START_NOT_STICKY;
        }
        String scanId = intent.getStringExtra("extra_scan_id");
        if ("action_start_scan".equals(intent.getAction())) {
            start(scanId, intent.getBooleanExtra("extra_scan_without_location", false));
        } else {
            stop(scanId);
        }
        return START_NOT_STICKY;
    }

    private void start(String scanId, boolean scanWithoutLocation) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        if (adapter == null || !adapter.isEnabled()) {
            fail(scanId, 1101);
            return;
        }
        if (!scanWithoutLocation && !BleUtils.hasLocationPermission(this)) {
            fail(scanId, 1102);
            return;
        }
        if (scanner == null) {
            scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                fail(scanId, 1103);
                return;
            }
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(null, settings, scanCallback);
        }
        scanIds.add(scanId);
        send(new Intent("action_start_scan").putExtra("extra_scan_id", scanId));
        BleLogger.logDebug("BleScanService", "scanning for " + scanIds);
    }

    private void stop(String scanId) {
        if (!scanIds.remove(scanId)) {
            return;
        }
        send(new Intent("action_stop_scan").putExtra("extra_scan_id", scanId));
        if (scanIds.isEmpty()) {
            stopScanner();
            stopSelf();
        }
    }

    private void stopScanner() {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        if (scanner != null && adapter != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        scanner = null;
    }

    private void deliver(android.bluetooth.le.ScanResult result) {
        byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        ScanResult scanResult = new ScanResult(result.getDevice(), ScanRecord.parseFromBytes(bytes), result.getRssi());
        send(new Intent("action_device_appear").putExtra("extra_device_appear", scanResult));
    }

    private void fail(String scanId, int errorCode) {
        send(new Intent("action_scan_fail").putExtra("extra_scan_id", scanId).putExtra("extra_scan_fail_type", errorCode));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        stopScanner();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
