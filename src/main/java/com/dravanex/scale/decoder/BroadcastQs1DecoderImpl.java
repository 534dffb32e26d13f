/*
 * Decodes one-to-one pairing frames, parsed by buildData with 124, and handles both pairing and
 * transfer of stored records. A main-thread pairingTask calls updateAdvertise(true) every 3 s from
 * construction until a frame carries this phone's own MAC fragment. Each frame's MAC is compared
 * with the phone's: a match or "FFFFFF" reports onPaired, while another value reports onOccupied
 * and stops advertising. Once paired, frames either add to a stored-record batch, delivered
 * through onStoredData when the scale reports one record left, or act as live weight with states 6
 * and 9. onStop cancels both tasks and the advertisement.
 */
package com.dravanex.scale.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.config.ScaleInfoHolder;
import com.dravanex.scale.config.ScaleInfoListener;
import com.dravanex.scale.decoder.BaseCallback;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.status.codes.StatusCodes;
import com.dravanex.scale.measure.broadcast.BroadcastMeasurer;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.util.MacUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BroadcastQs1DecoderImpl extends BaseScaleDecoder implements ScaleDecoder {

    private Context context;
    private ScaleInfo scaleInfo;

    private int lastMeasureCode;
    /**
     * Index of the last stored record accepted, used to drop resent frames. Index 0 is never
     * accepted.
     */
    private int lastStoreCount;
    /**
     * Records of the batch in progress, in arrival order; emptied once the batch is handed over.
     */
    private CopyOnWriteArrayList<ScaleMeasuredBean> storedBeans = new CopyOnWriteArrayList<>();
    /**
     * One list reused for every delivery: it is cleared and refilled, so a receiver keeping it
     * sees the next batch. No sorting is applied.
     */
    private List<ScaleMeasuredBean> sortedBeans = new ArrayList<>();
    /**
     * Static, so every instance posts to the same main-looper handler and all tasks run on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private PairingListener callback;

    /**
     * Once set it stays true for this instance, even if a later frame reports the scale as
     * occupied.
     */
    private boolean paired = false;

    public BroadcastQs1DecoderImpl(Context context, BleScale scale, BleUser user, BaseCallback baseCallback, PairingListener callback) {
        super(scale, user, baseCallback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
        this.callback = callback;
        // Pairing pings begin at construction. onStart removes the task before posting it so it is
        // never queued twice.
        mainHandler.postDelayed(pairingTask, 3000);
    }

    /**
     * Subtracts diffTime from every stored record's time. For example, if the latest record is
     * 10:05, now is 10:00 and diffTime is 5 min, all records move back 5 min, so the latest lands
     * on now.
     */
    private void shiftMeasureTimes(long diffTime) {
        for (ScaleMeasuredBean scaleMeasuredBean : storedBeans) {
            long measureTime = scaleMeasuredBean.getData().getMeasureTime().getTime();
            Date newDate = new Date(measureTime - diffTime);
            scaleMeasuredBean.getData().setMeasureTime(newDate);
        }
    }

    /**
     * Returns 0 when no records are stored.
     */
    private long latestMeasureTime() {
        long latestTime = 0;
        for (ScaleMeasuredBean scaleMeasuredBean : storedBeans) {
            long measureTime = scaleMeasuredBean.getData().getMeasureTime().getTime();
            if (measureTime > latestTime) {
                latestTime = measureTime;
            }
        }
        return latestTime;
    }

    private Runnable pairingTask = new Runnable() {
        @Override
        public void run() {
            BroadcastMeasurer.getInstance(BroadcastQs1DecoderImpl.this).updateAdvertise(true);
            // Reposts itself, so it repeats every 3 s until removed.
            mainHandler.postDelayed(this, 3000);
        }
    };

    private Runnable storeDataTask = new Runnable() {
        @Override
        public void run() {
            BroadcastMeasurer.getInstance(BroadcastQs1DecoderImpl.this).updateAdvertise(true);
            // Repeats every 2 s. Each stored-data frame pushes its next run back, so it fires only
            // after a 2 s gap in stored frames.
            mainHandler.postDelayed(this, 2000);
        }
    };


    @Override
    public void onStart() {
        mainHandler.removeCallbacks(pairingTask);
        mainHandler.postDelayed(pairingTask, 3000);
    }

    @Override
    public void onStop() {
        mainHandler.removeCallbacks(pairingTask);
        mainHandler.removeCallbacks(storeDataTask);
        stopAdvertise();
    }

    @Override
    public void decode(UUID characteristicUuid, byte[] bytes) {

        //解析广播数据
        BaseBroadcastData data = BaseBroadcastData.buildData(bytes, 124);
        if (data == null) {
            return;
        }

        // Needs six colon-separated parts. For example, "01:23:45:67:89:AB" gives "AB8967", the
        // last three bytes reversed, which is then compared with the frame's MAC field.
        String[] macs = MacUtils.getAppMac().split(":");
        String mac = macs[5] + macs[4] + macs[3];

        BleLogger.logAndWrite("BroadcastQS1DecoderImpl", "scaleMac=" + data.getAppMac() + ",matchMac=" + mac + ",phoneMac=" + Arrays.toString(macs));

        // 如果广播帧的手机端mac和手机的mac相同，则连接成功，否则连接失败
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Only phones that can advertise check the frame's MAC. Phones that cannot, and those
            // below API 21, are paired on every frame. onPaired fires for every matching frame,
            // not just the first.
            if (BleUtils.isBleAdvertisingSupported(context)) {
                if (data.getAppMac().equals(mac) || data.getAppMac().equals("FFFFFF")) {
                    callback.onPaired();
                    paired = true;
                    BleLogger.logAndWrite("一对一已连接");
                }

                // An occupied frame returns before the unit, advertisement and weight steps.
                if (!data.getAppMac().equals("FFFFFF") && !data.getAppMac().equals(mac)) {
                    stopAdvertise();
                    BleLogger.logAndWrite("一对一已被其他设备连接");
                    callback.onOccupied();
                    return;
                }
            } else {
                callback.onPaired();
                paired = true;
                BleLogger.logAndWrite("高于5.0的Android系统但是无法发送广播的手机一对一直接连接");
            }
        } else {
            callback.onPaired();
            paired = true;
            BleLogger.logAndWrite("低于5.0的Android系统一对一直接连接");
        }

        // Only an exact match stops the pairing pings; "FFFFFF" leaves them running.
        if (data.getAppMac().equals(mac)) {
            mainHandler.removeCallbacks(pairingTask);
        }

        boolean isStable = data.isSteady();
        int unit = data.getUnitType();
        // 设置设备版本号
        bleVersion = data.getBleVersion();
        scaleInfo.setBleVersion(bleVersion);
        scaleVersion = data.getScaleVersion();
        scaleInfo.setScaleVersion(scaleVersion);

        ScaleInfoListener scaleInfoListener = ScaleInfoHolder.getInstance().getListener();
        if (null != scaleInfoListener && null != scaleInfo) {
            boolean isNeedSetFat = scaleInfo.getScaleUnit() != StatusCodes.mapCodeToState(unit, data.isSupportStUnit());
            if (isNeedSetFat) {
                scaleInfo.setScaleUnit(StatusCodes.mapCodeToState(unit, data.isSupportStUnit()));
                scaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The advertisement is restarted on every frame, even before pairing, and echoes the
            // frame's steady and stored-data flags and the record index.
            BleScaleConfig scaleConfig = ScaleConfigHolder.getInstance().getConfig();
            // 开始广播
            BroadcastMeasurer.getInstance(this)
                    .startAdvertise(
                            context,
                            scale.getMac(),
                            scale.getModelId(),
                            StatusCodes.mapStateToCode(scaleConfig.getScaleUnit(), data.isSupportStUnit()),
                            data.isSteady(),
                            data.isStoreData(),
                            data.getCurrentSendStoreDataCount()
                    );
        }

        // Unpaired frames still update versions, unit and advertisement, but produce no weight
        // events.
        if (!paired) {
            return;
        }

        double weight = data.getWeight();

        if (data.isStoreData()) {
            BleLogger.logError("当前数据：" + data.getCurrentSendStoreDataCount() + ",总数据:" + data.getTotalStoreDataCount());
            mainHandler.removeCallbacks(storeDataTask);
            mainHandler.postDelayed(storeDataTask, 2000);
            int currentStoreCount = data.getCurrentSendStoreDataCount();
            // A repeated index or index 0 ends handling of this frame, with no state change.
            if (lastStoreCount != currentStoreCount && currentStoreCount != 0) {
                lastStoreCount = currentStoreCount;
                int impedance = data.getResistanceValue();
                ScaleMeasuredBean scaleBean = buildMeasuredBean(buildScaleData(weight, data.getMeasureDate(), impedance, 0, false), user);
                storedBeans.add(scaleBean);

                //所有数据发完
                if (data.getTotalStoreDataCount() == 1) {
                    long nowTime = System.currentTimeMillis();
                    long maxTime = latestMeasureTime();
                    // Positive only when the latest record lies in the phone's future. For
                    // example, a record 2 min ahead gives 120000, which is over the 60000 ms limit
                    // and triggers the shift. Records in the past are left untouched.
                    long diffTime = maxTime - nowTime;
                    BleLogger.logAndWrite("BroadcastQS1DecoderImpl", "maxTime=" + dateFormat.format(new Date(maxTime)) + ",diffTime=" + diffTime);
                    if (diffTime > 60 * 1000) {
                        shiftMeasureTimes(diffTime);
                    }
                    sortedBeans.clear();
                    sortedBeans.addAll(storedBeans);
                    storedBeans.clear();
                    baseCallback.onStoredData(sortedBeans);
                    // The batch is complete, so the stall task is cancelled. lastStoreCount keeps
                    // its value.
                    mainHandler.removeCallbacks(storeDataTask);
                }
            } else {
                return;
            }
        } else {
            int broadcastStatus;
            if (isStable) {
                int measureCode = data.getMeasureCode();
                // 数据重复过滤
                if (lastMeasureCode == measureCode) {
                    // A repeated stable frame returns before setState, so state 9 is not sent
                    // again for the same code.
                    return;
                }

                lastMeasureCode = measureCode;

                int impedance = data.getResistanceValue();
                ScaleMeasuredBean scaleBean = buildMeasuredBean(buildScaleData(weight, Calendar.getInstance().getTime(), impedance, 0, false), user);
                // 稳定测量结束
                baseCallback.onMeasureComplete(scaleBean);
                broadcastStatus = 9;
            } else {
                baseCallback.onWeightChanged(weight, 0);
                broadcastStatus = 6;
            }
            // 广播测量中或测量结束
            setState(broadcastStatus);
        }
    }

    /**
     * 停止广播
     */
    public boolean stopAdvertise() {
        // Returns false below API 21, where nothing was advertised.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boolean result = BroadcastMeasurer.getInstance(this).stopAdvertise(context);
            BleLogger.logDebug("BroadcastQS1DecoderImpl", "stopAdvertise:" + result);
            return result;
        }
        return false;
    }
}
