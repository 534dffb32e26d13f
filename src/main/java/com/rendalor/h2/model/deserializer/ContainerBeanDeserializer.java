/*
 * Gson adapter that turns one container JSON object into a ContainerBean plus its
 * ContainerTitleBean header. deserializeContainer copies each optional field only when its key is
 * present. It reads container_type before parsing "content", because deserializeContainerContent
 * uses that type to choose the list element class. The int constants are the container_type values
 * the switch recognises.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.model.ContainerTitleBean;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.LiveSessionBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ContainerBeanDeserializer implements JsonDeserializer<ContainerListBean.ContainerBean> {

    /**
     * Values of container_type; each one groups with others that share a content element type in
     * deserializeContainerContent.
     */
    public static final int SESSION = 1;                //课程
    public static final int PLAN = 2;                   //计划
    public static final int PIC_CUSTOM = 3;             //闪屏投放 和 运营弹窗
    public static final int LIVE = 4;                   //直播
    public static final int COURSE_CONTENT = 5;         //栏目
    public static final int POST = 6;                   //DailyYoga轮播
    public static final int TRAIN = 7;                  //训练营及课程包
    public static final int KOL = 8;                    //KOL
    public static final int RYT = 9;                    //RYT专区
    public static final int ACTIVE = 10;                //近期热门
    public static final int AD = 11;                    //所有专区顶部广告位
    /**
     * DAILY_AUDIO has no case in the content switch, so a container of type 12 keeps its header
     * but its content is not parsed.
     */
    private static final int DAILY_AUDIO = 12;            //音频轮播
    public static final int NOW_MEDIATION = 13;         //NowMeditation轮播
    private static final int SLEEP_MEDIATION = 14;        //SleepMeditation轮播
    public static final int YOU_ZAN = 15;               //有赞商城专区
    public static final int COURSE_LIST = 16;           // 栏目列表(2*3类型)
    public static final int PIC_LIST = 17;              // 图片列表[自定义类型](图片数量可控) 广告位

    /**
     * Creates the bean and delegates all field reading to deserializeContainer; the context is not
     * used.
     */
    @Override
    public ContainerListBean.ContainerBean deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
        ContainerListBean.ContainerBean bean = new ContainerListBean.ContainerBean();
        deserializeContainer(bean, proxy);
        return bean;
    }

    private void deserializeContainer(ContainerListBean.ContainerBean bean, JsonObjectProxy proxy) {
        // A new header bean is created before any field is read, so bean.bean is non-null even
        // when the JSON has none of the header keys.
        bean.bean = new ContainerTitleBean();
        // container_type and container_id are written both to the container and to its header, so
        // either object can report them.
        if (proxy.has("container_type")) {
            bean.containerType = proxy.get("container_type").getAsInt();
            bean.bean.containerType = proxy.get("container_type").getAsInt();
        }
        if (proxy.has("container_id")) {
            bean.containerId = proxy.get("container_id").getAsString();
            bean.bean.containerId = proxy.get("container_id").getAsString();
        }
        // card_style is kept only on the outer container, not on the header.
        if (proxy.has("card_style")) {
            bean.cardStyle = proxy.get("card_style").getAsInt();
        }
        if (proxy.has("title")) {
            bean.bean.title = proxy.get("title").getAsString();
        }
        if (proxy.has("sub_title")) {
            bean.bean.subTitle = proxy.get("sub_title").getAsString();
        }
        if (proxy.has("title_image_before")) {
            bean.bean.titleImageBefore = proxy.get("title_image_before").getAsString();
        }
        if (proxy.has("title_image_after")) {
            bean.bean.titleImageAfter = proxy.get("title_image_after").getAsString();
        }

        if (proxy.has("image_url")) {
            bean.bean.imageUrl = proxy.get("image_url").getAsString();
        }

        if (proxy.has("bg_image")) {
            bean.bean.bgImage = proxy.get("bg_image").getAsString();
        }

        if (proxy.has("has_more")) {
            // Only the integer 1 counts as true; 0, 2 or any other number gives false.
            bean.bean.hasMore = proxy.get("has_more").getAsInt() == 1;
        }

        if (proxy.has("show_more_title")) {
            bean.bean.hasMoreTitle = proxy.get("show_more_title").getAsString();
        }
        // link_info is re-serialized to a string and parsed by GsonUtil into a Link.
        if (proxy.has("link_info")) {
            JsonObject linkInfoJson = proxy.get("link_info").getAsJsonObject();
            bean.bean.linkInfo = GsonUtil.parseJson(linkInfoJson.toString(), Link.class);
        }

        // Content is handled last, after containerType has been set. Without a container_type key,
        // containerType keeps its initial value, and the switch may find no match.
        if (proxy.has("content")) {
            deserializeContainerContent(bean, proxy.getAsJsonArray("content").toString());
        }
    }

    /**
     * Chooses the element type from bean.containerType and parses the array string into a list of
     * it. Picture-like containers (3, 6, 11, 15, 16, 17) use ContainerPicBean. Course-like ones
     * (1, 2, 5, 7, 8, 9) use ContainerCourseBean. 4 uses LiveSessionBean, 10 HotActiveBean, 13
     * ContainerNowMeditationBean and 14 ContainerAudioBean.
     */
    private void deserializeContainerContent(ContainerListBean.ContainerBean bean, String json) {
        Type type = null;
        switch (bean.containerType) {
            case PIC_CUSTOM:
            case POST:
            case AD:
            case YOU_ZAN:
            case COURSE_LIST: // 栏目列表特殊处理
            case PIC_LIST: //广告投放
                type = new TypeToken<List<ContainerListBean.ContainerPicBean>>() {
                }.getType();
                break;
            case RYT:
            case KOL:
            case TRAIN:
            case COURSE_CONTENT:
            case PLAN:
            case SESSION:
                type = new TypeToken<List<ContainerListBean.ContainerCourseBean>>() {
                }.getType();
                break;
            case LIVE:
                type = new TypeToken<List<LiveSessionBean>>() {
                }.getType();
                break;
            case ACTIVE:
                type = new TypeToken<List<HotActiveBean>>() {
                }.getType();
                break;
            case NOW_MEDIATION:
                type = new TypeToken<List<ContainerListBean.ContainerNowMeditationBean>>() {
                }.getType();
                break;
            case SLEEP_MEDIATION:
                type = new TypeToken<List<ContainerListBean.ContainerAudioBean>>() {
                }.getType();
                break;
        }
        // An unmatched type, such as 12, leaves content unset instead of guessing a class.
        if (type != null) {
            bean.content = GsonUtil.parseJson(json, type);
        }
    }
}
