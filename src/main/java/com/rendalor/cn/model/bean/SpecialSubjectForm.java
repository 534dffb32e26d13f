/*
 * Holds a page of special subjects and a has_more flag for paging.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecialSubjectForm {
    public boolean has_more;

    private List<SpecialSubject> list;

    /**
     * A null list is replaced once with an empty list and kept, so callers never receive null.
     */
    public List<SpecialSubject> getList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        return list;
    }

    public static class SpecialSubject {

        public int id;//自定义主题的id
        public String name;//自定义主题的名字
        public String special_cover;//自定义主题的皮肤
        public String special_description;//自定义主题的描述
        public String special_detail_cover;//自定义主题的详情
    }
}
