package com.dravanex.scale.decoder;

import com.dravanex.scale.util.BleByteUtils;

import java.nio.charset.Charset;

/**
 * Builds the frames that the phone writes to a scale: command, length of the whole frame, the
 * scale's device type (or a sequence number, or a packet number), the payload bytes, and a checksum,
 * the low 8 bits of the sum of all bytes before it. Numbers wider than a byte go low byte first.
 */
public class WspCommandBuilder {

    /** Seconds from 1970 to 2000-01-01 00:00 in UTC+8, where the scale's clock starts. */
    private static final long SCALE_EPOCH_SECONDS = 946656000L;

    public static byte[] buildCommand(int cmd, int type, int... payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) cmd;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = (byte) payload[i];
        }
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    public static byte[] build(int cmd, int type, int... payload) {
        return buildCommand(cmd, type, payload);
    }

    /**
     * Acknowledges the scale's frame of the given command.
     */
    public static byte[] buildAck(int type, int cmd) {
        return buildCommand(0x1F, type, cmd);
    }

    /**
     * Sets the scale's clock: seconds since the scale's epoch, 4 bytes.
     */
    public static byte[] buildSyncCommand(int type, long timeMillis) {
        long seconds = timeMillis / 1000 - SCALE_EPOCH_SECONDS;
        return buildCommand(0x20, type, littleEndian(seconds, 4));
    }

    /**
     * Opens a Wi-Fi scale's settings session.
     */
    public static byte[] buildLoginCommand(int type) {
        return buildCommand(0x50, type);
    }

    /**
     * The phone this Wi-Fi scale belongs to: the scale's mac ("AA:BB:..", 6 bytes) and the time
     * (4 bytes).
     */
    public static byte[] buildUserInfoCommand(int type, String mac, long timeMillis) {
        int[] payload = new int[10];
        System.arraycopy(BleByteUtils.parseHexToInts(mac), 0, payload, 0, 6);
        System.arraycopy(littleEndian(timeMillis / 1000 - SCALE_EPOCH_SECONDS, 4), 0, payload, 6, 4);
        return buildCommand(0x51, type, payload);
    }

    /**
     * Where a Wi-Fi scale sends its data: a flags byte (bit 0 athlete mode supported, bit 1 the time
     * is valid), the time (4 bytes), then the server url, firmware url, key, MQTT host, user and
     * password, each as a length byte and its UTF-8 bytes (a null as length 0).
     */
    public static byte[] buildExtraInfoCommand(boolean athlete, int type, String mac, boolean validTime, long timeMillis,
                                               String serverUrl, String otaUrl, String encryptKey, String mqttHost,
                                               String mqttUser, String mqttPassword) {
        String[] texts = {serverUrl, otaUrl, encryptKey, mqttHost, mqttUser, mqttPassword};
        int size = 5;
        byte[][] encoded = new byte[texts.length][];
        for (int i = 0; i < texts.length; i++) {
            encoded[i] = texts[i] == null ? new byte[0] : texts[i].getBytes(Charset.forName("UTF-8"));
            size += 1 + encoded[i].length;
        }
        int[] payload = new int[size];
        payload[0] = (athlete ? 1 : 0) | (validTime ? 2 : 0);
        System.arraycopy(littleEndian(timeMillis / 1000 - SCALE_EPOCH_SECONDS, 4), 0, payload, 1, 4);
        int offset = 5;
        for (byte[] text : encoded) {
            payload[offset++] = text.length;
            for (byte b : text) {
                payload[offset++] = b & 0xFF;
            }
        }
        return buildCommand(0x52, type, payload);
    }

    private static int[] littleEndian(long value, int size) {
        int[] bytes = new int[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (int) ((value >> (8 * i)) & 0xFF);
        }
        return bytes;
    }

}
