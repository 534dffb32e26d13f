// Stand-in for the Youzan shop SDK's GoodsShareModel (com.youzan.androidsdk; not served): a page to share.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private final String title;
    private final String desc;
    private final String link;

    public GoodsShareModel(String title, String desc, String link) {
        this.title = title;
        this.desc = desc;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
