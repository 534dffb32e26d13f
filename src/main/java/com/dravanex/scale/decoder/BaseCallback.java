package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * What every decoder reports: the weight while it changes (and, on two-part scales, the left
 * part's), a finished measurement, the records the scale stored while no phone listened, and the
 * measuring state (5 ready, 6 weighing, 7 resistance, 8 heart rate, 9 done; 20-35 Wi-Fi set-up).
 */
public interface BaseCallback {

    void onWeightChanged(double weight, double leftWeight);

    void onMeasureComplete(ScaleMeasuredBean bean);

    void onStoredData(List<ScaleMeasuredBean> beans);

    void onMeasureStateChange(int state);
}
