/*
 * Models practice filter groups, each holding a list of selectable filters, and applies the
 * selection rules between them. The getters create empty lists on demand, so callers can iterate
 * without null checks. clone copies a group together with copies of its filters. magicClick
 * updates the selected flags of a filter list when one filter is tapped, and keeps the filter with
 * id -100 exclusive of all the others.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeFilterForm {

    public List<PracticeFilter> list;


    public List<PracticeFilter> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class PracticeFilter implements Serializable,Cloneable {
        public int id;
        public String name;
        public boolean has_icon;
        public List<Filter> list;

        public List<Filter> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        /**
         * Replaces the copy's list with clones of each filter, so toggling selection on the copy
         * leaves the original untouched. Filters whose clone returns null are dropped. If cloning
         * throws, the stack trace is printed and null is returned. Calling getList also gives the
         * original an empty list when it had none.
         */
        @Override
        public PracticeFilter clone() {
            PracticeFilter clone = null;
            try {
                clone = (PracticeFilter) super.clone();
                List<Filter> list = new ArrayList<>();
                for (Filter filter : getList()) {
                    Filter tagClone = filter.clone();
                    if (tagClone != null) {
                        list.add(tagClone);
                    }
                }
                clone.list = list;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }

    }

    public static class Filter extends Tag implements Serializable,Cloneable{
        public int id;
        public String name;
        public boolean selected;

        /**
         * An id of -100 marks the dynamic filter, which magicClick treats as exclusive.
         */
        public boolean isDynamic() {
            return id == -100;
        }

        @Override
        public String getText() {
            return name;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public Filter clone() {
            Filter clone = null;
            try {
                clone = (Filter) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }
    }

    /**
     * 排他或者多选规则
     *
     * @param filter
     * @param filterList
     */
    public static void magicClick(Filter filter, List<Filter> filterList) {
        if (filter == null || filterList == null) {
            return;
        }

        // Tapping the dynamic filter while it is already selected changes nothing; otherwise every
        // filter in the list is cleared and only it is selected.
        if (filter.isDynamic()) {
            //排他
            if (filter.selected) {
                return;
            }
            for (Filter filter1 : filterList) {
                filter1.selected = false;
            }
            filter.selected = true;
        } else {
            //多选
            filter.selected = !filter.selected;
            // After toggling, the dynamic filter is selected exactly when no other filter remains
            // selected. For example, with only A selected, tapping A clears it, the count becomes
            // 0 and the dynamic filter turns back on.
            Filter dynamic = null;
            int selectedCount = 0;
            for (Filter filter1 : filterList) {
                if (filter1.isDynamic()) {
                    dynamic = filter1;
                } else {
                    if (filter1.selected) {
                        selectedCount++;
                    }
                }
            }
            if (dynamic != null) {
                dynamic.selected = selectedCount == 0;
            }
        }
    }
}
