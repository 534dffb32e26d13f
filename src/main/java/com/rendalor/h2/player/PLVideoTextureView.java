package com.rendalor.h2.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's video view for layouts and players under its own package; it plays through the
 * PLDroid texture view.
 */
public class PLVideoTextureView extends com.pili.pldroid.player.widget.PLVideoTextureView implements PLFrameLayout {

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSpeed(float speed) {
        setPlaySpeed(speed);
    }
}
