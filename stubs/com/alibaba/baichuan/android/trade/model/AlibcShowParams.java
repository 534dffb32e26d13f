// Stand-in for Alibaba Baichuan's AlibcShowParams (com.alibaba.baichuan; not served): how to show a Taobao page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean backToClient) {
    }
}
