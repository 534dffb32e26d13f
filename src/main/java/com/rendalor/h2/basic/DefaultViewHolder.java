/*
 * Holder for items whose views need no binding: bind2 is empty, so views stay as inflated.
 */
package com.rendalor.h2.basic;

import android.view.View;

/**
 * 静态View的默认的ViewHolder
 *
 */
public class DefaultViewHolder<T> extends BasicAdapter.BasicViewHolder<T> {
    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind2(T data, int position) {

    }
}
