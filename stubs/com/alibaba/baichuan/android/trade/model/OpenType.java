// Stand-in for Alibaba Baichuan's OpenType (com.alibaba.baichuan; not served): how a Taobao page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
