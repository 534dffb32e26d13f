package com.dravanex.scale.model;

import java.util.Date;

/**
 * One advertisement frame of a broadcast scale, read from the raw scan record. The layout depends
 * on the scale type (offsets into the record; numbers big-endian unless said):
 * <ul>
 * <li>121, "QN-S3" (manufacturer data from byte 14): 14 measure code, 15-16 weight in 10 g,
 * 17-18 resistance in ohm, 19 flags (bit 0 steady, bits 1-2 unit code), 20 bit 7 unit change
 * supported and bits 0-6 scale version, 21 bluetooth version, 27-28 internal model.</li>
 * <li>123, "KitchenScale": 2-3 7A 5F, 5-6 weight in 0.1 g, 8-9 internal model, 10 flags (bit 0
 * steady, 1 peel, 2 negative, 3 overload, 4 appliance type, bits 5-6 unit code).</li>
 * <li>124, "QS1" (manufacturer data from byte 7): 7-8 AA BB, 9 flags (bit 0 steady, 1 stored record,
 * 2 st unit supported, bits 4-5 unit code), 10-11 weight in 10 g, 12-13 resistance, 14 measure code,
 * 15 scale version, 16 bluetooth version, 17 number of the stored record sent, 18 records left
 * (1 on the last), 19-21 the tail of the phone mac that the scale serves (FFFFFF: none), 22-25 the
 * record's time in seconds, little-endian, 27-28 internal model.</li>
 * </ul>
 */
public class BaseBroadcastData {

    private boolean steady;
    private boolean peel;
    private boolean negative;
    private boolean overload;
    private boolean storeData;
    private boolean supportStUnit;
    private int unitType;
    private double weight;
    private int resistanceValue;
    private int measureCode;
    private int scaleVersion;
    private int bleVersion;
    private int currentSendStoreDataCount;
    private int totalStoreDataCount;
    private String appMac;
    private Date measureDate;

    /**
     * Returns null for a frame too short for its type, or for an unknown type.
     */
    public static BaseBroadcastData buildData(byte[] bytes, int scaleType) {
        if (bytes == null) {
            return null;
        }
        BaseBroadcastData data = new BaseBroadcastData();
        switch (scaleType) {
            case 120:
            case 121:
                if (bytes.length < 29) {
                    return null;
                }
                data.measureCode = u(bytes[14]);
                data.weight = u16(bytes[15], bytes[16]) / 100d;
                data.resistanceValue = u16(bytes[17], bytes[18]);
                data.steady = (bytes[19] & 0x01) == 1;
                data.unitType = (bytes[19] >> 1) & 0x03;
                data.scaleVersion = bytes[20] & 0x7F;
                data.bleVersion = u(bytes[21]);
                return data;
            case 123:
                if (bytes.length < 17) {
                    return null;
                }
                data.weight = u16(bytes[5], bytes[6]) / 10d;
                data.steady = (bytes[10] & 0x01) == 1;
                data.peel = ((bytes[10] >> 1) & 0x01) == 1;
                data.negative = ((bytes[10] >> 2) & 0x01) == 1;
                data.overload = ((bytes[10] >> 3) & 0x01) == 1;
                data.unitType = (bytes[10] >> 5) & 0x03;
                return data;
            case 124:
                if (bytes.length < 29) {
                    return null;
                }
                data.steady = (bytes[9] & 0x01) == 1;
                data.storeData = ((bytes[9] >> 1) & 0x01) == 1;
                data.supportStUnit = ((bytes[9] >> 2) & 0x01) == 1;
                data.unitType = (bytes[9] >> 4) & 0x03;
                data.weight = u16(bytes[10], bytes[11]) / 100d;
                data.resistanceValue = u16(bytes[12], bytes[13]);
                data.measureCode = u(bytes[14]);
                data.scaleVersion = u(bytes[15]);
                data.bleVersion = u(bytes[16]);
                data.currentSendStoreDataCount = u(bytes[17]);
                data.totalStoreDataCount = u(bytes[18]);
                data.appMac = String.format("%02X%02X%02X", bytes[21], bytes[20], bytes[19]);
                long seconds = u(bytes[22]) | (u(bytes[23]) << 8) | (u(bytes[24]) << 16) | ((long) u(bytes[25]) << 24);
                data.measureDate = new Date(seconds * 1000);
                return data;
            default:
                return null;
        }
    }

    private static int u(byte b) {
        return b & 0xFF;
    }

    private static int u16(byte high, byte low) {
        return (u(high) << 8) | u(low);
    }

    public boolean isSteady() {
        return steady;
    }

    public boolean isPeel() {
        return peel;
    }

    public boolean isNegative() {
        return negative;
    }

    public boolean isOverload() {
        return overload;
    }

    public boolean isStoreData() {
        return storeData;
    }

    public boolean isSupportStUnit() {
        return supportStUnit;
    }

    public int getUnitType() {
        return unitType;
    }

    public double getWeight() {
        return weight;
    }

    public int getResistanceValue() {
        return resistanceValue;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public int getScaleVersion() {
        return scaleVersion;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public int getCurrentSendStoreDataCount() {
        return currentSendStoreDataCount;
    }

    public int getTotalStoreDataCount() {
        return totalStoreDataCount;
    }

    public String getAppMac() {
        return appMac;
    }

    public Date getMeasureDate() {
        return measureDate;
    }
}
