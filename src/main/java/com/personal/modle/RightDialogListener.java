/*
 * Callback given the adapter view, row view, position and id of a tapped list row.
 */
package com.personal.modle;

import android.view.View;
import android.widget.AdapterView;

public interface RightDialogListener {
	public void onItem(AdapterView<?> parent, View view, int position,long id);
}
