// Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview; not served): the positions an options
// picker's wheels came to rest on.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
