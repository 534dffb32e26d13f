/*
 * Decodes notifications from a body-composition scale and drives a Wi-Fi provisioning exchange
 * with it, reporting results through a WspCallback. handleCharacteristic routes each notification
 * by characteristic UUID: a feature frame sets bit flags, a weight frame reports weight and starts
 * a pending record, and a pair of composition packets completes that record. Records flagged as
 * stored are buffered in measuredBeans and flushed just before the next live result. Any other
 * UUID goes to handleWspData, which handles user register, visit and delete replies and
 * acknowledges each step of the Wi-Fi exchange that sendWifiInfo starts. Each acknowledgement
 * advances to the next packet or phase, so each reply must arrive in order.
 */
package com.dravanex.scale.wsp.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.WspCommandBuilder;
import com.dravanex.scale.decoder.ScaleDecoderInterface;
import com.dravanex.scale.util.BleByteUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.util.WeightRatioUtils;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds per-connection decoding state that survives between notifications, so one instance must
 * see the weight frame and the composition frames of the same measurement in turn.
 */
public class WspDoubleDecoderImpl extends BaseScaleDecoder implements ScaleDecoderInterface {
    /**
     * Records received while the stored-data flag was set, kept until the next live composition
     * result passes a copy to onStoredData.
     */
    private List<ScaleMeasuredBean> measuredBeans = new ArrayList<>();
    private WspCallback callback;
    private ScaleInfo scaleInfo;
    /**
     * Both pending records are created by a weight frame and only completed when the following
     * composition packets arrive.
     */
    private BleScaleData storedScaleData;//存储数据
    private BleUser storedUser;
    private BleScaleData realtimeScaleData;//实时数据
    private BleUser realtimeUser;
    /**
     * Set from the flag byte of the most recent weight frame; the composition handler reads
     * isStoredData to pick which pending record to complete.
     */
    private boolean isStoredData;
    /**
     * Resolution code passed to WeightRatioUtils.getRealRatio for the weight frame; weightRatioAlt
     * plays the same role for masses in the composition frame. Neither is reassigned in this
     * class, so both stay at 4.
     */
    private int weightRatio = 4; //KG体重分辨率
    private int unusedCounter = 0;
    /**
     * Sum of the field widths announced by the feature frame, recomputed each time that frame
     * arrives.
     */
    private int expectedLength;
    private int weightRatioAlt = 4;//KG体重分辨率
    /**
     * Defaults used until a feature frame arrives; each holds 0 or 1 once set from the frame's
     * 32-bit mask.
     */
    private int featureBit0 = 1;
    private int featureBit1 = 1;
    private int featureBit2 = 1;
    private int featureBit3 = 1;
    private int featureBit4 = 1;
    private int featureBit5 = 1;
    private int featureBit6 = 0;
    private int featureBit7 = 1;
    private int featureBit8 = 1;
    private int featureBit9 = 0;
    private int featureBit10 = 0;
    private int featureBit18 = 1;
    private int featureBit19 = 1;
    private int featureBit20 = 1;
    private int featureBit21 = 1;
    private int featureBit22 = 1;
    private int featureBit23 = 1;
    private int featureBit24 = 1;
    private int featureBit25 = 0;
    private int featureBit26 = 1;
    private int featureBit27 = 1;
    private boolean isRealtime = false;

    /**
     * Built by sendWifiInfo and consumed by the acknowledgement handlers. wifiPacketIndex counts
     * packets already sent in the current name or password phase and is shared by both phases;
     * urlPacketIndex does the same for the server and OTA URL phases.
     */
    private ArrayList<byte[]> wifiNamePackets, wifiPasswordPackets, serverUrlPackets, fotaUrlPackets;
    private int wifiPacketIndex, urlPacketIndex;
    private String encryptionKey;
    /**
     * Counts down the start commands still allowed; reset to 3 when the scale replies or when the
     * attempts run out.
     */
    private int wifiStartRetries = 3;
    /**
     * Sends the start command carrying the number of name packets and reschedules itself every 500
     * ms until a reply removes it. With the counter at 3 it sends three times (3 to 2, 2 to 1, 1
     * to 0), and the fourth run reports the error instead.
     */
    private Runnable wifiStartTask = new Runnable() {
        @Override
        public void run() {
            if (wifiStartRetries <= 0) {
                BleLogger.logError("WspDoubleDecoderImpl", "已经发送了三次启动wifi配网的命令了");
                wifiStartRetries = 3;
                callback.onError(1242);
                setState(21);
                return;
            }
            // The name phase always begins from the first packet, even on a resend.
            wifiPacketIndex = 0;
            byte[] data = WspCommandBuilder.buildCommand(0x60, wifiNamePackets.size());
            callback.sendCommand(data);
            wifiStartRetries--;
            BleLogger.log("WspDoubleDecoderImpl", "发送开启wifi配网命令");
            // Only the 0x61 reply in handleWspData cancels this repeat.
            handler.postDelayed(wifiStartTask, 500);
        }
    };
    /**
     * Composition data arrives in two notifications; packets wait here until a pair is present.
     */
    private ConcurrentLinkedQueue<byte[]> receivedPackets = new ConcurrentLinkedQueue<>();

    /**
     * The callback is also kept under its WspCallback type so the Wi-Fi and user-management
     * callbacks can be reached without casting.
     */
    public WspDoubleDecoderImpl(BleScale bleScale, BleUser bleUser, WspCallback scaleCallback) {
        super(bleScale, bleUser, scaleCallback);
        callback = scaleCallback;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
        scaleInfo.setScaleUnit(ScaleConfigHolder.getInstance().getConfig().getScaleUnit());
    }

    /**
     * Copies the decoded composition values into a pending record created earlier by a weight
     * frame, so the record passed in must not be null.
     */
    private void fillScaleData(BleScaleData scaleData, Date measureTime, int bmr, double muscle, double bodyMuscle, double lbm, double water, int resistance,
                               int resistance50, double pbf, double bm, int visFat, double sbm, double protein, int bodyAge, int heartRate, double bodyScore, int bodyshap, double bmi, int algorithm) {
        scaleData.setBodyfat(pbf);
        scaleData.setMeasureTime(measureTime);
        scaleData.setBmr(bmr);
        scaleData.setMuscle(muscle);
        scaleData.setMuscleMass(bodyMuscle);
        scaleData.setLbm(lbm);
        scaleData.setWater(water);
        // The raw resistances are stored before the zeroing below, so the true values survive even
        // when no body fat was measured.
        scaleData.setTrueResistance50(resistance);
        scaleData.setTrueResistance500(resistance50);
        // A body fat of 0 means no composition result, so the shown resistances are cleared; for
        // example pbf 0 with resistances 480 and 420 stores 0 and 0 as the shown values but keeps
        // 480 and 420 as the true ones.
        if (pbf == 0) {
            resistance = 0;
            resistance50 = 0;
        }
        scaleData.setResistance50(resistance);
        scaleData.setResistance500(resistance50);
        scaleData.setBone(bm);
        scaleData.setVisfat(visFat);
        scaleData.setSubfat(sbm);
        scaleData.setProtein(protein);
        scaleData.setBodyAge(bodyAge);
        scaleData.setHeartRate(heartRate);
        scaleData.setScore(bodyScore);
        scaleData.setBodyShape(bodyshap);
        scaleData.setHeartIndex(bmi);
        scaleData.setMethod(algorithm);
    }

    /**
     * Dispatches one notification by the UUID of its characteristic. Empty payloads are dropped
     * first, and each branch checks its own minimum length before reading fixed offsets.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic, int userIndex) {
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0) {
            return;
        }
        // Feature frame: the first four bytes form a bit mask that says which composition fields
        // the scale supports.
        if (characteristic.getUuid().toString().equals("00002a9b-0000-1000-8000-00805f9b34fb")) {
            if (data.length < 4) {
                return;
            }
            byte index0, index1, index2, index3;
            index0 = data[0];
            index1 = data[1];
            index2 = data[2];
            index3 = data[3];
            // The bytes are passed with the highest index first, and each flag below is read by
            // shifting the combined value.
            long check = BleByteUtils.bytesToLong(index3, index2, index1, index0);
            featureBit0 = (int) (check & 1);
            featureBit1 = (int) ((check >> 1) & 0x01);
            featureBit2 = (int) ((check >> 2) & 0x01);
            featureBit3 = (int) ((check >> 3) & 0x01);
            featureBit4 = (int) ((check >> 4) & 0x01);
            featureBit5 = (int) ((check >> 5) & 0x01);
            featureBit6 = (int) ((check >>6) & 0x01);
            featureBit7 = (int) ((check >> 7) & 0x01);
            featureBit8 = (int) ((check >> 8) & 0x01);
            featureBit9 = (int) ((check >> 9) & 0x01);
            featureBit10 = (int) ((check >> 10) & 0x01);
            // bits 11-17 are not read
            featureBit18 = (int) ((check >> 18) & 0x01);
            featureBit19 = (int) ((check >> 19) & 0x01);
            featureBit20 = (int) ((check >> 20) & 0x01);
            featureBit21 = (int) ((check >> 21) & 0x01);
            featureBit22 = (int) ((check >> 22) & 0x01);
            featureBit23 = (int) ((check >> 23) & 0x01);
            featureBit24 = (int) ((check >> 24) & 0x01);
            featureBit25 = (int) ((check >> 25) & 0x01);
            featureBit26 = (int) ((check >> 26) & 0x01);
            featureBit27 = (int) ((check >> 27) & 0x01);
            // Each supported field adds its byte width to a base of 4. With the default flags the
            // sum is 4+7+1+2+2+2+2+2+4+2+1+2+2+1+1+2+1+1 = 39, the same minimum the composition
            // branch requires. Bits 6, 9, 10 and 25 are read but add no width.
            expectedLength = (4 + featureBit0 * 7 + featureBit1 * 1
                    + featureBit2 * 2 + featureBit3 * 2 + featureBit4 * 2
                    + featureBit5 * 2 + featureBit7 * 2 + featureBit8 * 4
                    + featureBit18 * 2 + featureBit19 * 1 + featureBit20 * 2
                    + featureBit21 * 2 + featureBit22 * 1 + featureBit23 * 1
                    + featureBit24 * 2 + featureBit26 * 1 + featureBit27 * 1);
            BleLogger.log("WspDoubleDecoderImpl", "人体成分支持属性回复结果=" + BleByteUtils.bytesToHexString(data));
            // The scale is announced as ready only after the feature flags are in place, and state
            // 5 is set last.
            callback.onFeatureReceived();
            callback.onScaleReady();
            setState(5);
        } else if (characteristic.getUuid().toString().equals("00002a9d-0000-1000-8000-00805f9b34fb")) {
            byte wmByte = data[0];
            isStoredData = ((wmByte >> 4) & 0x01) == 1;
            BleLogger.log("WspDoubleDecoderImpl", "是否是存储数据：" + isStoredData);
            // A clear bit 5, not a set one, marks the frame as a changing in-progress weight.
            isRealtime = ((wmByte >> 5) & 0x01) == 0;
            BleLogger.log("WspDoubleDecoderImpl", "是否是实时数据：" + isRealtime);
            boolean isMeasureFat = ((wmByte >> 6) & 0x01) == 1;
            BleLogger.log("WspDoubleDecoderImpl", "是否启动测脂：" + isMeasureFat);
            boolean isMeasureHr = ((wmByte >> 7) & 0x01) == 1;
            BleLogger.log("WspDoubleDecoderImpl", "是否启动心率：" + isMeasureHr);
            if (isMeasureFat) {
                setState(7);
            }
            // When both flags are set, state 8 is applied after state 7 and so is the one left in
            // place.
            if (isMeasureHr) {
                setState(8);
            }
            // Frames shorter than 13 bytes stop here, after the flags and states above have
            // already been applied.
            byte[] tmp = new byte[data.length];
            if (tmp.length < 13) {
                return;
            }
            System.arraycopy(data, 0, tmp, 0, data.length);
            if (isRealtime) {

                setState(6);
                double realWeightRatio = WeightRatioUtils.getRealRatio(weightRatio);
                double weightKg = 0;
                // A ratio of 0 would make the weight meaningless, so the weight stays 0 and the
                // problem is only logged.
                if (realWeightRatio != 0) {
                    weightKg = WeightRatioUtils.calcWeight(BleByteUtils.bytesToUnsignedShort(data[2], data[1]), realWeightRatio);
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "KG体重分辨率错误，realWeightRatio=" + realWeightRatio + "，weightRatio" + weightRatio);
                }
                callback.onWeightChanged(weightKg, 0);
                // With the fat flag set, a live frame also reports the weight as stable so
                // measurement can move on to composition.
                if (isMeasureFat) {
                    callback.onStableWeight(weightKg);
                }
            } else {
                double realWeightRatio = WeightRatioUtils.getRealRatio(weightRatio);
                double weight = 0;
                if (realWeightRatio != 0) {
                    weight = WeightRatioUtils.calcWeight(BleByteUtils.bytesToUnsignedShort(data[2], data[1]), realWeightRatio);
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "KG体重分辨率错误，realWeightRatio=" + realWeightRatio + "，weightRatio" + weightRatio);
                }
                // The BMI is in tenths; raw bytes giving 235 produce 23.5.
                double bmi = BleByteUtils.bytesToUnsignedShort(tmp[12], tmp[11]) * 0.1;
                // The year spans two bytes and the rest take one byte each; the month is 1-based
                // on the wire and becomes Calendar's 0-based month, so 3 (March) becomes 2.
                int year = BleByteUtils.bytesToUnsignedShort(tmp[4], tmp[3]);
                int month = (tmp[5] - 1);
                int day = (tmp[6]);
                int hour = (tmp[7]);
                int minute = (tmp[8]);
                int second = (tmp[9]);
                // getInstance starts from the current time, so the milliseconds field keeps the
                // current value because it is never set.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                // The zone and daylight offsets are added after the fields are set. In a zone 8
                // hours ahead with no daylight saving, 28,800,000 ms is added, moving 10:00 to
                // 18:00.
                int timeZoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);//时区差
                calendar.add(Calendar.MILLISECOND, timeZoneOffset);
                int measuredUserIndex = tmp[10] & 0x000000FF;
                long nowTime = System.currentTimeMillis();

                // A timestamp later than now is replaced with the current time so a record never
                // lies in the future.
                Date measureTime = calendar.getTimeInMillis() > nowTime ? new Date(nowTime) : calendar.getTime();
                // A fresh record and a fresh user copy are made for each frame, so a later weight
                // frame replaces the pending record before any composition arrives for it.
                if (isStoredData) {
                    storedScaleData = buildScaleData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    storedUser = buildBleUser();
                    storedScaleData.setBmi(bmi);
                    storedScaleData.setMeasureTime(measureTime);
                    storedUser.setUserIndex(measuredUserIndex);
                } else {
                    realtimeScaleData = buildScaleData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    realtimeUser = buildBleUser();
                    realtimeScaleData.setBmi(bmi);
                    realtimeScaleData.setMeasureTime(measureTime);
                    realtimeUser.setUserIndex(measuredUserIndex);
                    // With the fat flag set, this branch reports no stable weight, as the live
                    // in-progress branch has already done so.
                    if (!isMeasureFat) {
                        callback.onStableWeight(weight);
                    }
                }
            }


            BleLogger.log("WspDoubleDecoderImpl", "体重返回数据：" + BleByteUtils.bytesToHexString(data));
        } else if (characteristic.getUuid().toString().equals("00002a9c-0000-1000-8000-00805f9b34fb")) {
            // Packets are paired in arrival order. Only when the count reaches exactly two are
            // both taken out and joined, first packet first.
            receivedPackets.offer(data);
            BleLogger.log("WspDoubleDecoderImpl", "人体成分返回数据：" + BleByteUtils.bytesToHexString(data) + "---数据包数---" + receivedPackets.size());
            if (receivedPackets.size() == 2) {
                byte[] packet0 = receivedPackets.poll();
                byte[] packet1 = receivedPackets.poll();
                byte[] valueByte = new byte[packet0.length + packet1.length];
                System.arraycopy(packet0, 0, valueByte, 0, packet0.length);
                System.arraycopy(packet1, 0, valueByte, packet0.length, packet1.length);

                // The joined buffer must reach index 38, the last byte read below; a short pair is
                // discarded, since both packets have already left the queue.
                if (valueByte.length < 39) {
                    return;
                }
                // Mass fields are scaled by the resolution ratio, while percentage-like fields use
                // a fixed factor of 0.1.
                double realWeightRatio2 = WeightRatioUtils.getRealRatio(weightRatioAlt);
                double pbf = BleByteUtils.bytesToUnsignedShort(valueByte[3], valueByte[2]) * 0.1;
                int year = BleByteUtils.bytesToUnsignedShort(valueByte[5], valueByte[4]);
                int month = (valueByte[6] - 1);
                int day = valueByte[7];
                int hour = valueByte[8];
                int minute = valueByte[9];
                int second = valueByte[10];
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                int timeZoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);//时区差
                calendar.add(Calendar.MILLISECOND, timeZoneOffset);
                long nowTime = System.currentTimeMillis();
                Date measureTime;
                // A time in the future is logged and replaced with the current time, as in the
                // weight branch.
                if (calendar.getTimeInMillis() > nowTime) {
                    measureTime = new Date(nowTime);
                    BleLogger.log("WspDoubleDecoderImpl", "秤返回的异常时间戳：" + calendar.getTime().toString());
                } else {
                    measureTime = calendar.getTime();
                }
                BleLogger.log("WspDoubleDecoderImpl", "收到数据时间戳:", measureTime.getTime());
                int bmr = BleByteUtils.bytesToUnsignedShort(valueByte[13], valueByte[12]);
                double muscle = BleByteUtils.bytesToUnsignedShort(valueByte[15], valueByte[14]) * 0.1;
                double bodyMuscle = BleByteUtils.bytesToUnsignedShort(valueByte[17], valueByte[16]) * realWeightRatio2;
                double lbm = BleByteUtils.bytesToUnsignedShort(valueByte[19], valueByte[18]) * realWeightRatio2;
                double water = BleByteUtils.bytesToUnsignedShort(valueByte[21], valueByte[20]) * 0.1;
                // The two values from bytes 22-25 are either unmixed, as below, or taken as they
                // are, depending on the scale's disrupt setting.
                int resistance, resistance50 = 0;
                // The disrupted pair is unmixed and rounded half-up through BigDecimal built from
                // the decimal string. For example, raw values 401 and 400 give 3*400 - 1.5*401 =
                // 598.5, which becomes 599, and 1.5*401 - 400 = 201.5, which becomes 202.
                if (scale.isResistanceDisrupt()) {
                    int resistanceTmp = BleByteUtils.bytesToUnsignedShort(valueByte[23], valueByte[22]);
                    int resistance50Tmp = BleByteUtils.bytesToUnsignedShort(valueByte[25], valueByte[24]);
                    BleLogger.log("WspDoubleDecoderImpl", " 收到阻抗resistance50=" + resistanceTmp + ",resistance500=" + resistance50Tmp);
                    resistance50 = new BigDecimal(String.valueOf(3 * resistance50Tmp - 1.5 * resistanceTmp)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    resistance = new BigDecimal(String.valueOf(1.5 * resistanceTmp - resistance50Tmp)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    // Without disruption, bytes 22-23 become resistance50 and bytes 24-25 become
                    // resistance; the call to fillScaleData below passes them in that order.
                    resistance50 = BleByteUtils.bytesToUnsignedShort(valueByte[23], valueByte[22]);
                    resistance = BleByteUtils.bytesToUnsignedShort(valueByte[25], valueByte[24]);
                }

                BleLogger.log("WspDoubleDecoderImpl", "阻抗是否扰乱:" + scale.isResistanceDisrupt() + "收到阻抗:resistance50=" + resistance50 + ",resistance500=" + resistance);
                double bm = BleByteUtils.bytesToUnsignedShort(valueByte[27], valueByte[26]) * realWeightRatio2;
                // Single-byte fields are masked to unsigned so values from 128 to 255 do not turn
                // negative.
                int visFat = valueByte[28] & 0x000000FF;
                double sbm = BleByteUtils.bytesToUnsignedShort(valueByte[30], valueByte[29]) * 0.1;
                double protein = BleByteUtils.bytesToUnsignedShort(valueByte[32], valueByte[31]) * 0.1;
                int bodyAge = valueByte[33] & 0x000000FF;
                int heartRate = valueByte[34] & 0x000000FF;
                double bodyScore = BleByteUtils.bytesToUnsignedShort(valueByte[36], valueByte[35]) * 0.1;
                int bodyshap = valueByte[37] & 0x000000FF;
                double bmi = valueByte[38] & 0x000000FF;
                bmi = bmi * 0.1;
                // isStoredData still holds the flag from the latest weight frame, which is how
                // this pair is tied to the record that frame started.
                if (isStoredData) {
                    fillScaleData(storedScaleData, measureTime, bmr, muscle, bodyMuscle, lbm, water, resistance50, resistance, pbf, bm, visFat, sbm,
                            protein, bodyAge, heartRate, bodyScore, bodyshap, bmi, scale.getAlgorithm());
                    ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(storedScaleData, storedUser);
                    scaleMeasuredBean.setScaleProtocolType(1);
                    measuredBeans.add(scaleMeasuredBean);
                    BleLogger.log("WspDoubleDecoderImpl", "人体成分返回存储数据：" + BleByteUtils.bytesToHexString(valueByte));
                } else {
                    // Buffered stored records are sent before the live result. A copy is passed so
                    // that clearing the buffer afterwards leaves the callback's list intact.
                    if (!measuredBeans.isEmpty()) {
                        ArrayList<ScaleMeasuredBean> scaleMeasuredBeans = new ArrayList<>();
                        scaleMeasuredBeans.addAll(measuredBeans);
                        callback.onStoredData(scaleMeasuredBeans);
                        measuredBeans.clear();
                    }
                    fillScaleData(realtimeScaleData, measureTime, bmr, muscle, bodyMuscle, lbm, water, resistance50, resistance, pbf, bm, visFat, sbm,
                            protein, bodyAge, heartRate, bodyScore, bodyshap, bmi, scale.getAlgorithm());

                    ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(realtimeScaleData, realtimeUser);
                    scaleMeasuredBean.setScaleProtocolType(1);
                    // State 9 acts as a once-only guard, so repeated composition frames for the
                    // same measurement produce a single onMeasureComplete callback until another state
                    // is set.
                    if (state != 9) {
                        setState(9);
                        callback.onMeasureComplete(scaleMeasuredBean);
                    }
                    BleLogger.log("WspDoubleDecoderImpl", "人体成分返回测量数据：" + BleByteUtils.bytesToHexString(valueByte));
                }
            }
        } else if (characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
            // Replies on this channel start with header 0x20 followed by a command byte and a
            // result byte.
            if (data.length < 3) {
                return;
            }
            byte header = data[0];
            byte command = data[1];
            if (header == 0x20 && command == 0x03) {
                int weightUnit = data[2] & 0x000000FF;
                BleLogger.log("WspDoubleDecoderImpl", "秤改变单位数据返回，weightUnit=" + weightUnit);
            } else if (header == 0x20 && command == 0x05) {
                // On this channel a result byte of 0 means success, the opposite of the register
                // reply in handleWspData.
                boolean result = data[2] == 0 ? true : false;
                BleLogger.log("WspDoubleDecoderImpl", "自定义协议删除用户，result=" + result);
                UserDefinedDeleteResult userDefinedDeleteResult = new UserDefinedDeleteResult();
                userDefinedDeleteResult.setSuccess(result);
                callback.onUserDefinedDelete(userDefinedDeleteResult);
            } else if (header == 0x20 && command == 0x06) {
                int result = data[2];
                BleLogger.log("WspDoubleDecoderImpl", "自定义协议通知秤延迟息屏时间，result=" + result + ", 0为成功，1为失败");
            } else if (header == 0x20 && command == 0x07) {
                int result = data[2];
                BleLogger.log("WspDoubleDecoderImpl", "自定义更新用户测量最新数据，result=" + result + ", 0为成功，1为失败");
            }
        } else {
            // Every other characteristic is treated as the command channel, and the caller's
            // userIndex is passed on for the visit and delete replies.
            handleWspData(data, userIndex);
        }
    }

    /**
     * Handles command-channel replies keyed by byte 0. Most cases need a result in byte 2 and
     * break when it is missing. The Wi-Fi acknowledgement cases return early while their packet
     * list is null or nothing has been sent yet.
     */
    public void handleWspData(byte[] data, int userIndex) {
        if (data == null || data.length == 0) {
            return;
        }
        byte[] response;
        switch (data[0]) {
            case 0x20:
                if (data.length < 3) break;
                // For registration, a result of 0x01 means success, and the new slot index is then
                // read from byte 3.
                if (data[1] == 0x01) { //注册用户
                    // Byte 3 is needed only on success, so a failed reply may be three bytes long.
                    if (data[2] == 0x01 && data.length < 4) break;
                    UserRegisterResult registerResult = new UserRegisterResult();
                    boolean success = data[2] == 0x01 ? true : false;
                    registerResult.setSuccess(success);
                    if (success) {
                        registerResult.setUserIndex(data[3] & 0xFF);
                        registerResult.setUserId(user.getUserId());
                        // The shared user gets the new index and a sync flag, and syncUserInfo
                        // runs before onUserRegister reports the result.
                        user.setUserIndex((data[3] & 0xFF));
                        user.setNeedSyncUserInfo(true);
                        callback.syncUserInfo();
                        BleLogger.log("WspDoubleDecoderImpl", "注册用户成功,userIndex=" + (data[3] & 0xFF));
                    } else {
                        registerResult.setUserId(user.getUserId());
                        BleLogger.log("WspDoubleDecoderImpl", "注册用户失败，超过秤端最大用户");
                    }
                    callback.onUserRegister(registerResult);
                } else if (data[1] == 0x02) { //访问用户
                    // The visit and delete replies carry no index, so the index supplied by the
                    // caller is reported.
                    UserVisitResult visitResult = new UserVisitResult();
                    visitResult.setUserIndex(userIndex);
                    visitResult.setResult((int) data[2] & 0xFF);
                    callback.onUserVisit(visitResult);
                    BleLogger.log("WspDoubleDecoderImpl", "用户(" + userIndex + ")访问结果：" + (data[2] & 0xFF) + "，1-访问成功 4-访问失败(UserIndex 错误）5-访问失败（Key错误）");
                } else if (data[1] == 0x03) { //删除用户
                    UserDeleteResult deleteResult = new UserDeleteResult();
                    deleteResult.setUserIndex(userIndex);
                    deleteResult.setResult((int) data[2] & 0xFF);
                    callback.onUserDelete(deleteResult);
                    BleLogger.log("WspDoubleDecoderImpl", "用户(" + userIndex + ")删除结果：" + data[2] + "，1-删除成功，其他-删除失败");
                }
                break;
            // Reply to the start command: retries stop whatever the result, and success sends the
            // first name packet.
            case 0x61:
                if (data.length < 3) break;
                wifiStartRetries = 3;
                handler.removeCallbacks(wifiStartTask);
                if (data[2] == 0x01) {
                    sendWifiField(true);
                } else {
                    setState(21);
                    callback.onError(1243);
                }
                break;
            // Acknowledgement of one name packet. Once the count sent equals the list size, the
            // password phase starts with the index reset to 0; with 3 name packets, the third
            // acknowledgement moves on.
            case 0x63:
                if (wifiNamePackets == null) return;
                // An index of 0 means no packet of this phase has been sent yet, so a stray
                // acknowledgement is ignored.
                if (wifiPacketIndex == 0) return;
                if (wifiPacketIndex == wifiNamePackets.size()) {
                    BleLogger.log("WspDoubleDecoderImpl", "发送设置wifi名字的命令完成");
                    if (wifiPasswordPackets != null) {
                        wifiPacketIndex = 0;
                        response = WspCommandBuilder.buildCommand(0x64, wifiPasswordPackets.size());
                        callback.sendCommand(response);
                    } else {
                        setState(21);
                        callback.onError(1243);
                    }
                } else {
                    sendWifiField(true);
                }
                break;
            // Reply to the password start command; success sends the first password packet.
            case 0x65:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    sendWifiField(false);
                } else {
                    setState(21);
                    callback.onError(1243);
                }
                break;
            // Acknowledgement of one password packet. The greater-than test covers an empty
            // password: sendWifiField still sends one empty packet, so the index reaches 1 while
            // the list size is 0.
            case 0x67:
                if (wifiPasswordPackets == null) return;
                if (wifiPacketIndex == 0) return;
                if (wifiPacketIndex == wifiPasswordPackets.size() ||
                        wifiPacketIndex > wifiPasswordPackets.size()) {
                    BleLogger.log("WspDoubleDecoderImpl", "发送设置wifi秘钥命令完成");
                    setState(30);
                    urlPacketIndex = 0;
                    // The URL phase starts from packet 0, and the start command carries the number
                    // of server URL packets.
                    response = WspCommandBuilder.buildCommand(0x68, serverUrlPackets.size());
                    callback.sendCommand(response);
                    BleLogger.log("WspDoubleDecoderImpl", "启动服务器配置的命令");
                } else {
                    sendWifiField(false);
                }
                break;
            // Reply to the server URL start command; success sends the first server URL packet.
            case 0x69:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    sendUrlConfig(0);
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "server ip设置失败");
                    setState(31);
                    callback.onError(1243);
                }
                break;
            // Acknowledgement of one server URL packet. After the last one the index is reset and
            // the OTA URL phase starts with its packet count.
            case 0x6b:
                if (serverUrlPackets == null) return;
                if (urlPacketIndex == 0) return;
                if (urlPacketIndex == serverUrlPackets.size()) {
                    urlPacketIndex = 0;
                    BleLogger.log("WspDoubleDecoderImpl", "serverURL数据发送完成");
                    response = WspCommandBuilder.buildCommand(0x6e, fotaUrlPackets.size());
                    callback.sendCommand(response);
                } else {
                    sendUrlConfig(0);
                }
                break;
            // Reply to the OTA URL start command; success sends the first OTA URL packet.
            case 0x6f:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    sendUrlConfig(1);
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "启动fotaurl设置失败");
                    setState(31);
                    callback.onError(1243);
                }
                break;
            // Acknowledgement of one OTA URL packet. After the last one the stored encryption key
            // is sent as a single command.
            case 0x71:
                if (fotaUrlPackets == null) return;
                if (urlPacketIndex == 0) return;
                if (urlPacketIndex == fotaUrlPackets.size()) {
                    urlPacketIndex = 0;
                    BleLogger.log("WspDoubleDecoderImpl", "fotaurl数据发送完成");
                    response = WspCommandBuilder.buildCommand(0x72, 1, BleByteUtils.bytesToInts(BleByteUtils.stringToBytes(encryptionKey)));
                    callback.sendCommand(response);
                } else {
                    sendUrlConfig(1);
                }
                break;
            // Reply to the key command, which ends the server configuration; only failure reaches
            // the callback.
            case 0x73:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    setState(32);
                    BleLogger.log("WspDoubleDecoderImpl", "加密密钥设置成功");
                    BleLogger.log("WspDoubleDecoderImpl", "WIFI服务器配置完成");
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "加密密钥设置失败");
                    setState(31);
                    callback.onError(1243);
                }
                break;
            // The scale's overall provisioning result. On success two follow-up commands are sent
            // back to back without waiting for a reply between them.
            case 0x74:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    BleLogger.log("WspDoubleDecoderImpl", "秤端配网成功");
                    setState(22);
                    response = WspCommandBuilder.buildCommand(0x75, 1);
                    callback.sendCommand(response);
                    response = WspCommandBuilder.buildCommand(0x76, 1);
                    callback.sendCommand(response);
                } else {
                    setState(21);
                    BleLogger.log("WspDoubleDecoderImpl", "秤端配网失败");
                    callback.onError(1240);
                }
                break;
            // The connection status is passed to the callback whether or not it is connected.
            case 0x77:
                if (data.length < 3) break;
                if (data[2] == 0x01) {
                    BleLogger.log("WspDoubleDecoderImpl", "秤端与wifi已连接");
                } else {
                    BleLogger.log("WspDoubleDecoderImpl", "秤端与wifi未连接");
                }
                callback.onWifiConnectStatus(data[2] == 0x01);
                break;
        }
    }

    @Override
    public void decode(UUID mUUID, byte[] bytes) {

    }

    /**
     * Validates the Wi-Fi and server settings, splits each into packets, and starts the exchange
     * by posting wifiStartTask. Returns false, with an error state set, at the first check that
     * fails, and leaves the packet fields untouched in that case.
     */
    @Override
    public boolean sendWifiInfo(WSPWiFIInfo wifiInfo) {
        String nameField = wifiInfo.getWifiName();
        String passwordField = wifiInfo.getWifiPassword();
        String serverUrl = wifiInfo.getServerUrl();
        String fotaUrl = wifiInfo.getFotaUrl();
        // This local shadows the field, which is only assigned once every check has passed.
        String encryptionKey = wifiInfo.getEncryptionKey();
        BleLogger.log("WspDoubleDecoderImpl", "设置的wifi名称为：" + nameField + "，密码为：" + "******" + ",serverUrl:" + serverUrl + ",fotaUrl:" + fotaUrl);
        byte[] nameBytes, passwordBytes, serverUrlBytes, fotaUrlBytes;
        // Only a null name is rejected here; an empty name passes this check.
        if (nameField == null) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI名称为空，不能设置");
            setState(201);
            return false;
        }

        // An empty or null password becomes zero bytes, which later yields an empty packet list.
        if (TextUtils.isEmpty(passwordField)) {
            passwordBytes = new byte[]{};
        } else {
            passwordBytes = BleByteUtils.stringToBytes(passwordField);
        }
        // The name is sent Base64-encoded, which grows it by about a third; a 32-character ASCII
        // name becomes 44 bytes.
        nameBytes = BleByteUtils.stringToBytes(Base64.encodeToString(nameField.getBytes(), Base64.NO_WRAP));
        // The limit applies to the character count of the raw name, not to the encoded bytes.
        if (wifiInfo.getWifiName().length() > 32) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI名称超过32位");
            setState(201);//名称错误
            return false;
        }
        // The password limit is counted in bytes after conversion.
        if (passwordBytes.length > 64) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI密钥超过64位");
            setState(202);//密码错误
            return false;
        }

        if (TextUtils.isEmpty(serverUrl)) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI配置服务器地址为空");
            setState(26);
            return false;
        }

        if (TextUtils.isEmpty(fotaUrl)) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI配置OTA地址为空");
            setState(28);
            return false;
        }

        if (TextUtils.isEmpty(encryptionKey)) {
            BleLogger.log("WspDoubleDecoderImpl", "WIFI配置加密密钥为空");
            setState(29);
            return false;
        }

        // Name, password and URL bytes are each cut by splitArray with a size of 16 to fit one
        // command per piece.
        ArrayList<byte[]> namePackList = BleByteUtils.splitArray(nameBytes, 16, 16);
        ArrayList<byte[]> passwordPackList;
        if (passwordBytes.length > 0) {
            passwordPackList = BleByteUtils.splitArray(passwordBytes, 16, 16);
        } else {
            passwordPackList = new ArrayList<>();
        }
        wifiNamePackets = namePackList;
        wifiPasswordPackets = passwordPackList;
        this.encryptionKey = encryptionKey;

        serverUrlBytes = BleByteUtils.stringToBytes(serverUrl);
        fotaUrlBytes = BleByteUtils.stringToBytes(fotaUrl);
        ArrayList<byte[]> serverUrlPackList = BleByteUtils.splitArray(serverUrlBytes, 16, 16);
        ArrayList<byte[]> fotaUrlPackList = BleByteUtils.splitArray(fotaUrlBytes, 16, 16);
        serverUrlPackets = serverUrlPackList;
        fotaUrlPackets = fotaUrlPackList;
        // The URL index is reset here as well as in the 0x67 handler, so a new exchange never
        // resumes a stale count.
        urlPacketIndex = 0;
        setState(20);
        // The first start command goes out through the handler, and later retries follow every 500
        // ms until the scale replies.
        handler.post(wifiStartTask);
        return true;
    }

    /**
     * Copies the session user's profile into a new object for one record. The user index is left
     * unset because the weight frame supplies it.
     */
    private BleUser buildBleUser() {
        BleUser newBleUser = new BleUser();
        newBleUser.setAthleteType(user.getAthleteType());
        newBleUser.setBirthday(user.getBirthday());
        newBleUser.setHeight(user.getHeight());
        newBleUser.setGender(user.getGender());
        newBleUser.setUserId(user.getUserId());
        newBleUser.setClothesWeight(user.getClothesWeight());
        newBleUser.setAlgorithm(user.getAlgorithm());
        return newBleUser;
    }

    /**
     * Sends the next name or password packet. The pre-increment makes the index carried in the
     * command 1-based and leaves wifiPacketIndex equal to the number sent; with 3 packets the
     * commands carry 1, 2 and 3.
     */
    private void sendWifiField(boolean isSSID) {
        byte flag;
        ArrayList<byte[]> packetS;
        if (isSSID) {
            flag = 0x62;
            packetS = wifiNamePackets;
            BleLogger.log("WspDoubleDecoderImpl", "发送设置wifi名称命令");
        } else {
            flag = 0x66;
            packetS = wifiPasswordPackets;
            BleLogger.log("WspDoubleDecoderImpl", "发送设置wifi密码命令");
        }
        if (packetS == null) {
            BleLogger.log("WspDoubleDecoderImpl", "构建WIFI配网命令数据异常");
            return;
        }
        int[] data;
        byte[] tempString;
        // An empty list still sends one command with no payload, so the scale acknowledges and the
        // phase can end.
        if (packetS.isEmpty()) {
            tempString = WspCommandBuilder.buildCommand(flag, ++wifiPacketIndex);
        } else {
            // Stops when every packet has already been sent, so an extra acknowledgement cannot
            // read past the list.
            if (wifiPacketIndex > packetS.size() - 1) {
                BleLogger.log("WspDoubleDecoderImpl", "构建WIFI配网命令条数异常");
                return;
            }
            data = BleByteUtils.bytesToInts(packetS.get(wifiPacketIndex));
            tempString = WspCommandBuilder.buildCommand(flag, ++wifiPacketIndex, data);
        }
        callback.sendCommand(tempString);
    }

    /**
     * Sends the next server URL packet (type 0) or OTA URL packet (any other type), using the same
     * 1-based counting as sendWifiField.
     */
    private void sendUrlConfig(int type) {
        int[] data;
        byte[] tempString;
        byte flag;
        ArrayList<byte[]> packets;
        if (type == 0) {
            flag = 0x6a;
            packets = serverUrlPackets;
            BleLogger.log("WspDoubleDecoderImpl", "发送设置server URL命令");
        } else {
            flag = 0x70;
            packets = fotaUrlPackets;
            BleLogger.log("WspDoubleDecoderImpl", "发送设置fota lUrl命令");
        }
        // Unlike sendWifiField, an empty list sends nothing, so no acknowledgement follows and the
        // exchange stops here.
        if (packets == null || packets.isEmpty()) {
            BleLogger.log("WspDoubleDecoderImpl", "构建配置服务器命令数据异常");
            return;
        } else {
            if (urlPacketIndex > packets.size() - 1) {
                BleLogger.log("WspDoubleDecoderImpl", "构建配置服务器命令条数异常");
                return;
            }
            data = BleByteUtils.bytesToInts(packets.get(urlPacketIndex));
            tempString = WspCommandBuilder.buildCommand(flag, ++urlPacketIndex, data);
        }
        callback.sendCommand(tempString);
    }

    /**
     * Returns the internal buffer itself, so callers see later additions and the clear that
     * follows each flush.
     */
    public List<ScaleMeasuredBean> getMeasuredBeans() {
        return measuredBeans;
    }
}
