/*
 * Holds the hot search words and their count, each word adapted to Tag so that its text and icon
 * come from the parsed fields.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.R;

import java.io.Serializable;
import java.util.List;

public class SearchHotWordsForm implements Serializable {

    private int count;
    private List<SearchHotWord> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchHotWord> getList() {
        return list;
    }

    public void setList(List<SearchHotWord> list) {
        this.list = list;
    }


    /**
     * This is an inner class, not a static one, so each instance is tied to a SearchHotWordsForm.
     * getText reads word, which the constructors here leave unset because they pass their text to
     * Tag.
     */
    public class SearchHotWord extends Tag implements Serializable {

        private String word;
        /**
         * 是否显示图标，1：显示，否则不显示
         */
        private int need_icon;

        public SearchHotWord() {
        }

        public SearchHotWord(String text) {
            super(text);
        }

        public SearchHotWord(String text, int icon) {
            super(text, icon);
        }

        @Override
        public String getText() {
            return word;
        }

        @Override
        public int getIcon() {
            // The icon is shown only when need_icon equals 1; otherwise 0 means no drawable.
            return need_icon == 1 ? R.drawable.icon_hot_key : 0;
        }
    }
}
