package com.rendalor.h2.ui.active;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.UserActiveBean;

import java.util.List;

/**
 * One section of the activity centre: the user's joined activities (type 1) or the popular ones
 * (types 0 and 101), shown as a header row and a "more" footer row.
 */
public class ActiveCenterItem {

    public int type;
    public boolean isHeader;
    public List<UserActiveBean> userActivities;
    public List<HotActiveBean> hotActivities;

    /**
     * The body of activity/activity/popularActive: a JSON list of the popular activities.
     */
    public void setPopularActive(String popularActive) {
        try {
            hotActivities = new Gson().fromJson(popularActive, new TypeToken<List<HotActiveBean>>() {}.getType());
        } catch (RuntimeException e) {
            hotActivities = null;
        }
    }

    public String getTitle() {
        return type == 1 ? "我参加的活动" : "热门活动";
    }
}
