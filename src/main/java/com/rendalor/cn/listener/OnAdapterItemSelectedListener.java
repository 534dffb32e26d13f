/*
 * Callback reporting an adapter view item with its parent, position and row id.
 */
package com.rendalor.cn.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnAdapterItemSelectedListener {
    void onItem(AdapterView<?> parent, View item, int position, long identity);
}
