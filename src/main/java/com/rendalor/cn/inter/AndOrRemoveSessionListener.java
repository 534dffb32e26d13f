/*
 * Callback pair through which a Session object is added or removed.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.Session;

/**
 * 添加运动和移除运动
 */

public interface AndOrRemoveSessionListener {

    void addSession(Session session);

    void removeSession(Session session);
}
