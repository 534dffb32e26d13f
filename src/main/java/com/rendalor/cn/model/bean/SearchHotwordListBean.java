package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One hot search word.
 */
public class SearchHotwordListBean implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}
