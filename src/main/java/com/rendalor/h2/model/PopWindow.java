/*
 * Holds a list of popup entries. Each entry has description texts, an image address, link content,
 * and numeric link and extension type codes.
 */
package com.rendalor.h2.model;

import java.util.ArrayList;
import java.util.List;

    public class PopWindow {
        public List<InviteeRegister> pop_window_list;

        /**
         * Returns a fresh empty list when the field is null, so callers can iterate without a null
         * check. Anything added to that empty list is not stored.
         */
        public List<InviteeRegister> getPopWindowList(){
            return pop_window_list == null ? new ArrayList<>() : pop_window_list;
        }


        public static class InviteeRegister{
            public String description; // 优惠券描述
            public String link_content;   // 跳转链接或者是要展示的优惠券id
            public String img; // 图片地址
            public String desc;   // 底部描述
            public int link_type;    // 跳转方式
            public int extension_type;  // 扩展类型
        }
    }
