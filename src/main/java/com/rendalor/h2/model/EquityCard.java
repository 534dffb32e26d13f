/*
 * Holds one equity card and maps its equity_type to display values: 1 is treated as a course card
 * and 2 or 3 as a training card.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.R;

import java.io.Serializable;

public class EquityCard implements Serializable {
    public long start_time;
    public long end_time;
    public int equity_type;
    public String name;
    public String end_text;
    public String remainder_days;

    /**
     * Button text for each type; any other type gets an empty string.
     */
    public String getDesc() {
        switch (equity_type) {
            case 1:
                return "查看课程";
            case 2:
            case 3:
                return "立即使用";
        }
        return "";
    }

    public int getResId() {
        // Starts with the course drawable, so unknown types show it too.
        int resId = R.drawable.img_kol_equity_card_desc;
        switch (equity_type) {
            case 1:
                resId = R.drawable.img_kol_equity_card_desc;
                break;
            case 2:
                resId = R.drawable.img_train_jz_equity_card_desc;
                break;
            case 3:
                resId = R.drawable.img_train_jj_equity_card_desc;
                break;
        }
        return resId;
    }

    public boolean isKol() {
        return equity_type == 1;
    }

    public boolean isTrain() {
        return equity_type == 2 || equity_type == 3;
    }
}
