// Stand-in for the PLDroid player's PLVideoView (com.pili.pldroid; not served): see PLBaseVideoView.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoView extends PLBaseVideoView {

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
