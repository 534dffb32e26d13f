// Stand-in for the Hyphenate IM SDK's EMGroup (com.hyphenate; not served): a chat group's id and subject.
package com.hyphenate.chat;

public class EMGroup {

    private final String groupId;
    private final String subject;

    EMGroup(String groupId, String subject) {
        this.groupId = groupId;
        this.subject = subject;
    }

    public String getGroupId() {
        return groupId;
    }

    public String groupSubject() {
        return subject;
    }
}
