/*
 * Keeps one process-wide copy of the current user's private settings, backed by CacheStore under a
 * key built from the uid. saveBean updates both the memory copy and the store, while getBean reads
 * the store only when nothing is held or the uid has changed. The two off checks read through
 * getBean.
 */
package com.rendalor.h2.ui.setting;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.model.PrivateSetBean;
import com.rendalor.h2.util.UserUtil;

public class PrivateSetManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static PrivateSetManager instance;
    /**
     * Cached in memory for the user whose key is held in beanKey. It is loaded again when the uid
     * changes.
     */
    private PrivateSetBean bean;
    private String beanKey;
    public static PrivateSetManager getInstance() {
        if (instance == null) {
            synchronized (PrivateSetManager.class) {
                if (instance == null) {
                    instance = new PrivateSetManager();
                }
            }
        }
        return instance;
    }
    private PrivateSetManager(){}

    public void saveBean(PrivateSetBean model){
        bean = model;
        beanKey = "private_set_bean_" +UserUtil.getUid();
        CacheStore.getInstance().putValue(beanKey,model);
    }

    public PrivateSetBean getBean() {
        String key = "private_set_bean_" +UserUtil.getUid();
        // A user switch changes the key and forces a reload; if the store yields null, bean stays
        // null and the lookup repeats on the next call.
        if(bean == null || !key.equals(beanKey)){
            bean = CacheStore.getInstance().getValue(key, PrivateSetBean.class);
            beanKey = key;
        }
        return bean;
    }

    public boolean isRecommendOff(){
        PrivateSetBean bean = getBean();
        // False when the bean or section is null; only an explicit onOff of 0 counts as off.
        return bean!=null&&bean.recommend!=null&&bean.recommend.onOff == 0;
    }

    public boolean isCommunicationOff(){
        PrivateSetBean bean = getBean();
        return bean!=null&&bean.communication!=null&&bean.communication.onOff == 0;
    }
}
