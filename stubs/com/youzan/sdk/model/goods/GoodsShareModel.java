// Stand-in for the old Youzan shop SDK's GoodsShareModel (com.youzan.sdk; not served): the same page to share
// as the newer SDK's (com.youzan.androidsdk).
package com.youzan.sdk.model.goods;

public class GoodsShareModel extends com.youzan.androidsdk.model.goods.GoodsShareModel {

    public GoodsShareModel(String title, String desc, String link) {
        super(title, desc, link);
    }
}
