// Stand-in for Alibaba Baichuan's AlibcPage (com.alibaba.baichuan; not served): a Taobao page by its address.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    public AlibcPage(String url) {
    }
}
