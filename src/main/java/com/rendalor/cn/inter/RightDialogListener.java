/*
 * Item callback taking the same four arguments as an AdapterView item click: parent, view,
 * position and id.
 */
package com.rendalor.cn.inter;

import android.view.View;
import android.widget.AdapterView;

public interface RightDialogListener {
    void onItem( AdapterView<?> parent,View view,int position,long id);
}
