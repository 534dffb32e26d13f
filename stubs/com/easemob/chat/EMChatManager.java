// Stand-in for the Easemob 2.x IM SDK's EMChatManager (com.easemob; not served). There is no chat server:
// the client signs in on this device only, keeps its conversations in memory, and every message that it
// sends fails.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.Hashtable;

public class EMChatManager {

    private static final int SERVER_NOT_REACHABLE = -1001;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<>();
    private final EMChatOptions options = new EMChatOptions();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /** The stand-in never connects, so the listener is never called. */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void loadAllConversations() {
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with that user, begun empty the first time. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.FAIL;
        callback.onError(SERVER_NOT_REACHABLE, "no chat server");
    }

    /** Tells the sender that the message was read; there is no chat server to tell. */
    public void ackMessageRead(String username, String msgId) {
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg.local";
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return "easemob.deliverymsg.local";
    }
}
