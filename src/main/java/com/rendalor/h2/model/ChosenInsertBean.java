/*
 * Models a chosen-feed insert with a banner wrapper, operation positions and categories. Through
 * @JsonAdapter, Gson parses this type with ChosenOperationDeserializer, so the SerializedName
 * annotations here apply only as far as that deserializer honours them.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.h2.model.deserializer.ChosenOperationDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@JsonAdapter(ChosenOperationDeserializer.class)
public class ChosenInsertBean implements Serializable {
    private static final long serialVersionUID = -3681129380631426665L;
    public ChosenBanner banner;
    public List<InsertDetailBean> operationPosition;
    @SerializedName("category_list")
    public List<Category> categoryList;


    /**
     * Returns the first banner of the wrapper. It returns null when the wrapper or its list is
     * missing or empty.
     */
    public Banner getBanner() {
        if (banner != null && banner.list != null && banner.list.size() > 0) {
            return banner.list.get(0);
        } else {
            return null;
        }
    }

    public class ChosenBanner implements Serializable {
        private static final long serialVersionUID = -2450907593798170217L;
        public List<Banner> list;

    }

    /**
     * This nested Category is distinct from the top-level Category class, and equality is defined
     * by value.
     */
    public static class Category {
        public String title;
        @SerializedName("category_type")
        public int categoryType;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Category category = (Category) o;

            // TextUtils.equals treats two null titles as equal, so categories with the same type
            // and no title match.
            return categoryType == category.categoryType && TextUtils.equals(title, category.title);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares. For example, type 2 with a null
            // title hashes to 31 * 2 + 0 = 62.
            int result = categoryType;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }
    }

}
