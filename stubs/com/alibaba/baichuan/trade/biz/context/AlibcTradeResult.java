// Stand-in for Alibaba Baichuan's AlibcTradeResult (com.alibaba.baichuan; not served): a finished Taobao trade;
// the stand-in makes none.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
