// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody (com.hyphenate; not served).
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    /** The recording's length in seconds. */
    public int getLength() {
        return length;
    }
}
