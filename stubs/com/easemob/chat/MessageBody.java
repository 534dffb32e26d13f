// Stand-in for the Easemob 2.x IM SDK's MessageBody (com.easemob; not served): the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
