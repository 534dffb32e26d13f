// Stand-in for the Hyphenate IM SDK's EMChatManager (com.hyphenate; not served): conversations held in memory
// on this device. A sent message joins its conversation and fails, as no chat server takes it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new Hashtable<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with that user or group, begun empty the first time. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** The conversation with that user or group; null where there is none and none is to be begun. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return createIfNotExists ? getConversation(id) : conversations.get(id);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(EMError.SERVER_NOT_REACHABLE, "no chat server");
        }
    }

    void clear() {
        conversations.clear();
    }
}
