/*
 * Static checks on a ScanResult used while scanning: whether the device may be accepted, whether
 * its advertised name marks a health scale or a height unit, and a model code read from
 * manufacturer data. Decisions in isSupportedDevice are logged through BleLogger.
 */
package com.yolanda.health.qnblesdk.util;

import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.util.ScaleBleUtils;
import com.yolanda.health.qnblesdk.constant.ScaleModelNames;

public class ScanUtils {

    /**
     * A device passes at once when ConfigFactory.connectOther is 1. Otherwise its local name must be in
     * ScaleModelNames.supportedModels and its internal model must be known to ConfigFactory,
     * checked in that order.
     */
    public static boolean isSupportedDevice(ScanResult scanResult) {

        // All three inputs are computed and logged before deciding, so the name list and the model
        // lookup are consulted even when connectOther settles the result.
        String devModelName = scanResult.getDeviceName();
        String defaultModel = ScaleBleUtils.getInternalModel(scanResult);

        boolean isQNDev = ScaleModelNames.supportedModels.contains(devModelName);
        boolean canConnectOther = (ConfigFactory.connectOther == 1);
        boolean isContainModel = ConfigFactory.hasDeviceModel(defaultModel);

        BleLogger.logAndWrite("QNScaleUtils", "isQNDev：" + isQNDev + ",canConnectOther:" + canConnectOther + ",isContainModel=" + isContainModel + "，defaultModel:" + defaultModel);

        if (canConnectOther) {
            BleLogger.logAndWrite("QNScaleUtils", "能连接其他设备");
            return true;
        } else if (!isQNDev) {
            BleLogger.logAndWrite("QNScaleUtils", "不能连接其他设备，且扫描的设备名称不包含在设备信息表中：" + devModelName + scanResult.getMac() + ";defaultModel:" + defaultModel);
            return false;
        } else if (!isContainModel) {
            BleLogger.logAndWrite("QNScaleUtils", "不能连接其他设备，且扫描的设备内部型号不包含在设备信息表中：" + scanResult.getMac() + ";defaultModel:" + defaultModel);
            return false;
        }

        return true;
    }

    public static boolean isHealthScale(ScanResult scanResult) {
        // Exact, case-sensitive match on the name from the scan result; a null name gives false.
        return (scanResult.getDeviceName() != null && scanResult.getDeviceName().equals("Health Scale"));
    }

    public static boolean isHeightScale(ScanResult scanResult) {
        boolean ret = (scanResult.getDeviceName() != null && scanResult.getDeviceName().equals("QN-HS"));
        if (ret)  BleLogger.logAndWrite("QNScaleUtils", "设备为身高一体机");

        return ret;
    }

    public static String getModelCode(ScanResult scanResult) {
        String modelCode = "0000";
        // Uses the first manufacturer-data entry, the one with the smallest key, and only when its
        // payload is longer than 11 bytes; otherwise the code stays 0000. Example: a 12-byte
        // payload starting 0x12, 0x34 gives 1234.
        SparseArray<byte[]> specificData = scanResult.getScanRecord().getManufacturerSpecificData();

        if (specificData != null && specificData.size() > 0) {
            byte[] modelByte = specificData.valueAt(0);
            if (modelByte != null && modelByte.length > 11) {
                modelCode = String.format("%02X%02X", modelByte[0], modelByte[1]);
            }
        }
        return modelCode;
    }
}
