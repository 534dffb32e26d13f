// Stand-in for the Hyphenate IM SDK's EMVideoMessageBody (com.hyphenate; not served).
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String thumbnailPath;

    public EMVideoMessageBody(String localUrl, String thumbnailPath, int duration) {
        super(localUrl);
        this.thumbnailPath = thumbnailPath;
    }

    /** The local thumbnail until one is uploaded. */
    public String getThumbnailUrl() {
        return thumbnailPath;
    }
}
