// Stand-in for the Hyphenate IM SDK's EMMessageBody (com.hyphenate; not served): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
