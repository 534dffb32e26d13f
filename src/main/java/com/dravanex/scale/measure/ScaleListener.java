package com.dravanex.scale.measure;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * The connection that a ScaleMeasurer measures through: writes to the scale, and hands the results
 * to the app.
 */
public interface ScaleListener {

    void writeBytes(byte[] bytes);

    void writeCommand(byte[] bytes);

    /** The scale answered the set-up and measures now. */
    void setReady();

    boolean isReady();

    void broadcastRealTimeWeight(double weight);

    void broadcastRealTimeData(ScaleMeasuredBean scaleMeasuredBean);

    /** Works out the body figures and shows them on the scale. */
    void updateBodyComposition(ScaleMeasuredBean scaleMeasuredBean);

    void broadcastStoreData(List<ScaleMeasuredBean> storeDataList);

    void broadcastConnectionState(int newState);

    /** Asks the scale for its battery level. */
    void logBatteryState();

    void broadcastBatteryData(int battery);
}
