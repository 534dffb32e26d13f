/*
 * Serializable display entry for one membership privilege: a drawable resource id, a label and a
 * jump type string. The static factory builds a fixed list of ten entries and resolves each label
 * through the given Context. It therefore needs a usable Context, and it returns a new list on
 * each call.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;

import com.rendalor.cn.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeBean implements Serializable {

    public VipPrivilegeBean(int resId, String name, String jumpType) {
        this.resId = resId;
        this.name = name;
        this.jumpType = jumpType;
    }

    public int resId;
    public String name;
    public String jumpType;//会员特权跳转


    /**
     * List order is the display order and does not follow the numbering in the resource names: it
     * runs 1, 6, 9, 10, 2, 4, 7, 8, 3, 5. Each entry keeps its icon, its label and its jumpType
     * string together, so reordering whole lines changes only positions. Editing a single argument
     * breaks that pairing; for example, swapping two icons but not their labels would show the
     * wrong picture.
     */
    public static List<VipPrivilegeBean> getVipPrivilegeBean(Context context) {
        List<VipPrivilegeBean> privilegeBeanList = new ArrayList<>();
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_1, context.getString(R.string.vip_privilege_txt_1), "exclusive_session"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_6, context.getString(R.string.vip_privilege_txt_6), "pause_vip"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_9, context.getString(R.string.vip_privilege_txt_9), "equipment_discount"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_10, context.getString(R.string.vip_privilege_txt_10), "common_tv"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_2, context.getString(R.string.vip_privilege_txt_2), "coach_advise"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_4, context.getString(R.string.vip_privilege_txt_4), "exclusive_music"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_7, context.getString(R.string.vip_privilege_txt_7), "teacher_discount"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_8, context.getString(R.string.vip_privilege_txt_8), "trump_discount"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_3, context.getString(R.string.vip_privilege_txt_3), "custom_session"));
        privilegeBeanList.add(new VipPrivilegeBean(R.drawable.icon_vip_privilege_5, context.getString(R.string.vip_privilege_txt_5), "mirror_practice"));
        return privilegeBeanList;
    }
}
