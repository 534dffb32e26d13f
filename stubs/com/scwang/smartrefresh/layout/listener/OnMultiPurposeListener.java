// Stand-in for SmartRefreshLayout 1.0.x's OnMultiPurposeListener (com.scwang.smartrefresh; not served): the
// stand-in layout tells it each change of state.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnStateChangedListener {
}
