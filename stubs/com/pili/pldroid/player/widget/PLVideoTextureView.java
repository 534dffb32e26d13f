// Stand-in for the PLDroid player's PLVideoTextureView (com.pili.pldroid; not served): see PLBaseVideoView.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoTextureView extends PLBaseVideoView {

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
