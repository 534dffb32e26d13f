/*
 * Holds one body-composition measurement, its history curves and the user's body info. It converts
 * to and from the flat HealthDataBean and builds a row list for display. dataFormat yields the
 * header, then the curve chart only if some curve has more than one point, then the user's target
 * or an empty one. So the list has two or three items.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthCenterBean implements Serializable {

    public int basal_metabolic_amount;
    public double bmi;
    public int body_age;
    public double body_fat_rate;
    public int body_info_id;
    public double bone_mass;
    public long measure_time;
    public double muscle_volume;
    public double protein;
    public double score;
    public double skeletal_muscle_rate;
    public int visceral_adipose_grade;
    public double water;
    public double weight;
    public ArrayList<HistoryCurveBean> chart;
    public BodyFatUserInfo body_info;
    public int shape;

    /**
     * Copies only the measurement fields into a new HealthDataBean; chart and body_info are left
     * out.
     */
    public HealthDataBean getHealthData() {
        HealthDataBean bean = new HealthDataBean();
        bean.basal_metabolic_amount = basal_metabolic_amount;
        bean.bmi = bmi;
        bean.body_age = body_age;
        bean.body_fat_rate = body_fat_rate;
        bean.body_info_id = body_info_id;
        bean.bone_mass = bone_mass;
        bean.measure_time = measure_time;
        bean.muscle_volume = muscle_volume;
        bean.protein = protein;
        bean.score = score;
        bean.skeletal_muscle_rate = skeletal_muscle_rate;
        bean.visceral_adipose_grade = visceral_adipose_grade;
        bean.water = water;
        bean.weight = weight;
        bean.shape = shape;

        return bean;
    }

    /**
     * The reverse copy of the same fields; bean must be non-null.
     */
    public void setHealthData(HealthDataBean bean) {
        this.basal_metabolic_amount = bean.basal_metabolic_amount;
        this.bmi = bean.bmi;
        this.body_age = bean.body_age;
        this.body_fat_rate = bean.body_fat_rate;
        this.body_info_id = bean.body_info_id;
        this.bone_mass = bean.bone_mass;
        this.measure_time = bean.measure_time;
        this.muscle_volume = bean.muscle_volume;
        this.protein = bean.protein;
        this.score = bean.score;
        this.skeletal_muscle_rate = bean.skeletal_muscle_rate;
        this.visceral_adipose_grade = bean.visceral_adipose_grade;
        this.water = bean.water;
        this.weight = bean.weight;
        this.shape = bean.shape;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing HealthCenterBean, as in
     * getHeaderData.
     */
    public class HeaderData implements Serializable {
        public int basal_metabolic_amount;
        public double bmi;
        public int body_age;
        public double body_fat_rate;
        public int body_info_id;
        public double bone_mass;
        public long measure_time;
        public double muscle_volume;
        public double protein;
        public double score;
        public double skeletal_muscle_rate;
        public int visceral_adipose_grade;
        public double water;
        public double weight;
        public int shape;

        /**
         * Formats bmi through CommonUtil.formatOneDecimal.
         */
        public String getBim() {
            return CommonUtil.formatOneDecimal(bmi);
        }

        public String getProtein() {
            return CommonUtil.formatOneDecimal(protein);
        }
    }

    public class CurveChart implements Serializable {
        public ArrayList<HistoryCurveBean> chart;
    }

    /**
     * Snapshots the current measurement fields into a new HeaderData for the first display row.
     */
    private HeaderData getHeaderData() {
        HeaderData headerData = new HeaderData();
        headerData.basal_metabolic_amount = basal_metabolic_amount;
        headerData.bmi = bmi;
        headerData.body_age = body_age;
        headerData.body_fat_rate = body_fat_rate;
        headerData.body_info_id = body_info_id;
        headerData.bone_mass = bone_mass;
        headerData.measure_time = measure_time;
        headerData.muscle_volume = muscle_volume;
        headerData.protein = protein;
        headerData.score = score;
        headerData.skeletal_muscle_rate = skeletal_muscle_rate;
        headerData.visceral_adipose_grade = visceral_adipose_grade;
        headerData.water = water;
        headerData.weight = weight;
        headerData.shape = shape;
        return headerData;
    }

    /**
     * Items are added in a fixed order (header, optional chart, target), so a consumer can rely on
     * the header at index 0 and the target last.
     */
    public ArrayList<Object> dataFormat() {
        ArrayList<Object> items = new ArrayList<>();
        items.add(getHeaderData());

        CurveChart curveChart = getChart();
        if (curveChart.chart != null && curveChart.chart.size() > 0) {
            items.add(curveChart);
        }

        if (body_info != null && body_info.target != null) {
            items.add(body_info.target);
        } else {
            // Target is an inner class of BodyFatUserInfo, so an outer instance is created just to
            // build an empty target. This keeps the last row present even without body info.
            items.add(new BodyFatUserInfo().new Target());
        }
        return items;
    }

    // 只保留多于一个数据点的曲线
    private CurveChart getChart() {
        CurveChart curveChart = new CurveChart();
        // A fresh CurveChart's chart field has no initializer, so it starts null and is created
        // here before filtering.
        if(null == curveChart.chart ){
            curveChart.chart = new ArrayList<>();
        }

        if (chart != null){
            // For curves with 1, 2 and 0 points, only the 2-point curve is kept, and dataFormat
            // then adds the chart row.
            for (HistoryCurveBean historyCurveBean: chart) {
                if(historyCurveBean.data != null && historyCurveBean.data.size() > 1){
                    curveChart.chart.add(historyCurveBean);
                }
            }
        }
         return curveChart;
    }

    /**
     * Same formatting as HeaderData.getBim, but reads this object's bmi.
     */
    public String getBim() {
        return CommonUtil.formatOneDecimal(bmi);
    }
}
