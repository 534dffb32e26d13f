package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The floating icon of the training camp page: a picture with a name, and where it leads.
 */
public class FloatIconBean implements Serializable {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String image;
        private String name;
        private Link link_info;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public Link getLinkInfo() {
            return link_info;
        }
    }
}
