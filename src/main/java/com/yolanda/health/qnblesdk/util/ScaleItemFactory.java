/*
 * Derives secondary body-composition indicators from a scale reading and the user's profile.
 * buildItem picks a formula by numeric type code, 21 to 34; it names the item, sets a value-format
 * flag and stores the value. The helper methods compute standard and ideal weight from height and
 * gender, the weight, fat and muscle adjustment targets, and banded levels for bone mass and
 * visceral fat. A reading with body fat exactly 0 gets value 0, and a type code outside the list
 * gets no computed value.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNUser;

public class ScaleItemFactory {
    /**
     * Healthy body-fat percentage used by the control formulas: 15 for "male" and 22 for any other
     * gender string.
     */
    private static double getBodyFatBaseline(QNUser qnUser) {
        return qnUser.getGender().equals("male") ? 15 : 22;
    }

    /**
     * Muscle share of the adjustment. Take a male of 170 cm (standard weight 63 kg) weighing 80 kg
     * at 25 % fat. His excess fat is 10 % of 80 = 8 kg, so this returns 8/3 ≈ 2.67. In the lean
     * case, 55 kg at 12 %, it returns 2/3 of the 8 kg shortfall ≈ 5.33. Otherwise it returns 0.
     */
    private static double getMuscleControl(QNUser qnUser, BleScaleData data) {
        double standardWeight = getStandardWeight(qnUser);
        double weight = data.getWeight();
        double bodyFat = data.getBodyfat();
        double fatBaseline = getBodyFatBaseline(qnUser);
        double deltaWeight = 0.0;
        if (weight > standardWeight && bodyFat > fatBaseline + 1) { // 超重肥胖
            double deltaFatWeight = (bodyFat - fatBaseline) / 100 * weight;
            deltaWeight = 1.0 * deltaFatWeight / 3;
        } else if (weight < standardWeight - 1 && bodyFat < fatBaseline) { // 消瘦
            deltaWeight = 2.0 * (standardWeight - weight) / 3;
        }
        return deltaWeight;
    }

    /**
     * Bands: below 8 gives 0, 8 to 9 gives 1, 10 to 12 gives 2, 13 to 14 gives 3, and 15 or more
     * gives 4. Negative input also gives 0.
     */
    private static int getVisceralFatLevel(int visfat) {
        if (visfat >= 0 && visfat < 8) {
            return 0;
        } else if (visfat >= 8 && visfat < 10) {
            return 1;
        } else if (visfat >= 10 && visfat < 13) {
            return 2;
        } else if (visfat >= 13 && visfat < 15) {
            return 3;
        } else if (visfat >= 15) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Integer arithmetic throughout. With resistance50 = 500 and resistance500 = 0, the 500 kHz
     * value falls back to 500. Frequency 0 then gives 500/3 + 500 = 666, and frequency 1 gives 250
     * + 250 = 500.
     */
    private static int getResistanceIndex(int frequency, int resistance50, int resistance500) {
        if (resistance500 == 0) {
            resistance500 = resistance50;
        }
        int deltaResistance;
        if (frequency == 0) {
            deltaResistance = resistance50 / 3;
            return deltaResistance + resistance500;
        } else {
            deltaResistance = resistance50 / 2;
            return deltaResistance + resistance500 / 2;
        }
    }

    public static QNScaleItemData buildItem(QNUser qnUser, BleScaleData data, int type) {
        QNScaleItemData qnScaleItemData = new QNScaleItemData();
        qnScaleItemData.setType(type);
        double value = 0;
        // Set to false only in the default branch, so an unknown type never receives a computed
        // value.
        boolean hasValue = true;
        switch (type) {
            case 21: // fat mass
                qnScaleItemData.setName("fat mass");
                qnScaleItemData.setValueFormat(0);
                value = data.getWeight() * data.getBodyfat() / 100;
                break;
            case 22: // obesity degree
                qnScaleItemData.setName("obesity degree");
                qnScaleItemData.setValueFormat(0);
                double standardWeight = getStandardWeight(qnUser);
                // For a male of 170 cm (standard weight 63 kg) weighing 75.6 kg: 12.6 × 100 / 63 =
                // 20 %. The result is then clamped to the range 0 to 100.
                value = (data.getWeight() - standardWeight) * 100 / standardWeight;
                // 如果超过100%，显示100%；如果低于0，显示0
                if (value > 100) {
                    value = 100;
                }
                if (value < 0) {
                    value = 0;
                }
                break;
            case 23: // water content
                qnScaleItemData.setName("water content");
                qnScaleItemData.setValueFormat(0);
                value = data.getWeight() * data.getWater() / 100;
                break;
            case 24: // protein mass
                qnScaleItemData.setName("protein mass");
                qnScaleItemData.setValueFormat(0);
                value = data.getWeight() * data.getProtein() / 100;
                break;
            case 25: // mineral salt
                qnScaleItemData.setName("mineral salt");
                qnScaleItemData.setValueFormat(1);
                // Stores the bone mass band (0, 1 or 2), not a mass, which is why the format flag
                // is 1.
                value = getBoneMassLevel(qnUser, data);
                break;
            case 26: // best visual weight
                qnScaleItemData.setName("best visual weight");
                qnScaleItemData.setValueFormat(0);
                value = getBestVisualWeight(qnUser);
                break;
            case 27: // stand weight
                qnScaleItemData.setName("stand weight");
                qnScaleItemData.setValueFormat(0);
                value = getStandardWeight(qnUser);
                break;
            case 28: // weight control
                qnScaleItemData.setName("weight control");
                qnScaleItemData.setValueFormat(0);
                value = getWeightControl(qnUser, data);
                break;
            case 29: // fat control
                qnScaleItemData.setName("fat control");
                qnScaleItemData.setValueFormat(0);
                value = getFatControl(qnUser, data);
                break;
            case 30: // muscle control
                qnScaleItemData.setName("muscle control");
                qnScaleItemData.setValueFormat(0);
                value = getMuscleControl(qnUser, data);
                break;
            case 31: // muscle mass rate
                qnScaleItemData.setName("muscle mass rate");
                qnScaleItemData.setValueFormat(0);
                // Muscle mass as a percentage of total weight: 30 kg in 75 kg gives 40.
                value = data.getMuscleMass() / data.getWeight() * 100;
                break;
            case 32: // fatty liver risk
                qnScaleItemData.setName("fatty liver risk");
                qnScaleItemData.setValueFormat(1);
                // Stores the visceral fat band, not the raw reading.
                value = getVisceralFatLevel(data.getVisfat());
                break;
            case 33: // resistance 50
                qnScaleItemData.setName("resistance 50khz");
                qnScaleItemData.setValueFormat(1);
                value = getResistanceIndex(0, data.getResistance50(), data.getResistance500());
                break;
            case 34: // resistance 500
                qnScaleItemData.setName("resistance 500khz");
                qnScaleItemData.setValueFormat(1);
                value = getResistanceIndex(1, data.getResistance50(), data.getResistance500());
                break;
            default:
                // 未知类型不设置数值
                hasValue = false;
                break;
        }
        if (hasValue) {
            qnScaleItemData.setValue(value);
        }
        // 体脂大于0时展示指标，负责不显示
        if (data.getBodyfat() == 0) {
            qnScaleItemData.setValue(0);
        }
        return qnScaleItemData;
    }

    // 理想体重（最佳视觉体重）
    private static double getBestVisualWeight(QNUser qnUser) {
        boolean male = qnUser.getGender().equals("male");
        int height = qnUser.getHeight();
        float factor = male ? 0.9f : 0.8f;
        float baseHeight = height - 100;
        return baseHeight * factor;
    }

    // 标准体重
    private static double getStandardWeight(QNUser qnUser) {
        boolean female = qnUser.getGender().equals("female");
        int height = qnUser.getHeight();
        float factor = female ? 0.45f : 0.7f;
        float baseHeight = female ? (1.37f * height - 110) : (height - 80);
        return baseHeight * factor;
    }

    /**
     * Negative when fat should be lost: in the 80 kg, 25 % example, the full 8 kg excess becomes
     * −8. In the lean case it is one third of the shortfall, 8/3 ≈ 2.67. In every branch, fat
     * control plus muscle control equals weight control.
     */
    private static double getFatControl(QNUser qnUser, BleScaleData data) {
        double standardWeight = getStandardWeight(qnUser);
        double weight = data.getWeight();
        double bodyFat = data.getBodyfat();
        double fatBaseline = getBodyFatBaseline(qnUser);
        double deltaWeight = 0.0;
        if (weight > standardWeight && bodyFat > fatBaseline + 1) { // 超重肥胖
            double deltaFatWeight = (bodyFat - fatBaseline) / 100 * weight;
            deltaFatWeight = -deltaFatWeight; // 需要减去的脂肪量
            deltaWeight = deltaFatWeight;
        } else if (weight < standardWeight - 1 && bodyFat < fatBaseline) { // 消瘦
            deltaWeight = 1.0 * (standardWeight - weight) / 3;
        }
        return deltaWeight;
    }

    /**
     * Overweight case: two thirds of the negative excess fat, −8 × 2/3 ≈ −5.33. Lean case: the
     * full shortfall, 63 − 55 = 8. Weight and fat must both be past their thresholds in the same
     * direction; otherwise the result is 0.
     */
    private static double getWeightControl(QNUser qnUser, BleScaleData data) {
        double standardWeight = getStandardWeight(qnUser);
        double weight = data.getWeight();
        double bodyFat = data.getBodyfat();
        double fatBaseline = getBodyFatBaseline(qnUser);
        double deltaWeight = 0.0;
        if (weight > standardWeight && bodyFat > fatBaseline + 1) { // 超重肥胖
            double deltaFatWeight = (bodyFat - fatBaseline) / 100 * weight;
            deltaFatWeight = -deltaFatWeight; // 需要减去的脂肪量
            deltaWeight = 2.0 * deltaFatWeight / 3;
        } else if (weight < standardWeight - 1 && bodyFat < fatBaseline) { // 消瘦
            deltaWeight = (standardWeight - weight);
        }
        return deltaWeight;
    }

    /**
     * The raw bone value is divided by 10 before comparison, so 28 becomes 2.8. Each weight
     * bracket has a normal range: 2 means below it, 1 within it and 0 above it. A 70 kg male with
     * 2.8 falls in the 2.7 to 3.1 range and gets 1.
     */
    private static int getBoneMassLevel(QNUser qnUser, BleScaleData data) {
        double bone = data.getBone() / 10.0;
        double weight = data.getWeight();
        // Male brackets are up to 60 kg, under 75 kg, and 75 kg or more. The female brackets split
        // at 45 and 60 kg instead.
        if (qnUser.getGender().equals("male")) {
            if (weight <= 60) {
                if (bone < 2.3f) {
                    return 2;
                } else if (bone >= 2.3f && bone <= 2.7f) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (weight < 75) {
                if (bone < 2.7) {
                    return 2;
                } else if (bone >= 2.7 && bone <= 3.1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (bone < 3.0) {
                    return 2;
                } else if (bone >= 3.0 && bone <= 3.4f) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (weight <= 45) {
                if (bone < 1.6) {
                    return 2;
                } else if (bone >= 1.6 && bone <= 2.0) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (weight < 60) {
                if (bone < 2.0) {
                    return 2;
                } else if (bone >= 2.0 && bone <= 2.4f) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (bone < 2.3f) {
                    return 2;
                } else if (bone >= 2.3f && bone <= 2.7f) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
