/*
 * Serializable challenge card data whose closed state is kept per id in SpUtil storage; close
 * writes the flag that isClosed reads.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.util.SpUtil;

import java.io.Serializable;

public class Challenge implements Serializable {
    public int id;
    public String index;
    public String title;
    public String content;
    public String banner;
    public boolean cardShowBottom;
    public int self_control_fund_status;

    /**
     * 已经关闭
     */
    public boolean isClosed() {
        return SpUtil.getBoolean("is_closed_challenge" + id);
    }

    /**
     * 关闭
     */
    public void close() {
        SpUtil.putBoolean("is_closed_challenge" + id, true);
    }

    /**
     * Builds the key from the argument alone, so 2 gives "2_2".
     */
    public String getSensorKey(int index) {
        return index + "_" + index;
    }
}
