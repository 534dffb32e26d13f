/*
 * Base class for adapter item callbacks. Every method is an empty default, so a subscriber
 * overrides only the events it handles. TopicNowFragment overrides exposure, ad update,
 * recommendation click, user click, post click and comment click.
 */
package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AnthologyEquipment;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.TopicListBean;

public abstract class TopicItemListener {


    public void onMoreClicked() {
    }

    public void onAdvertisingUpdated(AdvertisingForm.Advertising advertising) {
    }

    public void onChoicenessExposed(AdvertisingForm.Choiceness anthologyForm, int number) {
    }

    public void onEquipmentClicked(AnthologyEquipment.Equipment equipment) {
    }

    public void onTopicClicked(HotTopicBean hotTopicBean) {
    }

    public void onRecommendClicked(RecommentBean recomment) {
    }

    public void onTopicListClicked(TopicListBean topicListBean) {
    }

    /**
     * Takes a plain Object, but the fragment's override casts it to HotTopicBean, so any other
     * type passed there fails with ClassCastException.
     */
    public void onUserClicked(Object bean) {
    }

    public void onTagClicked(String name, int tagId) {
    }

    public void onChoicenessClicked(AdvertisingForm.Choiceness anthologyForm, int number) {
    }

    public void onTopicCommentClicked(HotTopicBean hotTopicBean) {
    }
}
