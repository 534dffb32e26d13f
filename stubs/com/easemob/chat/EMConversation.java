// Stand-in for the Easemob 2.x IM SDK's EMConversation (com.easemob; not served): one conversation's
// messages, in memory, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation() {
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        unread = 0;
    }

    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) != null) {
            return;
        }
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unread++;
        }
    }

    /** Up to pageSize messages older than the one with that id (all of them are in memory already). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.indexOf(getMessage(startMsgId));
        if (end < 0) {
            end = messages.size();
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    synchronized void clear() {
        messages.clear();
        unread = 0;
    }
}
