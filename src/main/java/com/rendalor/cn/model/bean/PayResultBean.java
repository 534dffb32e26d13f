/*
 * Carries the result returned after a payment: source and order identifiers, QR image data and an
 * optional dialog configuration held in base_config.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PayResultBean implements Serializable {

    private static final long serialVersionUID = 6666934341936475729L;

    public String source_id;//	参数说明	来源id
    public String source_type;//	参数说明	来源类型
    public String orderNumber;//	参数说明	订单号
    public String desc;//	参数说明	说明

    @SerializedName("qr_image")
    public String qrImage;//	参数说明	二维码图片
    @SerializedName("qr_tips_text")
    public String qrTips;//	参数说明	二维码提示语
    @SerializedName("qr_image_iphone")
    public ArrayList<QrImageIphoneBean> qrImageIphoneList; //	参数说明	用户单图片
    @SerializedName("activity_vip_type")
    public int activityVipType; //	参数说明	活动权限(1:开通有礼,2:小英祝福）
    public BaseConfig base_config;

    public int status;
    /**
     * Returns true only when base_config was present and its switch_open flag is set. A response
     * without base_config yields false instead of a NullPointerException.
     */
    public boolean showDialog() {
        return base_config != null && base_config.switch_open;
    }

    public static class BaseConfig implements Serializable {
        private static final long serialVersionUID = 6106806081441660658L;
        public boolean switch_open;
        public String title;
        public String desc;
        public Link link;
        public String button_content;
    }
}
