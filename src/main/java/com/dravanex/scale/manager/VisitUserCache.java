package com.dravanex.scale.manager;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.List;

/**
 * The visitor slots left on a wsp scale, to be deleted before a user is registered; null: none.
 */
public class VisitUserCache {

    private List<VisitUser> visitUsers;

    private VisitUserCache() {
    }

    private static class InstanceHolder {
        private static final VisitUserCache INSTANCE = new VisitUserCache();
    }

    public static VisitUserCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<VisitUser> getVisitUsers() {
        return visitUsers;
    }

    public void setVisitUsers(List<VisitUser> visitUsers) {
        this.visitUsers = visitUsers;
    }
}
