/*
 * Converts one JSON object into a Topic by wrapping it in a JsonObjectProxy and copying each field
 * by key. Scalar fields are read directly. Nested objects and arrays are turned back into JSON
 * text and parsed again through GsonUtil, with a TypeToken giving the target type. Several fields
 * accept two alternative key spellings, checked with has() before reading. The figure field is
 * routed to one of two targets depending on whether it arrives as an array or as a single object.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Location;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.TopicLink;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.TopicSubject;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Topic 属性反序列化
 */
public class TopicDeserializer implements JsonDeserializer<Topic> {
    /**
     * Gson calls this when it meets a Topic. getAsJsonObject throws IllegalStateException if the
     * element is not a JSON object, so arrays or primitives fail here before any field is read.
     */
    @Override
    public Topic deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Topic topic = new Topic();
        deserializeTopic(topic, new JsonObjectProxy(json.getAsJsonObject()));
        return topic;
    }

    /**
     * Fills the given Topic in place, one key at a time. Later assignments overwrite earlier ones
     * for the same field, so the value left in a field is the one from its last read below.
     */
    private void deserializeTopic(Topic topic, JsonObjectProxy jsonObject) {
        topic.postId = jsonObject.get("postId").getAsString();
        topic.topicType = jsonObject.get("topicType").getAsString();
        topic.cursor = jsonObject.get("cursor").getAsInt();
        topic.content = jsonObject.get("content").getAsString();
        // If both logo and userLogo are present, logo wins, because has("logo") is checked first
        // and userLogo is then never read.
        if (jsonObject.has("logo")) {
            topic.userLogo = jsonObject.get("logo").getAsString();
        } else {
            topic.userLogo = jsonObject.get("userLogo").getAsString();
        }
        topic.username = jsonObject.get("username").getAsString();
        topic.userId = jsonObject.get("userId").getAsString();
        topic.gender = jsonObject.get("gender").getAsInt();
        topic.auth = jsonObject.get("auth").getAsBoolean();
        topic.artist =jsonObject.get("artist").getAsBoolean();
        topic.createTime = jsonObject.get("createTime").getAsString();
        topic.updateTime = jsonObject.get("updateTime").getAsString();
        topic.title = jsonObject.get("title").getAsString();
        topic.content = jsonObject.get("content").getAsString();
        // The camelCase key shareUrl takes priority over the snake_case share_url. share_url is
        // read only when shareUrl is absent.
        if (jsonObject.has("shareUrl")) {
            topic.shareUrl = jsonObject.get("shareUrl").getAsString();
        } else {
            topic.shareUrl = jsonObject.get("share_url").getAsString();
        }
        topic.liked = jsonObject.get("liked").getAsInt();
        topic.isLike = jsonObject.get("isLike").getAsBoolean();
        topic.reply = jsonObject.get("reply").getAsInt();
        topic.tag = jsonObject.get("tag").getAsInt();
        topic.member_level = jsonObject.get("member_level").getAsInt();
        // The nested array is serialized back to a string so that GsonUtil can parse it as a typed
        // list.
        JsonArray topicListArray = jsonObject.getAsJsonArray("topic_list");
        // The anonymous TypeToken subclass keeps the List<TopicSubject> element type, which
        // erasure would otherwise drop, so the list holds TopicSubject objects.
        Type subjectListType = new TypeToken<List<TopicSubject>>(){}.getType();
        topic.topic_list= GsonUtil.parseJson(topicListArray.toString(), subjectListType);
        topic.isRecommend = jsonObject.get("isRecommend").getAsBoolean();
        // user_level_info is a single object parsed into User.UserLevel rather than read field by
        // field.
        topic.user_level_info = GsonUtil.parseJson(jsonObject.getAsJsonObject("user_level_info").toString(), User.UserLevel.class);
        JsonObjectProxy figureObj = jsonObject.get("figure");
        // The figure key has two shapes. An array fills figureList with FigureImage items and
        // leaves figure as it was. An object fills figure and leaves figureList as it was. So, at
        // most one of the two is assigned per call.
        if (figureObj.isJsonArray()) {
            JsonArray figureListArray = figureObj.getAsJsonArray();
            Type figureListType = new TypeToken<List<Topic.FigureImage>>(){}.getType();
            topic.figureList = GsonUtil.parseJson(figureListArray.toString(), figureListType);
        } else {
            topic.figure = GsonUtil.parseJson(figureObj.getAsJsonObject().toString(), Topic.Figure.class);
        }

        topic.share_view_num = jsonObject.get("share_view_num").getAsInt();
        topic.collect_count = jsonObject.get("collect_count").getAsInt();
        JsonArray equipmentArray = jsonObject.getAsJsonArray("equipmentList");
        Type equipmentListType = new TypeToken<List<EquipmentBean>>(){}.getType();
        topic.equipmentList= GsonUtil.parseJson(equipmentArray.toString(), equipmentListType);

        // product_info is parsed with the same EquipmentBean element type as equipmentList, so
        // both lists hold the same bean class.
        JsonArray produtArray = jsonObject.getAsJsonArray("product_info");
        Type productListType = new TypeToken<List<EquipmentBean>>(){}.getType();
        topic.product_info= GsonUtil.parseJson(produtArray.toString(), productListType);

        topic.isLasted = jsonObject.get("isLasted").getAsInt();
        topic.isCollect = jsonObject.get("isCollect").getAsInt();
        topic.is_follow = jsonObject.get("is_follow").getAsInt();
        JsonArray linkArray = jsonObject.getAsJsonArray("source_links");
        Type linkListType = new TypeToken<List<LinkModel>>(){}.getType();
        topic.source_links= GsonUtil.parseJson(linkArray.toString(), linkListType);

        // linkArray is reused for a second array. source_links above becomes LinkModel items, and
        // linkList here becomes TopicLink items.
        linkArray = jsonObject.getAsJsonArray("linkList");
        Type topicLinkListType = new TypeToken<List<TopicLink>>(){}.getType();
        topic.linkList= GsonUtil.parseJson(linkArray.toString(), topicLinkListType);
        // associated_content is a single LinkModel object, not a list like source_links.
        topic.associated_content = GsonUtil.parseJson(jsonObject.getAsJsonObject("associated_content").toString(), LinkModel.class);

        topic.public_status = jsonObject.get("public_status").getAsInt();
        topic.practice_info = GsonUtil.parseJson(jsonObject.getAsJsonObject("practice_info").toString(), HotTopicBean.PracticeInfo.class);
        topic.host_state = jsonObject.get("host_state").getAsInt();
        topic.web_content_type = jsonObject.get("web_content_type").getAsInt();
        topic.web_content = jsonObject.get("web_content").getAsString();
        topic.location = GsonUtil.parseJson(jsonObject.getAsJsonObject("location").toString(), Location.class);
        //comments
        JsonArray commentListArray = jsonObject.getAsJsonArray("replyList");
        Type commentListType = new TypeToken<List<CommentInfo>>(){}.getType();
        // replyList elements are parsed as CommentInfo, so each reply becomes one CommentInfo in
        // topic.replyList.
        topic.replyList = GsonUtil.parseJson(commentListArray.toString(), commentListType);
        topic.sync_notebook = jsonObject.get("sync_notebook").getAsInt();
        topic.link_title = jsonObject.get("link_title").getAsString();
        topic.posts_type = jsonObject.get("posts_type").getAsInt();
        // cover_image uses Topic.FigureImage, the same type as the figureList elements.
        topic.cover_image = GsonUtil.parseJson(jsonObject.getAsJsonObject("cover_image").toString(), Topic.FigureImage.class);

    }
}
