package com.rendalor.cn.widget.switchButton;

import android.content.Context;
import android.util.AttributeSet;

/** The app's switch (background-music on/off in the play screens): the served kyleduo SwitchButton. */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
