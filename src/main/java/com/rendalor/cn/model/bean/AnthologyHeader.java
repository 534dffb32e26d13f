/*
 * Holds the data for the top of a list screen and flattens it into rows. parseHeader puts this
 * object first, then lets parseNeck move leading hot topics in according to the layout type. It
 * appends an AnthologyHot wrapping topicList only when parseNeck filled every slot. The list
 * getters return a fresh empty list for a null field, so a parse with null hotTopic changes
 * nothing stored.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnthologyHeader {
    public List<MicroModules.Module> challenge;
    public MicroModules modules;

    public List<ForumActivityBean> getForumActivity() {
        return forumActivity == null ? new ArrayList<>() : forumActivity;
    }

    private List<ForumActivityBean> forumActivity;

    public List<HotTopicBean> getHotTopic() {
        return hotTopic == null ? new ArrayList<>() : hotTopic;
    }

    private List<HotTopicBean> hotTopic;

    public List<Banner> getBannerList() {
        return bannerList == null ? new ArrayList<>() : bannerList;
    }


    private List<Banner> bannerList;

    private List<TopicListBean> topicList;

    /**
     * Malformed text, or a banner entry that is not an object, throws and is only logged, which
     * leaves the previous bannerList in place; parsed banners are tagged with parse type 1.
     */
    public void setBannerList(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            bannerList = Banner.parseBannerDatas(jsonObject.opt("banner"), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public List<RealStuffForm.RealStuffCategory> getRealStuffs() {
        return highlights_list == null ? new ArrayList<>() : highlights_list;
    }

    private List<RealStuffForm.RealStuffCategory> highlights_list;

    public List<Object> parseHeader(int layoutType) {
        List<Object> list = new ArrayList<>();
        //added header
        list.add(0, this);
        if (!parseNeck(layoutType, list, getHotTopic())) {
            return list;
        }
        list.add(new AnthologyHot(topicList));
        return list;
    }

    /**
     * Takes topics from the front, tags each with a slot range and removes it from the stored
     * list, so a second call uses the next topics. Layout 3 fills 11, 22 and 33, layout 2 fills 11
     * and 33, and other layouts take none and return true. With two topics, layout 3 fills 11 and
     * 22 and then returns false.
     */
    private boolean parseNeck(int layoutType, List<Object> list, List<HotTopicBean> hotTopicList) {
        if (layoutType == 3) {
            if (hotTopicList.isEmpty()) {
                return false;
            }
            HotTopicBean hotTopicBean1 = hotTopicList.get(0);
            hotTopicBean1.range = 11;
            list.add(hotTopicBean1);
            hotTopicList.remove(0);
            if (hotTopicList.isEmpty()) {
                return false;
            }
            HotTopicBean hotTopicBean2 = hotTopicList.get(0);
            hotTopicBean2.range = 22;
            list.add(hotTopicBean2);
            hotTopicList.remove(0);
            if (hotTopicList.isEmpty()) {
                return false;
            }
            HotTopicBean hotTopicBean3 = hotTopicList.get(0);
            hotTopicBean3.range = 33;
            list.add(hotTopicBean3);
            hotTopicList.remove(0);
        } else if (layoutType == 2) {
            if (hotTopicList.isEmpty()) {
                return false;
            }
            HotTopicBean hotTopicBean1 = hotTopicList.get(0);
            hotTopicBean1.range = 11;
            list.add(hotTopicBean1);
            hotTopicList.remove(0);
            if (hotTopicList.isEmpty()) {
                return false;
            }
            HotTopicBean hotTopicBean3 = hotTopicList.get(0);
            hotTopicBean3.range = 33;
            list.add(hotTopicBean3);
            hotTopicList.remove(0);


        }
        return true;
    }
}
