/*
 * Holds one exercise feed item, with Gson reading it through ExercisesBeanDeserializer, and maps
 * resource_type to colors. Types 1 and 2 use the VIP text color and VIP gradient. Types 3 to 5 use
 * the alternate text color and a gradient from the theme color to the normal color. isMain tells
 * whether the item belongs to the signed-in user.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.deserializer.ExercisesBeanDeserializer;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(ExercisesBeanDeserializer.class)
public class ExercisesBean implements Serializable {
    private static final long serialVersionUID = 2156864772319383959L;
    /**
     * 1:计划场景类型  2：单节瑜伽场景类型   3：瑜伽筑基-瑜伽基本功场景类型   4：精选练法场景类型    5：正念冥想场景类型
     */
    public int resource_type;
    public boolean has_more;
    public int id;
    public int type;
    /**
     * Typed as Object, so readers must cast it to the class they expect.
     */
    public Object model;
    public String other_uid;
    public boolean is_mediation;

    public boolean isMain() {
        // Compares other_uid with the current uid; other_uid must be set before calling.
        return other_uid.equals(UserUtil.getUid());
    }

    /**
     * Unknown types share the VIP text color used by types 1 and 2.
     */
    public int getIconTextColor() {
        switch (resource_type) {
            case 1:
                return YogaApp.getYoga().getResources().getColor(R.color.btn_text_vip_color);
            case 2:
                return YogaApp.getYoga().getResources().getColor(R.color.btn_text_vip_color);
            case 3:
                return YogaApp.getYoga().getResources().getColor(R.color.color_DEB273);
            case 4:
            case 5:
                return YogaApp.getYoga().getResources().getColor(R.color.color_DEB273);
            default:
                return YogaApp.getYoga().getResources().getColor(R.color.btn_text_vip_color);
        }
    }

    public int[] getGradientColors() {
        // Both slots start at 0, so unknown types get two zero color ints, which Android reads as
        // transparent.
        int[] colors = new int[2];
        switch (resource_type) {
            case 1:
                colors[0] = YogaApp.getYoga().getResources().getColor(R.color.vip_start_color);
                colors[1] = YogaApp.getYoga().getResources().getColor(R.color.vip_end_color);
                break;
            case 2:
                colors[0] = YogaApp.getYoga().getResources().getColor(R.color.vip_start_color);
                colors[1] = YogaApp.getYoga().getResources().getColor(R.color.vip_end_color);
                break;
            case 3:
                colors[0] = YogaApp.getYoga().getResources().getColor(R.color.cn_textview_theme_color);
                colors[1] = YogaApp.getYoga().getResources().getColor(R.color.cn_textview_normal_color);
                break;
            case 4:
            case 5:
                colors[0] = YogaApp.getYoga().getResources().getColor(R.color.cn_textview_theme_color);
                colors[1] = YogaApp.getYoga().getResources().getColor(R.color.cn_textview_normal_color);
                break;
            default:
        }
        return colors;
    }
}
