// Stand-in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview; not served): the item a wheel came to rest on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
