/*
 * Decodes notification packets from a height-and-weight scale and drives its command exchange,
 * writing every reply through the DecoderCallback. decode switches on the first byte of each
 * packet. The info packet (18) captures the sequence number, capability bits and versions, then
 * sends user settings, battery handling and the current time. Packets 16 report live and final
 * measurements, which advance the state and produce a ScaleMeasuredBean, while 33 and 35 page
 * through stored records. The other codes form a stepwise exchange in which each scale reply
 * triggers the next chunk of the Wi-Fi and URL lists, tracked by the shared indexes wifiChunkIndex
 * and urlChunkIndex; delayed tasks on handler supply the stability timeout and the start-command
 * retry.
 */
package com.dravanex.heightscale.decoder;

import com.dravanex.heightscale.callback.Callback;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.config.ScaleManager;
import com.dravanex.scale.config.UserHolder;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.util.BleByteUtils;
import com.dravanex.scale.util.ScaleMath;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HeightScaleDecoderImpl extends BaseScaleDecoder implements Callback {

    private static final String TAG = "HeightScaleDecoderImpl";
    /**
     * Filled with category and unit in the constructor and with versions on each info packet, then
     * handed to the UserHolder.
     */
    private ScaleInfo scaleInfo;
    /**
     * Makes the move from state 1 to state 5 happen at most once, on the first info packet.
     */
    private boolean initSent;
    private boolean charging;
    private boolean heartRateEnabled;

    //体重分辨率
    private double weightScale = 100;
    /**
     * Bit 1 of value[10] in the info packet; when clear, a requested unit 4 is sent as 1.
     */
    private boolean secondaryFlag;
    /**
     * Bit 2 of value[10]; when clear, a requested unit 8 is sent as 2.
     */
    private boolean tertiaryFlag;
    /**
     * Taken from value[2] of each info packet and echoed in later commands and acknowledgements.
     */
    private int sequence;

    /**
     * Taken from value[13] of the info packet; stored-record delivery happens when a record's
     * value[3] equals this count.
     */
    private int pendingCount;
    private long lastSyncTime = 0;
    /**
     * Last live weight and when it arrived; a final reading counts as a complete measurement only
     * if it matches this weight at least 4500 ms later.
     */
    private double lastWeight;
    private long lastWeightTime;
    /**
     * Decoded in tenths, e.g. raw 1755 gives 175.5; kept across packets so results carry the
     * latest height.
     */
    private double height;
    /**
     * Set from value[15] of sub-command 4 packets and attached to every later result, including
     * stored records.
     */
    private int heightMode;

    /**
     * Accumulates stored records across packets 35 and is passed whole to onStoredData; nothing in
     * this class clears it.
     */
    private List<ScaleMeasuredBean> measuredBeans = new ArrayList<>();

    /**
     * Posted 1500 ms after each nonzero live weight and cancelled by the next one, so state 7 is
     * reached only when the weight stops changing and the state is still 6.
     */
    private Runnable stableCheckTask = new Runnable() {
        @Override
        public void run() {
            if (lastWeight != 0 && callback != null && state == 6) {
                setState(7);
            }
        }
    };

    private ArrayList<byte[]> wifiNameChunks;
    private ArrayList<byte[]> wifiPasswordChunks;
    private ArrayList<byte[]> serverUrlChunks;
    private ArrayList<byte[]> fotaUrlChunks;

    /**
     * Once posted, sends command 96 with the number of name chunks and reposts itself every 400
     * ms. Reply 97 cancels it; otherwise after three sends the next run sets state 21 instead.
     */
    private Runnable wifiStartTask = new Runnable() {

        @Override
        public void run() {

            if (wifiStartRetries <= 0) {
                BleLogger.warn(TAG, "已经发送了三次启动wifi配网的命令了");
                setState(21);
                return;
            }

            // Resets the chunk index so the name chunks that follow a successful start are
            // numbered from 1.
            wifiChunkIndex = 0;
            byte[] data = WspCommandBuilder.build(96, wifiNameChunks.size(), new int[0]);
            callback.writeData(null, data);

            wifiStartRetries--;
            BleLogger.info(TAG, "发送开启wifi配网命令");
            handler.postDelayed(wifiStartTask, 400L);
        }
    };
    protected DecoderCallback callback;
    /**
     * Retry budget for wifiStartTask, restored to 3 when reply 97 arrives.
     */
    private int wifiStartRetries = 3;
    /**
     * Shared by the server URL and FOTA URL uploads; reset to 0 before each list is started.
     */
    private int urlChunkIndex = 0;
    /**
     * Shared by the name and password uploads; pre-incremented on each send, so it holds the count
     * already sent.
     */
    private int wifiChunkIndex;
    private String fotaUrl;

    /**
     * The unit is read from the global config here without a null check, whereas the info packet
     * falls back to unit 1 when the config is null.
     */
    public HeightScaleDecoderImpl(BleScale scale, BleUser user, DecoderCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
        BleScaleConfig config = ScaleConfigHolder.getInstance().getConfig();
        scaleInfo.setScaleUnit(config.getScaleUnit());
    }

    /**
     * Copies six profile fields of the current user into a new BleUser for each live result.
     */
    private BleUser buildBleUser(){
        BleUser bleUser = new BleUser();
        bleUser.setAthleteType(user.getAthleteType());
        bleUser.setBirthday(user.getBirthday());
        bleUser.setHeight(user.getHeight());
        bleUser.setGender(user.getGender());
        bleUser.setUserId(user.getUserId());
        bleUser.setClothesWeight(user.getClothesWeight());
        return bleUser;
    }

    /**
     * Maps the configured unit to one the scale accepts: 2 stays 2, 4 is kept only with
     * secondaryFlag (else 1), 8 only with tertiaryFlag (else 2), and anything else becomes 1.
     */
    private void sendUserInfo(UUID serviceId, int unit, int screenBackInterval) {
        // units 4 and 8 are only sent when the scale reports support for them
        int scaleUnit;
        if (unit == 2) {
            scaleUnit = 2;
        } else if (unit == 4) {
            scaleUnit = secondaryFlag ? 4 : 1;
        } else if (unit == 8) {
            scaleUnit = tertiaryFlag ? 8 : 2;
        } else {
            scaleUnit = 1;
        }

        // The last argument encodes gender as 0 when getGender() is 1 and 1 otherwise; age comes
        // from user.calcAge().
        byte[] data = WspCommandBuilder.build(19, sequence, scaleUnit, screenBackInterval, user.getHeight(), user.calcAge(), user.getGender() == 1 ? 0 : 1);
        callback.writeData(serviceId, data);
    }

    /**
     * Sends the next chunk of the name list (command 98) or the password list (command 102). The
     * packet number is the pre-incremented index, so the first chunk goes as 1. An empty list
     * sends a single empty payload, and an index past the end logs and sends nothing.
     */
    private void sendWifiField(boolean isSsid) {
        int command;
        ArrayList<byte[]> chunks;
        if (isSsid) {
            command = 98;
            chunks = wifiNameChunks;
            BleLogger.info(TAG, "发送设置wifi名称命令");
        } else {
            command = 102;
            chunks = wifiPasswordChunks;
            BleLogger.info(TAG, "发送设置wifi密码命令");
        }
        if (chunks == null) {
            BleLogger.info(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        byte[] data;
        if (!chunks.isEmpty()) {
            if (wifiChunkIndex > chunks.size() - 1) {
                BleLogger.info(TAG, "构建WIFI配网命令条数异常");
                return;
            }
            byte[] chunk = chunks.get(wifiChunkIndex);
            int[] chunkData = BleByteUtils.bytesToInts(chunk);
            data = WspCommandBuilder.build(command, ++wifiChunkIndex, chunkData);
        } else {
            data = WspCommandBuilder.build(command, ++wifiChunkIndex, new int[0]);
        }
        callback.writeData(null, data);
    }

    /**
     * Sends the next server URL chunk (type 0, command 106) or FOTA URL chunk (any other type,
     * command 112), numbered from 1 by pre-incrementing urlChunkIndex. An empty or null list, or
     * an index past the end, logs and sends nothing.
     */
    private void sendUrlChunk(int type) {
        int command;
        ArrayList<byte[]> chunks;
        if (type == 0) {
            command = 106;
            chunks = serverUrlChunks;
            BleLogger.info(TAG, "发送设置server URL命令");
        } else {
            command = 112;
            chunks = fotaUrlChunks;
            BleLogger.info(TAG, "发送设置fota lUrl命令");
        }
        if (chunks==null|| chunks.isEmpty()) {
            BleLogger.info(TAG, "构建配置服务器命令数据异常");
            return;
        }
        if (urlChunkIndex > chunks.size() - 1) {
            BleLogger.info(TAG, "构建配置服务器命令条数异常");
            return;
        }
        byte[] chunk = chunks.get(urlChunkIndex);
        int[] data = BleByteUtils.bytesToInts(chunk);
        byte[] command_data = WspCommandBuilder.build(command, ++urlChunkIndex, data);
        callback.writeData(null, command_data);
    }


    /**
     * Public entry that drops null packets before delegating to decode.
     */
    public void receivePacket(UUID serviceId, byte[] value) {
        if (value == null) {
            return;
        }
        decode(serviceId, value);
    }


    @Override
    public void decode(final UUID serviceId, byte[] value) {
        if (value == null)  return;
        switch (value[0]) {
            // Measurement packet, at least 16 bytes: weight in bytes 3-4, sub-command in byte 5,
            // two raw readings in bytes 6-9 and height in tenths in bytes 11-12.
            case 16:
                if (value.length < 16) {
                    return;
                }
                double weightValue = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(value[3], value[4]), weightScale);
                int subCmd = value[5];
                int oxygenIn = BleByteUtils.bytesToUnsignedShort(value[6], value[7]);
                int heartRate = BleByteUtils.bytesToUnsignedShort(value[8], value[9]);
                height = BleByteUtils.bytesToUnsignedShort(value[11], value[12])* 0.1;

                // Live reading: entering state 6 and restarting the stability timer means a
                // constant nonzero weight reaches state 7 after 1.5 s.
                if (subCmd == 0) {
                    setState(6);
                    lastWeight = weightValue;
                    lastWeightTime = System.currentTimeMillis();
                    callback.onWeightChanged(weightValue, 0);
                    handler.removeCallbacks(stableCheckTask);
                    if (weightValue > 0) {
                        handler.postDelayed(stableCheckTask, 1500);
                    }
                } else if (subCmd == 1) {
                    if (heartRateEnabled) {
                        byte[] data = WspCommandBuilder.buildAck(sequence, 16);
                        callback.writeData(serviceId, data);
                    }
                    // Readings of 60000 or more are treated as absent and reported as 0.
                    if (oxygenIn >= 60000) {
                        oxygenIn = 0;
                    }
                    if (heartRate >= 60000) {
                        heartRate = 0;
                    }
                    // Example: live 70.0 at time t and final 70.0 at t+5000 gives true; the same
                    // final weight at t+3000 gives false.
                    boolean isCompleteMeasure = lastWeight == weightValue && System.currentTimeMillis() - lastWeightTime >= 4500;
                    BleLogger.info(TAG, "本次测量时是否有完整的阻抗测量：" + isCompleteMeasure);
                    BleScaleData scaleData = buildScaleData(weightValue, Calendar.getInstance().getTime(), oxygenIn, heartRate, isCompleteMeasure);
                    scaleData.setHeight(height);
                    scaleData.setHeightMode(heightMode);
                    ScaleMeasuredBean sdkModel = buildMeasuredBean(scaleData, buildBleUser());
                    // Without heart rate this packet completes the measurement, and the state 9
                    // check reports it once. With heart rate it waits in state 8 for sub-command
                    // 2.
                    if (!heartRateEnabled) {
                        if (state != 9) {
                            setState(9);
                            callback.onMeasureComplete(sdkModel);
                        }
                    } else {
                        setState(8);
                    }
                    callback.onWeightFinished(weightValue);
                } else if (subCmd == 2) {
                    byte[] data = WspCommandBuilder.buildAck(sequence, 16);
                    callback.writeData(serviceId, data);
                    if (oxygenIn >= 60000) {
                        oxygenIn = 0;
                    }
                    if (heartRate >= 60000) {
                        heartRate = 0;
                    }
                    boolean isCompleteMeasure = lastWeight == weightValue && System.currentTimeMillis() - lastWeightTime >= 4500;
                    BleLogger.info(TAG, "本次测量时是否有完整的阻抗测量：" + isCompleteMeasure);
                    BleScaleData scaleData = buildScaleData(weightValue, Calendar.getInstance().getTime(), oxygenIn, heartRate, isCompleteMeasure);
                    scaleData.setHeight(height);
                    scaleData.setHeightMode(heightMode);
                    scaleData.setHeartRate(value[10] & 0x00ff);
                    ScaleMeasuredBean sdkModel = buildMeasuredBean(scaleData, buildBleUser());
                    if (state == 9) {
                        return;
                    }
                    setState(9);
                    callback.onMeasureComplete(sdkModel);
                } else if (subCmd == 3) {
                    return;
                } else if (subCmd == 4) {
                    heightMode = value[15];
                    if(value[15] != 0) {
                        return;
                    }
                    byte[] data = WspCommandBuilder.buildAck(sequence, 16);
                    callback.writeData(serviceId, data);
                    if (oxygenIn >= 60000) {
                        oxygenIn = 0;
                    }
                    if (heartRate >= 60000) {
                        heartRate = 0;
                    }
                    boolean isCompleteMeasure = lastWeight == weightValue && System.currentTimeMillis() - lastWeightTime >= 4500;
                    BleLogger.info(TAG, "本次测量时是否有完整的阻抗测量：" + isCompleteMeasure);
                    BleScaleData scaleData = buildScaleData(weightValue, Calendar.getInstance().getTime(), oxygenIn, heartRate, isCompleteMeasure);
                    scaleData.setHeight(height);
                    scaleData.setHeightMode(heightMode);
                    scaleData.setHeartRate(value[10] & 0x00ff);
                    ScaleMeasuredBean sdkModel = buildMeasuredBean(scaleData, buildBleUser());
                    if (state == 9) {
                        return;
                    }
                    setState(9);
                    callback.onMeasureComplete(sdkModel);
                } else {
                    byte b = value[5];
                }
                break;

            case 20:
                // Time request: replies with command 32 carrying the current Unix seconds low byte
                // first, e.g. 0x12345678 is sent as 0x78, 0x56, 0x34, 0x12.
                this.lastSyncTime = System.currentTimeMillis() / 1000;
                int[] operValue = new int[4];
                for (int i = 0; i < 4; ++i) {
                    operValue[i] = (int) (lastSyncTime >> i * 8) & 0xff;
                }
                byte[] data = WspCommandBuilder.build(32, sequence, operValue);
                callback.writeData(serviceId, data);
                break;
            case 18:
                // The sequence is updated before the length check, so even an info packet shorter
                // than 15 bytes refreshes it.
                sequence = BleByteUtils.toUnsigned(value[2]);
                if (value.length < 15) {
                    return;
                }
                pendingCount = value[13];
                if (!initSent && state == 1) {
                    initSent = true;
                    setState(5);
                }

                scaleVersion = value[9];
                bleVersion = value[11];
                scaleInfo.setBleVersion(bleVersion);
                scaleInfo.setScaleVersion(scaleVersion);
                UserHolder userHolder = ScaleManager.getInstance().getUserHolder();
                if (null != userHolder) {
                    userHolder.setScaleInfo(scaleInfo);
                }
                // Capability byte: bit 0 selects resolution 100 (else 10), bit 4 charging, bit 5
                // heart rate. For example, 0x21 gives resolution 100 with heart rate enabled and
                // no charging.
                weightScale = ((value[10] & 0x01) == 0x01) ? 100 : 10;
                charging = (((value[10] >> 4) & 0x01) == 0x01);
                heartRateEnabled = (((value[10] >> 5) & 0x01) == 0x01);
                secondaryFlag = (((value[10] >> 1) & 0x01) == 0x01);
                tertiaryFlag = (((value[10] >> 2) & 0x01) == 0x01);

                // Defaults of unit 1 and interval 16 are used when no config is present.
                int oper = 1;
                int screenBackTime = 16;
                BleScaleConfig config = ScaleConfigHolder.getInstance().getConfig();
                if (null != config) {
                    oper = config.getScaleUnit();
                    screenBackTime = config.getLightInterval();
                }
                sendUserInfo(serviceId, oper, screenBackTime);

                callback.onHeartRateEnabled(heartRateEnabled);
                // Scales that charge get a battery read 100 ms later; others report level -1
                // straight away.
                if (charging) {
                    BleLogger.debug(TAG, "充电款秤");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleLogger.debug(TAG, "发送读取命令");
                            callback.readBattery(serviceId);
                        }
                    }, 100);
                } else {
                    callback.onBatteryLevel(-1);
                }
                // Ends the handshake with the same time sync as packet 20.
                this.lastSyncTime = System.currentTimeMillis() / 1000;
                int[] timeValue = new int[4];
                for (int i = 0; i < 4; ++i) {
                    timeValue[i] = (int) (lastSyncTime >> i * 8) & 0xff;
                }
                byte[] timeData = WspCommandBuilder.build(32, sequence, timeValue);
                callback.writeData(serviceId, timeData);
                break;
            case 33:
                // Requests stored records with command 34 only when the info packet reported some
                // pending.
                if (pendingCount > 0) {
                    byte[] paket = WspCommandBuilder.build(34, sequence, new int[0]);
                    callback.writeData(serviceId, paket);
                }
                break;
            case 35:
                // Stored record: weight in bytes 9-10, height in bytes 15-16, and a record index
                // in byte 3 compared with pendingCount.
                double w = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(value[9], value[10]), weightScale);
                height = BleByteUtils.bytesToUnsignedShort(value[15], value[16]) * 0.1;
                // A zero weight carries no record; it only triggers delivery of the collected list
                // when its index equals pendingCount.
                if (w == 0) {
                    if (value[3] == pendingCount && measuredBeans.size() > 0) {
                        callback.onStoredData(measuredBeans);
                    }
                    return;
                }
                // little-endian seconds in bytes 4..7
                long time = value[7] << 24 & 0xff000000;
                long time2 = value[6] << 16 & 0x00ff0000;
                long time3 = value[5] << 8 & 0x0000ff00;
                long time4 = value[4] & 0x000000ff;
                long finaltime = (time4 + time3 + time2 + time) * 1000;
                BleLogger.info(TAG, "测量时间戳为：" + finaltime);
                int byte4 = BleByteUtils.bytesToUnsignedShort(value[10], value[11]);
                int byte5 = BleByteUtils.bytesToUnsignedShort(value[12], value[13]);
                if (byte4 >= 60000) {
                    byte4 = 0;
                }
                if (byte5 >= 60000) {
                    byte5 = 0;
                }
                Date date = new Date(finaltime);
                // Stored records are never marked as complete impedance measurements.
                BleScaleData bleScaleData = buildScaleData(w, date, byte4, byte5, false);
                bleScaleData.setHeight(height);
                bleScaleData.setHeightMode(heightMode);
                if (heartRateEnabled) {
                    int readHeartRate = value[14] & 0x00ff;
                    bleScaleData.setHeartRate(readHeartRate);
                }
                // Uses the live user object rather than a copy from buildBleUser.
                ScaleMeasuredBean measuredBean = buildMeasuredBean(bleScaleData, user);
                measuredBeans.add(measuredBean);
                BleLogger.debug(TAG, "storeList:" + measuredBeans.size());
                if (value[3] == pendingCount && measuredBeans.size() > 0) {
                    callback.onStoredData(measuredBeans);
                }
                break;
            case 97:
                // Reply to the start command: stops the retry task and restores its budget, then
                // either sets state 21 or sends the first name chunk.
                wifiStartRetries = 3;
                handler.removeCallbacks(wifiStartTask);
                if (value[2] != 0x01) { // 开始配网失败
                    setState(21);
                    return;
                } else {// 开始配网成功
                    sendWifiField(true);
                }
                break;
            case 99:
                // Acknowledgement of a name chunk. Index 0 means nothing was sent yet, so it is
                // ignored.
                if (wifiNameChunks == null || wifiChunkIndex == 0) {
                    return;
                }
                // After the last name chunk, command 100 announces the password chunk count; with
                // no password list the exchange ends in state 21.
                if (wifiChunkIndex == wifiNameChunks.size()) {
                    BleLogger.info(TAG, "发送设置wifi名字的命令完成");
                    if (wifiPasswordChunks != null) {
                        wifiChunkIndex = 0;
                        byte[] keyStart = WspCommandBuilder.build(100, wifiPasswordChunks.size(), new int[0]);
                        callback.writeData(serviceId, keyStart);
                        return;
                    }
                    setState(21);
                    return;
                }
                sendWifiField(true);
                break;
            case 101:
                // Reply to the password announcement: success starts the password chunks.
                if (value[2] != 0x01) { // 发送wifi名称失败
                    setState(21);
                    return;
                } else {
                    sendWifiField(false);
                }
                break;
            case 103:
                if (wifiPasswordChunks == null || wifiChunkIndex == 0) {
                    return;
                }
                // After the last password chunk, sets state 30 and announces the server URL chunk
                // count with command 104.
                if (wifiChunkIndex == wifiPasswordChunks.size()
                        || wifiChunkIndex > wifiPasswordChunks.size()) {
                    BleLogger.info(TAG, "发送设置wifi秘钥命令完成");
                    setState(30);
                    urlChunkIndex = 0;
                    //发送url数组长度到秤
                    byte[] data1 = WspCommandBuilder.build(104, serverUrlChunks.size(), new int[0]);
                    callback.writeData(serviceId, data1);
                    BleLogger.info(TAG, "启动服务器配置的命令");
                } else {
                    sendWifiField(false);
                }
                break;
            case 105:

                // Reply to the server URL announcement: failure sets state 31.
                if (value[2] != 0x01) {
                    BleLogger.info(TAG, "server ip设置失败");
                    setState(31);
                    return;
                } else { // server Url设置成功
                    sendUrlChunk(0);
                }
                break;

            case 107:
                if (serverUrlChunks == null || urlChunkIndex == 0) {
                    return;
                }
                // After the last server URL chunk, announces the FOTA URL chunk count with command
                // 110.
                if (urlChunkIndex == serverUrlChunks.size()) {
                    urlChunkIndex = 0;
                    BleLogger.info(TAG, "serverURL数据发送完成");
                    byte[] data1 = WspCommandBuilder.build(110, fotaUrlChunks.size(), new int[0]);
                    callback.writeData(serviceId, data1);
                } else {
                    sendUrlChunk(0);
                }
                break;
            case 113:
                if (fotaUrlChunks == null || urlChunkIndex == 0) {
                    return;
                }
                // After the last FOTA URL chunk, sends command 114 carrying the MD5 digest of
                // fotaUrl.
                if (urlChunkIndex == fotaUrlChunks.size()) {
                    urlChunkIndex = 0;
                    BleLogger.info(TAG, "fotaurl数据发送完成");
                    byte[] data2 = WspCommandBuilder.buildCommand(114, 1, BleByteUtils.bytesToInts(BleByteUtils.md5(fotaUrl)));
                    callback.writeData(serviceId, data2);
                } else {
                    sendUrlChunk(1);
                }
                break;
            case 111:
                if (value[2] != 0x01) {
                    BleLogger.info(TAG, "启动fotaurl设置失败");
                    setState(31);
                    return;
                } else { // fotaurl设置成功
                    sendUrlChunk(1);
                }
                break;
            case 115:
                // Final reply of the server setup: state 32 on success, 31 on failure.
                if (value[2] != 0x01) {
                    BleLogger.info(TAG, "加密密钥设置失败");
                    setState(31);
                    return;
                } else { // fotamd5设置成功
                    setState(32);
                    BleLogger.info(TAG, "加密密钥设置成功");
                    BleLogger.info(TAG, "WIFI服务器配置完成");
                }
                    break;
            case 116:
                // Scale-side result of the network setup; success is followed by commands 117 and
                // 118.
                if (value[2] != 0x01){
                    setState(21);
                    BleLogger.info(TAG, "秤端配网失败");
                }else {
                    BleLogger.info(TAG, "秤端配网成功");
                    byte[] data1 = WspCommandBuilder.build(117, 1, new int[0]);
                    callback.writeData(serviceId, data1);
                    byte[] data2 = WspCommandBuilder.build(118, 1, new int[0]);
                    callback.writeData(serviceId, data2);
                }
                break;
            case 119:
                // Connection status: state 34 when byte 2 is 1, otherwise 35.
                if (value[2] != 0x01){
                    setState(35);
                    BleLogger.info(TAG, "wifi未连接");
                }else {
                    setState(34);
                    BleLogger.info(TAG, "wifi已成功");
                }
            default:
                break;
        }
    }

}
