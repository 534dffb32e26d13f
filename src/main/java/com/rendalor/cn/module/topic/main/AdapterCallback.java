package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AnthologyEquipment;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.TopicListBean;

/**
 * What the chosen-posts list and its rows report to ChosenFragment. The rows that it shares with
 * the other topic lists report through TopicItemListener; those events land on the names below.
 */
public abstract class AdapterCallback extends TopicItemListener {

    public abstract void onWebClick(String url);

    public abstract void onChallengeClick(String topicId);

    /** A topic list of the hot row, or null for all of them. */
    public abstract void onSubjectClick(TopicListBean menu);

    public abstract void onAdvertisingClose(AdvertisingForm.Advertising advertising);

    public abstract void onChoicenessShow(AdvertisingForm.Choiceness choiceness, int position);

    /** An equipment entry, or null for the "more" entry. */
    public abstract void onEquipmentClick(AnthologyEquipment.Equipment equipment);

    public abstract void onChoicenessClick(AdvertisingForm.Choiceness choiceness, int position);

    public abstract void onUserClick(Object model);

    public abstract void onCommentClick(HotTopicBean model);

    public abstract void onTopicClick(HotTopicBean model);

    /** A category of the real-stuff row, or null for all of them. */
    public abstract void onRealStuffClick(RealStuffForm.RealStuffCategory model);

    /** The forum activity of the header opens its web page. */
    public void onActivityClick(String url) {
        onWebClick(url);
    }

    public void onAvatarClick(HotTopicBean bean) {
        onUserClick(bean);
    }

    @Override
    public void onAdvertisingUpdated(AdvertisingForm.Advertising advertising) {
        onAdvertisingClose(advertising);
    }

    @Override
    public void onChoicenessExposed(AdvertisingForm.Choiceness choiceness, int number) {
        onChoicenessShow(choiceness, number);
    }

    @Override
    public void onChoicenessClicked(AdvertisingForm.Choiceness choiceness, int number) {
        onChoicenessClick(choiceness, number);
    }

    @Override
    public void onEquipmentClicked(AnthologyEquipment.Equipment equipment) {
        onEquipmentClick(equipment);
    }

    @Override
    public void onTopicListClicked(TopicListBean topicListBean) {
        onSubjectClick(topicListBean);
    }

    @Override
    public void onUserClicked(Object bean) {
        onUserClick(bean);
    }

    @Override
    public void onTopicClicked(HotTopicBean hotTopicBean) {
        onTopicClick(hotTopicBean);
    }

    @Override
    public void onTopicCommentClicked(HotTopicBean hotTopicBean) {
        onCommentClick(hotTopicBean);
    }
}
