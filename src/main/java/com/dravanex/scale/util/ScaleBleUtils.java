/*
 * Classifies BLE scan results into numeric scale types and reads fields from their advertising
 * data. getScaleType is the core: it branches on the advertised name, or otherwise on advertised
 * service UUIDs. It then checks company id, raw advert length and fixed byte prefixes, and returns
 * -1 for anything it rejects. isQnScale, getInternalModel and isBoundToOther all call getScaleType
 * first and then read type-specific byte offsets, so any change to the type numbers or checks must
 * be matched in them. getCompanyId and isAvailable look only at the first manufacturer-data entry.
 */
package com.dravanex.scale.util;

import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.constant.ScaleUuids;

import java.util.List;
import java.util.UUID;

public class ScaleBleUtils {
    public static int getCompanyId(ScanRecord scanRecord) {
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        // The company id is the key of the first manufacturer-data entry, or 0 when there is none,
        // and 0 is never an accepted id below.
        int companyId = (manufacturerData == null || manufacturerData.size() <= 0) ? 0 : manufacturerData.keyAt(0);
        BleLogger.logAndWrite("ScaleBleUtils", "decodeCompanyID:" + Integer.toHexString(companyId));
        return companyId;
    }

    public static boolean isQnScale(ScanResult scanResult) {
        if (scanResult.getDeviceName() != null) {
            // These two names are accepted outright with no advert checks; any other name falls
            // through to the full classification.
            if ("QN-Scale".equals(scanResult.getDeviceName()) || "QN-Scale1".equals(scanResult.getDeviceName())) {
                return true;
            }
        }
        return getScaleType(scanResult) != -1;
    }

    public static int getScaleType(ScanResult scanResult) {
        String name = scanResult.getDeviceName();
        if (!TextUtils.isEmpty(name) && name.equals("QN-S3")) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData == null || manufacturerData.size() <= 0) {
                return -1;
            }
            int companyId = getCompanyId(scanResult.getScanRecord());
            // only the two accepted company ids count as own devices
            boolean isCompany = true;
            // Only company ids 0xffff and 0x01a8 pass; any other id rejects the device.
            if (companyId != Integer.parseInt("ffff", 16) && companyId != Integer.parseInt("01a8", 16)) {
                isCompany = false;
            }
            if (!isCompany) {
                BleLogger.logAndWrite("ScaleBleUtils", "checkScaleType,非公司companyID");
                return -1;
            }
            byte[] bytes = scanResult.getScanRecord().getBytes();
            // Requires more than 30 raw bytes; byte 20 is read below.
            if (bytes == null || bytes.length <= 30) {
                BleLogger.logAndWrite("ScaleBleUtils", "普通广播秤广播数据为空或者长度不对");
                return -1;
            }
            String prefix = String.format("%02X%02X%02X%02X%02X", Byte.valueOf(bytes[0]), Byte.valueOf(bytes[1]), Byte.valueOf(bytes[2]), Byte.valueOf(bytes[3]), Byte.valueOf(bytes[4]));
            BleLogger.logAndWrite("ScaleBleUtils", "普通广播秤前缀=" + prefix);
            // The first five raw advert bytes must match this exact sequence.
            if (!prefix.equals("0201060609")) {
                return -1;
            }
            // The top bit of raw byte 20 selects the type: 0x80 gives 121 and 0x7F gives 120.
            return ((bytes[20] >> 7) & 1) == 1 ? 121 : 120;
        } else if (!TextUtils.isEmpty(name) && "QS1".equals(name)) {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData == null || manufacturerData.size() <= 0) {
                return -1;
            }
            int companyId = getCompanyId(scanResult.getScanRecord());
            boolean isCompany = true;
            if (companyId != Integer.parseInt("ffff", 16) && companyId != Integer.parseInt("01a8", 16)) {
                isCompany = false;
            }
            if (!isCompany) {
                return -1;
            }
            byte[] bytes = scanResult.getScanRecord().getBytes();
            // Requires more than 8 raw bytes, because bytes 7 and 8 are read as the marker below.
            if (bytes == null || bytes.length <= 8) {
                return -1;
            }
            String prefix = String.format("%02X%02X%02X%02X%02X", Byte.valueOf(bytes[0]), Byte.valueOf(bytes[1]), Byte.valueOf(bytes[2]), Byte.valueOf(bytes[3]), Byte.valueOf(bytes[4]));
            if (!prefix.equals("0201061BFF")) {
                return -1;
            }
            String marker = String.format("%02X%02X", Byte.valueOf(bytes[7]), Byte.valueOf(bytes[8]));
            // Either marker gives the same type, 124.
            if (marker.equals("AABB") || marker.equals("AACC")) {
                return 124;
            }
            return -1;
        } else if (!TextUtils.isEmpty(name) && "OKOK".equals(name)) {
            byte[] bytes = scanResult.getScanRecord().getBytes();
            // The OKOK and KitchenScale branches skip the company-id check and identify the device
            // by raw bytes 2 and 3 alone.
            if (bytes == null || bytes.length <= 16) {
                BleLogger.logAndWrite("ScaleBleUtils", "okok广播秤广播数据为空或者长度不对");
                return -1;
            }
            String prefix = String.format("%02X%02X", Byte.valueOf(bytes[2]), Byte.valueOf(bytes[3]));
            BleLogger.logAndWrite("ScaleBleUtils", "okok广播秤前缀=" + prefix);
            if ("AA75".equalsIgnoreCase(prefix)) {
                return 122;
            }
            return -1;
        } else if (!TextUtils.isEmpty(name) && "KitchenScale".equals(name)) {
            byte[] bytes = scanResult.getScanRecord().getBytes();
            if (bytes == null || bytes.length <= 16) {
                BleLogger.logAndWrite("ScaleBleUtils", "厨房广播秤广播数据为空或者长度不对");
                return -1;
            }
            String prefix = String.format("%02X%02X", Byte.valueOf(bytes[2]), Byte.valueOf(bytes[3]));
            BleLogger.logAndWrite("ScaleBleUtils", "厨房广播秤前缀=" + prefix);
            if ("7A5F".equalsIgnoreCase(prefix)) {
                return 123;
            }
            return -1;
        } else {
            List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
            // The fallback branch applies only when the advert lists at least one of these four
            // service UUIDs; a null list rejects the device.
            if (serviceUuids != null && (serviceUuids.contains(new ParcelUuid(ScaleUuids.ALT_SCALE_SERVICE_UUID)) || serviceUuids.contains(new ParcelUuid(ScaleUuids.SCALE_SERVICE_UUID)) || serviceUuids.contains(new ParcelUuid(ScaleUuids.OTHER_SCALE_SERVICE_UUID)) || serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))))) {
                SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData == null || manufacturerData.size() <= 0) {
                    BleLogger.logAndWrite("ScaleBleUtils", "设备广播数据为空");
                    return -1;
                }
                int companyId = getCompanyId(scanResult.getScanRecord());
                boolean isCompany = true;
                if (companyId != Integer.parseInt("ffff", 16) && companyId != Integer.parseInt("01a8", 16)) {
                    isCompany = false;
                }
                if (!isCompany) {
                    BleLogger.logAndWrite("ScaleBleUtils", "checkScaleType,非公司companyID");
                    return -1;
                } else if (serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))) && companyId == Integer.parseInt("ffff", 16) && manufacturerData.valueAt(0).length > 14) {
                    return 131;
                } else {
                    byte[] valueAt = manufacturerData.valueAt(0);
                    // Otherwise byte 11 of the first manufacturer entry decides: 48 or 49 gives
                    // 130, and anything else, including a short or null entry, gives 100.
                    if (valueAt == null || valueAt.length <= 11 || !(valueAt[11] == 48 || valueAt[11] == 49)) {
                        return 100;
                    }
                    return 130;
                }
            }
            BleLogger.logAndWrite("ScaleBleUtils", "不是qnScale--scanResult:" + scanResult);
            return -1;
        }
    }

    public static boolean isAvailable(ScanRecord scanRecord) {
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        if (manufacturerData == null || manufacturerData.size() <= 0) {
            // Missing manufacturer data counts as available; only byte 3 of the first entry equal
            // to 1 makes this return false.
            return true;
        }
        byte[] valueAt = manufacturerData.valueAt(0);
        return valueAt == null || valueAt.length <= 3 || valueAt[3] != 1;
    }

    public static String getInternalModel(ScanResult scanResult) {
        String format;
        int scaleType = getScaleType(scanResult);
        if (scaleType == -1) {
            BleLogger.logAndWrite("ScaleBleUtils", "解析内部型号时，校验设备为非公司设备");
            // Unrecognised devices give an empty string, while recognised devices with short data
            // give 0000, so callers can tell the two cases apart.
            return "";
        }
        if (scaleType != 120 && scaleType != 121) {
            if (scaleType == 124) {
                SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData == null || manufacturerData.size() <= 0) {
                    format = "0000";
                } else {
                    byte[] valueAt = manufacturerData.valueAt(0);
                    if (valueAt == null || valueAt.length <= 23) {
                        format = "0000";
                    } else {
                        // Type 124 reads manufacturer bytes 20 and 21 the same reversed way, but
                        // requires more than 23 bytes.
                        format = String.format("%02X%02X", Byte.valueOf(valueAt[21]), Byte.valueOf(valueAt[20]));
                    }
                }
            } else if (scaleType == 122) {
                byte[] bytes = scanResult.getScanRecord().getBytes();
                if (bytes == null || bytes.length <= 16) {
                    format = "0000";
                } else {
                    // Types 122 and 123 read raw advert bytes 8 and 9 in stored order, not
                    // manufacturer data.
                    format = String.format("%02X%02X", Byte.valueOf(bytes[8]), Byte.valueOf(bytes[9]));
                }
            } else if (scaleType == 123) {
                byte[] bytes = scanResult.getScanRecord().getBytes();
                if (bytes == null || bytes.length <= 16) {
                    format = "0000";
                } else {
                    format = String.format("%02X%02X", Byte.valueOf(bytes[8]), Byte.valueOf(bytes[9]));
                }
            } else {
                SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData == null || manufacturerData.size() <= 0) {
                    format = "0000";
                } else {
                    byte[] valueAt = manufacturerData.valueAt(0);
                    if (valueAt == null || valueAt.length <= 1) {
                        format = "0000";
                    } else {
                        // The remaining types (100, 130, 131) use the first two manufacturer bytes
                        // in stored order.
                        format = String.format("%02X%02X", Byte.valueOf(valueAt[0]), Byte.valueOf(valueAt[1]));
                    }
                }
            }
        } else {
            SparseArray<byte[]> manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData == null || manufacturerData.size() <= 0) {
                format = "0000";
            } else {
                byte[] valueAt = manufacturerData.valueAt(0);
                if (valueAt == null || valueAt.length <= 16) {
                    format = "0000";
                } else {
                    // Types 120 and 121 store the model little-endian at manufacturer bytes 13 and
                    // 14, so bytes 34 12 become 1234.
                    format = String.format("%02X%02X", Byte.valueOf(valueAt[14]), Byte.valueOf(valueAt[13]));
                }
            }
        }
        BleLogger.logAndWrite("ScaleBleUtils", "decodeInternalModel:" + format);
        return format;
    }

    // the advert carries the tail of the bound phone's mac; FFFFFF means not bound
    public static boolean isBoundToOther(ScanResult scanResult) {
        // Only type 124 adverts are examined; every other type reports false.
        if (getScaleType(scanResult) != 124) {
            return false;
        }
        byte[] bytes = scanResult.getScanRecord().getBytes();
        if (bytes == null || bytes.length <= 21) {
            BleLogger.logAndWrite("ScaleBleUtils", "广播秤广播异常，无法获取是否已连接");
            return false;
        }
        // Raw bytes 19 to 21 are printed in reverse, so for app mac AA:BB:CC:DD:EE:FF the advert
        // must carry DD EE FF at 19 to 21 to produce FFEEDD.
        String boundMacTail = String.format("%02X%02X%02X", Byte.valueOf(bytes[21]), Byte.valueOf(bytes[20]), Byte.valueOf(bytes[19]));
        String[] appMacParts = MacUtils.getAppMac().split(":");
        String appMacTail = appMacParts[5] + appMacParts[4] + appMacParts[3];
        // All-F bytes mean no phone is bound, which is reported as false before any comparison.
        if (boundMacTail.equals("FFFFFF")) {
            return false;
        }
        // True only when a tail is present and differs from this app's mac tail.
        return boundMacTail.equals("FFFFFF") || !boundMacTail.equals(appMacTail);
    }
}
