/*
 * Keeps the banner and pending operation slots from the last bound modules bean and places them
 * into a feed list. The banner goes to the head with its analytics and tracking calls, and each
 * slot is inserted before the post whose position matches its sort.
 */
package com.rendalor.h2.ui.discover;

import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.h2.model.ChosenInsertBean;
import com.rendalor.h2.model.InsertDetailBean;

import java.util.List;

/**
 * Class
 *
 * @描述 运营位和banner添加处理
 */
public class InsertHelper {
     /**
      * The bound bean's own list; slots are removed from it once placed.
      */
     private List<InsertDetailBean> insertDetails;
    private Banner banner;

    public void bind(ChosenInsertBean chosenInsertBean) {
        this.insertDetails = chosenInsertBean.operationPosition;
        this.banner = chosenInsertBean.getBanner();
    }

    public void addBanner(List<Object> data) {
        if (banner != null) {
            BannerHelper.reportBannerAnalytics(0, banner, "71", "view_operation_banner");
            BannerHelper.loadTrackingUrls(banner);
            data.add(banner);
        }
    }

    public List<Object> insertOperations(List<Object> data) {
        if (insertDetails == null || insertDetails.size() == 0) {
            return data;
        }
        // Slots are placed strictly in order, and the first one that cannot be placed stops the
        // loop, leaving it and all later slots for a later call.
        while (insertDetail(data, insertDetails.get(0))) {
            insertDetails.remove(0);
            if (insertDetails.size() == 0)
                break;
        }
        return data;
    }

    private boolean insertDetail(List<Object> data, InsertDetailBean detail) {
        // Non-positive sort counts as 1; e.g. sort 2 in [banner, p1, p2, p3] puts the slot at
        // index 2, before p2.
        int sort = detail.sort > 0 ? detail.sort : 1;
        // The size check counts every item, banner and slots included, while the loop below counts
        // only posts.
        if (sort >= data.size()) return false;
        int pos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof HotTopicBean) {
                if (sort == ++pos) {
                    data.add(i, detail);
                    return true;
                }
            }
        }
        return false;
    }
}
