/*
 * Describes a themed group of practice sources read from JSON, where each PracticeSource is parsed
 * through PracticeSourceDeserializer. getList and getDisplayList guard against a null list and cap
 * the shown items at show_count, and getLinkInfo creates a LinkModel on demand. Each source maps
 * its label text to a drawable and its resource_type to a jump code.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.h2.model.deserializer.PracticeSourceDeserializer;
import com.rendalor.h2.util.AbTestManager;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeSubject implements Serializable {
    private final static long serialVersionUID = -1786694430747097928L;
    public String id;
    public int sort_index;
    public int type;
    public String name;
    public String thematic_image;
    public String special_title;
    public String special_description;
    public String detail_cover;
    public String description;
    public int show_count;
    public String cover;
    public List<PracticeSource> list;
    public LinkModel link_info;

    /**
     * For a null list, each call returns a new empty list that is not stored, so adding to it does
     * not change the subject.
     */
    public List<PracticeSource> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * When the list is longer than show_count, returns a subList view of that many items; for
     * example, 10 sources with show_count 4 give the first four. When show_count is at or above
     * the size, the whole list comes back.
     */
    public List<PracticeSource> getDisplayList() {
        return getList().size() > show_count ? getList().subList(0, show_count) : getList();
    }

    /**
     * Stores a new LinkModel when link_info is missing, so later calls and the field refer to the
     * same object.
     */
    public LinkModel getLinkInfo() {
        if (link_info == null) {
            link_info = new LinkModel();
        }
        return link_info;
    }

    /**
     * The annotation makes Gson use PracticeSourceDeserializer for this class wherever it appears,
     * including the list field above.
     */
    @JsonAdapter(PracticeSourceDeserializer.class)
    public static class PracticeSource implements Serializable {

        public int id;
        public String title;
        public String cover;
        public int resource_type;
        //1：非系列课；2：系列课
        public int series_type;
        //内容类型    1：身体  2：专注   3：冥想
        public int content_type;
        public int practice_times;

        public int session_type;//1体式;2序列;
        public String level;
        public String cover_detail;
        public String time;

        public String iconText;

        public String local_flag;

        //标志是否新内容
        public boolean isNew;

        //Now 1,2 独有 上次开始时间，收藏后使用
        public long session_start_time;

        //Now 课程主类型 0:单节课 1:午夜单节课
        public int sessionMainType;

        /**
         * Starts as "-1" when a source is created with new.
         */
        public String test_version_id = "-1";

        /**
         * Maps iconText to a drawable id by exact string match, and returns 0 for null or
         * unmatched text. In the VIP case, when AbTestManager's session pay content define is "0",
         * resource_type 1 and 2 get their own tags. Any other type or define value falls back to
         * img_teaching_vip.
         */
        public int getIconRes() {
            int logoIconRes = 0;
            if (iconText == null) return logoIconRes;
            switch (iconText) {
                case "\u76f4\u64ad\u8bfe-\u516c\u76ca":
                    return R.drawable.ic_welfare;
                case "VIP":
                    if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                        if (resource_type == 1) {
                            return R.drawable.ic_vip_plan_tag;
                        } else if (resource_type == 2) {
                            return R.drawable.ic_vip_session_tag;
                        }
                    }
                    logoIconRes = R.drawable.img_teaching_vip;
                    break;
                case "\u540d\u5e08\u8bfe\u5802":
                    logoIconRes = R.drawable.img_teaching_kol;
                    break;
                case "\u8bad\u7ec3\u8425":
                    logoIconRes = R.drawable.img_teaching_train;
                    break;
                case "\u7ebf\u4e0b\u57f9\u8bad":
                    logoIconRes = R.drawable.img_teaching_underline;
                    break;
                case "\u9650\u514d":
                    logoIconRes = R.drawable.img_teaching_xm;
                    break;
                case "Now\u51a5\u60f3":
                    logoIconRes = R.drawable.img_teaching_now_meditation;
                    break;
                case "\u76f4\u64ad\u8bfe":
                    logoIconRes = R.drawable.ic_live_session;
                    break;
            }
            return logoIconRes;
        }

        /**
         * resource_type 1, 2, 3, 4, 5 and 7 map to 3, 2, 30, 21, 49 and 130; type 6 and any other
         * value give 0.
         */
        public int getJumpType() {
            switch (resource_type) {
                case 1:
                    return 3;
                case 2:
                    return 2;
                case 3:
                    return 30;
                case 4:
                    return 21;
                case 5:
                    return 49;
                case 7:
                    return 130;

            }
            return 0;
        }

    }
}
