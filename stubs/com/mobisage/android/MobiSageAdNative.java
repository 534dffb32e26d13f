// Stand-in for the MobiSage ad SDK's MobiSageAdNative (com.mobisage; not served): one native ad; the stand-in
// factory makes none.
package com.mobisage.android;

import android.view.ViewGroup;

import java.util.HashMap;

public class MobiSageAdNative {

    private final HashMap<String, Object> content = new HashMap<>();

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void attachToView(ViewGroup view) {
    }

    public void handleClick() {
    }
}
