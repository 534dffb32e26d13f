/*
 * Holds the app's payment capability settings in a nested xiaomi block, with null-safe getters
 * that read its two flags.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PaymentBean implements Serializable {

    /**
     * KEY is the fully-qualified class name, which makes it a unique lookup key for this class.
     */
    public static final String KEY = PaymentBean.class.getName();
    private static final long serialVersionUID = -8850643918565257360L;
    public XiaoMiSupport xiaomi;

    /**
     * Both getters return false when the xiaomi block is absent, so callers need no null check.
     */
    public boolean getXiaoMiAllow() {
        return xiaomi != null && xiaomi.allow;
    }

    public boolean getXiaoMiSupportPurchase() {
        return xiaomi != null && xiaomi.support_purchase;
    }

    public static class XiaoMiSupport implements Serializable {
        private static final long serialVersionUID = 6313314435302734517L;
        public boolean allow;//表示App是否支持虚拟支付
        public boolean support_purchase;//表示具体到应用，影响应用对应的虚拟支付的动画关闭
    }
}
