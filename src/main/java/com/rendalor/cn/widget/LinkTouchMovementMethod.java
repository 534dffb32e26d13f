package com.rendalor.cn.widget;

import com.rendalor.cn.widget.listener.LocalLinkMovementMethod;

/** LocalLinkMovementMethod under the name that some screens import. */
public class LinkTouchMovementMethod extends LocalLinkMovementMethod {

    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) instance = new LinkTouchMovementMethod();
        return instance;
    }
}
