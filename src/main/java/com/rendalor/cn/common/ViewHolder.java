package com.rendalor.cn.common;

import android.view.View;

/** A list row's child views, found once and kept on the row. */
public class ViewHolder extends ViewFinder {

    public static <T extends View> T get(View convertView, int id) {
        return findViewByIdCached(convertView, id);
    }
}
