/*
 * Holder of two A/B test ids that start as "-1", the same value as AB_TEST_DEFAULT; private
 * constructors force creation through getInstance, and the detail id is set afterwards through its
 * setter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ABTestBean implements Serializable {
    public String cover_test_id = "-1";
    public String detail_test_id = "-1";


    /**
     * 测试id默认为-1
     */
    public static final String AB_TEST_DEFAULT = "-1";

    public static ABTestBean getInstance(String coverTestId) {
        return new ABTestBean(coverTestId);
    }

    public static ABTestBean getInstance() {
        return new ABTestBean();
    }


    private ABTestBean() {

    }

    private ABTestBean(String coverTestId) {
        this.cover_test_id = coverTestId;
    }

    public void setDetail_test_id(String detail_test_id) {
        this.detail_test_id = detail_test_id;
    }
}
