/*
 * Represents a post with its author, counters, media, linked items and paging data; Gson builds it
 * through the TopicDeserializer named in @JsonAdapter rather than by plain field mapping. Many
 * get-or-create getters swap a null list, sub-object or string for an empty one and store it, so
 * views can read without null checks. Like state lives in isLike and liked and is changed through
 * processThumb. Across a Parcel only postId is written and read back, so every other field of a
 * received Topic holds its declared default.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rendalor.h2.model.TopicSubject;
import com.rendalor.h2.model.deserializer.TopicDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@JsonAdapter(TopicDeserializer.class)
public class Topic implements Parcelable {

    public String postId;
    public String title;

    public User.UserLevel user_level_info;

    public String content;
    public String web_content;
    public int isCollect = 0;
    public int collect_count;
    public boolean isLike;
    public int liked;
    public String createTime;
    public String userId;
    public String username;
    public String userLogo;
    public int reply;
    public int is_follow = 0;
    public int share_view_num;
    public boolean auth;

    public int gender;
    //加入的天数
    public int points;
    //是否有精华主题
    public boolean artist;
    public String topicType;
    public int sync_notebook;
    public List<EquipmentBean> equipmentList;

    public List<EquipmentBean> product_info;

    public List<CommentInfo> replyList;
    //关联体位
    public Figure figure;
    public List<TopicSubject> topic_list;
    public List<FigureImage> figureList;

    public String updateTime;
    public int member_level = 0;
    public boolean isRecommend;
    //1:主贴 0:楼层贴
    public int host_state;
    //讨论链接
    public LinkModel associated_content;
    /**
     * Defaults to 2 when constructed directly; whether a JSON value replaces it depends on
     * TopicDeserializer.
     */
    public int web_content_type = 2;
    public int posts_type;
    public boolean not_show_line;
    public String link_title;
    @SerializedName(value = "shareUrl", alternate = {"share_url"})
    public String shareUrl;
    public List<LinkModel> source_links;

    public List<TopicLink> linkList;
    public int public_status;// 1 视频审核中, 2 被驳回

    /**
     * 位置信息
     */
    public Location location;

    public int isLasted;
    public long cursor;//用于分页查询的唯一指标
    public int range; //动态搜索 1动态 2瑜伽视频

    public HotTopicBean.PracticeInfo practice_info;
    public int sort_index;
    public int index;
    public FigureImage cover_image;//封面
    public int tag;//话题标签 0 无（用于做主贴动态已被关注的特殊处理） 1 置顶 2 精华

    @interface Range {
    }

    public static final int LEFT = 11;
    public static final int MIDDLE = 22;
    public static final int RIGHT = 33;
    public static final int ROW = 44;

    /**
     * Creates and stores an empty level when absent, so callers reading level fields get defaults
     * rather than a null.
     */
    public User.UserLevel getUserLevelInfo() {
        if (user_level_info == null) {
            user_level_info = new User.UserLevel();
        }
        return user_level_info;
    }

    //关联体位
    public static class Figure {
        public int total;
        public List<String> list;

        public List<String> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public Figure getFigure() {
        if (figure == null) {
            figure = new Figure();
        }
        return figure;
    }

    public List<FigureImage> getImageList() {
        if (figureList == null) {
            figureList = new ArrayList<>();
        }
        return figureList;
    }

    /**
     * Reads only postId, matching writeToParcel; the two must change together.
     */
    protected Topic(Parcel in) {
        this.postId = in.readString();
    }

    public List<TopicSubject> getTopicList() {
        if (topic_list == null) {
            topic_list = new ArrayList<>();
        }
        return topic_list;
    }

    public List<EquipmentBean> getEquipmentList() {
        if (equipmentList == null) {
            equipmentList = new ArrayList<>();
        }
        return equipmentList;
    }

    public List<EquipmentBean> getProductInfo() {
        if (product_info == null) {
            product_info = new ArrayList<>();
        }
        return product_info;
    }

    public List<CommentInfo> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }

    public List<LinkModel> getSourceLinks() {
        if (source_links == null) {
            source_links = new ArrayList<>();
        }
        return source_links;
    }

    public List<TopicLink> getLinkList() {
        if (linkList == null) {
            linkList = new ArrayList<>();
        }
        return linkList;
    }

    /**
     * Only the value 1 counts; 0 or any other value means not in the notebook.
     */
    public boolean inNotebook() {
        return this.sync_notebook == 1;
    }


    public Topic() {
    }

    public HotTopicBean.PracticeInfo getPracticeInfo() {
        if (practice_info == null) {
            practice_info = new HotTopicBean.PracticeInfo();
        }
        return practice_info;
    }

    public Location getLocation() {
        if (location == null) {
            location = new Location();
        }
        return location;
    }

    /**
     * Because getPracticeInfo creates an empty info when absent, the result rests on the title
     * alone: null or zero length gives false.
     */
    public boolean hasFeedback() {
        return getPracticeInfo() != null && !TextUtils.isEmpty(getPracticeInfo().title);
    }

    /**
     * Falls back to 1 when the linked content or its info is missing; otherwise returns the
     * server's content_type unchanged.
     */
    public int getSessionType() {
        if (associated_content == null) {
            return 1;
        } else if (associated_content.info == null) {
            return 1;
        }
        return associated_content.info.content_type;
    }

    /**
     * Only host_state 1 is a main post; 0, and any other value, counts as a floor post.
     */
    public boolean isMainPost() {
        return this.host_state == 1;
    }

    /**
     * Stores an empty string in place of null, so the field itself is no longer null after the
     * first call; getContent and getWebContent work the same way.
     */
    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getContent() {
        if (content == null) {
            content = "";
        }
        return content;
    }

    public String getWebContent() {
        if (web_content == null) {
            web_content = "";
        }
        return web_content;
    }

    /**
     * Toggles the like: going from liked to unliked it subtracts one and clamps at 0, so a count
     * of 0 stays 0 rather than becoming -1; going from unliked it adds one. E.g. isLike true and
     * liked 5 gives false and 4.
     */
    public void processThumb() {
        if (isLike) {
            liked--;
            if (liked <= 0) {
                liked = 0;
            }
            isLike = false;
        } else {
            liked++;
            isLike = true;
        }
    }

    /**
     * Sets both values as given, without the clamping done by the no-argument version.
     */
    public void processThumb(boolean isLike, int liked) {
        this.isLike = isLike;
        this.liked = liked;
    }

    public FigureImage getCoverImage() {
        if (cover_image == null) {
            cover_image = new FigureImage();
        }
        return cover_image;
    }

    public static class FigureImage {
        public String url;
        public String thumb;
        public int width;
        public int height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
    }


    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
