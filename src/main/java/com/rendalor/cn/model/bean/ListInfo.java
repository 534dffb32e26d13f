/*
 * List entry with a sort key, expand flag, key and display name, plus a comparator that orders
 * entries by list_sort.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.Comparator;

public class ListInfo implements Serializable {
    public int list_sort;
    public boolean expand;
    public String list_key;
    public String list_name;// 展示名称

    public static class ListSortComparator implements Comparator<ListInfo> {
        @Override
        public int compare(ListInfo o1, ListInfo o2) {
            // Sorts ascending; for example, 3 compared with 5 gives -2, so 3 comes first.
            return o1.list_sort - o2.list_sort;
        }
    }
}
