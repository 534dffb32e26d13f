// Stand-in for the Easemob 2.x IM SDK's EMGroupManager (com.easemob; not served): with no chat server the
// user is in no group.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
