/*
 * Serializable notebook topic list whose entries extend HotTopicBean with a type, year and month
 * title flags, linked content, a background image and a badge id. Each entry can say whether its
 * type counts as active and whether its linked content has type 2. Its background image getter
 * never returns null.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.LinkModel;

import java.io.Serializable;
import java.util.List;

public class NotebookTopicBean implements Serializable {
    public boolean has_post;
    public boolean isNoCache;
    public List<NotebookHotTopicBean> list;

    public class NotebookHotTopicBean extends HotTopicBean implements Serializable {
        public int type;
        public boolean mIsShowYear;
        public boolean mIsShowMonth;
        public String mTitleYear;
        public String mTitleMonth;
        public boolean isFirst;
        public LinkModel associated_content;
        public BackgroundImage background_image;
        public int badge_id;
        public boolean isAnim;
        /** When the note was written, in seconds. */
        public long created;

        public boolean isActive() {
            // Types 2 and 3 count as active; any other type does not.
            return type == 2 || type == 3;
        }

        public boolean isMeditation() {
            // A missing link or missing link info gives false.
            if (associated_content == null) return false;
            if (associated_content.info == null) return false;
            return associated_content.info.content_type == 2;
        }

        public BackgroundImage getBackgroundImage() {
            // Returns a new empty BackgroundImage when none is set, without storing it, so each
            // such call builds a fresh one.
            return background_image == null ? new BackgroundImage() : background_image;
        }
    }

}
