/*
 * Builds the ordered item list for a live detail page from the session response and its topic
 * list. The order is the teacher, a feedback header, up to three topics with a trailing "more"
 * entry, and then the description. Its feedback, topic, space and description entries are classes
 * that LiveDetailAdapter maps to view types.
 */
package com.rendalor.h2.ui.live.detail;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.model.LiveDetailDesc;
import com.rendalor.h2.model.LiveDetailFeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailItemFactory {

    public static List<Object> buildDetailItems(LiveDetailBean response, List<Topic> sessionTopicList) {
        List<Object> items = new ArrayList<>();
        if (response.teacher != null) {
            items.add(response.teacher);
        }
        // With no topics, the header is added only when subStatus is 1, and its first argument is
        // 0. With any topics, the header is always added, with a first argument of 1.
        if (sessionTopicList == null || sessionTopicList.isEmpty()) {
            if (response.subStatus == 1) {
                items.add(new LiveDetailFeedbackBean(0, response.subStatus));
            }
        } else {
            items.add(new LiveDetailFeedbackBean(1, response.subStatus));
            // At most three topics are shown, followed by a "more" entry
            if (sessionTopicList.size() > 3) {
                items.addAll(sessionTopicList.subList(0, 3));
                items.add(new SessionFeedbackTopicSpace(
                        true,
                        response.liveSessionMainId,
                        129));
            } else {
                items.addAll(sessionTopicList);
            }
        }
        // A null or empty liveDesc adds no description item.
        if (!TextUtils.isEmpty(response.liveDesc)) {
            items.add(new LiveDetailDesc(response.liveDesc));
        }
        return items;
    }
}
