/*
 * Describes one user equity together with its cards and a link. equity_type drives the button
 * text, the drawable and the isKol, isTv, isNowMedia and isTrain checks. Type 1 is treated as
 * courses and 2 or 3 as training, while 4 and 5 are tested by number only.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;
import java.util.ArrayList;

public class EquityInfo implements Serializable {
    public static final int KOL_EQUITY = 1;
    public static final int TRAIN_FAT_EQUITY = 2;
    public static final int TRAIN_NEW_EQUITY = 3;
    public long start_time;
    public long end_time;
    public int equity_type;
    public String name;
    public String end_text;
    public String remainder_days;
    public ArrayList<EquityCard> list;
    public Link link_info;

    /**
     * Same button text mapping as EquityCard; unmatched types get an empty string.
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
        // Types outside 1 to 3 fall back to the course drawable.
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
        return equity_type == EquityInfo.KOL_EQUITY;
    }
    public boolean isTv(){
        return equity_type == 4;
    }
    public boolean isNowMedia(){
        return equity_type == 5;
    }

    public boolean isTrain() {
        return equity_type == EquityInfo.TRAIN_FAT_EQUITY || equity_type == EquityInfo.TRAIN_NEW_EQUITY;
    }

    /**
     * True only when list holds at least one card.
     */
    public boolean hasData() {
        return list != null && !list.isEmpty();
    }
}
