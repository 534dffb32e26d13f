/*
 * Holds the notebook on/off state for the current user: an in-memory base bean backed by a cache
 * entry keyed by NotebookBaseBean.KEY plus the user id, with a network request sent when neither
 * is present. The lazily created singleton also saves and reads a topic bean under a per-user key
 * and keeps an in-memory map of beans keyed by page name.
 */
package com.rendalor.h2.util;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookTopicBean;

import java.util.HashMap;
import java.util.Map;

public class NotebookManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile NotebookManager instance;
    //小书总开关
    private NotebookBaseBean baseBean;
    /**
     * Lives only in memory and is never written to the cache; putting a bean for a page that
     * already has one replaces it.
     */
    private Map<String, NotebookBaseBean> beanMap = new HashMap<>();

    private NotebookManager() {
    }

    public static NotebookManager getInstance() {
        if (instance == null) {
            synchronized (NotebookManager.class) {
                if (instance == null) {
                    instance = new NotebookManager();
                }
            }
        }
        return instance;
    }

    public NotebookBaseBean getBaseBean() {
        // Once baseBean is non-null, later calls return it directly without rereading the cache or
        // sending another request, until setBaseBean replaces it.
        if (baseBean == null)
            baseBean = CacheStore.getInstance().getValue(NotebookBaseBean.KEY + UserUtil.getUid(), NotebookBaseBean.class);
        //如果没有拿到缓存，就请求接口
        if (baseBean == null){
            // The caller gets a fresh empty bean at once while getNotebookInfo runs; that
            // request's response is not assigned to baseBean here.
            baseBean = new NotebookBaseBean();
            YogaHttpCommonRequest.getNotebookInfo(new ApiObserver<NotebookBaseBean>());
        }
        return baseBean;
    }

    public void setBaseBean(NotebookBaseBean beanMsg) {
        // Writes through to the per-user cache key, so a later process whose in-memory field is
        // still null finds this value in getBaseBean.
        this.baseBean = beanMsg;
        CacheStore.getInstance().putValue(NotebookBaseBean.KEY + UserUtil.getUid(), baseBean);
    }

    //将topicBean按用户缓存到本地
    public void saveTopicBean(NotebookTopicBean topicBean) {
        CacheStore.getInstance().putValue("note_book_topic_bean" + UserUtil.getUid(), topicBean);
    }

    //拿到topicBean缓存
    public NotebookTopicBean getTopicBean() {
        return CacheStore.getInstance().getValue("note_book_topic_bean" + UserUtil.getUid(), NotebookTopicBean.class);
    }

    //小书是否开启
    public boolean isNotebookOpen() {
        if (baseBean == null)
            getBaseBean();
        if (baseBean == null) return true;
        return baseBean.isOpen();
    }

    public void putBean(String showPage, NotebookBaseBean bean) {
        beanMap.put(showPage, bean);
    }

    public NotebookBaseBean getBean(String showPage) {
        return beanMap.get(showPage);
    }

}
