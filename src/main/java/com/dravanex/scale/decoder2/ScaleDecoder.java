/*
 * Decodes notification frames from a body scale and drives the command exchange with it through a
 * WifiCallback. onData drops null input and routes one-byte status frames; decode switches on the
 * first byte: 18 reads capabilities and starts sync polling, 20 and 33 continue the sync and login
 * handshake, 16 reports live and final weights, 35 collects stored records, and 65 resets. Flags
 * and deviceType read from frame 18 shape later frames and commands. Delayed work runs on the
 * inherited handler, and pollTask re-posts itself until frame 33 removes it.
 */
package com.dravanex.scale.decoder2;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.constant.ScaleUuids;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.manager.ScaleCallbackHolder;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.config.ScaleInfoHolder;
import com.dravanex.scale.config.ScaleInfoListener;
import com.dravanex.scale.config.ScaleManager;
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

public class ScaleDecoder extends BaseScaleDecoder {

    /**
     * Same object as the base-class callback, held with its WifiCallback type so the extra write,
     * status and readiness methods can be called.
     */
    protected WifiCallback listener;
    private ScaleInfo scaleInfo;
    private int deviceType;
    /**
     * Zero until the first full frame 18 is handled; after that it holds the time of the latest
     * one and is sent in sync, user-info and extra-info commands.
     */
    private long lastSyncTime = 0L;
    /**
     * Reset on every live weight frame, so it marks the most recent live reading rather than the
     * first one.
     */
    private long measureStartTime;
    /**
     * Divisor for raw weights: 100 until frame 18 arrives, then 100 or 10 depending on bit 0 of
     * byte 10.
     */
    private double weightDivisor = 100.0D;
    private double lastWeight;
    private boolean hasAthleteFlag;
    private boolean isImpedanceMode;
    private boolean hasHeartFlag;
    private boolean hasSegmentFlag;
    private boolean hasBodyFatFlag;
    private boolean hasSentInit;
    /**
     * Delay between sync retries and before command 34.
     */
    private final long pollIntervalMs = 250L;
    /**
     * Set by the first live weight frame so the read or status notification is issued once per
     * decoder instance.
     */
    private boolean hasSentReadCommand = false;


    public ScaleDecoder(BleScale scale, BleUser user, WifiCallback callback) {
        super(scale, user, callback);
        this.listener = callback;
        // Seeds scaleInfo with the scale's category and, when a global config exists, its unit;
        // the versions are filled in later by frame 18.
        this.scaleInfo = new ScaleInfo();
        this.scaleInfo.setScaleCategory(scale.getScaleCategory());
        BleScaleConfig cfg = ScaleConfigHolder.getInstance().getConfig();
        if (cfg != null) {
            this.scaleInfo.setScaleUnit(cfg.getScaleUnit());
        }
    }

    //create user by measurement
    private BleUser buildUser(byte[] data) {
        // Starts from a copy of the session user's profile, so frames too short for user bytes
        // still yield a complete user. From a frame longer than 14 bytes: byte 11 becomes the
        // scale user id as a signed decimal string; byte 12 the gender (raw 1 maps to 0, anything
        // else to 1); byte 13 the height; and byte 14 an age turned into a birthday. Bytes 15-18
        // give fat and BMI in tenths, so a raw 235 gives 23.5.
        BleUser user = new BleUser();
        user.setAthleteType(this.user.getAthleteType());
        user.setBirthday(this.user.getBirthday());
        user.setHeight(this.user.getHeight());
        user.setGender(this.user.getGender());
        user.setUserId(this.user.getUserId());
        user.setClothesWeight(this.user.getClothesWeight());
        if (data.length > 14){
            user.setScaleUserId(""+data[11]);
            int sex = data[12] & 255;
            user.setGender(sex == 1 ? 0:1);
            int height = data[13] & 255;     user.setHeight(height);
            int age = data[14] & 255;        user.setBirthday(this.user.getDataByAge(age));
            if (data.length > 18) {
                user.setFat(0.1D * (double) BleByteUtils.bytesToUnsignedShort(data[15], data[16]));
                user.setBmi(0.1D * (double) BleByteUtils.bytesToUnsignedShort(data[17], data[18]));
            }
        }
        return user;
    }

    private void sendUserInfo(final UUID uuid) {
        // Does nothing without a callback holder. Otherwise it writes the user-info command after
        // 300 ms and the extra-info command, carrying the holder's server, OTA, key and MQTT
        // values, after 500 ms. Both go through the same handler, so they reach the scale in that
        // order.
        final ScaleCallbackHolder callbackHolder = ScaleManager.getInstance().getCallbackHolder();
        if (callbackHolder != null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = WspCommandBuilder.buildUserInfoCommand(ScaleDecoder.this.deviceType, ScaleDecoder.this.scale.getMac(), ScaleDecoder.this.lastSyncTime);
                    ScaleDecoder.this.listener.writeSetting(uuid, buf);
                }
            }, 300L);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The time is marked valid only when both versions from frame 18 pass their
                    // thresholds, e.g. scale version 26 with BLE version 24; a scale version of 25
                    // or a BLE version of 23 fails.
                    boolean validTime = ScaleDecoder.this.scaleVersion > 25 && ScaleDecoder.this.bleVersion > 23;
                    byte[] buf = WspCommandBuilder.buildExtraInfoCommand(ScaleDecoder.this.hasAthleteFlag, ScaleDecoder.this.deviceType, ScaleDecoder.this.scale.getMac(), validTime, ScaleDecoder.this.lastSyncTime, callbackHolder.getServerUrl(), callbackHolder.getOtaUrl(), callbackHolder.getEncryptKey(), callbackHolder.getMqttHost(), callbackHolder.getMqttUser(), callbackHolder.getMqttPassword());
                    ScaleDecoder.this.listener.writeSetting(uuid, buf);
                }
            }, 500L);
        }

    }

    //sync settings to scale
    private void sendUnitSetting(UUID uuid, int unit, int lightFlag) {
        // Maps the configured unit to the flag sent in command 19, falling back when the scale
        // lacks the capability. Unit 4 needs the heart bit (otherwise 1), unit 8 needs the
        // body-fat bit (otherwise 2), unit 2 passes as is, and any other value becomes 1. Example:
        // unit 8 on a scale whose frame 18 cleared bit 2 sends 2.
        int flag = 1;
        switch (unit) {
            case 2:
                flag = 2;
                break;
            case 4:
                flag = hasHeartFlag ? 4 : 1;
                break;
            case 8:
                flag = hasBodyFatFlag ? 8 : 2;
                break;
            default:
                flag = 1;
        }

        // Gender is inverted for the scale: a user gender of 1 is sent as 0 and any other value as
        // 1.
        byte[] buf = WspCommandBuilder.buildCommand(19, deviceType, flag, lightFlag, user.getHeight(), user.calcAge(), user.getGender() == 1 ? 0:1);
        listener.writeData(uuid, buf);
    }

    private boolean isHeartRateMode() {
        // True for device type 33 or when frame 18 set the impedance-mode bit. In this mode a
        // phase 1 weight frame only gives an interim result, and phase 2 completes the
        // measurement.
        return this.deviceType == 33 || isImpedanceMode;
    }

    public void sendTargetSetting(UUID uuid, double weight, int impedanceFlag, double fatWeight, int muscleLevelIndex) {
        // Weights are sent in tenths, truncated to an int and split into high and low bytes: 65.37
        // gives 653, sent as 2 and 141.
        int weightVal = (int) (weight * 10.0D);
        int fatWeightVal = (int) (fatWeight * 10.0D);
        byte[] buf = WspCommandBuilder.buildCommand(31, this.deviceType, 16, weightVal >> 8, weightVal & 255, impedanceFlag, fatWeightVal >> 8, fatWeightVal & 255, muscleLevelIndex);
        this.listener.writeData(uuid, buf);
    }

    public void onData(UUID uuid, byte[] data) {
        if (data == null) {
            return;
        }

        // A single byte on the status characteristic is a status code, not a command frame, so it
        // bypasses decode.
        if (uuid.equals(ScaleUuids.STATUS_UUID) && data.length == 1) {
            listener.onStatus(data[0] & 0xff);
            return;
        }

        decode(uuid, data);
    }

    @Override
    public void decode(UUID uuid, byte[] data) {
        if(data == null || data.length == 0) {
            return;
        }

        byte cmd = data[0];

        switch (cmd) {
            case 16:
                if (data.length < 6) {
                    return;
                }
                // Weight comes from bytes 3-4 scaled by weightDivisor. Byte 5 then selects the
                // branch: 0 is a live weight, 1 a weight with two resistances, and 2 the same plus
                // heart rate in byte 10.
                double weight = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[3], data[4]), this.weightDivisor);
                if (data[5] == 0) {
                    //call only once
                    if(!hasSentReadCommand) {
                        hasSentReadCommand = true;
                        //send read command if necessary
                        if (deviceType == 32 || hasSegmentFlag) {
                            BleLogger.logDebug("QNDecoderImpl", "发送读取命令");
                            listener.onConnect(uuid);
                        } else {
                            listener.onStatus(-1);
                        }
                    }

                    // Each live frame moves to state 6 and restarts the stability timer.
                    // stableWeightTask fires only after 1500 ms with no newer live frame, and only
                    // for a positive weight, so a zero reading cancels any pending change.
                    setState(6);
                    lastWeight = weight;
                    measureStartTime = System.currentTimeMillis();
                    double leftWeight = 0.0D;
                    // When byte 1 is 14 and bytes 11-12 exist, they carry a second weight passed
                    // as leftWeight; otherwise 0 is passed.
                    if (data[1] == 14 && data.length > 12) {
                        leftWeight = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[11], data[12]), weightDivisor);
                    }
                    listener.onWeightChanged(weight, leftWeight);

                    this.handler.removeCallbacks(this.stableWeightTask);
                    if(weight > 0.0D) {
                        this.handler.postDelayed(this.stableWeightTask, 1500L);
                    }

                } else if (data[5] == 1 && data.length >= 10) {
                    // In heart-rate mode this frame is not acknowledged; only the later phase 2
                    // frame is.
                    if (!isHeartRateMode()) {
                        byte[] buf = WspCommandBuilder.buildAck(this.deviceType, 16);
                        listener.writeData(uuid, buf);
                    }

                    int resistance50k = BleByteUtils.bytesToUnsignedShort(data[6], data[7]);
                    int resistance500K = BleByteUtils.bytesToUnsignedShort(data[8], data[9]);
                    // Resistances at or above 60000 are treated as absent and zeroed, e.g. 65535
                    // becomes 0.
                    if (resistance50k >= 60000) resistance50k = 0;
                    if (resistance500K >= 60000 ) resistance500K = 0;

                    // A full impedance measurement needs the final weight to equal the last live
                    // weight and at least 4500 ms since that live frame. Example: a live frame at
                    // 10000 ms and a final frame at 14600 ms give 4600 ms, so the flag is true if
                    // the weights match.
                    boolean isAllFlag = this.lastWeight == weight && System.currentTimeMillis() - this.measureStartTime >= 4500L;
                    BleLogger.logAndWrite("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + isAllFlag);
                    BleScaleData scaleData = this.buildScaleData(weight, Calendar.getInstance().getTime(), resistance50k, resistance500K, isAllFlag);

                    if (data[1] == 14 && data.length > 12) {
                        double leftWeight = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[11], data[12]), weightDivisor);
                        scaleData.setLeftWeight(leftWeight);
                    }
                    ScaleMeasuredBean measuredBean = this.buildMeasuredBean(scaleData, buildUser(data));
                    // Without heart rate this frame completes the measurement, and the state 9
                    // check stops repeated final frames from reporting completion twice. With
                    // heart rate it only publishes an interim result in state 8.
                    if(!isHeartRateMode()) {
                        if(state != 9) {
                            setState(9);
                            this.listener.onMeasureComplete(measuredBean);
                        }
                    } else { //有心率
                        setState(8);
                        this.listener.onMeasured(uuid, measuredBean);
                    }
                    this.listener.onWeight(weight);

                } else if (data[5] == 2 && data.length >= 11) { //heart rate
                    // This phase is always acknowledged, whatever the mode.
                    byte[] buf = WspCommandBuilder.buildAck(this.deviceType, 16);
                    listener.writeData(uuid, buf);

                    int resistance50k = BleByteUtils.bytesToUnsignedShort(data[6], data[7]);
                    int resistance500K = BleByteUtils.bytesToUnsignedShort(data[8], data[9]);
                    if (resistance50k >= 60000) resistance50k = 0;
                    if (resistance500K >= 60000) resistance500K = 0;

                    boolean isAllFlag = this.lastWeight == weight && System.currentTimeMillis() - this.measureStartTime >= 4500L;
                    BleLogger.logAndWrite("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + isAllFlag);
                    BleScaleData scaleData = this.buildScaleData(weight, Calendar.getInstance().getTime(), resistance50k, resistance500K, isAllFlag);
                    if (data[1] == 14 && data.length > 12) {
                        double leftWeight = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[11], data[12]), weightDivisor);
                        scaleData.setLeftWeight(leftWeight);
                    }
                    // Heart rate sits in byte 10, which is why this branch requires at least 11
                    // bytes.
                    scaleData.setHeartRate(data[10] & 0xff);
                    ScaleMeasuredBean measuredBean = this.buildMeasuredBean(scaleData, buildUser(data));
                    if(state != 9) {
                        setState(9);
                        this.listener.onMeasureComplete(measuredBean);
                    }
                }
                break;
            case 18: //获取配置信息
                if (data.length > 2) {
                    // Device type is read even from short frames, before the length check, so
                    // later commands use it.
                    deviceType = BleByteUtils.toUnsigned(data[2]);
                }
                if (data.length < 15) {
                    return;
                }

                // Moves from state 1 to state 5 only on the first full frame 18; later frame 18s
                // leave the state alone.
                if (!this.hasSentInit && this.state == 1) {
                    this.hasSentInit = true;
                    this.setState(5);
                }

                scaleVersion = data[9];
                bleVersion = data[11];
                scaleInfo.setBleVersion(bleVersion);
                scaleInfo.setScaleVersion(scaleVersion);
                ScaleInfoListener infoListener = ScaleInfoHolder.getInstance().getListener();
                if(infoListener != null) {
                    infoListener.onScaleInfo(scaleInfo);
                }

                // Byte 10 holds capability bits: bit 0 set selects divisor 100 (clear gives 10),
                // bit 1 is heart rate and bit 2 body fat. Bits 4 and 5, and bit 6 of byte 12, are
                // read only for device type 255; other types keep whatever values those flags
                // already hold.
                weightDivisor = (data[10] & 0x1) == 1 ? 100: 10;
                BleScaleConfig defaultCfg = ScaleConfigHolder.getInstance().getConfig();
                // Without a global config, the unit defaults to 1 and the light interval to 0x10.
                int unit = defaultCfg == null ? 1 : defaultCfg.getScaleUnit();
                int lightFlag = defaultCfg == null ? 0x10 : defaultCfg.getLightInterval();
                hasHeartFlag = (data[10] >> 1 & 1) == 1;
                hasBodyFatFlag = (data[10] >> 2 & 1) == 1;
                boolean varFlag = false;

                if (deviceType == 255) {
                    hasSegmentFlag = (data[10] >> 4 & 1) == 1;
                    isImpedanceMode = (data[10] >> 5 & 1) == 1;
                    hasAthleteFlag = (data[12] >> 6 & 1) == 1 ? true : varFlag;
                }

                listener.onWifiResult(this.scale.getMac(), this.scale.getModelId());
                // Called after all flags are set, so the mode it receives reflects this frame.
                listener.onReady(isHeartRateMode());

                sendUnitSetting(uuid, unit, lightFlag);

                // poll the scale until it answers with command 33
                if(!listener.isReady()) {
                    // The first sync goes out 300 ms later, then pollTask takes over. The runnable
                    // reads lastSyncTime when it runs, so it sends the value stored just below
                    // rather than the previous one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] buf = WspCommandBuilder.buildSyncCommand(deviceType, lastSyncTime);
                            listener.writeCommand(uuid, buf);

                            handler.postDelayed(pollTask, pollIntervalMs);
                        }
                    }, 300L);
                }

                // Updated after scheduling, so sendUserInfo and later syncs carry the time of this
                // configuration frame.
                lastSyncTime = System.currentTimeMillis();
                break;
            case 20:
                // Frame 20 restarts the sync only once the listener reports ready, the opposite
                // condition from the sync started by frame 18.
                if(!this.listener.isReady()) {
                    return;
                }

                byte[] buf = WspCommandBuilder.buildSyncCommand(this.deviceType, this.lastSyncTime);
                this.listener.writeCommand(uuid, buf);
                // pollCount is not reset here, only by frame 33, so retries already used count
                // against this restart.
                this.handler.postDelayed(this.pollTask, pollIntervalMs);
                break;
            case 33:
                // The scale answered the sync, so polling stops. With a callback holder, the login
                // command goes out at once and user settings follow through sendUserInfo; without
                // one, command 34 is sent after one poll interval.
                this.pollCount = 0;
                this.handler.removeCallbacks(this.pollTask);
                if (ScaleManager.getInstance().getCallbackHolder() != null) { //回调存在时需要发送配置
                    byte[] buf1 = WspCommandBuilder.buildLoginCommand(this.deviceType);
                    this.listener.writeSetting(uuid, buf1);
                    this.sendUserInfo(uuid);
                    return;
                }

                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buf = WspCommandBuilder.buildCommand(34, deviceType, new int[0]);
                        listener.writeCommand(uuid, buf);

                    }
                }, pollIntervalMs);
                break;
            case 35: // stored measurement
                if (data.length < 15) return;
                // A stored record carries its weight in bytes 9-10 and a 4-byte time in seconds,
                // little-endian from byte 5 upward; e.g. bytes 0x10, 0, 0, 0 give 16 seconds.
                double kg = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[9], data[10]), this.weightDivisor);
                boolean keepRecord = kg != 0;

                long measureTs = 0;
                for(int i = 0; i < 4; i++) { //时间以秒为单位
                    measureTs |= (long)(data[5+i] & 0xff) << (i * 8);
                }
                long curTs = System.currentTimeMillis();
                // The seconds are shifted by a fixed offset and converted to milliseconds. Records
                // with zero weight, a time in the future, or a time more than 365 days old are
                // skipped.
                measureTs = (measureTs + 946656000L) * 1000L;
                if(keepRecord && curTs >= measureTs && (curTs - measureTs) <= 365L * 86400000) {
                    int line = BleByteUtils.bytesToUnsignedShort(data[11], data[12]);
                    int squ = BleByteUtils.bytesToUnsignedShort(data[13], data[14]);
                    if (line >= 60000)   line = 0;
                    if (squ >= 60000)    squ = 0;

                    // Stored records are never flagged as full impedance measurements, and they
                    // use the session user rather than per-frame user bytes.
                    BleScaleData scaleData = this.buildScaleData(kg, new Date(measureTs), line, squ, false);
                    // Heart rate is taken from byte 15 only in heart-rate mode and when the frame
                    // is long enough; a second weight comes from bytes 16-17 when byte 1 is 14.
                    if(isHeartRateMode() && data.length > 15) {
                        int heartRate = data[15] & 0xff;
                        scaleData.setHeartRate(heartRate);
                    }

                    if(data[1] == 14 && data.length > 17) {
                        double leftKg = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(data[16], data[17]), weightDivisor);
                        scaleData.setLeftWeight(leftKg);
                    }
                    ScaleMeasuredBean measuredBean = this.buildMeasuredBean(scaleData, user);
                    // The list accumulates across frames, and the same list reference is handed to
                    // onStoredData.
                    measuredList.add(measuredBean);
                    BleLogger.logDebug("QNDecoderImpl", "storeList:" + measuredList.size());
                }

                //数据上传完毕
                if(data[3] == data[4] && measuredList.size() > 0) {
                    listener.onStoredData(measuredList);
                }
                break;
            case 65:
                if (data.length > 4) {
                    // The model id is byte 4 then byte 3 as uppercase hex, and is only logged.
                    String model_id = String.format("%02X%02X",data[4],data[3]);
                    BleLogger.logDebug("获取型号:"+model_id);
                }
                // Clearing the global callback holder makes later frame 33s skip the login and
                // user-info path; the listener is then told to reset.
                ScaleManager.getInstance().setCallbackHolder(null);
                listener.onReset();
                break;
        }
    }


    /**
     * Promotes state 6 to 7 only if no other state was set in the meantime and the last live
     * weight is nonzero.
     */
    private Runnable stableWeightTask = new Runnable() {
        @Override
        public void run() {
            if(lastWeight != 0 && listener != null && state == 6) {
                setState(7);
            }
        }
    };

    /**
     * Records kept from frame 35, passed to onStoredData.
     */
    private List<ScaleMeasuredBean> measuredList = new ArrayList<>();

    /**
     * Counts pollTask runs; reset only by frame 33.
     */
    private int pollCount = 0;
    /**
     * Writes the sync command on its first three runs only, but re-posts itself every 250 ms
     * regardless, so it keeps running without writing until frame 33 removes it. It passes a null
     * UUID to writeCommand.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if(pollCount < 3) {
                byte[] buf = WspCommandBuilder.buildSyncCommand(deviceType, lastSyncTime);
                listener.writeCommand(null, buf);
            }
            pollCount++;
            handler.postDelayed(this, pollIntervalMs);
        }
    };

}
