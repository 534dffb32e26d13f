/*
 * Tracks a set of sort tags and the sort id chosen from them. initList seeds the tags with clones
 * of a template list. getSortId(int) handles a tap on a tag, either switching the selected tag or
 * flipping its order, and records the resulting id.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SortForm {
    public List<SortTagBean> list;

    /** 选择的标签的id可以多选 有多个的时候中间用‘，’隔开如下：
     * 47,44/43
     * 代表标签1 选择的id为47, 标签2选择的id为 44 或者43*/
    private String sort_id;

    public List<SortTagBean> getSortList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public String getSortId() {
        return sort_id;
    }

    public void initList(List<SortTagBean> list) {
        if (list == null) {
            return;
        }
        try {
            // Seeding happens only when there are no tags yet, so later calls keep the current
            // selection. Object.clone copies shallowly, so each clone shares its order list with
            // the template.
            if (this.list == null || this.list.size()==0 ) {
                this.list = new ArrayList<>();
                for (SortTagBean bean:list) {
                    this.list.add((SortTagBean) bean.clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public String getSortId(int index) {
        if (list == null || list.size() == 0) {
            return "";
        }
        // index must be within the tag list, or get throws IndexOutOfBoundsException.
        SortTagBean bean = list.get(index);
        if (bean.is_default == 1) {
            //如果有多个排序，多次点击这个用于改变排序
            if (bean.getOrderList().size() > 1){
                // Flips between the first two orders: 0 gives 1 and 1 gives 0.
                bean.current_index = 1 - bean.current_index;
                sort_id = bean.getOrderList().get(bean.current_index);
                return sort_id;
            }else {
                return "";
            }
        } else {
            for (SortTagBean temp : list) {
                if (bean.name.equals(temp.name)) {
                    temp.is_default = 1;
                } else {
                    temp.is_default = 0;
                }
            }
            if (bean.getOrderList().isEmpty()) {
                return "";
            }
            sort_id = bean.getOrderList().get(bean.current_index);
            return sort_id;
        }
    }
}
