/*
 * Holds the practice-page recommendation sections and the static helpers that persist them and two
 * related beans. The whole form goes to CacheStore under the class's full name, while the
 * feedback-tag entity and the recommended plan go to DataStore under their simple class names.
 * Each RecommendList section carries a raw item list plus two position fields that choose which
 * items a single-column or a two- or three-column layout shows. The pickers reset a bad position
 * to 0 and wrap around the end of the list. Most getters here create and store an empty object on
 * first null access, so later calls and edits reach that same instance.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.deserializer.PracticeRecommendDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeRecommendForm implements Serializable {
    /**
     * Filled from the response. getRecommendList replaces null with a stored empty list, so
     * callers may add to the returned list and keep the additions.
     */
    public List<RecommendList> recommend_list;

    public List<RecommendList> getRecommendList() {
        if (recommend_list == null) {
            recommend_list = new ArrayList<>();
        }
        return recommend_list;
    }

    /**
     * Overwrites any earlier cached form under the fully qualified class name, which get must use
     * as well.
     */
    public static void save(PracticeRecommendForm practiceRecommendForm) {
        CacheStore.getInstance().putValue(PracticeRecommendForm.class.getName(), practiceRecommendForm);
    }

    /**
     * Reads back the entry that save wrote under the same full-class-name key and casts it to this
     * type.
     */
    public static PracticeRecommendForm get() {
        return (PracticeRecommendForm) CacheStore.getInstance().getValue(PracticeRecommendForm.class.getName(),
                PracticeRecommendForm.class);
    }

    /**
     * This entity is kept in DataStore, not CacheStore, and is keyed by its simple class name.
     */
    public static void saveFeedBackTagEntity(FeedBackTagEntity feedBackTagEntity) {
        DataStore.getInstance().put(FeedBackTagEntity.class.getSimpleName(), feedBackTagEntity);
    }

    public static FeedBackTagEntity getFeedBackTagEntity() {
        return DataStore.getInstance().get(FeedBackTagEntity.class.getSimpleName(),
                FeedBackTagEntity.class);
    }

    /**
     * Replaces any stored plan; clearRecommendPlan removes the same simple-name key.
     */
    public static void saveRecommendPlan(PracticeRecommendPlanBean planBean) {
        DataStore.getInstance().put(PracticeRecommendPlanBean.class.getSimpleName(), planBean);
    }

    public static PracticeRecommendPlanBean getRecommendPlan() {
        return DataStore.getInstance().get(PracticeRecommendPlanBean.class.getSimpleName(),
                PracticeRecommendPlanBean.class);
    }

    public static void clearRecommendPlan() {
        DataStore.getInstance().remove(PracticeRecommendPlanBean.class.getSimpleName());
    }

    /**
     * Gson builds this class through PracticeRecommendDeserializer instead of plain field mapping.
     */
    @JsonAdapter(PracticeRecommendDeserializer.class)
    public static class RecommendList implements Serializable {
        /*
         *      数据结构返回值
         * */
        public int recommend_type;
        public String title;
        public String display_title;
        public int id;
        /**
         * Starts as "-1" when an instance is constructed and keeps that value unless something
         * assigns it.
         */
        public String test_version_id = "-1";//默认-1
        /*
         *      数据结构返回值
         * */
        public Weekly weekly_more_title;
        public Weekly weekly_more;
        /*
         *      列表数据
         * */
        public List<Object> list;
        /*
         *      非数据结构返回值
         * */
        public int singleIndex;//单列推荐课程索引
        /**
         * Neither position comes from the response. The pickers below reset either one to 0
         * whenever it is not a valid positive index.
         */
        public int multipleIndex;//三/双列推荐课程索引

        /**
         * Lazily creates and keeps an empty Weekly, so callers never see null and their edits stay
         * on this section.
         */
        public Weekly getWeeklyMoreTitle() {
            if (weekly_more_title == null) {
                weekly_more_title = new Weekly();
            }
            return weekly_more_title;
        }

        public Weekly getWeeklyMore() {
            if (weekly_more == null) {
                weekly_more = new Weekly();
            }
            return weekly_more;
        }

        /**
         * Elements are untyped. Both pickers cast the chosen elements to PracticeRecommend, so any
         * other type throws ClassCastException when it is picked.
         */
        public List<Object> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        /*
         *   获取单列推荐
         * */
        public PracticeRecommend getSingleRecommend() {
            // With no items this returns a new empty PracticeRecommend and leaves singleIndex
            // untouched.
            if (getList().isEmpty()) {
                return new PracticeRecommend();
            }
            // An index that is 0, negative or past the end becomes 0, and the reset is written
            // back to the field. For example, with 3 items singleIndex 5 becomes 0, while 2 is
            // kept.
            if (singleIndex <= 0 || singleIndex >= getList().size()) {
                singleIndex = 0;
            }
            return (PracticeRecommend) getList().get(singleIndex);
        }

        /*
         *    获取双列/三列推荐
         */
        public PracticeRecommendMultiple getMultipleRecommend(Context context) {
            // An empty list gives a holder with all three slots null; its getters fill them with
            // empty items.
            if (getList().isEmpty()) {
                return new PracticeRecommendMultiple();
            }
            //平板展示三列，其余展示两列
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                // The tablet branch picks three consecutive items starting at the reset-checked
                // position, and each step wraps to 0 at the end. With 4 items and multipleIndex 3
                // the picks are 3, 0, 1; with 1 item all three slots hold the same item.
                if (multipleIndex <= 0 || multipleIndex >= getList().size()) {
                    multipleIndex = 0;
                }
                PracticeRecommend left = (PracticeRecommend) getList().get(multipleIndex);
                int middleIndex = multipleIndex + 1;
                // A single wrap per step is enough because the previous index is already inside
                // the list.
                if (middleIndex >= getList().size()) {
                    middleIndex = 0;
                }
                PracticeRecommend middle = (PracticeRecommend) getList().get(middleIndex);
                int rightIndex = middleIndex + 1;
                if (rightIndex >= getList().size()) {
                    rightIndex = 0;
                }
                PracticeRecommend right = (PracticeRecommend) getList().get(rightIndex);
                return new PracticeRecommendMultiple(left, middle, right);
            } else {
                // The phone branch applies the same reset and then picks two items. With 2 items
                // and multipleIndex 1 the picks are 1 and 0; with 1 item both sides hold the same
                // item.
                if (multipleIndex <= 0 || multipleIndex >= getList().size()) {
                    multipleIndex = 0;
                }
                PracticeRecommend left = (PracticeRecommend) getList().get(multipleIndex);
                int rightIndex = multipleIndex + 1;
                if (rightIndex >= getList().size()) {
                    rightIndex = 0;
                }
                PracticeRecommend right = (PracticeRecommend) getList().get(rightIndex);
                // Middle is null here; getMiddle creates an empty item if a caller reads it.
                return new PracticeRecommendMultiple(left, null, right);
            }
        }
    }

    /**
     * Title plus link for a weekly "more" entry; getLinkInfo stores an empty Link on first null
     * access.
     */
    public static class Weekly {
        public String title;
        public Link link_info;

        public Link getLinkInfo() {
            if (link_info == null) {
                link_info = new Link();
            }
            return link_info;
        }
    }

    /**
     * Holds the two or three items picked for one row of a multi-column section. Its getters never
     * return null, because they store an empty item in any empty slot.
     */
    public static class PracticeRecommendMultiple {
        public PracticeRecommend left;
        public PracticeRecommend middle;
        public PracticeRecommend right;

        public PracticeRecommendMultiple() {
        }

        public PracticeRecommendMultiple(PracticeRecommend left, PracticeRecommend middle, PracticeRecommend right) {
            this.left = left;
            this.middle = middle;
            this.right = right;
        }

        public PracticeRecommend getLeft() {
            if (left == null) {
                left = new PracticeRecommend();
            }
            return left;
        }

        public PracticeRecommend getMiddle() {
            if (middle == null) {
                middle = new PracticeRecommend();
            }
            return middle;
        }

        public PracticeRecommend getRight() {
            if (right == null) {
                right = new PracticeRecommend();
            }
            return right;
        }
    }


    public static class PracticeRecommend implements Serializable {
        public int id;
        public String image;
        public String image_phone;
        public String image_pad;
        public int content_type;
        public String link_title;
        public String link_content;
        public int link_type;
        public int sourceType;
        /*
         *      获取单列/双列推荐数据结构
         * */
        public int session_count;
        public String title;
        public int downloads;
        public int practice_times;
        public int calorie;
        public int session_count_text;
        public int is_vip;
        /*
         *      兼容动作详情页
         * */
        public LinkContent content;
        /**
         * Mapped from the JSON key vip_cut_message, and starts as an empty string.
         */
        @SerializedName(value = "vip_cut_message")
        public String vipCutMessage = "";
        /*
         *     获取数据结构后添加缓存数据
         * */
        private ClientConfig.ResourceLevelList mResourceLevelList;

        /**
         * Looks up this item's level label by its numeric id, converted to a string, in the
         * resource level list from the startup client config. The list is cached on this item at
         * first use, and any miss yields an empty string.
         */
        public String getLevelTitle() {
            if (mResourceLevelList == null) {
                // The list is copied only while the field is still null, so once a list is found
                // this item does not pick up a later config change.
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList == null) return "";

            ClientConfig.TagDict tagDict = mResourceLevelList.getProgramLevel(String.valueOf(id));
            if (tagDict != null) {
                return tagDict.tab_title;
            }
            return "";
        }


    }

    /**
     * Plain holder for linked content: an id, a link, two string lists and a topic list, with no
     * null handling.
     */
    public static class LinkContent implements Serializable {
        public String id;
        public String link;
        public List<String> thclurls;
        public List<String> imgtracking;
        public ArrayList<HotTopicListResultBean> topic_list;
    }
}
