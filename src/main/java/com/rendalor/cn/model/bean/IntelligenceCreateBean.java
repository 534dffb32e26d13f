/*
 * Carries a default top text, a list of category tags and an image described by a URL and a pixel
 * width and height.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class IntelligenceCreateBean implements Serializable {

    public String default_top_text;//默认文案

    public FormulateImageBean formulate_image;

    public class FormulateImageBean implements Serializable {
        public String url;
        public int width;
        public int height;

        public boolean hasData() {
            // True only with a non-empty url and both sizes above 0, so checking it first keeps a
            // zero height away from getRatio.
            return !TextUtils.isEmpty(url) && width > 0 && height > 0;
        }

        public float getRatio() {
            // Computed by CommonUtil.divideIntsToFloat from width and height with 5 as its third
            // argument.
            return CommonUtil.divideIntsToFloat(width, height, 5);
        }
    }

    public List<NoviceTagForm.NoviceTag> category_list;
}
