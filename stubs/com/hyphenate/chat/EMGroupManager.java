// Stand-in for the Hyphenate IM SDK's EMGroupManager (com.hyphenate; not served): with no chat server the
// user is in no group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<>();
    }
}
