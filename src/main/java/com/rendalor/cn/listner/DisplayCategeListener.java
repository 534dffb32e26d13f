/*
 * Callback for a tap on one entry in an adapter-backed list view.
 */
package com.rendalor.cn.listner;

import android.view.View;
import android.widget.AdapterView;

public interface DisplayCategeListener {
	public void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
