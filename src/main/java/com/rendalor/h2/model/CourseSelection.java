/*
 * Extends TeachingHeader with the course source list, a detail subject, paging and the user
 * target, each behind a null-safe getter. filterSource prunes empty subjects. isEmpty combines the
 * source list with the goal and banner lists inherited from TeachingHeader.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.UserTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CourseSelection extends TeachingHeader {
    /**
     * Serialized instances stay compatible with this class only while this value stays the same.
     */
    private static final long serialVersionUID = -1329713075680091482L;

    public List<PracticeSubject> source_list;
    public PracticeSubject source_detail;
    public int page;
    public int page_size;
    public UserTarget user_target;

    public void filterSource() {
        // Removes through the iterator so that deleting inside the loop does not throw
        // ConcurrentModificationException.
        Iterator<PracticeSubject> iterator = getSourceList().iterator();
        while (iterator.hasNext()){
            PracticeSubject subject = iterator.next();
            // Subjects of type 2 are kept even when their list is empty; any other subject is
            // dropped when its list is empty.
            if (subject.type != 2 && subject.getList().isEmpty()){
                iterator.remove();
            }
        }
    }

    public List<PracticeSubject> getSourceList() {
        if (source_list == null) {
            source_list = new ArrayList<>();
        }
        return source_list;
    }

    public PracticeSubject getSourceDetail() {
        // Returns a fresh placeholder without storing it, so changes made to it are lost on the
        // next call.
        if (source_detail == null) {
            return new PracticeSubject();
        }
        return source_detail;
    }

    public UserTarget getUserTarget() {
        if (user_target == null) {
            user_target = new UserTarget();
        }
        return user_target;
    }

    public boolean isEmpty(){
        // True only when the goal, banner and source lists are all empty.
        return getGoalList().isEmpty() && getBannerList().isEmpty() && getSourceList().isEmpty();
    }
}
