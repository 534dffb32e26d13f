package com.rendalor.cn.base;

/**
 * A page of a web page inside a scrollable layout (a plan's detail), whose scrolling view the layout follows; the
 * page is told to load its data again through refreshData (onUpdateFragmentListener in its older form).
 */
public abstract class BaseScrollWebViewFragment extends BaseScrollableFragment {

    public void refreshData() {
    }

    public void onUpdateFragmentListener() {
        refreshData();
    }
}
