/*
 * Represents a hot topic entry that can travel both as a Java Serializable and as an Android
 * Parcelable. Its seven fields are written to a Parcel and read back in one fixed order, and
 * CREATOR rebuilds instances through the protected Parcel constructor. Two static
 * transformTopicList overloads turn team topics or TopicInfo records into these beans. They copy
 * only the id and title, so the other fields keep their defaults.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendalor.h2.model.TopicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicListResultBean implements Parcelable, Serializable  {

    private int topic_id;
    private String topic_title;
    private String topic_description;
    private String topic_description_h5;
    private String topic_image;
    private int topic_posts_count;
    private int flag_activity;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        // Returns an empty string instead of null so the title can be shown without a null check;
        // the other string getters return the raw field, which may be null.
        return topic_title == null ? "" : topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getTopic_description_h5() {
        return topic_description_h5;
    }

    public void setTopic_description_h5(String topic_description_h5) {
        this.topic_description_h5 = topic_description_h5;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public void setTopic_image(String topic_image) {
        this.topic_image = topic_image;
    }

    public int getTopic_posts_count() {
        return topic_posts_count;
    }

    public void setTopic_posts_count(int topic_posts_count) {
        this.topic_posts_count = topic_posts_count;
    }

    public int getFlag_activity() {
        return flag_activity;
    }

    public void setFlag_activity(int flag_activity) {
        this.flag_activity = flag_activity;
    }

    /**
     * Used by transformTopicList; leaves the ints at 0 and the strings null until set.
     */
    public HotTopicListResultBean() {
    }



    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here (id, title, description, h5 description, image, post count,
        // activity flag) must match the read order in the Parcel constructor exactly. A new field
        // has to go at the same position in both places, or every later value is read into the
        // wrong field.
        parcel.writeInt(this.topic_id);
        parcel.writeString(this.topic_title);
        parcel.writeString(this.topic_description);
        parcel.writeString(this.topic_description_h5);
        parcel.writeString(this.topic_image);
        parcel.writeInt(this.topic_posts_count);
        parcel.writeInt(this.flag_activity);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; a null string written
     * there comes back as null.
     */
    protected HotTopicListResultBean(Parcel parcel) {
        this.topic_id = parcel.readInt();
        this.topic_title = parcel.readString();
        this.topic_description = parcel.readString();
        this.topic_description_h5 = parcel.readString();
        this.topic_image = parcel.readString();
        this.topic_posts_count = parcel.readInt();
        this.flag_activity = parcel.readInt();
    }

    /**
     * Android finds this through reflection, so it must stay public static final and be named
     * CREATOR; newArray only allocates, leaving every slot null.
     */
    public static final Creator<HotTopicListResultBean> CREATOR = new Creator<HotTopicListResultBean>() {
        @Override
        public HotTopicListResultBean createFromParcel(Parcel parcel) {
            return new HotTopicListResultBean(parcel);
        }

        @Override
        public HotTopicListResultBean[] newArray(int i) {
            return new HotTopicListResultBean[i];
        }
    };

    @Override
    public String toString() {
        // Prints every field, with null strings shown as the text null.
        return "ResultBean{" +
                "topic_id=" + topic_id +
                ", topic_title='" + topic_title + '\'' +
                ", topic_description='" + topic_description + '\'' +
                ", topic_description_h5='" + topic_description_h5 + '\'' +
                ", topic_image='" + topic_image + '\'' +
                ", topic_posts_count=" + topic_posts_count +
                ", flag_activity=" + flag_activity +
                '}';
    }


    public static ArrayList<HotTopicListResultBean> transformTopicList(ArrayList<PartnerTeamInfo.Topic> topicList) {
        ArrayList<HotTopicListResultBean> hotTopicList = new ArrayList<>();
        // A null or empty input gives a new empty list, so the result is never null.
        if (topicList == null || topicList.isEmpty()) {
            return hotTopicList;
        }
        for (int i = 0; i < topicList.size(); i++) {
            PartnerTeamInfo.Topic topic = topicList.get(i);
            HotTopicListResultBean resultBean = new HotTopicListResultBean();
            // Only id and title are copied; description, h5 description, image, post count and
            // activity flag stay at 0 or null.
            resultBean.setTopic_id(topic.id);
            resultBean.setTopic_title(topic.topic_title);
            hotTopicList.add(resultBean);
        }
        return hotTopicList;
    }
    /**
     * Same conversion for TopicInfo records. The two overloads differ only in source type, so a
     * change to the copied fields has to be made in both.
     */
    public static ArrayList<HotTopicListResultBean> transformTopicList(List<TopicInfo> topicList) {
        ArrayList<HotTopicListResultBean> hotTopicList = new ArrayList<>();
        if (topicList == null || topicList.isEmpty()) {
            return hotTopicList;
        }
        for (int i = 0; i < topicList.size(); i++) {
            TopicInfo topic = topicList.get(i);
            HotTopicListResultBean resultBean = new HotTopicListResultBean();
            resultBean.setTopic_id(topic.id);
            resultBean.setTopic_title(topic.topic_title);
            hotTopicList.add(resultBean);
        }
        return hotTopicList;
    }
}
