/*
 * Serializable category entry that pairs a category_id with a display name and a select flag.
 */
package com.rendalor.cn.model.bean.recommend;

import java.io.Serializable;

public class RecommendCategory implements Serializable {
    public boolean select;
    public String category_id;
    public String name;
}
