package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An advertisement as the scale sent it: the raw bytes and what their AD structures (length, type,
 * data) say: the local name, the service UUIDs and the manufacturer data by company id.
 */
public class ScanRecord {

    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private final String deviceName;
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecord(byte[] bytes, String deviceName, List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerSpecificData) {
        this.bytes = bytes;
        this.deviceName = deviceName;
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    /**
     * Reads the AD structures up to the first empty one or the end; a structure that runs past the
     * end ends the reading. Returns null for null bytes.
     */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String name = null;
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int index = 0;
        while (index < bytes.length) {
            int length = bytes[index] & 0xFF;
            if (length == 0 || index + length >= bytes.length) {
                break;
            }
            int type = bytes[index + 1] & 0xFF;
            int start = index + 2;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    addUuids(uuids, bytes, start, dataLength, 2);
                    break;
                case 0x04:
                case 0x05:
                    addUuids(uuids, bytes, start, dataLength, 4);
                    break;
                case 0x06:
                case 0x07:
                    addUuids(uuids, bytes, start, dataLength, 16);
                    break;
                case 0x08:
                case 0x09:
                    name = new String(bytes, start, dataLength, Charset.forName("UTF-8"));
                    break;
                case 0xFF:
                    if (dataLength >= 2) {
                        int companyId = (bytes[start] & 0xFF) | ((bytes[start + 1] & 0xFF) << 8);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(bytes, start + 2, data, 0, data.length);
                        manufacturerData.put(companyId, data);
                    }
                    break;
                default:
                    break;
            }
            index += length + 1;
        }
        return new ScanRecord(bytes, name, uuids, manufacturerData);
    }

    /**
     * UUIDs come low byte first; 16- and 32-bit ones stand for the Bluetooth base UUID.
     */
    private static void addUuids(List<ParcelUuid> uuids, byte[] bytes, int start, int length, int size) {
        for (int offset = start; offset + size <= start + length; offset += size) {
            StringBuilder hex = new StringBuilder();
            for (int i = size - 1; i >= 0; i--) {
                hex.append(String.format("%02x", bytes[offset + i]));
            }
            UUID uuid;
            if (size == 16) {
                String h = hex.toString();
                uuid = UUID.fromString(h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                        + h.substring(16, 20) + "-" + h.substring(20));
            } else {
                uuid = UUID.fromString((size == 2 ? "0000" : "") + hex + BASE_UUID);
            }
            uuids.add(new ParcelUuid(uuid));
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }
}
