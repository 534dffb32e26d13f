/*
 * Static Bluetooth helpers for adapter lookup, capability and permission checks, hex formatting,
 * and matching scan results against supported devices. isSupportedDevice delegates to
 * matchesKnownDevice, which picks a rule by the advertised name. Two names need an accepted
 * manufacturer id plus fixed bytes at the start of the raw record. Two others need fixed bytes at
 * offsets 2 and 3. Any other name needs one of four service UUIDs and an accepted manufacturer id.
 * Only the first manufacturer-data entry is ever compared.
 */
package com.dravanex.qnble.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.List;
import java.util.UUID;

public final class BleUtils {



    /**
     * From API 18 on, the adapter comes from BluetoothManager, and null is returned if that
     * manager is null; older versions use the default adapter.
     */
    public static BluetoothAdapter getBluetoothAdapter(final Context context) {
        final BluetoothAdapter adapter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager manager = (BluetoothManager) PrivacyApiTransform.getSystemService("com.dravanex.qnble.utils.BleUtils.getBluetoothAdapter(android.content.Context)", context,Context.BLUETOOTH_SERVICE);
            if (manager == null) return null;
            adapter = manager.getAdapter();
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }


    /**
     * byte数组转十六进制字符串，每个字节后跟一个空格
     */
    public static String bytesToHexString(byte[] value) {
        if (null == value || value.length == 0)
            return "";
        final StringBuilder stringBuilder = new StringBuilder();
        for (byte byteChar : value)
            stringBuilder.append(String.format("%02X ", byteChar));
        return stringBuilder.toString();
    }


    public static boolean hasPermission(final Context context, final String permission) {
        // True only when the permission is currently granted to this app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean isSupportedDevice(final ScanResult scanResult) {
        return matchesKnownDevice(scanResult);
    }

    public static boolean isBleSupported(final Context context) {
        // Requires the LE system feature, a non-null adapter and API 18 or later.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
                getBluetoothAdapter(context) != null &&
                Build.VERSION.SDK_INT >= 18;
    }


    /**
     * Returns the key of the first manufacturer-data entry, or 0 when there is none; SparseArray
     * keeps its keys sorted, so this is the smallest id present.
     */
    private static int getManufacturerId(ScanRecord scanRecord) {
        SparseArray<byte[]> sparseArray = scanRecord.getManufacturerSpecificData();
        int manufacturerId = 0;
        if (sparseArray != null && sparseArray.size() > 0) {
            manufacturerId = sparseArray.keyAt(0);
        }
        return manufacturerId;
    }


    private static boolean matchesKnownDevice(final ScanResult result) {
        final String    name = result.getDeviceName();
        // First named rule: an accepted manufacturer id, and a record longer than 30 bytes with a
        // fixed five-byte prefix.
        if (!TextUtils.isEmpty(name) && name.equals("QN-S3")) {
            SparseArray<byte[]> sparseArray = result.getScanRecord().getManufacturerSpecificData();
            if (sparseArray == null || sparseArray.size() <= 0)
                return false;
            int id = getManufacturerId(result.getScanRecord());
            // Integer.parseInt("ffff", 16) is 65535 and Integer.parseInt("01a8", 16) is 424;
            // either id is accepted here and in the branches below.
            if (id == Integer.parseInt("ffff", 16) || (id == Integer.parseInt("01a8", 16))) {
                final byte[] scanBytes = result.getScanRecord().getBytes();
                if (scanBytes != null && scanBytes.length > 30) {
                    // Despite the name, this holds the record's first five bytes as ten uppercase
                    // hex digits, compared as text.
                    String address = String.format("%02X%02X%02X%02X%02X", scanBytes[0], scanBytes[1], scanBytes[2], scanBytes[3], scanBytes[4]);
                    if (address.equals("0201060609")) {
                        return true;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(name) && "QS1".equals(name)) {
            SparseArray<byte[]> sparseArray = result.getScanRecord().getManufacturerSpecificData();
            if (sparseArray == null || sparseArray.size() <= 0)
                return false;
            int id = getManufacturerId(result.getScanRecord());
            if (id == Integer.parseInt("ffff", 16) || (id == Integer.parseInt("01a8", 16))) {
                final byte[] scanBytes = result.getScanRecord().getBytes();
                // Both must match: the five-byte prefix and the two bytes at offsets 7 and 8; if
                // either differs the result is false.
                if (!((String.format("%02X%02X%02X%02X%02X",
                        scanBytes[0], scanBytes[1], scanBytes[2],
                        scanBytes[3], scanBytes[4]).equals("0201061BFF")) && (String.format("%02X%02X",
                        scanBytes[7], scanBytes[8]).equals("AABB")))) {
                    return false;
                }
                return true;
            }
        } else if (!TextUtils.isEmpty(name) && "OKOK".equals(name)) {
            byte[] decoded = result.getScanRecord().getBytes();
            // Records of 16 bytes or fewer are rejected before bytes 2 and 3 are read.
            if (decoded == null || decoded.length <= 16) {
                return false;
            }
            // Compared ignoring case, although %02X already produces uppercase digits.
            if (!("AA75".equalsIgnoreCase(String.format("%02X%02X", decoded[2], decoded[3]))))
                return false;
            else
                return true;
        } else if (!TextUtils.isEmpty(name) && "KitchenScale".equals(name)) {
            byte[] decoded = result.getScanRecord().getBytes();
            if (decoded == null || decoded.length <= 16)
                return false;
            if (!("7A5F".equalsIgnoreCase(String.format("%02X%02X", decoded[2], decoded[3]))))
                return false;
            else
                return true;
        } else { // 其他设备按广播的服务UUID和厂商ID判断
            List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
            // Any one of the four listed service UUIDs passes; a record with no service list
            // fails.
            boolean uuidsCheck = uuids != null && (uuids.contains(new ParcelUuid(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))) ||uuids.contains(new ParcelUuid(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))) ||uuids.contains(new ParcelUuid(UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb"))) || uuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))));
            if (!uuidsCheck) {
                return false;
            }
            SparseArray<byte[]> sparseArray = result.getScanRecord().getManufacturerSpecificData();
            if (sparseArray == null || sparseArray.size() <= 0)
                return false;
            int id = getManufacturerId(result.getScanRecord());
            // Same two manufacturer ids as in the named branches.
            if (id == Integer.parseInt("ffff", 16) || (id == Integer.parseInt("01a8", 16))) {
                return true;
            } else {
                return false;
            }
        }
        // Reached only when a named branch falls through, for example the first name with an
        // unaccepted id or a record of 30 bytes or fewer.
        return false;
    }

    public static boolean isBleAdvertisingSupported(final Context context) {
        // Adds API 21 and a non-null LE advertiser to the isBleSupported checks.
        return isBleSupported(context) && getBluetoothAdapter(context) != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                getBluetoothAdapter(context).getBluetoothLeAdvertiser() != null;
    }

    public static boolean isBluetoothEnabled(final Context context) {
        final BluetoothAdapter adapter = getBluetoothAdapter(context);
        // An adapter that is still turning on counts as enabled.
        return adapter != null && (adapter.isEnabled() || adapter.getState() == BluetoothAdapter.STATE_TURNING_ON);
    }

    public static boolean isLocationEnabled(final Context context) {
        // Below API 23 location is treated as on; from then on, GPS or network location must be
        // enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final LocationManager manager = (LocationManager) PrivacyApiTransform.getSystemService("com.dravanex.qnble.utils.BleUtils.isLocationOpen(android.content.Context)", context,
                Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean gpsLocationEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsLocationEnabled && !networkLocationEnabled) {
            return false;
        }
        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        // Below API 23 this is always true; from then on, both coarse and fine location must be
        // granted.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
