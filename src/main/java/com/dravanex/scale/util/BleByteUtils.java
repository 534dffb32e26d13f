/*
 * Static helpers that convert between bytes, integers and hex text for BLE traffic, split a
 * payload into chunks, and assemble 128-bit UUIDs from a device mac. The two UUID builders
 * concatenate hex pieces into one string, pass it to formatUuid to insert dashes, and then parse
 * it with UUID.fromString. An empty or malformed mac, a too-short string or a parse failure
 * returns null rather than throwing. Progress and failures are written through BleLogger, and md5
 * rethrows a missing algorithm as an unchecked exception.
 */
package com.dravanex.scale.util;

import android.text.TextUtils;

import com.dravanex.qnble.utils.BleLogger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BleByteUtils {
    /**
     * Masking with 255 undoes sign extension, so byte 0xFF gives 255 instead of -1.
     */
    public static int toUnsigned(byte b) {
        return b & 255;
    }

    public static int bytesToUnsignedShort(byte high, byte low) {
        // Big-endian: high 0x12 and low 0x34 give 0x1234, which is 4660.
        return (toUnsigned(high) << 8) + toUnsigned(low);
    }

    public static long bytesToLong(byte b1, byte b2, byte b3, byte b4) {
        // Big-endian with b1 most significant; b1 is widened to long before the 24-bit shift so
        // that a leading byte of 0x80 or more stays positive, and FF FF FF FF gives 4294967295.
        return ((long) toUnsigned(b1) << 24) + (toUnsigned(b2) << 16) + (toUnsigned(b3) << 8) + toUnsigned(b4);
    }

    // first chunk has firstSize bytes, the following ones chunkSize bytes, the last one the rest
    public static ArrayList<byte[]> splitArray(byte[] data, int firstSize, int chunkSize) {
        // Chunk count: one chunk when data fits in firstSize, otherwise one chunk plus the
        // remainder divided into chunkSize pieces, rounded up. Example: length 50, firstSize 20,
        // chunkSize 20 leaves 30 bytes, and 30 % 20 != 0 gives 30 / 20 + 2 = 3 chunks.
        int count = data.length > firstSize ? ((data.length - firstSize) % chunkSize != 0 ? ((data.length - firstSize) / chunkSize) + 2 : (data.length - firstSize) / chunkSize + 1) : 1;
        ArrayList<byte[]> chunks = new ArrayList<>(count);
        if (count == 1) {
            // The caller gets the input array itself in the list, not a copy.
            chunks.add(data);
        } else {
            int offset = 0;
            for (int index = 0; index < count; index++) {
                // The last chunk takes whatever is left after the first chunk and the full middle
                // chunks; with 50, 20, 20 the sizes are 20, 20 and 50 - 20 - 1 * 20 = 10.
                int size = index == 0 ? firstSize : index == count - 1 ? (data.length - firstSize) - (Math.abs(index - 1) * chunkSize) : chunkSize;
                byte[] chunk = new byte[size];
                BleLogger.logDebug("ConvertUtils", "splitArray--size:" + size);
                System.arraycopy(data, offset, chunk, 0, size);
                chunks.add(chunk);
                offset += size;
            }
        }
        return chunks;
    }

    public static UUID buildUuid(String mac, String middle, int index) {
        if (TextUtils.isEmpty(mac)) {
            BleLogger.logDebug("ConvertUtils", "buildUuid时mac为空");
            return null;
        }
        String[] macParts = mac.split(":");
        if (macParts == null || macParts.length != 6) {
            BleLogger.logDebug("ConvertUtils", "buildUuid时mac数据异常:" + mac);
            return null;
        }
        StringBuilder sb = new StringBuilder("fefe");
        // Octets are appended in reverse order without colons, so 01:02:03:04:05:06 becomes
        // 060504030201 after the fefe prefix.
        for (int i = macParts.length - 1; i >= 0; i--) {
            sb.append(macParts[i]);
        }
        sb.append(middle);
        // Index is written as lowercase hex, left-padded to two digits, so 10 becomes 0a; values
        // above 255 produce more digits and lengthen the string.
        String hexString = Integer.toHexString(index);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        sb.append(hexString);
        // With a four-character middle, 4 + 12 + 4 + 2 + 10 gives the 32 hex digits that a UUID
        // needs.
        sb.append("0000000000");
        String raw = sb.toString();
        String formatUuid = formatUuid(sb.toString());
        if (TextUtils.isEmpty(formatUuid)) {
            return null;
        }
        BleLogger.logAndWrite("ConvertUtils", "buildUuid时数据为:" + formatUuid);
        try {
            return UUID.fromString(formatUuid);
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("ConvertUtils", "buildUuid时总数据异常:" + raw);
            return null;
        }
    }

    public static UUID buildUuidWithTime(String mac, String appMac, String payload, int unit, boolean maskUnit, boolean withHighNibble, int highNibble) {
        if (TextUtils.isEmpty(mac)) {
            BleLogger.logDebug("ConvertUtils", "buildUuidQS1时mac为空");
            return null;
        }
        String[] macParts = mac.split(":");
        if (macParts == null || macParts.length != 6) {
            BleLogger.logDebug("ConvertUtils", "buildUuidQS1时mac数据异常:" + mac);
            return null;
        }
        // Only the last three octets of appMac are used, in reverse order, so AA:BB:CC:DD:EE:FF
        // contributes FFEEDD.
        String[] appMacParts = appMac.split(":");
        if (appMacParts != null && appMacParts.length == 6) {
            StringBuilder sb = new StringBuilder();
            sb.append(appMacParts[5]);
            sb.append(appMacParts[4]);
            sb.append(appMacParts[3]);
            String appMacTail = sb.toString();
            StringBuilder uuidBuilder = new StringBuilder();
            for (int i = macParts.length - 1; i >= 0; i--) {
                uuidBuilder.append(macParts[i]);
            }
            uuidBuilder.append(payload);
            // Builds the unit byte. With withHighNibble, the low four bits of highNibble form the
            // top nibble and the low two bits of unit form the bottom, so highNibble 1 and unit 2
            // give 12. With maskUnit, the top nibble is forced to F, so unit 1 gives f1. Otherwise
            // the raw unit is written in hex.
            String hexString = withHighNibble ? Integer.toHexString(((highNibble << 4) & 255) | (unit & 3)) : !maskUnit ? Integer.toHexString(unit) : Integer.toHexString((unit & 3) | 240);
            BleLogger.logDebug("ConvertUtils", "unitStr:" + hexString);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            uuidBuilder.append(hexString);
            uuidBuilder.append(appMacTail);
            // seconds since epoch, least significant byte first
            long timeInSeconds = Calendar.getInstance().getTimeInMillis() / 1000;
            // These four appends write the low 32 bits of the current time as uppercase hex, least
            // significant byte first, so a four-character payload yields 12 + 4 + 2 + 6 + 8 = 32
            // digits.
            uuidBuilder.append(String.format("%02X", Integer.valueOf((int) (timeInSeconds & 255))));
            uuidBuilder.append(String.format("%02X", Integer.valueOf((int) ((timeInSeconds >> 8) & 255))));
            uuidBuilder.append(String.format("%02X", Integer.valueOf((int) ((timeInSeconds >> 16) & 255))));
            uuidBuilder.append(String.format("%02X", Integer.valueOf((int) ((timeInSeconds >> 24) & 255))));
            String raw = uuidBuilder.toString();
            String formatUuid = formatUuid(uuidBuilder.toString());
            if (TextUtils.isEmpty(formatUuid)) {
                return null;
            }
            BleLogger.logAndWrite("ConvertUtils", "buildUuidQS1时数据为:" + formatUuid);
            try {
                return UUID.fromString(formatUuid);
            } catch (Exception e) {
                e.printStackTrace();
                BleLogger.logDebug("ConvertUtils", "buildUuidQS1时总数据异常:" + raw);
                return null;
            }
        } else {
            BleLogger.logDebug("ConvertUtils", "buildUuidQS1时APPmca数据异常:" + mac);
            return null;
        }
    }

    public static byte[] intToBytes(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Big-endian and truncating: value 0x1234 with size 2 gives {0x12, 0x34}, and with
            // size 1 only {0x34} is kept.
            bytes[(size - i) - 1] = (byte) ((value >> (i * 8)) & 255);
        }
        return bytes;
    }

    public static byte[] listToBytes(List<Byte> list) {
        if (list == null || list.isEmpty()) {
            // An empty list returns null, not an empty array, so callers must handle null for both
            // cases.
            return null;
        }
        int size = list.size();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = list.get(i).byteValue();
        }
        return bytes;
    }

    public static int[] parseHexToInts(String str) {
        String[] parts = str.split(":");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each colon-separated part is parsed as hex, so 0A:ff gives {10, 255}; a part that is
            // not hex throws NumberFormatException.
            values[i] = Integer.parseInt(parts[i], 16);
        }
        return values;
    }

    public static int[] bytesToInts(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Byte 0xFF therefore becomes -1 here, unlike toUnsigned.
            values[i] = bytes[i]; // sign-extended
        }
        return values;
    }

    public static String formatUuid(String str) {
        // Returns an empty string for input under 20 characters, which both UUID builders treat as
        // failure.
        if (TextUtils.isEmpty(str) || str.length() < 20) {
            BleLogger.logDebug("ConvertUtils", "strToUuid时数据异常:" + str);
            return "";
        }
        StringBuilder sb = new StringBuilder(str);
        // The dashes are inserted into the string as it grows, so these offsets produce the
        // 8-4-4-4-12 grouping when the input has 32 characters.
        sb.insert(8, "-");
        sb.insert(13, "-");
        sb.insert(18, "-");
        sb.insert(23, "-");
        return sb.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two uppercase digits and a space, including after the last one;
            // {0x0A, 0xFF} gives 0A FF followed by a space, because %X prints a negative Byte as
            // unsigned.
            sb.append(String.format("%02X ", Byte.valueOf(b)));
        }
        return sb.toString();
    }
    public static byte[] stringToBytes(String s) {
        char[] chars = s.toCharArray();
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only the low 8 bits of each char without any charset encoding, so A
            // gives 0x41 and characters above 255 lose their high bits.
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes (16 bytes).
     */
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, so callers need no checked-exception
            // handling.
            throw new IllegalStateException(e);
        }
    }
}
