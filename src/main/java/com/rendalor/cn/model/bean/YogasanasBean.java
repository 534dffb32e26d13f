/*
 * One page of action items with its page number. Each item's fields accept several server key
 * names through Gson alternates.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YogasanasBean implements Serializable {
    public int page_num;
    public List<ActionBean> list;

    public class ActionBean implements Serializable {
        @SerializedName(alternate = "action_id", value = "id")
        public String id;
        @SerializedName(alternate = "title", value = "name")
        public String name;
        /**
         * Filled from small_image, image or logo_cover, whichever key the data uses.
         */
        @SerializedName(alternate = {"image", "logo_cover"}, value = "small_image")
        public String small_image;
        public String level_title;//等级标题
        public String level_sub_title;//等级描述
        public int action_type;
        public int source_type;
    }

}
